// Stand-in server's base module (/bm/...): verification codes, uploads, home page (with its pictures), modules, feedback.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

class BaseHandler {
    private final Store store;
    private final StubServer server;
    private final Random random = new Random();

    BaseHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        // the home page's pictures that the seed leaves "" are served plain pictures, sized as the page shows them at
        // 1080 wide: the advert (the top banner and its advertises row) wide and low, the modules and book covers square
        JSONObject home = (JSONObject) setting("homePage");
        String advert = picture(1056, 140, 0xf5a623);
        for (Object ad : home.getJSONArray("topAdvertise")) fill((JSONObject) ad, "image", advert);
        for (Object ad : store.table("advertises")) fill((JSONObject) ad, "image", advert);
        JSONArray modules = new JSONArray();
        modules.addAll(home.getJSONObject("modulesPartOne").getJSONArray("list"));
        modules.addAll(home.getJSONObject("modulesPartTwo").getJSONArray("list"));
        for (Object part : ((JSONObject) setting("abroadPage")).values()) modules.addAll(((JSONObject) part).getJSONArray("list"));
        int[] colours = {0x4a90e2, 0x7ed321, 0xbd10e0, 0x50b5a3, 0xd0021b, 0x8b572a};
        for (int i = 0; i < modules.size(); i++) fill(modules.getJSONObject(i), "bgImage", picture(255, 255, colours[i % colours.length]));
        for (Object book : home.getJSONObject("pictureBook").getJSONArray("books")) fill((JSONObject) book, "image", picture(520, 520, 0x417505));
    }

    /** A plain picture of the size and colour, kept as a served .png file; answers its address. */
    private String picture(int width, int height, int rgb) {
        return server.url() + "/files/" + store.saveFile(store.newId() + ".png", EnglishBarHandler.picture(width, height, rgb));
    }

    private static void fill(JSONObject row, String field, String url) {
        if (row.getString(field).isEmpty()) row.put(field, url);
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/bm/base/info", c -> store.table("settings").getJSONObject(0).getJSONObject("baseInfo"));
        routes.put("/bm/startup/image", this::startImage);
        for (String p : new String[]{"/bm/send/vcode/sms", "/bm/send/vcode/vms", "/00/3/0"}) routes.put(p, this::sendCode);
        routes.put("/bm/00/7", this::checkCode);
        routes.put("/00/7", this::checkCode);
        routes.put("/bm/up/img/fupload", c -> upload(c, "fileIndex"));
        routes.put("/001/13/1", c -> upload(c, "fileIndex"));
        routes.put("/bm/up/audio/fupload", c -> upload(c, "id"));
        routes.put("/001/13/2", c -> upload(c, "id"));
        routes.put("/bm/index/page/461", c -> setting("homePage"));
        routes.put("/bm/index/page/abroad", c -> setting("abroadPage"));
        routes.put("/bm/index/page", c -> indexPage());
        routes.put("/bm/index/ads", c -> ads());
        routes.put("/bm/help/ads", c -> ads());
        routes.put("/bm/ads/click/stat", this::adClick);
        routes.put("/bm/index/module", this::module);
        routes.put("/bm/index/popup", c -> store.table("popups").isEmpty() ? null : store.table("popups").get(0));
        routes.put("/bm/00/17", c -> store.table("popups"));
        routes.put("/bm/help/list", c -> store.table("feedbackQuestions"));
        routes.put("/08/1", c -> store.table("feedbackQuestions"));
        routes.put("/bm/advice/feedback", c -> keep(c, "feedback"));
        routes.put("/bm/api/response/collect", c -> keep(c, "collected"));
        routes.put("/bm/qrcode/scan", c -> keep(c, "qrcodeLogins"));
        routes.put("/bm/h5/version", this::h5Version);
        routes.put("/bm/01/check/allow/permission/set", this::permissionSetting);
        routes.put("/bm/upgrade/check", this::upgrade);
        routes.put("/bm/homeSchool/module/list", c -> {
            JSONObject list = new JSONObject();
            list.put("moduleList", setting("homeSchoolModules"));
            return list;
        });
        routes.put("/report/event", c -> keep(c, "events"));
        routes.put("/vip/service/click/gobuy", c -> keep(c, "events"));
        routes.put("/um/001/01/2", c -> keep(c, "pushBindings"));
        routes.put("/00/13", c -> setting("homeLinks"));
        routes.put("/hw/en/001/14/grade/readtime", this::readTime);
        routes.put("/hw/ch/001/17/grade/readtime", this::readTime);
    }

    private Object setting(String key) {
        return store.table("settings").getJSONObject(0).get(key);
    }

    Object startImage(Call call) {
        JSONObject image = new JSONObject();
        image.put("startPageImg", setting("startPageImg"));
        return image;
    }

    /** "Sends" a fresh 6-digit code to the mobile: it is kept in table vcodes for the check. */
    Object sendCode(Call call) {
        String mobile = call.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        JSONObject row = store.find("vcodes", "mobile", mobile);
        if (row == null) row = store.insert("vcodes", null, new JSONObject());
        row.put("mobile", mobile);
        row.put("code", String.format("%06d", random.nextInt(1000000)));
        row.put("sendId", String.valueOf(store.newId()));
        // The app reads a StringBean from this reply; validate names the sending, never the code.
        JSONObject sent = new JSONObject();
        sent.put("validate", row.get("sendId"));
        return sent;
    }

    Object checkCode(Call call) {
        JSONObject code = store.find("vcodes", "mobile", call.str("mobile"));
        if (code == null || !code.getString("code").equals(call.str("validate"))) throw new Fail("验证码错误");
        return "";
    }

    /** Keeps the first uploaded file; answers where it can be fetched. */
    Object upload(Call call, String idKey) {
        if (call.files.isEmpty()) throw new Fail("没有文件");
        byte[] bytes = call.files.values().iterator().next();
        String id = store.saveFile(bytes);
        // a file sent with a name (a take named as its score report names it) is kept and fetched under that name
        String at = call.str("fileName").isEmpty() ? id : store.saveFile(call.str("fileName"), bytes);
        JSONObject file = new JSONObject();
        file.put("url", "/files/" + at);
        file.put("fullUrl", server.url() + "/files/" + at);
        file.put("urlThumb", "/files/" + at);
        file.put("audioPath", "/files/" + at);
        file.put("fileName", call.str("fileName"));
        if ("id".equals(idKey) && !call.str("fileName").isEmpty()) {
            // a recording uploaded under the name the app gave it is answered with that name, which the app reads back as its url
            file.put("url", call.str("fileName"));
        }
        file.put("fileIndex", call.str("fileIndex"));
        file.put("id", Long.parseLong(id));
        if ("fileIndex".equals(idKey) && call.str("fileIndex").isEmpty()) file.put("fileIndex", id);
        return file;
    }

    /** Where a recording uploaded under this name is fetched, or "" while none is. */
    static String uploaded(Store store, String fileName) {
        return fileName == null || fileName.isEmpty() || store.file(fileName) == null ? "" : "/files/" + fileName;
    }

    /** The home page's modules as one list: {modules[{moduleCode, moduleName, moduleDes, bgImage}]}. */
    Object indexPage() {
        JSONObject home = (JSONObject) setting("homePage");
        JSONArray modules = new JSONArray();
        modules.addAll(home.getJSONObject("modulesPartOne").getJSONArray("list"));
        modules.addAll(home.getJSONObject("modulesPartTwo").getJSONArray("list"));
        JSONObject page = new JSONObject();
        page.put("modules", modules);
        return page;
    }

    Object ads() {
        JSONObject ads = new JSONObject();
        ads.put("advertises", store.table("advertises"));
        return ads;
    }

    Object adClick(Call call) {
        JSONObject ad = store.get("advertises", "advertiseId", call.num("advertiseId"));
        ad.put("clickCount", ad.getIntValue("clickCount") + 1);
        return "";
    }

    Object module(Call call) {
        String code = call.str("moduleCode");
        return code.isEmpty() ? store.get("modules", "moduleId", call.num("moduleId")) : store.get("modules", "moduleCode", code);
    }

    Object keep(Call call, String table) {
        JSONObject row = call.params.clone();
        row.put("userId", call.userId);
        store.insert(table, "id", row);
        return "";
    }

    Object h5Version(Call call) {
        JSONObject row = store.find("h5versions", "type", call.str("type"));
        if (row == null) throw new Fail("没有该组件");
        // the component's page, when this server keeps it (url, a path here), is named at the server's address
        JSONObject version = row.clone();
        if (row.getString("url").startsWith("/")) version.put("h5ModuleUrl", server.url() + row.getString("url"));
        return version;
    }

    /** result 1 with the release only when it is newer than the caller's version. */
    Object upgrade(Call call) {
        JSONObject release = (JSONObject) setting("appVersion");
        String[] latest = release.getString("version").split("\\.");
        String[] mine = call.str("version").split("\\.");
        for (int i = 0; i < latest.length; i++) {
            int have = i < mine.length && mine[i].matches("\\d+") ? Integer.parseInt(mine[i]) : 0;
            int d = Integer.parseInt(latest[i]) - have;
            if (d != 0) {
                if (d > 0) return release;
                break;
            }
        }
        throw new Fail("已是最新版本");
    }

    Object readTime(Call call) {
        JSONObject bean = new JSONObject();
        bean.put("readTime", setting("readTime"));
        return bean;
    }

    Object permissionSetting(Call call) {
        JSONObject status = new JSONObject();
        JSONArray allowed = (JSONArray) setting("permissionSettingManufacturers");
        status.put("status", allowed != null && Store.has(allowed, call.str("manufacture")) ? "1" : "0");
        return status;
    }
}
