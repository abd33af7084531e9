/*
 * Static helpers whose only state is two name tables and timeStampFormat. Code-to-name lookups
 * index a table and fall back to fixed text on any failure. Several methods only forward to Utils,
 * DensityUtils or ParentApiClient. Helpers that start activities or dialogs need a live context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.up360.parents.android.bean.AppInfoBean;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Small jobs the screens share: grade, term and subject names, calling a phone number, posting
 * an app event, the app's version and the device id.
 */
public class CommonUtils {
    /**
     * Both tables are indexed by code minus 1, so code 1 maps to the first entry.
     */
    private static final String[] SUBJECT_NAMES = {"语文", "数学", "英语", "科学"};
    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    public static String getGradeName(String grade) {
        try {
            // The code is trimmed before parsing, so " 3 " gives "三年级". A null code throws
            // NullPointerException and a value outside 1 to 6 throws
            // ArrayIndexOutOfBoundsException; both are caught as RuntimeException and give "".
            return GRADE_NAMES[Integer.parseInt(grade.trim()) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getGradeName(int grade) {
        return getGradeName(String.valueOf(grade));
    }

    public static String getSemesterName(int term) {
        return getSemesterName(String.valueOf(term));
    }

    public static String getSemesterName(String term) {
        // Any value other than "1", including null or "", gives "下".
        return "1".equals(term) ? "上" : "下";
    }

    public static String formatGradeSemester(String grade, String term) {
        // For example, grade "3" and term "1" give "三年级上". An unknown grade leaves only the term
        // text.
        return getGradeName(grade) + getSemesterName(term);
    }

    public static String formatGradeSemesterTerm(String grade, String term) {
        return formatGradeSemester(grade, term) + "学期";
    }

    /** Subject codes 1 to 4 by name; any other code is "其他". */
    public static String getSubjectName(String subject) {
        try {
            // The same catch covers null, text that is not a number, and codes outside 1 to 4.
            return SUBJECT_NAMES[Integer.parseInt(subject.trim()) - 1];
        } catch (RuntimeException e) {
            return "其他";
        }
    }

    public static String getParentRelationOrDefault(String relation) {
        // Only a null or empty relation gets the default. A non-numeric relation throws
        // NumberFormatException, which is not caught here.
        return TextUtils.isEmpty(relation) ? "家长" : ParentApiClient.getRelationName(Integer.parseInt(relation));
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole text to fit the pattern, so spaces or a leading +86 fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The title is "up360_" plus the current milliseconds, so each save gets its own title.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "up360_" + System.currentTimeMillis(), null);
    }

    /** Names photo files by the time they are taken, e.g. 20240102_030405. */
    public static final java.text.SimpleDateFormat timeStampFormat = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US);

    /** Lets the user pick a picture from the gallery; it comes back to onActivityResult as request 257 (256 is the camera). */
    public static void openGallery(android.app.Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 257);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows an unread count on a badge view (over 99 reads "99+"); no unread hides it. density
     * sizes the badge: at least 16dp wide and high, so one digit sits in a circle.
     */
    public static void setBadgeCount(android.widget.TextView badge, int count, float density) {
        if (count <= 0) {
            badge.setVisibility(android.view.View.GONE);
            return;
        }
        badge.setVisibility(android.view.View.VISIBLE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        // density is pixels per dp. At 2.0 the badge is at least 32 pixels wide and high.
        int size = (int) (16 * density);
        badge.setMinWidth(size);
        badge.setMinHeight(size);
    }

    /** Posts the named event on EventBus; screens subscribed to BaseEventEntity receive it. */
    public static void postEventEntity(String eventName, String eventValue) {
        EventBus.getDefault().post(new BaseEventEntity(eventName, eventValue));
    }

    /** The app's version code and name. */
    public static AppInfoBean getAppInfo(Context context) {
        return Utils.getAppInfo(context);
    }

    /** The device id the server is told (sent as "imei"): the device's Android id. */
    public static String getChannelName(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A number written in Chinese numerals, such as "1" as "一", "10" as "十" and "23" as
     * "二十三"; text that is no whole number from 0 to 9999 comes back unchanged.
     */
    public static String toChineseNumber(String number) {
        final String digits = "零一二三四五六七八九";
        final String[] units = {"", "十", "百", "千"};
        int value;
        try {
            // Anything that throws while parsing, including a null number, returns the input
            // unchanged.
            value = Integer.parseInt(number.trim());
        } catch (Exception e) {
            return number;
        }
        if (value < 0 || value > 9999) {
            return number;
        }
        if (value == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        String text = String.valueOf(value);
        boolean zero = false;
        // Each digit's unit comes from its place counted from the right. A zero only sets a flag,
        // so a run of zeros becomes one "零" before the next non-zero digit, and trailing zeros
        // vanish. Trace for "1005": "一千", then two zeros set the flag, then "零五", giving "一千零五".
        // "100" gives "一百".
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append('零');
                zero = false;
            }
            // 10 to 19 are read "十", "十一" ..., without a leading "一".
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(digits.charAt(d));
            }
            sb.append(units[unit]);
        }
        return sb.toString();
    }

    /** Whether any network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    /** Whether Wi-Fi is connected. */
    public static boolean isWifiConnected(Context context) {
        return Utils.isWiFiActive(context);
    }

    /** The picture at path, scaled down by powers of two until neither side exceeds 1280 pixels. */
    public static android.graphics.Bitmap loadSampledBitmap(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and loads no
        // pixels.
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sizes use integer division. For 3000 x 2000, sample 2 gives 1500 x 1000, which is
        // still too wide, and sample 4 gives 750 x 500, so the sample is 4.
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** Asks whether to save the picture, and saves it to the gallery on yes. */
    public static void saveBitmapWithDialog(final android.app.Activity activity, final android.graphics.Bitmap bitmap) {
        new android.app.AlertDialog.Builder(activity)
                .setMessage("保存图片到相册？")
                .setPositiveButton("保存", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        CommonUtils.saveBitmapToGallery(activity, bitmap);
                        android.widget.Toast.makeText(activity, "已保存到相册", android.widget.Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The same as postEventEntity. */
    public static void sendBroadcast(String eventName, String eventValue) {
        postEventEntity(eventName, eventValue);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so mobile data counts as connected only while it is
        // the active network, not while Wi-Fi is active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }

    /** The size of a drawable resource's picture, read without decoding its pixels. */
    public static android.graphics.BitmapFactory.Options getResourceBounds(Context context, int resId) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /** Opens the installer on the app update UpdateDialog downloaded (app/ under AppConfig.rootDir). */
    public static void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new java.io.File(AppConfig.rootDir + "app/", "android_phone_parents.apk")),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A price in yuan with two decimals: 85 gives "85.00", 0.5 gives "0.50". */
    public static String formatDecimal(java.math.BigDecimal price) {
        // HALF_UP rounds 1.005 to "1.01". toPlainString keeps the result out of exponent notation.
        // A null price throws NullPointerException.
        return price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }
}
