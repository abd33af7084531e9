/*
 * Turns Chinese text into pinyin with tone numbers, first by asking a remote conversion service
 * and otherwise with the local PinyinHelper. toPinyin strips whitespace, posts the text and reads
 * a JSON reply. When the reply carries pinyin, the syllables are joined with spaces and returned;
 * any other outcome falls back to local conversion. call lets the work run as a Callable, for
 * example on an executor.
 */
package unnamed;

import android.util.Base64;

import com.lanvatia.core.CoreService;
import com.lanvatia.cube.jpinyin.PinyinException;
import com.lanvatia.cube.jpinyin.PinyinFormat;
import com.lanvatia.cube.jpinyin.PinyinHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinyinConverter implements Callable {
    public final String text;
    public final CoreService cs;

    public PinyinConverter(final CoreService core, final String text) {
        this.cs = core;
        this.text = text;
    }

    public String toPinyin() throws Exception {
        String str = this.text;
        HttpURLConnection con = null;
        try {
            // Whitespace is removed before both the remote and the local conversion.
            str = str.replaceAll("\\s", "");
            final URL url = new URL("http://api.cloud.lanvatia.com/v2/cnword2pinyin");
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            // Both timeouts come from the core service's config.
            con.setConnectTimeout(this.cs.getConfig().getTranslateTimeout());
            con.setReadTimeout(this.cs.getConfig().getTranslateTimeout());
            // The text's bytes in the platform default charset are Base64-encoded without line
            // breaks (flag 2 is NO_WRAP), then URL-encoded into the word form field.
            final String content = "word=" + URLEncoder.encode(Base64.encodeToString(str.getBytes(), 2), "UTF-8") + "&encode=utf-8";
            final DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(content);
            wr.flush();
            wr.close();
            final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            final StringBuilder res = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                res.append(inputLine);
            }
            final JSONObject obj = new JSONObject(res.toString());
            if (obj.has("error")) {
                try {
                    final Object error = obj.get("error");
                    // Pinyin is read only when error is an object with errno 0 and data is
                    // present; any other shape goes on to local conversion.
                    if (error instanceof JSONObject && ((JSONObject) error).getInt("errno") == 0 && obj.has("data")) {
                        final JSONObject data = obj.getJSONObject("data");
                        if (data.has("origin")) {
                            // origin holds a JSON string, so it is parsed a second time, and the
                            // parsed object is stored on the core service even when it has no
                            // pinyin.
                            final JSONObject origin = new JSONObject(data.getString("origin"));
                            this.cs.setLastCnWord(origin);
                            if (origin.has("pinyin")) {
                                final JSONArray pinyin = origin.getJSONArray("pinyin");
                                final StringBuilder display = new StringBuilder();
                                // Each element is an object whose values are trimmed and joined
                                // with spaces, and the elements are joined the same way, so
                                // [{"a":"ni3"},{"b":"hao3"}] gives "ni3 hao3".
                                for (int i = 0; i < pinyin.length(); ++i) {
                                    final JSONObject part = pinyin.getJSONObject(i);
                                    final JSONArray keys = part.names();
                                    for (int j = 0; j < keys.length(); ++j) {
                                        final String key = keys.getString(j);
                                        display.append(part.getString(key).trim());
                                        if (j < keys.length() - 1) {
                                            display.append(" ");
                                        }
                                    }
                                    if (i < pinyin.length() - 1) {
                                        display.append(" ");
                                    }
                                }
                                return display.toString().trim();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors while reading the reply are logged, and control continues to local
                    // conversion.
                    e.printStackTrace();
                }
            }
            str = str.replaceAll("\\s", "");
            // A PinyinException here is caught below, and the local conversion is tried once more.
            return PinyinHelper.convertToPinyinString(str, " ", PinyinFormat.WITH_TONE_NUMBER);
        } catch (Exception e3) {
            // Request or first conversion failed: convert locally once more
            try {
                str = str.replaceAll("\\s", "");
                return PinyinHelper.convertToPinyinString(str, " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e2) {
                e2.printStackTrace();
                // If local conversion fails as well, the whitespace-stripped text is returned
                // unchanged.
                return str;
            }
        } finally {
            // Runs on every path, so the connection is released even after an early return.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    public Object call() throws Exception {
        return this.toPinyin();
    }
}
