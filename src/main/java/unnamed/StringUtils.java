/*
 * Text helpers: numeric dotted-version comparison, an index letter taken from the first character
 * via pinyin, truncation with an ellipsis, a digit check, and mapping a sharing platform name to a
 * JSON body.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 版本对比。
     *
     * @param version1 version1
     * @param version2 version2
     * @return 返回0表示version1和version2相同，返回1表示version1比version2新，返回-1表示version1比version2旧
     */
    public static int compareVersions(final String version1, final String version2) {

        int result = 0;
        // Identical strings return 0 without any parsing.
        if (version1.equals(version2)) {
            return result;
        }

        String str1 = version1;
        String str2 = version2;
        String[] version1Array = str1.split("\\.");
        String[] version2Array = str2.split("\\.");

        Logger.l("version1Array==" + version1Array.length);
        Logger.l("version2Array==" + version2Array.length);
        // Shared segments are compared as integers, not text. For example, "1.10" vs "1.9" gives
        // 10-9=1, so the result is 1. A non-numeric segment throws NumberFormatException.
        int len = Math.min(version1Array.length, version2Array.length);
        Logger.l("verTag2=2222=" + version1Array[0]);
        //for循环中比较较短的版本号得到大小数值
        int diff = 0;
        int i = 0;
        for (i = 0; i < len; i++) {
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (0 != diff) {
                break;
            }
        }

        // 公共部分相同时，较长版本号的剩余部分中有非零段则更大
        if (diff == 0) {
            for (int k = i; k < version1Array.length; k++) {
                if (Integer.parseInt(version1Array[k]) > 0) {
                    return 1;
                }
            }

            for (int k = i; k < version2Array.length; k++) {
                if (Integer.parseInt(version2Array[k]) > 0) {
                    return -1;
                }
            }

            return 0;
        }

        return diff > 0 ? 1 : -1;
    }

    /**
     * 获取名称首字母：汉字取拼音首字母，英文字母转大写，其他返回#
     */
    public static String getFirstLetter(String name, String defString, boolean isCircle) {

        // isCircle returns defString without looking at name.
        if (isCircle) {
            return defString;
        }

        if (name != null && name.length() > 0) {
            char item = name.charAt(0);
            // A Chinese character returns its pinyin readings, and the first letter of the first
            // reading is used; for example, "zhang1" gives "Z". Other characters give null or an
            // empty array and go on to the letter check.
            String[] sourpinyins = PinyinHelper.toHanyuPinyinStringArray(item);
            if (sourpinyins != null && sourpinyins.length > 0) {
                return ("" + sourpinyins[0].charAt(0)).toUpperCase();
            } else if ((item <= 'Z' && item >= 'A') || (item <= 'z' && item >= 'a')) {
                return String.valueOf(item).toUpperCase();
            }
        }
        return "#";
    }

    public static String truncate(final String str, final int len) {

        if (str == null) {
            return "";
        }

        // Newlines are removed before measuring. Longer text is cut to len characters, and "..."
        // is added, giving len+3 characters in total.
        final String output = str.replace("\n", "");
        if (output.length() <= len) {
            return output;
        } else {
            return output.substring(0, len) + "...";
        }
    }

    public static boolean isNumeric(String str) {
        // The * accepts zero digits, so an empty string returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 将分享平台的SHARE_MEDIA转换成后台的平台标识
     * @return 返回指定平台的json字符串
     */
    public static String toPlatformJson(String platform) {
        JsonObject jsonParam = new JsonObject();
        // Unlisted names fall to the default and map to "DingDing", just like DINGTALK. A null
        // platform throws NullPointerException.
        switch (platform) {
            case "WEIXIN":
                platform = "WechatSession";
                break;
            case "WEIXIN_CIRCLE":
                platform = "WechatTimeline";
                break;
            case "QQ":
                platform = "QQ";
                break;
            case "QZONE":
                platform = "Qzone";
                break;
            case "SMS":
                platform = "Sms";
                break;
            case "DINGTALK":
                platform = "DingDing";
                break;
            default:
                platform = "DingDing";
                break;
        }
        // Output looks like {"platformType":"WechatSession"}.
        jsonParam.addProperty("platformType", platform);
        return jsonParam.toString();
    }

}
