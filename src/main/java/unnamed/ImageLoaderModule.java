package unnamed;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates from it the app's Glide API:
 * GlideApp (Glide's entry), GlideRequests and GlideRequest.
 */
@GlideModule
public final class ImageLoaderModule extends AppGlideModule {
}
