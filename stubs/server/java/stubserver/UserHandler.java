// Stand-in server's user module (/um/..., and the older /00, /03, /04 paths): accounts, children, classes.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class UserHandler {
    private final Store store;

    UserHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/um/0/3", this::login);
        routes.put("/00/1", this::login);
    }

    /** Parent login by account or mobile; the password may come plain or as its MD5. */
    Object login(StubServer.Call call) {
        String account = call.str("account");
        if (account.isEmpty()) account = call.str("mobile");
        if (account.isEmpty()) account = call.str("userName");
        JSONObject user = store.find("users", "account", account);
        if (user == null) user = store.find("users", "mobile", account);
        if (user == null) throw new StubServer.Fail("账号不存在");
        String given = call.str("password");
        String password = user.getString("password");
        if (!given.equals(password) && !given.equalsIgnoreCase(Store.md5(password))) {
            throw new StubServer.Fail("密码错误");
        }
        return userInfo(user);
    }

    /** The account as the app's UserInfoBean, with its children and their classes. */
    JSONObject userInfo(JSONObject user) {
        JSONObject info = Store.without(user, "password", "childIds");
        JSONArray children = new JSONArray();
        for (Object id : user.getJSONArray("childIds")) children.add(child(store.get("students", "userId", id)));
        info.put("genearChilds", children);
        info.put("children", children);
        return info;
    }

    JSONObject child(JSONObject student) {
        JSONObject child = Store.without(student, "password", "classIds");
        JSONArray classes = new JSONArray();
        for (Object id : student.getJSONArray("classIds")) classes.add(classInfo(store.get("classes", "classId", id)));
        child.put("classes", classes);
        child.put("studentUserId", student.get("userId"));
        return child;
    }

    JSONObject classInfo(JSONObject cls) {
        return Store.without(cls, "teacherIds");
    }
}
