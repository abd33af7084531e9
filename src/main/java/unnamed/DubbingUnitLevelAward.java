/*
 * A Serializable holder of one int, points, which stays 0 until setPoints is called.
 */
package unnamed;

import java.io.Serializable;

/**
 * An award the server gives for a finished step: the points earned.
 */
public class DubbingUnitLevelAward implements Serializable {
    private int points;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
