/*
 * Always uses the system display density, so no context is needed; adding 0.5 rounds positive
 * values to the nearest pixel.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Density-independent pixels as screen pixels, by the device's display density.
 */
public class DimensionUtils {
    public static int toPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
