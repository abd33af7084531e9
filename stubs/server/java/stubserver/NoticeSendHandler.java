// Stand-in server's notice sending (/mg/02/1): a teacher's notice to classes, or a group master's to groups.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

class NoticeSendHandler {
    private final Store store;

    NoticeSendHandler(Store store) {
        this.store = store;
        store.load("/stubserver/seed_notice.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/mg/02/1", this::send);
    }

    /** Stores one class notice (noticeType as sent) for each class of the objects, so the class's parents get it. */
    Object send(Call call) {
        JSONObject sender = store.get("users", "userId", call.userId);
        if (call.str("content").trim().isEmpty()) throw new Fail("通知内容不能为空");
        JSONArray objectIds = call.params.getJSONArray("objectIds");
        if (objectIds == null || objectIds.isEmpty()) throw new Fail("请选择通知对象");
        JSONArray classes = new JSONArray();
        for (Object id : objectIds) {
            if ("3".equals(call.str("objectType"))) {
                JSONObject group = store.get("groups", "groupId", id);
                if (group.getLongValue("masterUserId") != call.userId) throw new Fail("您不是该群的群主");
                classes.add(store.get("classes", "classId", group.get("classId")));
            } else {
                JSONObject cls = store.get("classes", "classId", id);
                JSONArray mine = sender.getJSONArray("classes");
                boolean teaches = false;
                for (int i = 0; mine != null && i < mine.size(); i++) {
                    teaches |= mine.getJSONObject(i).getLongValue("classId") == cls.getLongValue("classId");
                }
                if (!teaches) throw new Fail("您不是该班级的老师");
                classes.add(cls);
            }
        }
        String now = HomeworkHandler.now();
        for (Object c : classes) {
            JSONObject cls = (JSONObject) c;
            JSONObject notice = new JSONObject();
            notice.put("classId", cls.get("classId"));
            // the classes the notice is for, as the app stores a class notice
            JSONObject target = new JSONObject();
            target.put("classId", cls.get("classId"));
            target.put("className", cls.get("className"));
            target.put("classCode", cls.get("classCode"));
            JSONArray targets = new JSONArray();
            targets.add(target);
            notice.put("classes", targets);
            notice.put("senderUserId", call.userId);
            notice.put("senderRealName", sender.get("realName"));
            notice.put("senderAvatar", sender.get("avatar"));
            notice.put("title", call.str("title"));
            notice.put("content", call.str("content").trim());
            notice.put("noticeType", call.num("noticeType"));
            notice.put("noticeSubType", 0);
            notice.put("objectType", call.str("objectType"));
            notice.put("type", "1");
            notice.put("status", "1");
            notice.put("sendTime", now);
            notice.put("updateTime", now);
            store.insert("notices", "noticeId", notice);
        }
        return "";
    }
}
