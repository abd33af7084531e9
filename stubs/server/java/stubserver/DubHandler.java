// Stand-in server's part for the dubbing show: the voice_actor module that a VIP ticket opens, a
// child's dubbing page and who follows whom.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubserver.StubServer.Call;

/**
 * Loads seed_dub.json (the voice_actor module row, served by BaseHandler's /bm/index/module, and
 * dubFollows: studentUserId follows followId); the ticket it is opened with is answered by
 * VipHandler, and its speech login token by HomeworkHandler. A child's works are its dubRecords.
 */
class DubHandler {
    private final Store store;

    DubHandler(Store store) {
        this.store = store;
        store.load("/stubserver/seed_dub.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/du/student/info", this::studentInfo);
        routes.put("/du/my/mark/list", this::markList);
        routes.put("/du/mark/add", this::mark);
    }

    JSONObject follow(Object who, Object whom) {
        for (JSONObject f : store.where("dubFollows", "studentUserId", who)) {
            if (String.valueOf(whom).equals(f.getString("followId"))) return f;
        }
        return null;
    }

    boolean vip(Object studentUserId) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    /** A child as a line of a list: name, class, school. */
    JSONObject child(Object userId) {
        JSONObject s = store.get("students", "userId", userId);
        JSONObject row = new JSONObject();
        row.put("userId", s.getString("userId"));
        row.put("realName", s.getString("realName"));
        row.put("schoolName", s.getString("schoolName"));
        JSONArray classIds = s.getJSONArray("classIds");
        row.put("className", classIds == null || classIds.isEmpty() ? "" : store.get("classes", "classId", classIds.get(0)).getString("className"));
        row.put("avatar", "");
        return row;
    }

    /** StudentInfoBean: a child's (markStudentUserId's, else the asking child's) follows, fans and works. */
    Object studentInfo(Call call) {
        long me = call.num("studentUserId");
        long who = call.num("markStudentUserId", me);
        JSONObject info = child(who);
        info.put("markCount", String.valueOf(store.where("dubFollows", "studentUserId", who).size()));
        info.put("fansCount", String.valueOf(store.where("dubFollows", "followId", who).size()));
        JSONArray works = new JSONArray();
        for (JSONObject r : store.where("dubRecords", "studentUserId", who)) {
            JSONObject video = store.get("dubVideos", "videoId", r.get("videoId"));
            JSONObject work = new JSONObject();
            work.put("dubbingId", r.getLongValue("studentUserId") * 100000 + r.getLongValue("videoId"));
            work.put("videoId", r.get("videoId"));
            work.put("videoName", video.getString("title"));
            work.put("videoIntro", video.getString("intro"));
            work.put("score", r.getIntValue("score"));
            work.put("flowers", r.getIntValue("flower"));
            works.add(work);
        }
        info.put("fabrication", works);
        info.put("isVip", vip(who) ? "1" : "0");
        info.put("isMark", follow(me, who) != null ? "1" : "0");
        return info;
    }

    /** FansBean: the children the child follows (type 1) or that follow it (type 2), each with its works' count. */
    Object markList(Call call) {
        long me = call.num("studentUserId");
        boolean fans = "2".equals(call.str("type"));
        JSONArray list = new JSONArray();
        for (JSONObject f : store.where("dubFollows", fans ? "followId" : "studentUserId", me)) {
            Object other = f.get(fans ? "studentUserId" : "followId");
            JSONObject row = child(other);
            row.put("fabricationCount", String.valueOf(store.where("dubRecords", "studentUserId", other).size()));
            row.put("isMark", follow(me, other) != null ? "1" : "0");
            row.put("isVIP", vip(other) ? "1" : "0");
            list.add(row);
        }
        JSONObject bean = new JSONObject();
        bean.put("list", list);
        return bean;
    }

    /** DubbingMark: follows the child, or stops following it when it already does. */
    Object mark(Call call) {
        long me = call.num("studentUserId");
        long other = call.num("markStudentUserId");
        store.get("students", "userId", other);
        JSONObject f = follow(me, other);
        if (f != null) {
            store.table("dubFollows").remove(f);
        } else {
            f = new JSONObject();
            f.put("studentUserId", me);
            f.put("followId", other);
            store.insert("dubFollows", null, f);
        }
        JSONObject bean = new JSONObject();
        bean.put("isMark", f == null || !store.table("dubFollows").contains(f) ? "0" : "1");
        bean.put("markStudentId", other);
        return bean;
    }
}
