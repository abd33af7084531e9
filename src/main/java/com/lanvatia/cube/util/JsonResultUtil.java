/*
 * Classifies an engine JSON reply into a numeric kind and checks whether text is a JSON object.
 * evaluateTypes collects the type strings of several CoreType exam modes once, at class load.
 */
package com.lanvatia.cube.util;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.output.JsonResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultUtil {
	public static List<String> evaluateTypes = new ArrayList<String>();
	static {
		evaluateTypes.add(CoreType.en_scne_exam.getType());

		evaluateTypes.add(CoreType.en_prtl_exam.getType());

		evaluateTypes.add(CoreType.en_oesy_exam.getType());

		evaluateTypes.add(CoreType.en_q3a5_exam.getType());

		evaluateTypes.add(CoreType.en_strn_exam.getType());

		evaluateTypes.add(CoreType.en_pqan_exam.getType());

		evaluateTypes.add(CoreType.en_pict_exam.getType());
	}

	/**
	 * 0->Default 1->Error 2->vad_status 3->sound_intensity 4->result without
	 * details 5->final result or result with details
	 */
	public static int evaluateJsonType(JsonResult result) {
		if (result == null)
			return 0;

		try {
			JSONObject jo = new JSONObject(result.getJsonText());

			boolean hasResult = jo.has("result");

			// When eof is 1, the result is 1 if "error" is present, otherwise 5. For any other
			// eof, a "result" object gives 5 with "details" and 4 without, and no "result" falls
			// through to 0.
			if (jo.has("eof")) {
				boolean eof = (jo.getInt("eof") == 1);
				if (eof) {
					if (jo.has("error")) {
						return 1;
					} else {
						return 5;
					}
				} else {
					if (hasResult) {
						if (jo.getJSONObject("result").has("details")) {
							return 5;
						} else {
							return 4;
						}
					}
				}
			} else {
				// Without "eof", "errId" is checked first, then "vad_status" before
				// "sound_intensity". A reply with none of these gives 0.
				if (jo.has("errId")) {
					return 1;
				}

				boolean hasVadStatus = jo.has("vad_status");
				boolean hasSoundIntensity = jo.has("sound_intensity");

				if (hasVadStatus) {
					return 2;
				}
				if (hasSoundIntensity) {
					return 3;
				}
			}

		} catch (JSONException e) {
			// Unparseable text, a non-numeric "eof" or a non-object "result" ends up here. The
			// current millisecond time is appended to result's stored text before 1 is returned.
			String jText = String.valueOf(System.currentTimeMillis());
			jText = result.getJsonText() + jText;
			String info = "evaluateJsonType: " + jText;

			result.setJsonText(jText);

			return 1;
		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * Returns true only when the text parses as a JSON object, so an array such as "[1]" gives
	 * false.
	 */
	public static boolean isValidJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);

			WeakReference<JSONObject> ref = new WeakReference<JSONObject>(obj);
			System.out.println("ref->" + ref);

			return true;
		} catch (JSONException e) {
			return false;
		}
	} 
}
