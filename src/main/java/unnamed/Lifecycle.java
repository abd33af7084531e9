/*
 * Declares three callbacks, onStart, onStop and onDestroy, for implementers to handle.
 */
package unnamed;

public interface Lifecycle {
    void onStart();

    void onStop();

    void onDestroy();
}
