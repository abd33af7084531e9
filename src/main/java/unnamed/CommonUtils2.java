package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small jobs the screens share: calling a phone number.
 */
public class CommonUtils2 {
    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
