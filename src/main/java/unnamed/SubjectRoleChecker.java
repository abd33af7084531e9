/*
 * Security context holding a fixed subject, principal and role list given at construction.
 */
package unnamed;

import java.security.Principal;
import java.util.List;

import javax.security.auth.Subject;

public class SubjectRoleChecker implements SecurityContext {

	public Subject subject;
	public Principal principal;
	public List<String> roles;

	public SubjectRoleChecker(Subject subject, Principal principal,
                              List<String> roles) {
		this.subject = subject;
		this.principal = principal;
		this.roles = roles;
	}

	@Override
	public Subject getSubject() {
		return subject;
	}

	@Override
	public boolean hasRole(String role, SecurityContext.Resource resource) {
		// The resource argument is ignored; a role matches only by equality with an entry in the
		// list.
		return roles.contains(role);
	}

	@Override
	public Principal getPrincipal() {
		return principal;
	}
}
