/*
 * Gives ComponentCallbacks an onTrimMemory that ignores all three arguments, so subclasses
 * override it only when needed.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AbstractComponentCallbacks implements ComponentCallbacks {

  @Override
  public void onTrimMemory(@NonNull Context context,
      @NonNull GlideApp imageLoader, @NonNull ClientFlagsProvider clientFlagsProvider) {
  }
}
