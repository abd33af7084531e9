/*
 * Parses records of the form key={value};key={value} into a string map. When parsing throws,
 * parseOrDefault logs the error and falls back to a canceled status.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ResultParser2 {

	public static final String KEY_RESULT_STATUS = "resultStatus";
	public static final String KEY_MEMO = "memo";
	public static final String KEY_RESULT = "result";
	
	public static String extractValue(String src, String targetkey) {
		String key = targetkey + "={";
		// Example: for "resultStatus={9000}" the key "resultStatus={" has length 14 and is found
		// at 0, so begin is 14. The last "}" is at 18, so the value is "9000".
		int begin = src.indexOf(key) + key.length();
		int end = src.lastIndexOf("}");
		return src.substring(begin, end);
	}

	public static Map<String, String> defaultResult() {
		// The default map holds the canceled code and memo, with an empty result.
		ErrorCode2 code = ErrorCode2.fromCode(ErrorCode2.CANCELED.getCode());
		Map<String, String> m = new HashMap<String, String>();
	    m.put(KEY_RESULT_STATUS, Integer.toString(code.getCode()));
	    m.put(KEY_MEMO, code.getMemo());
	    m.put(KEY_RESULT, "");
	    return m;
	}
	
	public static Map<String, String> parseOrDefault(String record) {
		Map<String, String> m = defaultResult();
	    try {
			// On any Throwable, m keeps the default map.
			m = parse(record);
		}
		catch (Throwable e) {
			Logger4.e("biz", "FormatResultEx", e);
		}
	    return m;
	}
	
	public static Map<String, String> parse(String src) {
		// Values must not contain ";", since each ";" starts a new piece. A piece without "={"
		// makes substring throw.
		String[] keyvals = src.split(";");
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < keyvals.length; ++i) {
			String key = keyvals[i].substring(0, keyvals[i].indexOf("={"));
			m.put(key, extractValue(keyvals[i], key));
		}
	    return m;
	}
}
