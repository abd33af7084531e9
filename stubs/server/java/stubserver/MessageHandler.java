// Stand-in server's message module (/mg/...): class notices sent to the parents of a class.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

class MessageHandler {
    private final Store store;
    private final StubServer server;

    MessageHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_messages.json");
        store.load("/stubserver/seed_study_notices.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/mg/notice/list", this::list);
        routes.put("/mg/notice/item", c -> view(notice(c), c.userId));
        routes.put("/mg/02/3", c -> view(notice(c), c.userId));
        routes.put("/mg/notice/confirm", c -> confirm(c, "1"));
        routes.put("/mg/02/2", c -> confirm(c, c.str("status")));
        routes.put("/mg/02/5/0", this::inbox);
        routes.put("/001/07/1", c -> activities());
        routes.put("/sl/bar/001/16/1", this::learningEvents);
        routes.put("/hw/tb/001/09/12", this::explanation);
    }

    /** The notices of the classes the caller's children are in, newest first. */
    List<JSONObject> visible(long userId) {
        JSONObject user = store.get("users", "userId", userId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject notice : store.table("notices").toJavaList(JSONObject.class)) {
            // a study state (type 9) is about one child: only that child's parents get it
            if (notice.containsKey("studentUserId") && !Store.has(user.getJSONArray("childIds"), notice.get("studentUserId"))) continue;
            JSONArray students = new JSONArray();
            for (Object childId : user.getJSONArray("childIds")) {
                JSONObject child = store.get("students", "userId", childId);
                if (Store.has(child.getJSONArray("classIds"), notice.get("classId"))) {
                    JSONObject s = new JSONObject();
                    s.put("uid", childId);
                    s.put("uname", child.get("realName"));
                    s.put("cid", notice.get("classId"));
                    JSONObject cls = store.find("classes", "classId", notice.get("classId"));
                    s.put("cname", cls == null ? "" : cls.get("className"));
                    students.add(s);
                }
            }
            if (!students.isEmpty()) {
                JSONObject bean = view(notice, userId);
                bean.put("contentId", students.getJSONObject(0).get("uid"));
                bean.put("studentInfo", students.toJSONString());
                rows.add(bean);
            }
        }
        rows.sort((a, b) -> b.getString("updateTime").compareTo(a.getString("updateTime")));
        return rows;
    }

    JSONObject notice(Call call) {
        JSONObject notice = store.get("notices", "noticeId", call.num("noticeId"));
        for (JSONObject n : visible(call.userId)) if (n.get("noticeId").equals(notice.get("noticeId"))) return notice;
        throw new Fail("无权查看该通知");
    }

    JSONObject view(JSONObject notice, long userId) {
        JSONObject bean = notice.clone();
        if (bean.get("attach") == null) bean.put("attach", JSON.parseObject("{\"image\":[],\"audio\":[]}"));
        JSONObject cls = store.find("classes", "classId", notice.get("classId"));
        if (cls != null) {
            bean.put("className", cls.get("className"));
            bean.put("classCode", cls.get("classCode"));
        }
        bean.put("sendRealName", notice.get("senderRealName"));
        bean.put("sendAvatar", notice.get("senderAvatar"));
        JSONObject mine = confirmation(notice.get("noticeId"), userId);
        bean.put("confirmStatus", mine == null ? "0" : mine.getString("status"));
        int confirmed = store.where("noticeConfirms", "noticeId", notice.get("noticeId")).size();
        bean.put("allRecvCnt", confirmed);
        return bean;
    }

    JSONObject confirmation(Object noticeId, long userId) {
        for (JSONObject c : store.where("noticeConfirms", "noticeId", noticeId)) {
            if (c.getLongValue("userId") == userId) return c;
        }
        return null;
    }

    /** Notices updated after lastTimeRecv (all if empty). */
    Object list(Call call) {
        String last = call.str("lastTimeRecv");
        JSONArray recv = new JSONArray();
        for (JSONObject n : visible(call.userId)) if (last.isEmpty() || n.getString("updateTime").compareTo(last) > 0) recv.add(n);
        JSONObject list = new JSONObject();
        list.put("sysTime", HomeworkHandler.now());
        list.put("noticesRecv", recv);
        list.put("noticesSend", new JSONArray());
        return list;
    }

    Object confirm(Call call, String status) {
        JSONObject notice = notice(call);
        JSONObject mine = confirmation(notice.get("noticeId"), call.userId);
        if (mine == null) {
            mine = new JSONObject();
            mine.put("noticeId", notice.get("noticeId"));
            mine.put("userId", call.userId);
            store.insert("noticeConfirms", null, mine);
        }
        mine.put("status", status);
        mine.put("confirmTime", HomeworkHandler.now());
        return "";
    }

    /** The activities running now. */
    JSONArray activities() {
        JSONArray running = new JSONArray();
        String now = HomeworkHandler.now();
        for (JSONObject a : store.table("activityNotices").toJavaList(JSONObject.class)) {
            if (a.getString("startTime").compareTo(now) <= 0 && a.getString("endTime").compareTo(now) >= 0) running.add(a);
        }
        return running;
    }

    /** A child's learning events in one self-study module, newest first; for a parent of the child. */
    Object learningEvents(Call call) {
        if (!Store.has(store.get("users", "userId", call.userId).getJSONArray("childIds"), call.num("studentUserId"))) throw new Fail("不是您的孩子");
        JSONArray events = new JSONArray();
        for (JSONObject e : store.where("learningEvents", "studentUserId", call.num("studentUserId"))) {
            if (e.getString("module").equals(call.str("module"))) events.add(Store.without(e, "studentUserId", "module"));
        }
        events.sort((a, b) -> ((JSONObject) b).getString("time").compareTo(((JSONObject) a).getString("time")));
        JSONObject list = new JSONObject();
        list.put("learningEvents", events);
        return list;
    }

    /** A teacher's spoken explanation of a child's wrong question, and whether the child has revised it since. */
    Object explanation(Call call) {
        if (!Store.has(store.get("users", "userId", call.userId).getJSONArray("childIds"), call.num("studentUserId"))) throw new Fail("不是您的孩子");
        for (JSONObject e : store.where("wrongQuestionExplains", "studentUserId", call.num("studentUserId"))) {
            if (e.getLongValue("homeworkId") == call.num("homeworkId") && e.getLongValue("questionId") == call.num("questionId")
                    && e.getLongValue("questionSubId") == call.num("questionSubId") && e.getLongValue("teacherUserId") == call.num("teacherUserId")) {
                return Store.without(e, "studentUserId", "homeworkId", "questionId", "questionSubId", "teacherUserId");
            }
        }
        throw new Fail("讲解不存在");
    }

    /** The inbox: notices of the given classes (all the caller's if none given) after lastId, sent since startDate. */
    Object inbox(Call call) {
        JSONArray classIds = call.params.getJSONArray("classIds");
        JSONArray types = call.params.getJSONArray("noticeTypes");
        long lastId = call.num("lastId");
        String start = call.str("startDate");
        JSONArray rows = new JSONArray();
        for (JSONObject n : visible(call.userId)) {
            if (classIds != null && !classIds.isEmpty() && !Store.has(classIds, n.get("classId"))) continue;
            if (types != null && !types.isEmpty() && !Store.has(types, n.get("noticeType"))) continue;
            if (n.getLongValue("noticeId") <= lastId || n.getString("sendTime").compareTo(start) < 0) continue;
            if (n.containsKey("learningDynaType")) n.put("dataServerDomain", server.url());
            rows.add(n);
        }
        return rows;
    }
}
