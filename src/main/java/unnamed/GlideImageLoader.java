/*
 * Both methods build one Glide request from an ImageLoadRequest's source, placeholder, size and
 * cache flag, and start it into the view. load goes through the generated GlideApp API. loadImage
 * goes through Glide directly so that it can attach a RequestListener that forwards to the
 * ImageLoadCallback listener. The single shared instance holds no state.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an ImageLoadRequest's image or animation in an ImageView, through the app's Glide API.
 */
public class GlideImageLoader {
    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ImageView view, ImageLoadRequest builder) {
        GlideRequest<android.graphics.drawable.Drawable> request = GlideApp.with(context).load(builder.source);
        // A placeholder of 0 means none, since 0 is never a valid Android resource id.
        if (builder.placeholder != 0) {
            request = request.placeholder(builder.placeholder);
        }
        // The size is forced only when both sides are positive; a width of 200 with a height of 0
        // keeps Glide's own sizing.
        if (builder.width > 0 && builder.height > 0) {
            request = request.override(builder.width, builder.height);
        }
        // Turning the cache flag off bypasses both Glide's memory and disk caches, so the image is
        // fetched again each time.
        if (!builder.cache) {
            request = request.skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
        request.into(view);
    }

    /** Like load, and tells the listener when the load starts, succeeds or fails. */
    public void loadImage(Context context, ImageView view, final ImageLoadCallback.Listener listener, ImageLoadRequest builder) {
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request =
                com.bumptech.glide.Glide.with(context).load(builder.source);
        if (builder.placeholder != 0) {
            request = request.placeholder(builder.placeholder);
        }
        if (builder.width > 0 && builder.height > 0) {
            request = request.override(builder.width, builder.height);
        }
        if (!builder.cache) {
            request = request.skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
        if (listener != null) {
            // onLoadStart fires on the calling thread, before the request is handed to Glide.
            listener.onLoadStart();
            request = request.listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                            com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                            boolean isFirstResource) {
                    // The boolean goes back to Glide: true means the listener has dealt with the
                    // failure, and Glide leaves the target alone.
                    return listener.onLoadFailed();
                }

                @Override
                public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                                               com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Likewise, true here stops Glide from setting the drawable on the view
                    // itself.
                    return listener.onLoadSuccess(resource);
                }
            });
        }
        request.into(view);
    }
}
