/*
 * Key strings for the login user name and password.
 */
package unnamed;

public class LoginKeys {

    public static final String userNameKey = "userName";

    public static final String userPasswordKey = "userpwd";
}
