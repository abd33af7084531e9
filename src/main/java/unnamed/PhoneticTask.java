/*
 * A Runnable that looks up the phonetic form of its text through the core service and hands the
 * text and the result to the callback; a null callback skips the lookup.
 */
package unnamed;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.PhoneticCallback;

public class PhoneticTask implements Runnable {

    public final CoreService coreService;
    public final String text;
    public final PhoneticCallback callback;

    public PhoneticTask(CoreService coreService, PhoneticCallback callback, String text) {
        this.coreService = coreService;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        callback.callback(text, coreService.getChinesePhonetic(text));
    }
}
