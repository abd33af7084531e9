/*
 * Three int state codes, 0, 1 and 2, for implementing classes.
 */
package unnamed;

public interface StateConstants {

    int STATE_FIRST = 0;

    int STATE_SECOND = 1;

    int STATE_THIRD = 2;
}
