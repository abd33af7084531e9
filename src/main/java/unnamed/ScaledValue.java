/*
 * Pairs a base long with its float-scaled copy, recomputing the copy whenever base or scale
 * changes so readers take scaledValue directly.
 */
package unnamed;

public class ScaledValue implements Cloneable {
    public long scaledValue;
    public long baseValue;
    public float scale = 1.0f;

    public ScaledValue(long baseValue) {
        this.baseValue = baseValue;
        this.scaledValue = baseValue;
    }

    public void setScale(float scale) {
        // Skips recomputation when the scale is unchanged; scale starts at 1.0 and the constructor
        // copies the base, so the two agree from the start.
        if (this.scale != scale) {
            this.scale = scale;
            // Multiplies in float and truncates toward zero: base 7 with scale 0.5 gives 3.5,
            // stored as 3; bases above 2^24 can lose precision in the float.
            this.scaledValue = (long) ((float) this.baseValue * scale);
        }
    }

    public void setBaseValue(long baseValue) {
        this.baseValue = baseValue;
        this.scaledValue = (long) ((float) baseValue * scale);
    }
}
