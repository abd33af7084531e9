/*
 * Static helpers that describe the app and the device to the server. Two builders produce JSON
 * from plain serializable beans, each wrapped in an object with one info property: one for fixed
 * app details plus two AppConfig values, one for device, locale and screen-inset details.
 * buildUserAgent formats build properties into a single string. readCpuInfo scans /proc/cpuinfo
 * into the static cpuInfo array and returns that array, so every caller shares one object and
 * values from earlier calls persist.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.BaseInfoBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Locale;

public class DeviceUtils {

    public static final String greenColor = "#47CF5B";

    /**
     * Slot 0 holds "ARM" or "INTEL", slot 1 an integer version or CPU family, slot 2 "neon" or
     * "atom"; each keeps -1 until a matching /proc/cpuinfo line sets it.
     */
    public static Object[] cpuInfo = new Object[]{-1, -1, -1};

    /**
     * App id, version "4.6.15" and user type are fixed; userId gets
     * String.valueOf(AppConfig.lastSyncTime) and studentUserId gets
     * String.valueOf(AppConfig.lastUpdateTime).
     */
    public static String buildInfoJson() {
        AppInfoWrapper wrapper = new AppInfoWrapper();
        AppInfoWrapper.AppInfo info = new AppInfoWrapper.AppInfo();
        info.setAppId("3286435");
        info.setVersion("4.6.15");
        info.setUserId(String.valueOf(AppConfig.lastSyncTime));
        info.setUserType("G");
        info.setStudentUserId(String.valueOf(AppConfig.lastUpdateTime));
        wrapper.setInfo(info);
        return JSON.toJSONString(wrapper);
    }

    /**
     * Example: release "9", SDK "28", manufacturer "M", model "X" give "patriarch 4.6.15/android
     * 9(SDK 28)/M/X".
     */
    public static String buildUserAgent(Context context) {
        String androidVersion = Build.VERSION.RELEASE;
        String androidLevel = Build.VERSION.SDK;
        String vendor = Build.MANUFACTURER;
        String model = Build.MODEL;
        return "patriarch 4.6.15/"
                + "android " + androidVersion + "(SDK " + androidLevel + ")"
                + "/" + vendor + "/" + model;
    }

    /**
     * Reads line by line; only the last matching line of each kind counts, since every match
     * overwrites its slot.
     */
    public static Object[] readCpuInfo() {
        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // A line must split into exactly two parts, so a value that itself contains
                    // ':' is skipped.
                    String[] vals = line.split(":");
                    if (vals.length != 2) {
                        continue;
                    }

                    String key = vals[0].trim();
                    String value = vals[1].trim();
                    // "Processor" is matched case-sensitively; the other three keys ignore case.
                    if (key.compareTo("Processor") == 0) {
                        // Example: "ARMv7 Processor rev 1 (v7l)" starts reading digits just after
                        // "ARMv", collects "7" and stops at the space, so slot 1 becomes 7.
                        int index = value.indexOf("ARMv") + "ARMv".length();
                        String ver = "";
                        while (index < value.length()) {
                            String str = "" + value.charAt(index);
                            if (!str.matches("\\d")) {
                                break;
                            }
                            ver = ver + str;
                            index++;
                        }
                        cpuInfo[0] = "ARM";
                        try {
                            // No digits leave ver empty; the parse error is swallowed and slot 1
                            // keeps its earlier value.
                            cpuInfo[1] = Integer.parseInt(ver);
                        } catch (NumberFormatException e) {

                        }
                    } else if (key.compareToIgnoreCase("Features") == 0) {
                        // Only a lower-case "neon" in the feature list sets slot 2.
                        if (value.contains("neon")) {
                            cpuInfo[2] = "neon";
                        }
                    } else if (key.compareToIgnoreCase("model name") == 0) {
                        // x86 cpu info
                        if (value.contains("Intel")) {
                            // An Intel model name sets both the architecture slot and the feature
                            // slot.
                            cpuInfo[0] = "INTEL";
                            cpuInfo[2] = "atom";
                        }
                    } else if (key.compareToIgnoreCase("cpu family") == 0) {
                        // x86 cpu info
                        try {
                            // Example: "cpu family : 6" stores 6; a non-numeric value leaves the
                            // slot as it was.
                            cpuInfo[1] = Integer.parseInt(value);
                        } catch (NumberFormatException e) {

                        }
                    }
                }
            } finally {
                // close resources
                br.close();
                isr.close();
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any read error is printed and the shared array returned with whatever was filled before
        // the failure.
        return cpuInfo;
    }

    /**
     * The imei field carries the channel name from CommonUtils. Screen insets are filled only
     * when "base_info" holds device info; otherwise the ints stay 0 and bangFlag stays null.
     */
    public static String buildDeviceInfoJson(Context context) {
        DeviceInfoWrapper wrapper = new DeviceInfoWrapper();
        DeviceInfo info = new DeviceInfo();
        ScreenInfo screen = new ScreenInfo();
        info.setImei(CommonUtils.getChannelName(context));
        info.setManufacturer(android.os.Build.MANUFACTURER);
        info.setModel(android.os.Build.MODEL);
        info.setSysType("3");
        info.setSysVersion(Build.VERSION.RELEASE);
        // Only the language code of the default locale is sent, e.g. "en", not the country.
        info.setSysLanguage(Locale.getDefault().getLanguage());
        PreferenceHelper preferenceHelper2 = new PreferenceHelper(context);
        // Insets come from device info saved earlier under "base_info" in preferences, not from
        // measuring the screen here.
        String baseInfoStr = preferenceHelper2.getString("base_info");
        if (!TextUtils.isEmpty(baseInfoStr)) {
            BaseInfoBean baseInfoBean = JSON.parseObject(baseInfoStr,
                    BaseInfoBean.class);
            if (baseInfoBean != null && baseInfoBean.getDeviceInfo() != null) {
                // Concatenation with "" stores the flag as its text, whatever type the saved bean
                // returns.
                screen.setBangFlag("" + baseInfoBean.getDeviceInfo().getBangFlag());
                screen.setBottom(baseInfoBean.getDeviceInfo().getBottom());
                screen.setLeft(baseInfoBean.getDeviceInfo().getLeft());
                screen.setTop(baseInfoBean.getDeviceInfo().getTop());
                screen.setRight(baseInfoBean.getDeviceInfo().getRight());


            }

        }
        // The screen object is attached even when empty, so the JSON always carries a screen
        // entry.
        info.setScreen(screen);
        wrapper.setInfo(info);
        return JSON.toJSONString(wrapper);
    }

    /**
     * Outer shell so the device JSON has a single info property holding DeviceInfo.
     */
    public static class DeviceInfoWrapper implements Serializable {
        public DeviceInfo info;

        public DeviceInfo getInfo() {
            return info;
        }

        public void setInfo(DeviceInfo info) {
            this.info = info;
        }

    }

    /**
     * Device details; the imei field is filled with the channel name, as buildDeviceInfoJson
     * shows.
     */
    public static class DeviceInfo implements Serializable {
        public String imei;
        public String manufacturer;
        public String model;
        public String sysType;
        public String sysVersion;
        public ScreenInfo screen;
        public String sysLanguage;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSysType() {
            return sysType;
        }

        public void setSysType(String sysType) {
            this.sysType = sysType;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public ScreenInfo getScreen() {
            return screen;
        }

        public void setScreen(ScreenInfo screen) {
            this.screen = screen;
        }

        public String getSysLanguage() {
            return sysLanguage;
        }

        public void setSysLanguage(String sysLanguage) {
            this.sysLanguage = sysLanguage;
        }
    }

    /**
     * Screen insets as ints plus a string flag; a blank instance serializes the four ints as 0.
     */
    public static class ScreenInfo implements Serializable {
        public int top;
        public int bottom;
        public int left;
        public int right;
        public String bangFlag;

        public String getBangFlag() {
            return bangFlag;
        }

        public void setBangFlag(String bangFlag) {
            this.bangFlag = bangFlag;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

    }

    /**
     * Outer shell so the app JSON has a single info property holding AppInfo.
     */
    public static class AppInfoWrapper implements Serializable {
        public AppInfo info;

        public AppInfo getInfo() {
            return info;
        }

        public void setInfo(AppInfo info) {
            this.info = info;
        }

        /**
         * App details; only buildInfoJson fills it here, with the fixed id, version and user type.
         */
        public static class AppInfo implements Serializable {
            public String appId;
            public String version;
            public String userId;
            public String userType;
            public String studentUserId;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getStudentUserId() {
                return studentUserId;
            }

            public void setStudentUserId(String studentUserId) {
                this.studentUserId = studentUserId;
            }

        }

    }

}
