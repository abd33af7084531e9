/*
 * A mutable holder for the points a finished dubbing earned, set through setPoints or the public
 * field.
 */
package unnamed;

/** Posted when a dubbing is finished, so the index and the unit map reload. */
public class DubbingFinishEvent {
    public int points;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
