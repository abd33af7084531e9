// Stand-in server's in-memory store, seeded from stubserver/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON objects whose field names are those of the app's beans, so that rows go out as
 * they are (passwords left out).
 */
public class Store {
    private final JSONObject tables;
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 90000;

    private Store(JSONObject tables) {
        this.tables = tables;
    }

    static Store seeded() {
        Store store = new Store(new JSONObject());
        store.load("/stubserver/seed.json");
        return store;
    }

    /** Adds the rows of a seed file on the classpath (a part's own data) to the tables. */
    public void load(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            JSONObject seed = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            for (String name : seed.keySet()) table(name).addAll(seed.getJSONArray(name));
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    public JSONArray table(String name) {
        JSONArray t = tables.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) rows.add(row);
        }
        return rows;
    }

    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row, or a refusal naming what was not found. */
    public JSONObject get(String table, String key, Object value) {
        JSONObject row = find(table, key, value);
        if (row == null) throw new StubServer.Fail("no " + table + " with " + key + " " + value);
        return row;
    }

    public JSONObject insert(String table, String idKey, JSONObject row) {
        if (idKey != null && row.get(idKey) == null) row.put(idKey, newId());
        table(table).add(row);
        return row;
    }

    /** Whether the array holds the id, whatever its number type. */
    public static boolean has(JSONArray ids, Object id) {
        for (Object o : ids) if (String.valueOf(o).equals(String.valueOf(id))) return true;
        return false;
    }

    public long newId() {
        return nextId++;
    }

    /** A copy of the row without the given fields. */
    public static JSONObject without(JSONObject row, String... drop) {
        JSONObject copy = row.clone();
        for (String key : drop) copy.remove(key);
        return copy;
    }

    public String saveFile(byte[] bytes) {
        String id = String.valueOf(newId());
        files.put(id, bytes);
        return id;
    }

    /** Keeps a file under the name it was sent with; answers the name. */
    public String saveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return name;
    }

    public byte[] file(String id) {
        return files.get(id);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
