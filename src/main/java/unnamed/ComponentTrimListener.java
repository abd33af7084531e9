package unnamed;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/** Ignores activity, trim and configuration callbacks; low memory is passed on as a trim. */
@RequiresApi(Build.VERSION_CODES.O)
public final class ComponentTrimListener implements ActivityLifecycleListener, ComponentCallbacks2 {
  @Override
  public void onActivityCreated(Activity activity) {
    // Ignore other events.
  }

  @Override
  public void onTrimMemory(int level) {
    // Ignore other events.
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // Ignore configuration changes.
  }

  @Override
  public void onLowMemory() {
    // Low memory is forwarded as a UI-hidden trim, which onTrimMemory ignores, so the call has no
    // effect.
    onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
  }
}
