/*
 * Holds one access rule: denied, unconstrained, open to every role, or limited to a role set, plus
 * an optional user data constraint. The setters keep the flags consistent by clearing conflicting
 * state, and merge folds another rule into this one, with denial taking precedence.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SecurityRoleInfo {
    public final Set<String> roles;
    public boolean allRoles;
    public boolean constrained;
    public boolean denied;
    public UserDataConstraint userConstraint;

    public void addRole(final String s) {
        this.roles.add(s);
    }

    public void addUserConstraint(final UserDataConstraint a) {
        // A null constraint is rejected, so merge needs the other info to hold a user constraint.
        if (a == null) {
            throw new NullPointerException("Null UserDataConstraint");
        }
        if (this.userConstraint == null) {
            this.userConstraint = a;
        }
        else {
            this.userConstraint = this.userConstraint.combine(a);
        }
    }

    public void merge(final SecurityRoleInfo securityRoleInfo) {
        // The checks run in order: denial wins, then an unconstrained other, then an all-roles
        // other. Only when none of these applies are the other's roles added, and not even then if
        // this rule already allows all roles.
        if (securityRoleInfo.denied) {
            this.setDenied(true);
        }
        else if (!securityRoleInfo.constrained) {
            this.setConstrained(true);
        }
        else if (securityRoleInfo.allRoles) {
            this.setAllRoles(true);
        }
        else if (!this.allRoles) {
            final Iterator<String> iterator = securityRoleInfo.roles.iterator();
            while (iterator.hasNext()) {
                this.roles.add(iterator.next());
            }
        }
        this.addUserConstraint(securityRoleInfo.userConstraint);
    }

    public SecurityRoleInfo() {
        this.roles = new CopyOnWriteArraySet<String>();
    }

    public Set<String> getRoles() {
        return this.roles;
    }

    public UserDataConstraint getUserConstraint() {
        return this.userConstraint;
    }

    public boolean isAllRoles() {
        return this.allRoles;
    }

    public boolean isConstrained() {
        return this.constrained;
    }

    public boolean isDenied() {
        return this.denied;
    }

    public void setAllRoles(final boolean allRoles) {
        // Assignment inside the condition: setting true also marks the rule constrained and
        // empties the roles, since toString and merge ignore the role set while allRoles is set.
        if (this.allRoles = allRoles) {
            this.constrained = true;
            this.roles.clear();
        }
    }

    public void setConstrained(final boolean constrained) {
        if (!(this.constrained = constrained)) {
            this.denied = false;
            this.roles.clear();
            this.allRoles = false;
        }
    }

    public void setDenied(final boolean denied) {
        // Setting true forces constrained and drops the user constraint, any roles and allRoles;
        // setting false changes nothing else.
        if (this.denied = denied) {
            this.constrained = true;
            this.userConstraint = null;
            this.allRoles = false;
            this.roles.clear();
        }
    }

    @Override
    public String toString() {
        // Example: a denied rule gives "{RoleInfo,F,C[]}", and a constrained rule with roles a and
        // b gives "{RoleInfo,C[a, b]}".
        return "{RoleInfo" + (this.denied ? ",F" : "") + (this.constrained ? ",C" : "") + (this.allRoles ? ",*" : this.roles) + "}";
    }
}
