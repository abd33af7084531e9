/*
 * Holds a subject, principal and role names, and answers role checks against those names.
 */
package unnamed;

import java.security.Principal;

import javax.security.auth.Subject;

public class SecurityIdentity implements UserIdentity {
    public final Principal principal;
    public final Subject subject;
    public final String[] roles;


    public SecurityIdentity(Subject subject, Principal principal, String[] roles) {
        this.subject = subject;
        this.principal = principal;
        this.roles = roles;
    }


    @Override
    public Subject getSubject() {
        return subject;
    }

    @Override
    public boolean isUserInRole(String role, UserIdentity.Scope scope) {
        // A scope's role map renames the role first, so a map from admin to manager with roles
        // [manager] makes admin true; a role absent from the map becomes null and matches nothing.
        if (scope != null && scope.getRoleMap() != null) {
            role = (String) scope.getRoleMap().get(role);
        }

        for (String r : this.roles) {
            if (r.equals(role)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Principal getUserPrincipal() {
        return principal;
    }

    @Override
    public String toString() {
        // Shows only the principal, never the roles.
        return SecurityIdentity.class.getSimpleName()
                + "(\'" + principal
                + "\')";
    }


}
