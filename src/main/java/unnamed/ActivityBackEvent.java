/*
 * Carries one flag, read through isFinish or the public field and set when the event is made.
 */
package unnamed;

/** Posted when the dubbing screen goes back; finish tells the preview whether to close too. */
public class ActivityBackEvent {
    public boolean finish;

    public ActivityBackEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
