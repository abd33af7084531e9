/*
 * Holds one mutable state field, IDLE or REQUESTING, which starts at IDLE.
 */
package unnamed;

/**
 * Whether an account check is on its way, so ParentApiClient sends one at a time.
 */
public class AccountValidateState {
    public static final int IDLE = 0;
    public static final int REQUESTING = 1;

    public int state = IDLE;
}
