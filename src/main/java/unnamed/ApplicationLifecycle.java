/*
 * Gives Glide a lifecycle that is always started: it keeps no listeners and never calls onStop or
 * onDestroy, so nothing tied to it is stopped through it.
 */
package unnamed;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import androidx.annotation.NonNull;

public class ApplicationLifecycle implements Lifecycle {
  @Override
  public void addListener(@NonNull LifecycleListener listener) {
    // Listeners are started immediately on registration, and removing one does nothing.
    listener.onStart();
  }

  @Override
  public void removeListener(@NonNull LifecycleListener listener) {
  }
}
