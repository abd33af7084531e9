/*
 * Loads a JSON array from a stream, string, URL, file or Uri and exposes it through data() until
 * release() drops it. Stream-based sources are read fully into a string by StreamUtils and then
 * parsed. The stream is kept so that release() can close it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayDataSource implements DataSource2<JSONArray> {

    public InputStream inputStream;

    public JSONArray json;

    public JsonArrayDataSource(InputStream inputStream) throws JSONException {
        loadStream(inputStream);
    }

    public JsonArrayDataSource(String json) throws JSONException {
        parseJson(json);
    }

    /**
     * Opens the URL and reuses the stream constructor, so reading and parsing follow the same
     * path.
     */
    public JsonArrayDataSource(URL url) throws JSONException, IOException {
        this(url.openStream());
    }

    public JsonArrayDataSource(File file) throws FileNotFoundException, JSONException {
        loadStream(new FileInputStream(file));
    }

    public JsonArrayDataSource(Uri uri) throws IOException, JSONException {
        String scheme = uri.getScheme();
        // Schemes are compared ignoring case. Any other scheme, or a null one, leaves both fields
        // null, so data() returns null.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            loadStream(new URL(uri.toString()).openStream());
        } else if ("file".equalsIgnoreCase(scheme)) {
            loadStream(new FileInputStream(uri.getPath()));
        }
    }

    private void loadStream(InputStream inputStream) throws JSONException {
        if (null == inputStream) {
            throw new NullPointerException("input stream cannot be null!");
        }
        this.inputStream = inputStream;
        String json = StreamUtils.readString(inputStream);
        parseJson(json);
    }

    private void parseJson(String json) throws JSONException {
        // Null or empty text leaves json null instead of throwing, while non-empty text that does
        // not parse as an array throws JSONException.
        if (!TextUtils.isEmpty(json)) {
            this.json = new JSONArray(json);
        }
    }

    @Override
    public JSONArray data() {
        return json;
    }

    /**
     * Clears both fields, so data() returns null from here on.
     */
    @Override
    public void release() {
        StreamUtils.closeQuietly(inputStream);
        inputStream = null;
        json = null;
    }

}
