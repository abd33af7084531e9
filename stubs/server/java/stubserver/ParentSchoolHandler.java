// Stand-in server's parents' school module (/pc/...): articles, categories, favourites and shares.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

/** Articles answer under both the newer names (articleId) and the older ones (contentId). */
class ParentSchoolHandler {
    private final Store store;

    ParentSchoolHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/pc/index", c -> banner());
        routes.put("/pc/420/index", c -> banner());
        routes.put("/pc/ad/click", this::adClick);
        routes.put("/pc/articles", this::articles);
        routes.put("/pc/420/articles", this::articles);
        routes.put("/pc/001/02/7", c -> article(store.get("articles", "articleId", c.num("contentId")), c.userId));
        routes.put("/pc/favorites", this::favorites);
        routes.put("/pc/001/02/4", this::favorites);
        routes.put("/pc/favorites/add", c -> favourite(c, ids(c), true));
        routes.put("/pc/001/02/3", c -> favourite(c, ids(c), true));
        routes.put("/pc/favorites/delete", c -> favourite(c, ids(c), false));
        routes.put("/pc/001/02/5", c -> favourite(c, ids(c), false));
        routes.put("/pc/article/share/count", c -> count(c.num("articleId"), "shareCount"));
        routes.put("/pc/001/02/add/share/count", c -> count(c.num("pushId"), "shareCount"));
        routes.put("/pc/001/02/8", c -> columns());
        routes.put("/pc/001/02/2", c -> columns());
        routes.put("/pc/001/02/1", this::contents);
        // the earlier parents' school tab names its columns and lists without the /pc prefix
        routes.put("/001/02/8", c -> columns());
        routes.put("/001/02/1", this::contents);
    }

    Object banner() {
        JSONObject banner = new JSONObject();
        banner.put("categories", store.table("articleCategories"));
        banner.put("advertises", store.table("advertises"));
        return banner;
    }

    JSONObject article(JSONObject row, long userId) {
        JSONObject bean = row.clone();
        bean.put("contentId", row.get("articleId"));
        bean.put("contentDate", row.get("publishTime"));
        bean.put("pushDate", row.get("publishTime"));
        bean.put("typeId", row.get("categoryId"));
        bean.put("tag", row.get("tagNames"));
        bean.put("viewCount", row.get("hits"));
        bean.put("top", false);
        bean.put("readStatus", "0");
        bean.put("collectFlag", favouriteOf(userId, row.get("articleId")) != null ? "1" : "0");
        return bean;
    }

    /** Newest first, pageSize at a time after lastTime (publish time), of one category if given. */
    Object page(List<JSONObject> rows, Call call) {
        rows.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
        String last = call.str("lastTime");
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : 10;
        JSONArray page = new JSONArray();
        for (JSONObject row : rows) {
            if (page.size() < size && (last.isEmpty() || row.getString("publishTime").compareTo(last) < 0)) {
                page.add(article(row, call.userId));
            }
        }
        JSONObject list = new JSONObject();
        list.put("articles", page);
        list.put("contents", page);
        list.put("sysTime", HomeworkHandler.now());
        return list;
    }

    Object articles(Call call) {
        long category = call.num("categoryId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : store.table("articles").toJavaList(JSONObject.class)) {
            if (category == 0 || a.getLongValue("categoryId") == category) rows.add(a);
        }
        return page(rows, call);
    }

    /** The categories under the older names: typeId / contentTypeId and typeName. */
    Object columns() {
        JSONArray columns = new JSONArray();
        for (JSONObject c : store.table("articleCategories").toJavaList(JSONObject.class)) {
            JSONObject column = c.clone();
            column.put("typeId", c.get("categoryId"));
            column.put("contentTypeId", c.get("categoryId"));
            column.put("typeName", c.get("categoryName"));
            columns.add(column);
        }
        return columns;
    }

    /** The older list: of one type (contentTypeId or typeId; 0 = all), newest first, after lastId / lastTime or by pageNo. */
    Object contents(Call call) {
        long type = call.num("contentTypeId", call.num("typeId"));
        long lastId = call.num("lastId");
        String lastTime = call.str("lastTime");
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : 10;
        long skip = call.num("pageNo") > 1 ? (call.num("pageNo") - 1) * size : 0;
        List<JSONObject> rows = store.table("articles").toJavaList(JSONObject.class);
        rows.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
        JSONArray page = new JSONArray();
        for (JSONObject a : rows) {
            if (type != 0 && a.getLongValue("categoryId") != type || lastId > 0 && a.getLongValue("articleId") >= lastId
                    || !lastTime.isEmpty() && a.getString("publishTime").compareTo(lastTime) >= 0) continue;
            if (skip-- > 0) continue;
            if (page.size() < size) page.add(article(a, call.userId));
        }
        JSONObject list = new JSONObject();
        list.put("contents", page);
        list.put("articles", page);
        return list;
    }

    JSONObject favouriteOf(long userId, Object articleId) {
        for (JSONObject f : store.where("favourites", "articleId", articleId)) {
            if (f.getLongValue("userId") == userId) return f;
        }
        return null;
    }

    Object favorites(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : store.where("favourites", "userId", call.userId)) {
            rows.add(store.get("articles", "articleId", f.get("articleId")));
        }
        return page(rows, call);
    }

    /** articleId, or contentIds as an array or its JSON text. */
    List<Long> ids(Call call) {
        List<Long> ids = new ArrayList<>();
        if (call.num("articleId") != 0) ids.add(call.num("articleId"));
        Object list = call.params.get("contentIds");
        if (list instanceof String) list = JSON.parse((String) list);
        if (list instanceof JSONArray) ids.addAll(((JSONArray) list).toJavaList(Long.class));
        return ids;
    }

    Object favourite(Call call, List<Long> ids, boolean add) {
        for (Long id : ids) {
            store.get("articles", "articleId", id);
            JSONObject row = favouriteOf(call.userId, id);
            if (add && row == null) {
                row = new JSONObject();
                row.put("userId", call.userId);
                row.put("articleId", id);
                row.put("addTime", HomeworkHandler.now());
                store.insert("favourites", null, row);
            } else if (!add && row != null) {
                store.table("favourites").remove(row);
            }
        }
        return "";
    }

    Object count(long articleId, String key) {
        JSONObject row = store.get("articles", "articleId", articleId);
        row.put(key, row.getIntValue(key) + 1);
        return "";
    }

    /** A tap on an outside advert of the banner (adSource, pid, key), kept in table adClicks. */
    Object adClick(Call call) {
        JSONObject row = new JSONObject();
        row.put("userId", call.userId);
        row.put("adSource", call.num("adSource"));
        row.put("pid", call.str("pid"));
        row.put("key", call.str("key"));
        row.put("time", HomeworkHandler.now());
        store.insert("adClicks", "id", row);
        return "";
    }
}
