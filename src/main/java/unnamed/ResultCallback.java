/*
 * Receives evaluator errors, raw audio bytes, and numbered commands carrying a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback
{
    void onEvent(final EvaluatorError p0);
    
    void onAudioData(final byte[] p0);
    
    void onCommand(final int p0, final Bundle p1);
}
