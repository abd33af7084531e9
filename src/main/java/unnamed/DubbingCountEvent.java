/*
 * Carries a single tab index; the public field and getIndex give the same value.
 */
package unnamed;

/** Posted by a dubbing show tab after its count loaded; index is the tab's position. */
public class DubbingCountEvent {
    public int index;

    public DubbingCountEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
