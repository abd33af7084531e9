/*
 * Carries the chosen child's user id and real name. The fields are public and mutable, and getters
 * return the same values.
 */
package unnamed;

/** Posted when the user picks another child in a dubbing tab. */
public class ChildChangedEvent {
    public long userId;
    public String realName;

    public ChildChangedEvent(long userId, String realName) {
        this.userId = userId;
        this.realName = realName;
    }

    public long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }
}
