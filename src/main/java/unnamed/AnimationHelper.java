package unnamed;

import android.annotation.TargetApi;
import android.view.View;

/**
 * View.postOnAnimation exists only from API 16, so callers must check the SDK level before calling
 * this.
 */
@TargetApi(16)
public class AnimationHelper {
    public static void postOnAnimation(View view, Runnable callback) {
        view.postOnAnimation(callback);
    }

}
