// Stand-in server's paths that the main screen calls at its start and no part's module answers:
// the provinces, cities and areas (/bm/00/8/0, and /00/8/0 for the older screens), from the areas table (stubserver/seed_areas.json).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class StartHandler {
    private final Store store;

    StartHandler(Store store) {
        this.store = store;
        store.load("/stubserver/seed_areas.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/bm/00/8/0", c -> provinces());
        routes.put("/00/8/0", c -> provinces()); // the older screens name it without /bm
    }

    /** {province: [{city: [{areaCode: areaName}, ...]}, ...]} as a string, the form the app caches. */
    String provinces() {
        Map<String, Map<String, JSONArray>> tree = new LinkedHashMap<>();
        for (JSONObject a : store.table("areas").toJavaList(JSONObject.class)) {
            JSONObject area = new JSONObject();
            area.put(a.getString("areaCode"), a.getString("areaName"));
            tree.computeIfAbsent(a.getString("province"), p -> new LinkedHashMap<>())
                    .computeIfAbsent(a.getString("city"), c -> new JSONArray()).add(area);
        }
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Map<String, JSONArray>> p : tree.entrySet()) {
            JSONArray cities = new JSONArray();
            for (Map.Entry<String, JSONArray> c : p.getValue().entrySet()) {
                JSONObject city = new JSONObject();
                city.put(c.getKey(), c.getValue());
                cities.add(city);
            }
            out.put(p.getKey(), cities);
        }
        return out.toJSONString();
    }
}
