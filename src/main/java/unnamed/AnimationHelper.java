/*
 * Static wrapper that runs a Runnable on the view's next animation frame, a call available from
 * API level 16.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AnimationHelper {
    public static void postOnAnimation(View view, Runnable callback) {
        view.postOnAnimation(callback);
    }

}
