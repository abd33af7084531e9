/*
 * Forwards each phonetic callback as a CoreLaunchParam built from the stored settings plus the
 * received JSON request. The id argument is not used.
 */
package unnamed;

import com.lanvatia.core.CoreType;
import com.lanvatia.core.PhoneticCallback;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchParamCallback;

/**
 * Adapter to convert actual phonetic creation to the param callbacks.
 */
public final class LaunchParamAdapter implements PhoneticCallback {

   public final LaunchParamCallback callback;

   public final boolean lowLatency;

   public final CoreType coreType;

   public final boolean saveAudio;

   public LaunchParamAdapter(LaunchParamCallback callback, boolean lowLatency, CoreType type, boolean saveAudio) {
      this.callback = callback;
      this.lowLatency = lowLatency;
      this.coreType = type;
      this.saveAudio = saveAudio;
   }

   @Override
   public void callback(String id, String jsonRequest) {
      // With no callback supplied, every notification is silently dropped.
      if (callback == null) {
         return;
      }
      // The third constructor argument is fixed at true, whatever the stored settings are.
      callback.callback(new CoreLaunchParam(lowLatency, coreType, true, jsonRequest, saveAudio));
   }
}
