// Stand-in server's "mine" part of the user module: profile edits, children, settings, daily sign-in.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

class MineHandler {
    private final Store store;
    private final UserHandler users;

    MineHandler(Store store, UserHandler users) {
        this.store = store;
        this.users = users;
        store.load("/stubserver/seed_wallets.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/um/03/7", c -> set(c, "realName"));
        routes.put("/um/03/8", c -> set(c, "sex"));
        routes.put("/um/03/9", this::relation);
        routes.put("/um/03/10", this::unbind);
        routes.put("/um/04/5", c -> users.child(myChild(c, c.num("childUserId"))));
        routes.put("/um/04/1", this::person);
        routes.put("/um/u/setting", c -> put(users.parent(c.userId), "appNoticeFlag", c.str("appNoticeFlag")));
        routes.put("/um/u/protocol", c -> put(users.parent(c.userId), "protocolFlag", "1"));
        routes.put("/um/class/student/remove", this::leaveClass);
        routes.put("/um/delete", this::delete);
        routes.put("/um/s/mine", this::mine);
        routes.put("/um/login/mobile", this::loginByCode);
        routes.put("/um/04/student/sign", c -> sign(c, true));
        routes.put("/um/04/student/sign/history", c -> sign(c, false));
        routes.put("/um/04/student/sign/index", c -> sign(c, false));
        routes.put("/bm/index/point/ucoin", c -> wallet(myChild(c, c.num("studentUserId"))));
        routes.put("/bm/index/point/buy/ucoin", this::buyUCoin);
    }

    static Object put(JSONObject row, String key, Object value) {
        row.put(key, value);
        return "";
    }

    /** One of the caller's children, or a refusal. */
    JSONObject myChild(Call call, long childId) {
        if (!Store.has(users.parent(call.userId).getJSONArray("childIds"), childId)) throw new Fail("不是您的孩子");
        return store.get("students", "userId", childId);
    }

    /** isCurUser 1 (or no userId): the caller; else the caller's child userId. */
    Object set(Call call, String key) {
        long id = call.num("userId", call.userId);
        JSONObject row = id == call.userId || call.num("isCurUser") == 1 ? users.parent(call.userId) : myChild(call, id);
        return put(row, key, call.str(key));
    }

    Object relation(Call call) {
        JSONObject child = myChild(call, call.num("childUserId"));
        JSONObject parent = users.parent(call.userId);
        if (parent.getJSONObject("relations") == null) parent.put("relations", new JSONObject());
        parent.getJSONObject("relations").put(child.getString("userId"), call.str("relation"));
        return "";
    }

    Object unbind(Call call) {
        JSONObject child = myChild(call, call.num("childUserId"));
        JSONArray ids = users.parent(call.userId).getJSONArray("childIds");
        ids.removeIf(id -> String.valueOf(id).equals(child.getString("userId")));
        return "";
    }

    Object person(Call call) {
        long id = call.num("userId", call.userId);
        JSONObject row = store.find("users", "userId", id);
        if (row != null) return users.userInfo(row);
        row = store.find("students", "userId", id);
        return row != null ? users.child(row) : store.get("teachers", "userId", id);
    }

    Object leaveClass(Call call) {
        JSONObject child = myChild(call, call.num("studentUserId"));
        if (!child.getJSONArray("classIds").removeIf(id -> String.valueOf(id).equals(call.str("classId")))) {
            throw new Fail("孩子不在该班级");
        }
        return "";
    }

    /** The account goes once the SMS code sent to its mobile is given back (plain or MD5). */
    Object delete(Call call) {
        JSONObject user = users.parent(call.userId);
        JSONObject code = store.find("vcodes", "mobile", user.getString("mobile"));
        String given = call.str("password");
        if (code == null || !(given.equals(code.getString("code")) || given.equalsIgnoreCase(Store.md5(code.getString("code"))))) {
            throw new Fail("验证码错误");
        }
        store.table("users").remove(user);
        return "";
    }

    /** The child's coupons in use and in date: what the cash ones (type 1) are worth, in yuan. */
    Object mine(Call call) {
        long amount = 0;
        for (JSONObject c : store.where("vipCoupons", "studentUserId", myChild(call, call.num("studentUserId")).get("userId"))) {
            if (c.getIntValue("type") == 1 && c.getIntValue("status") == 0 && c.getString("endTime").compareTo(HomeworkHandler.now()) > 0) {
                amount += c.getLongValue("discount");
            }
        }
        JSONObject mine = new JSONObject();
        mine.put("couponAmount", String.valueOf(amount));
        mine.put("oneLetterUrl", "");
        return mine;
    }

    /** Login with an SMS code; a mobile not yet known gets a new parent account. */
    Object loginByCode(Call call) {
        JSONObject user = store.find("users", "mobile", call.str("mobile"));
        if (user == null) return users.registerUser(call);
        users.checkCode(call);
        return users.userInfo(user);
    }

    /** Signs the children in for today (sign = true), and tells who has signed and when. */
    Object sign(Call call, boolean sign) {
        String today = HomeworkHandler.now().substring(0, 10);
        JSONArray today2 = new JSONArray();
        JSONArray history = new JSONArray();
        for (String id : call.str("studentUserIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (id.isEmpty()) continue;
            myChild(call, Long.parseLong(id));
            boolean signed = false;
            for (JSONObject s : store.where("signs", "studentUserId", id)) {
                signed |= today.equals(s.getString("date"));
                if (!history.contains(s.getString("date"))) history.add(s.getString("date"));
            }
            JSONObject state = new JSONObject();
            state.put("userId", Long.parseLong(id));
            state.put("creditAdd", sign && !signed ? 5 : 0);
            if (sign && !signed) {
                JSONObject row = new JSONObject();
                row.put("studentUserId", id);
                row.put("date", today);
                store.insert("signs", null, row);
                if (!history.contains(today)) history.add(today);
                signed = true;
            }
            state.put("isSign", signed ? "1" : "0");
            today2.add(state);
        }
        JSONObject bean = new JSONObject();
        bean.put("sysTime", HomeworkHandler.now());
        bean.put("students", today2);
        bean.put("studentsToday", today2);
        bean.put("signHistory", history);
        return bean;
    }

    /** A child's points and U-coins, with the points one U-coin costs; a new child has none. */
    JSONObject wallet(JSONObject child) {
        JSONObject wallet = store.find("wallets", "studentUserId", child.get("userId"));
        if (wallet == null) {
            wallet = new JSONObject();
            wallet.put("studentUserId", child.get("userId"));
            wallet.put("point", 0);
            wallet.put("ucoin", 0);
            store.insert("wallets", null, wallet);
        }
        wallet.put("pointForOneUcoin", store.table("ucoinRates").getJSONObject(0).getIntValue("pointForOneUcoin"));
        return wallet;
    }

    /** Points change into U-coins at the set rate; more than the child has is refused. */
    Object buyUCoin(Call call) {
        JSONObject wallet = wallet(myChild(call, call.num("userId")));
        long amount = call.num("buyUcoinAmount");
        long cost = amount * wallet.getIntValue("pointForOneUcoin");
        if (amount <= 0 || cost > wallet.getIntValue("point")) throw new Fail("积分不足");
        wallet.put("point", wallet.getIntValue("point") - cost);
        wallet.put("ucoin", wallet.getIntValue("ucoin") + amount);
        return wallet;
    }
}
