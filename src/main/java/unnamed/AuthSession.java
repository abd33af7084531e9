package unnamed;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Session on which auth functions can be applied to for user and client specific operations
 *
 */
public interface AuthSession {

	/**
	 * Indicates if successfully authenticated or not
	 */
	boolean isAuthenticated();

	/**
	 * Gets the subject of the session
	 */
	Subject getSubject();

	/**
	 * Gets the principal username / clientid
	 */
	String getName();

	/**
	 * Gets credentials off the session
	 */
	Object getCredential();

	/**
	 * Sets whether the session is read-only
	 */
	void setReadOnly(boolean value);

	/**
	 * Gets the users roles
	 */
	String[] getRoles();

	/**
	 * Sets the users roles
	 */
	void setRoles(final String[] roles);

	/**
	 * Gets the principal off the session
	 */
	Principal getPrincipal();

	/**
	 * Sets the principal on the session
	 * @param principal
	 */
	void setPrincipal(final Principal principal);

	/**
	 * Logs out of the session
	 */
	void logout();
}
