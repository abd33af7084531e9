/*
 * Holds only the Listener interface: three boolean-returning callbacks a loader calls for one
 * load.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Hooks around one image load of GlideImageLoader.loadImage: when it starts, when the image is
 * ready and when it failed. Each returns whether it consumed the event.
 */
public class ImageLoadCallback {

    public interface Listener {
        boolean onLoadStart();

        boolean onLoadSuccess(Drawable resource);

        boolean onLoadFailed();
    }
}
