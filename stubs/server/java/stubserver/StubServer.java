// Stand-in for the app's server: one HTTP server on loopback over the in-memory Store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request is a POST of the form field moJson = {"sessionKey":"md5;imei;userId","params":{...}}
 * (form-encoded or multipart). Each path answers {"result":1|0,"msg":...,"data":...}.
 */
public class StubServer {

    /** One request: its params, the caller's user id (0 if none) and any uploaded files. */
    public static class Call {
        public final String path;
        public final JSONObject params;
        public final long userId;
        public final Map<String, byte[]> files;

        Call(String path, JSONObject params, long userId, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.userId = userId;
            this.files = files;
        }

        public String str(String key) {
            String v = params.getString(key);
            return v == null ? "" : v;
        }

        public long num(String key) {
            String v = params.getString(key);
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        }

        /** The user the request is about: the given key, else the caller. */
        public long num(String key, long fallback) {
            long v = num(key);
            return v == 0 ? fallback : v;
        }
    }

    /** A refused request: answered with result 0 and this message. */
    public static class Fail extends RuntimeException {
        final int result;
        final Object data;

        public Fail(String msg) {
            this(0, msg, null);
        }

        /** A refusal with the app's own result code (e.g. 5: no match) and data. */
        public Fail(int result, String msg, Object data) {
            super(msg);
            this.result = result;
            this.data = data;
        }
    }

    public interface Route {
        Object answer(Call call);
    }

    private final HttpServer http;
    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = Store.seeded();
        // bound first, so that the handlers know the server's address (url()) as they seed their files
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        UserHandler users = new UserHandler(store, this);
        users.register(routes);
        new MineHandler(store, users).register(routes);
        new BaseHandler(store, this).register(routes);
        new HomeworkHandler(store, this).register(routes);
        new MessageHandler(store, this).register(routes);
        new VipHandler(store, this).register(routes);
        new ParentSchoolHandler(store).register(routes);
        new GroupHandler(store).register(routes);
        new StartHandler(store).register(routes);
        new EnglishHandler(store, this).register(routes);
        new EnglishBarHandler(store, this).register(routes);
        new StudyHandler(store, this).register(routes);
        new NoticeSendHandler(store).register(routes);
        new DubHandler(store, this).register(routes);
        // The older screens call the same user and parents' school paths without "/um" or "/pc".
        for (String path : new ArrayList<>(routes.keySet())) {
            if (path.matches("/(um|pc)/0.*")) routes.putIfAbsent(path.substring(3), routes.get(path));
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to use as the app's server address, e.g. http://127.0.0.1:8360 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            byte[] file = store.file(path.substring(7));
            out = file == null ? new byte[0] : file;
            type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream"; // a page the web views load
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(file == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
            ex.close();
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            Call call = parse(ex, path);
            Route route = routes.get(path.replaceAll("/+", "/").replaceAll("/$", ""));
            if (route == null) throw new Fail("no such path: " + path);
            Object data;
            synchronized (store) {
                // A session whose account is gone (deleted) has expired: the app logs out on result 2.
                if (call.userId != 0 && store.find("users", "userId", call.userId) == null
                        && store.find("students", "userId", call.userId) == null) {
                    throw new Fail(2, "登录已过期，请重新登录", null);
                }
                data = route.answer(call);
            }
            reply.put("result", 1);
            reply.put("msg", "");
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("result", f.result);
            reply.put("msg", f.getMessage());
            reply.put("data", f.data);
        } catch (RuntimeException e) {
            reply.put("result", 0);
            reply.put("msg", "bad request: " + e);
        }
        out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Call parse(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/")) {
            Multipart.parse(body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
        } else {
            String query = ex.getRequestURI().getRawQuery();
            String form = new String(body, StandardCharsets.ISO_8859_1) + (query == null ? "" : "&" + query);
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String mo = fields.get("moJson");
        JSONObject json = mo == null || mo.isEmpty() ? new JSONObject() : JSON.parseObject(mo);
        JSONObject params = json.getJSONObject("params");
        long userId = 0;
        String key = json.getString("sessionKey");
        if (key != null) {
            String[] parts = key.split(";");
            if (parts.length > 2 && parts[2].matches("\\d+")) userId = Long.parseLong(parts[2]);
        }
        return new Call(path, params == null ? new JSONObject() : params, userId, files);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    /** java -cp target/classes:fastjson.jar stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("stub server at " + server.url());
    }
}
