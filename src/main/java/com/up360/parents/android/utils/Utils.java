/*
 * Static Android helpers: package and manifest queries, Wi-Fi and network checks, intents for the
 * camera, the gallery, the dialer, SMS, the installer and broadcasts, and formatting of text and
 * views. The methods are independent and keep no state apart from the shared format field.
 * takePhoto and getSystemPhotos cast the Context, so they need an Activity, and their results come
 * back to its onActivityResult under request codes 0 and 1.
 */
package com.up360.parents.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.bean.AppInfoBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.config.SystemConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {

    /** The size of a drawable's picture (outWidth, outHeight), read without decoding it. */
    public static android.graphics.BitmapFactory.Options getBitmapOptions(Context context, int resId) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call returns no bitmap, so its result is dropped and
        // only the fields of options are filled.
        android.graphics.BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /**
     * 检查版本号
     *
     * @return 版本号，获取失败时为-1
     */
    public static int getVerSion(Context context)
            throws PackageManager.NameNotFoundException {
        int verCode = -1;
        try {
            // This looks up a fixed package name, not the running app's. Any failure, such as that
            // package being absent, is caught and leaves -1, so the declared exception never
            // reaches callers.
            String packName = "com.up360.android.activity";
            verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (Exception e) {
        }
        return verCode;
    }

    /**
     * 安装新版本APP
     */
    public static void installNewApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK must already be in SystemConstants.APP_SDCARD_PATH + "app/"; the package-archive
        // MIME type makes the installer handle it.
        intent.setDataAndType(Uri.fromFile(new File(SystemConstants.APP_SDCARD_PATH + "app/", "android_phone_parents.apk")), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_hhmmss");

    public static void takePhoto(Context context) {
        // The photo result returns under request code 0.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void getSystemPhotos(Context context) {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image  
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        // The chooser lets the user pick a gallery app each time; the result returns under request
        // code 1.
        intent = Intent.createChooser(intent,
                "Select Picture");
        ((Activity) context).startActivityForResult(intent, 1);

    }

    /*
  * 判断wifi是否连接
  * */
    public static boolean isWiFiActive(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // A null connection info counts as IP 0, and Wi-Fi that is on but has IP 0 gives false.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null and the result is false.
        if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static AppInfoBean getAppInfo(Context context) {
        AppInfoBean appInfoBean = new AppInfoBean();
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            // On NameNotFoundException the bean is returned with its version fields left at their
            // defaults.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            appInfoBean.setVersionCode(packInfo.versionCode);
            appInfoBean.setVersionName(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfoBean;
    }

    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Null arguments, an app without meta-data, a missing key or a failed lookup all give
        // null.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    public static void registeBroadcast(Context context, BroadcastReceiver broadcastReceiver, String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // The caller owns this registration and must unregister the same receiver from the same
        // context.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void sendBoradcast(Context context, String action) {
        Intent inten = new Intent();
        // Only the action is set, with no extras or target, so every receiver registered for that
        // action gets it.
        inten.setAction(action);
        context.sendBroadcast(inten);
    }

    public static void callPhone(Context context, String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    public static void sendSMS(Context context, String phoneNum, String body) {
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The body is prefilled through the "sms_body" extra, and the user sends it from the
        // messaging app.
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 关系名称与id的映射
     */
    public static Map<String, Integer> getMapData(List<RelationBean> list) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (list != null) {
            for (RelationBean data : list) {
                // Each id must parse as an int or this throws NumberFormatException. A repeated
                // relation name keeps the last id, and a null list gives an empty map.
                map.put(data.getRelation(), Integer.parseInt(data.getId()));
            }
            return map;
        } else {
            return map;
        }
    }

    public static String getStatisticsString(String statisticsString) {
        String string = null;
        // Exactly six labels match. Any other label returns null, and a null argument throws.
        if (statisticsString.equals("全部消息")) {
            string = "ParentsSchoolAll";
        } else if (statisticsString.equals("教养方法")) {
            string = "ParentsSchoolTeach";
        } else if (statisticsString.equals("技能养成")) {
            string = "ParentsSchoolSkill";
        } else if (statisticsString.equals("政策解读")) {
            string = "ParentsSchoolPolicy";
        } else if (statisticsString.equals("图书推荐")) {
            string = "ParentsSchoolBook";
        } else if (statisticsString.equals("其他消息")) {
            string = "ParentsSchoolOther";
        }
        return string;
    }

    /**
     * 截取字符串，超长部分以...代替
     */
    public static String getStringLength(String src, int num) {
        // Unlike StringUtils.getStringLength, this keeps newlines and needs a non-null src;
        // ("abcdef", 4) gives "abcd...".
        if (src.length() > num)
            src = (new StringBuilder(String.valueOf(src.substring(0, num))))
                    .append("...").toString();
        return src;
    }


    /**
     * 消息详情
     */
    public static String getWrapHtml(String htmlContent) {
        String preffix = "<div style=\"word-break:break-all; text-indent: 2em;\" >";
        String defix = "</div>";
        StringBuffer sb = new StringBuffer();
        sb.append(preffix);
        // htmlContent goes in as it is, with no escaping, between the opening and closing div.
        sb.append(htmlContent);
        sb.append(defix);
        return sb.toString();
    }

    /**
     * 生成设备唯一标识
     */
    public static String getIMEI(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // The "" prefix turns a null reading into the text "null", so it still hashes.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The high half is the ANDROID_ID hash, and the low half is the device id hash shifted up
        // 32 bits and ORed with the SIM serial hash, so the same readings always give the same id.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }

    /**
     * 显示消息数
     */
    public static void showMsgNum(TextView newsMessageRemindText, int msgNum, float density) {
        // The digit count sets the badge width. One digit keeps the layout width, two digits set
        // 28 times density, and three set 33 times density and show "99+"; 150 at density 2.0
        // gives 66 px and "99+". Four or more digits keep the width and show the whole number. The
        // layout params must be RelativeLayout.LayoutParams.
        int numLenght = (msgNum + "").length();
        if (msgNum > 0) {
            newsMessageRemindText.setVisibility(View.VISIBLE);
            newsMessageRemindText.setText("" + msgNum);
            if (numLenght == 2) {
                int imageWidth = (int) (28 * density);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsMessageRemindText.getLayoutParams();
                params.width = imageWidth;
                newsMessageRemindText.setLayoutParams(params);
            } else if (numLenght == 3) {
                int imageWidth = (int) (33 * density);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsMessageRemindText.getLayoutParams();
                params.width = imageWidth;
                newsMessageRemindText.setLayoutParams(params);
                newsMessageRemindText.setText("99+");
            }
        } else {
            // A count of zero or below hides the badge.
            newsMessageRemindText.setVisibility(View.GONE);
        }
    }

    /**
     * Whole days from the first day to the second, both written yyyy-MM-dd; 0 when either is no
     * such date.
     */
    public static long getTimeDifference(String from, String to) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The millisecond gap is divided by one day and truncated toward zero, so a from later
            // than to gives a negative count.
            return (day.parse(to).getTime() - day.parse(from).getTime()) / (24 * 60 * 60 * 1000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * Whether the app holds the given permission, e.g. Manifest.permission.RECORD_AUDIO.
     */
    public static boolean getPermission(Context context, String permission) {
        // The check is against this app's own package name.
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The index letter of a name: its first character's pinyin initial, upper case, else "#". */
    public static String getFirstLetter(String name) {
        // With is_other false, StringUtils ignores the "#" argument and works out the letter
        // itself, falling back to its own "#".
        return StringUtils.getFirstLetter(name, "#", false);
    }

    /** The free bytes of the device's internal storage. */
    public static long getAvailableInternalMemorySize() {
        android.os.StatFs stat = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());
        // Available blocks times block size; these Long getters need API level 18 or later.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
