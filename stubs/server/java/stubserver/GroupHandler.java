// Stand-in server's chat group module (/05/...): class groups and parents' own groups, their members.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

/** Table groups: {groupId, classId, groupName, groupType "1" class / "2" own, hxGroupId, masterUserId, members[{userId, groupNickName}]}. */
class GroupHandler {
    private final Store store;

    GroupHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/05/0", this::list);
        routes.put("/05/1", this::list);
        routes.put("/05/17", this::joinClassGroups);
        routes.put("/05/3", c -> c.num("groupId") == 0 ? joinClassGroups(c) : join(group(c), c.userId, ""));
        routes.put("/05/19", this::query);
        routes.put("/05/10", this::create);
        routes.put("/05/12", c -> leave(group(c), c.userId));
        routes.put("/05/13", this::members);
        routes.put("/05/15", this::nick);
        routes.put("/05/16", this::rename);
        routes.put("/05/18", this::remove);
        routes.put("/05/8", c -> store.table("settings").getJSONObject(0).get("grades"));
        routes.put("/um/class/contacts/new", this::contacts);
    }

    JSONObject group(Call call) {
        return store.get("groups", "groupId", call.num("groupId"));
    }

    JSONObject member(JSONObject group, long userId) {
        for (Object m : group.getJSONArray("members")) {
            if (((JSONObject) m).getLongValue("userId") == userId) return (JSONObject) m;
        }
        return null;
    }

    JSONObject bean(JSONObject group, long userId, int avatarCount) {
        JSONObject bean = Store.without(group, "members", "masterUserId");
        JSONObject me = member(group, userId);
        bean.put("groupNickName", me == null ? "" : me.get("groupNickName"));
        bean.put("isMaster", group.getLongValue("masterUserId") == userId ? "1" : "0");
        bean.put("userCount", group.getJSONArray("members").size());
        JSONArray managers = new JSONArray();
        managers.add(String.valueOf(group.get("masterUserId")));
        bean.put("managers", managers);
        JSONArray avatars = new JSONArray();
        for (Object m : group.getJSONArray("members")) {
            if (avatars.size() < avatarCount) avatars.add(String.valueOf(person(((JSONObject) m).getLongValue("userId")).get("avatar")));
        }
        bean.put("avatars", avatars);
        return bean;
    }

    JSONObject person(long userId) {
        JSONObject row = store.find("users", "userId", userId);
        return row != null ? row : store.get("teachers", "userId", userId);
    }

    /** The caller's groups, or those of groupIds (array or comma list). */
    Object list(Call call) {
        Object given = call.params.get("groupIds");
        JSONArray ids = new JSONArray();
        if (given instanceof JSONArray) ids = (JSONArray) given;
        else if (given != null) {
            for (String id : given.toString().replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) ids.add(id);
        }
        int avatarCount = (int) call.num("avatarCount");
        JSONArray groups = new JSONArray();
        for (JSONObject g : store.table("groups").toJavaList(JSONObject.class)) {
            if (ids.isEmpty() ? member(g, call.userId) != null : Store.has(ids, g.get("groupId"))) groups.add(bean(g, call.userId, avatarCount));
        }
        return groups;
    }

    /** Puts the caller into the class group of each class their children are in. */
    Object joinClassGroups(Call call) {
        JSONObject user = store.get("users", "userId", call.userId);
        for (Object childId : user.getJSONArray("childIds")) {
            for (Object classId : store.get("students", "userId", childId).getJSONArray("classIds")) {
                JSONObject g = store.find("groups", "classId", classId);
                if (g != null && member(g, call.userId) == null) join(g, call.userId, "");
            }
        }
        return list(call);
    }

    Object join(JSONObject group, long userId, String nick) {
        if (member(group, userId) != null) throw new Fail("已在群中");
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("groupNickName", nick.isEmpty() ? person(userId).getString("realName") : nick);
        group.getJSONArray("members").add(m);
        return bean(group, userId, 0);
    }

    Object query(Call call) {
        JSONArray found = new JSONArray();
        JSONObject g = store.find("groups", "groupId", call.str("groupId"));
        if (g != null) found.add(bean(g, call.userId, 4));
        return found;
    }

    Object create(Call call) {
        JSONObject g = new JSONObject();
        g.put("groupName", call.str("groupName"));
        g.put("groupType", "2");
        g.put("classId", 0);
        g.put("masterUserId", call.userId);
        g.put("members", new JSONArray());
        store.insert("groups", "groupId", g);
        g.put("hxGroupId", "g" + g.get("groupId"));
        return join(g, call.userId, call.str("groupNickName"));
    }

    Object leave(JSONObject group, long userId) {
        JSONObject m = member(group, userId);
        if (m == null) throw new Fail("不在群中");
        group.getJSONArray("members").remove(m);
        return "";
    }

    /** A group's members: its teachers, and the other members (parents) as users. */
    Object members(Call call) {
        JSONObject group = group(call);
        JSONArray users = new JSONArray();
        JSONArray teachers = new JSONArray();
        for (Object o : group.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            JSONObject u = Store.without(person(m.getLongValue("userId")), "password", "childIds");
            u.put("groupNickName", m.get("groupNickName"));
            u.put("groupId", group.get("groupId"));
            u.put("isMaster", group.getLongValue("masterUserId") == m.getLongValue("userId") ? "1" : "0");
            u.put("isManager", "0");
            (store.find("users", "userId", m.getLongValue("userId")) == null ? teachers : users).add(u);
        }
        JSONObject all = new JSONObject();
        all.put("groupId", group.get("groupId"));
        all.put("teachers", teachers);
        all.put("users", users);
        return all;
    }

    Object nick(Call call) {
        JSONObject group = group(call);
        JSONObject m = member(group, call.userId);
        if (m == null) throw new Fail("不在群中");
        m.put("groupNickName", call.str("groupNickName"));
        JSONObject u = Store.without(person(call.userId), "password", "childIds");
        u.put("groupNickName", m.get("groupNickName"));
        return u;
    }

    JSONObject mastered(Call call) {
        JSONObject group = group(call);
        if (group.getLongValue("masterUserId") != call.userId) throw new Fail("只有群主可以操作");
        return group;
    }

    Object rename(Call call) {
        JSONObject group = mastered(call);
        group.put("groupName", call.str("groupName"));
        return bean(group, call.userId, 0);
    }

    Object remove(Call call) {
        return leave(mastered(call), call.num("delUserId"));
    }

    /** A class's address book: its teachers (the first is in charge) and students, for a parent of one of them. */
    Object contacts(Call call) {
        JSONObject cls = store.get("classes", "classId", call.num("classId"));
        JSONArray students = new JSONArray();
        boolean mine = false;
        for (JSONObject st : store.table("students").toJavaList(JSONObject.class)) {
            if (!Store.has(st.getJSONArray("classIds"), cls.get("classId"))) continue;
            mine |= Store.has(store.get("users", "userId", call.userId).getJSONArray("childIds"), st.get("userId"));
            students.add(Store.without(st, "password", "classIds"));
        }
        if (!mine) throw new Fail("不是本班家长");
        JSONArray teachers = new JSONArray();
        for (Object id : cls.getJSONArray("teacherIds")) {
            JSONObject t = store.get("teachers", "userId", id).clone();
            t.put("isChargeUser", teachers.isEmpty() ? "1" : "0");
            teachers.add(t);
        }
        JSONObject book = new JSONObject();
        book.put("closed", "0");
        book.put("teachers", teachers);
        book.put("students", students);
        return book;
    }
}
