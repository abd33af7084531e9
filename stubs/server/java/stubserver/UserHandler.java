// Stand-in server's user module (/um/..., and the older /00, /03, /04 paths): accounts, children, classes.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

class UserHandler {
    private final Store store;
    private final StubServer server;

    UserHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_users.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/um/0/3", this::login);
        routes.put("/00/1", this::login);
        routes.put("/um/03/17", this::parentsOfStudentAccount);
        routes.put("/um/update/device/info", this::device);
        routes.put("/001/01/1", this::device);
        routes.put("/002/01/1", this::device);
        for (String p : new String[]{"/um/u/info", "/04/2", "/um/04/2"}) routes.put(p, this::info);
        routes.put("/um/u/extraInfo", c -> userInfo(parent(c.num("userId", c.userId))));
        routes.put("/um/0/1", this::checkMobile);
        routes.put("/bm/00/110", this::verifyImage);
        routes.put("/um/0/2", this::registerUser);
        routes.put("/um/0/6", this::validateAccount);
        routes.put("/um/0/7", this::newPassword);
        routes.put("/00/4", this::resetPassword);
        routes.put("/bm/00/4", this::resetPassword);
        routes.put("/um/03/6", this::bindChild);
        routes.put("/03/6", this::bindChild);
        routes.put("/um/03/14/0", this::createChild);
        routes.put("/um/03/22", c -> matchChildren(c.userId));
        routes.put("/um/03/6/0", this::bindMatched);
        routes.put("/03/6/0", this::bindMatched);
        routes.put("/um/03/18", this::accountByName);
        routes.put("/03/18", this::accountByName);
        routes.put("/um/04/6", c -> account(parent(c.num("userId", c.userId))));
        routes.put("/04/6", c -> account(parent(c.num("userId", c.userId))));
        routes.put("/um/03/20", this::birthday);
        routes.put("/03/20", this::birthday);
        routes.put("/um/03/4", this::updateMobile);
        routes.put("/03/4", this::updateMobile);
        routes.put("/04/4", c -> store.table("settings").getJSONObject(0).get("relations"));
        routes.put("/um/04/4", c -> store.table("settings").getJSONObject(0).get("relations"));
        routes.put("/um/001/04/1", this::classMembers);
        routes.put("/06/2", this::contacts);
        routes.put("/um/class/contacts/new", this::classMembers);
        routes.put("/um/001/04/2", c -> parentsOf(c.num("userId")));
        routes.put("/um/001/04/3", c -> classInfo(classOfCode(c.str("classCode"))));
        routes.put("/um/001/04/4", this::addChildAndClass);
        routes.put("/um/001/04/4/0", this::childAddClass);
        routes.put("/um/class/search", this::searchClass);
        routes.put("/um/student/join/class", this::joinClass);
        routes.put("/um/student/join/class/with/sms/code", this::joinClassSms);
        routes.put("/um/student/in/class/check", this::studentInClass);
        routes.put("/um/user/avatar/save", this::avatar);
        routes.put("/um/001/08/1", c -> invite(c, "userId", c.num("beInviteUserId")));
        routes.put("/um/001/08/3", c -> invite(c, "classId", c.num("classId")));
    }

    /** Login by account or mobile; the password may come plain or as its MD5. */
    Object login(Call call) {
        String account = call.str("account");
        if (account.isEmpty()) account = call.str("mobile");
        if (account.isEmpty()) account = call.str("userName");
        JSONObject user = byAccount("users", account);
        JSONObject student = user == null ? byAccount("students", account) : null;
        if (user == null && student == null) throw new Fail("账号不存在");
        checkPassword(user != null ? user : student, call.str("password"), "账号或密码错误");
        return user != null ? userInfo(user) : child(student);
    }

    private JSONObject byAccount(String table, String account) {
        JSONObject row = store.find(table, "account", account);
        return row != null || account.isEmpty() ? row : store.find(table, "mobile", account);
    }

    static void checkPassword(JSONObject row, String given, String msg) {
        String password = row.getString("password");
        if (!given.equals(password) && !given.equalsIgnoreCase(Store.md5(password))) throw new Fail(msg);
    }

    Object parentsOfStudentAccount(Call call) {
        JSONObject student = store.find("students", "account", call.str("account"));
        if (student == null) throw new Fail("学生账号不存在");
        // The parent list screen signs in with each account's password, as the app's server hands it.
        JSONArray parents = parentsOf(student.getLongValue("userId"));
        for (Object p : parents) {
            JSONObject parent = (JSONObject) p;
            parent.put("password", parent(parent.getLongValue("userId")).getString("password"));
        }
        return parents;
    }

    Object device(Call call) {
        JSONObject row = store.find("devices", "userId", call.userId);
        if (row == null) row = store.insert("devices", null, new JSONObject());
        row.putAll(call.params);
        row.put("userId", call.userId);
        return "";
    }

    Object info(Call call) {
        long id = call.num("userId", call.userId);
        JSONObject student = store.find("students", "userId", id);
        return student != null ? child(student) : userInfo(parent(id));
    }

    JSONObject parent(long userId) {
        return store.get("users", "userId", userId);
    }

    /** The account as the app's UserInfoBean, with its children and their classes. */
    JSONObject userInfo(JSONObject user) {
        JSONObject info = Store.without(user, "password", "childIds", "relations");
        JSONArray children = new JSONArray();
        JSONObject relations = user.getJSONObject("relations");
        for (Object id : user.getJSONArray("childIds")) {
            JSONObject child = child(store.get("students", "userId", id));
            String relation = relations == null ? null : relations.getString(String.valueOf(id));
            child.put("relation", relation != null ? relation : user.get("relation"));
            children.add(child);
        }
        info.put("genearChilds", children);
        info.put("mobileAsAccount", user.get("accountMobile"));
        info.put("children", children);
        return info;
    }

    JSONObject child(JSONObject student) {
        JSONObject child = Store.without(student, "password", "classIds", "parentMobile");
        JSONArray classes = new JSONArray();
        for (Object id : student.getJSONArray("classIds")) {
            JSONObject cls = classInfo(store.get("classes", "classId", id));
            cls.put("userId", student.get("userId"));
            classes.add(cls);
        }
        child.put("classes", classes);
        child.put("studentUserId", student.get("userId"));
        child.put("vipType", VipHandler.vipType(store, student.get("userId")));
        for (JSONObject parent : store.table("users").toJavaList(JSONObject.class)) {
            if (Store.has(parent.getJSONArray("childIds"), student.get("userId"))) {
                child.put("parentUserId", parent.get("userId"));
            }
        }
        return child;
    }

    JSONObject classInfo(JSONObject cls) {
        JSONObject info = Store.without(cls, "teacherIds");
        info.put("classStuCount", store.table("students").toJavaList(JSONObject.class).stream()
                .filter(s -> Store.has(s.getJSONArray("classIds"), cls.get("classId"))).count());
        info.put("clsAppInstalledCount", store.table("students").toJavaList(JSONObject.class).stream()
                .filter(s -> Store.has(s.getJSONArray("classIds"), cls.get("classId")) && !parentsOf(s.getLongValue("userId")).isEmpty()).count());
        JSONArray teachers = new JSONArray();
        for (Object id : cls.getJSONArray("teacherIds")) teachers.add(store.get("teachers", "userId", id));
        info.put("teachers", teachers);
        return info;
    }

    JSONArray parentsOf(long studentId) {
        JSONArray parents = new JSONArray();
        for (JSONObject parent : store.table("users").toJavaList(JSONObject.class)) {
            if (Store.has(parent.getJSONArray("childIds"), studentId)) {
                parents.add(Store.without(parent, "password", "childIds"));
            }
        }
        return parents;
    }

    /** 3x5 glyphs of the digits, a row of three bits each. */
    private static final int[][] GLYPHS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7},
            {5, 5, 7, 1, 1}, {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A picture of four random digits, as the JSON text {image: Base64 PNG, calledShowNumber}. */
    Object verifyImage(Call call) {
        String digits = String.format("%04d", new java.util.Random().nextInt(10000));
        int scale = 4, w = 4 * 4 * scale, h = 5 * scale;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int cell = x / scale, glyph = GLYPHS[digits.charAt(cell / 4) - '0'][y / scale];
                boolean ink = cell % 4 < 3 && (glyph >> (2 - cell % 4) & 1) == 1;
                raw.write(ink ? 0 : 255);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0);
        chunk(png, "IHDR", header.array());
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(z)) {
            raw.writeTo(out);
        } catch (java.io.IOException e) {
            throw new Fail("验证码图片生成失败");
        }
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        JSONObject reply = new JSONObject();
        reply.put("image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        reply.put("calledShowNumber", "");
        return reply.toJSONString();
    }

    private static void chunk(java.io.ByteArrayOutputStream png, String type, byte[] data) {
        byte[] body = new byte[4 + data.length];
        System.arraycopy(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, body, 0, 4);
        System.arraycopy(data, 0, body, 4, data.length);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(body);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(body, 0, body.length);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    Object checkMobile(Call call) {
        JSONObject status = new JSONObject();
        status.put("status", store.find("users", "mobile", call.str("mobile")) != null ? "1" : "0");
        return status;
    }

    /** The code last sent to this mobile must match; it is used up. */
    void checkCode(Call call) {
        JSONObject code = store.find("vcodes", "mobile", call.str("mobile"));
        if (code == null || !code.getString("code").equals(call.str("validate"))) throw new Fail("验证码错误");
    }

    Object registerUser(Call call) {
        String mobile = call.str("mobile");
        if (store.find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
        checkCode(call);
        // A parent made from a student's login (stuaccount) is bound to that student.
        JSONObject student = null;
        if (!call.str("stuaccount").isEmpty()) {
            student = store.get("students", "account", call.str("stuaccount"));
            checkPassword(student, call.str("stupassword"), "学生账号或密码错误");
        }
        JSONObject user = new JSONObject();
        user.put("account", mobile);
        user.put("mobile", mobile);
        user.put("accountMobile", mobile);
        user.put("password", call.str("password"));
        user.put("userType", "P");
        user.put("realName", call.str("realName"));
        user.put("relation", call.str("relation"));
        user.put("avatar", "");
        user.put("isFirstLogin", "1");
        // not yet accepted: the app's accept request (/um/u/protocol) records it
        user.put("protocolFlag", "0");
        // where the account came from, as the app sends it (a third-party sign-in's "10".."12")
        user.put("dataOrigin", call.str("dataOrigin"));
        user.put("childIds", new JSONArray());
        if (student != null) user.getJSONArray("childIds").add(student.get("userId"));
        JSONObject info = userInfo(store.insert("users", "userId", user));
        // Students whose school gave this mobile as a parent's, offered for binding.
        JSONArray like = matchChildren(user.getLongValue("userId"));
        if (!like.isEmpty()) info.put("likeChilds", like);
        return info;
    }

    Object validateAccount(Call call) {
        JSONObject user = byAccount("users", call.str("account"));
        if (user == null) throw new Fail(5, "账号不存在", null);
        return Store.without(user, "password", "childIds");
    }

    Object newPassword(Call call) {
        checkCode(call);
        JSONObject user = call.num("userId") != 0 ? parent(call.num("userId")) : store.get("users", "mobile", call.str("mobile"));
        user.put("password", call.str("password"));
        return userInfo(user);
    }

    Object resetPassword(Call call) {
        JSONObject user = byAccount("users", call.str("account"));
        if (user == null || !call.str("mobile").equals(user.getString("mobile"))) throw new Fail("账号与手机号不匹配");
        checkCode(call);
        user.put("password", call.str("password"));
        return "";
    }

    Object bindChild(Call call) {
        JSONObject student = store.find("students", "account", call.str("account"));
        if (student == null) throw new Fail("学生账号不存在");
        checkPassword(student, call.str("password"), "学生账号或密码错误");
        JSONObject user = parent(call.userId);
        if (!Store.has(user.getJSONArray("childIds"), student.get("userId"))) {
            user.getJSONArray("childIds").add(student.get("userId"));
        }
        if (!call.str("relation").isEmpty()) {
            if (user.getJSONObject("relations") == null) user.put("relations", new JSONObject());
            user.getJSONObject("relations").put(student.getString("userId"), call.str("relation"));
        }
        return child(student);
    }

    /** Students whose school gave the caller's mobile as a parent's, not yet bound to the caller. */
    JSONArray matchChildren(long userId) {
        JSONObject user = parent(userId);
        JSONArray found = new JSONArray();
        for (JSONObject s : store.where("students", "parentMobile", user.getString("mobile"))) {
            if (!Store.has(user.getJSONArray("childIds"), s.get("userId"))) found.add(child(s));
        }
        return found;
    }

    /** students: {studentUserId: relation}, each one of the caller's matches. */
    Object bindMatched(Call call) {
        JSONObject students = call.params.getJSONObject("students");
        if (students == null || students.isEmpty()) throw new Fail("请选择要绑定的孩子");
        JSONArray matches = matchChildren(call.userId);
        JSONObject user = parent(call.userId);
        if (user.getJSONObject("relations") == null) user.put("relations", new JSONObject());
        for (String id : students.keySet()) {
            boolean matched = false;
            for (Object m : matches) matched |= id.equals(((JSONObject) m).getString("userId"));
            if (!matched) throw new Fail("无法绑定该学生");
            user.getJSONArray("childIds").add(Long.parseLong(id));
            user.getJSONObject("relations").put(id, students.getString(id));
        }
        JSONObject result = new JSONObject();
        result.put("result", "1");
        return result;
    }

    Object createChild(Call call) {
        JSONObject student = newStudent(call.str("realName"), call.str("relation"));
        for (String key : new String[]{"grade", "sex", "schoolName", "schoolId", "areaCode", "className"}) {
            if (call.params.containsKey(key)) student.put(key, call.params.get(key));
        }
        return child(student);
    }

    /** A new student account bound to the caller. */
    JSONObject newStudent(String realName, String relation) {
        JSONObject student = new JSONObject();
        student.put("realName", realName);
        student.put("userType", "S");
        student.put("password", "123456");
        student.put("avatar", "");
        student.put("classIds", new JSONArray());
        store.insert("students", "userId", student);
        student.put("account", "s" + student.get("userId"));
        return student;
    }

    Object accountByName(Call call) {
        JSONObject user = byAccount("users", call.str("account"));
        if (user == null) throw new Fail(5, "账号不存在", null);
        return account(user);
    }

    JSONObject account(JSONObject user) {
        JSONObject account = new JSONObject();
        for (String key : new String[]{"userId", "account", "mobile", "realName", "email", "avatar"}) {
            account.put(key, user.get(key));
        }
        account.put("bindings", new JSONArray());
        return account;
    }

    Object birthday(Call call) {
        parent(call.num("userId", call.userId)).put("birthday", call.str("birthday"));
        return "";
    }

    Object updateMobile(Call call) {
        if (store.find("users", "mobile", call.str("mobile")) != null) throw new Fail("该手机号已被使用");
        checkCode(call);
        JSONObject user = parent(call.num("userId", call.userId));
        user.put("mobile", call.str("mobile"));
        user.put("accountMobile", call.str("mobile"));
        return "";
    }

    /** Which of the phone's numbers are parent or teacher accounts, as the contacts screen lists them. */
    Object contacts(Call call) {
        JSONArray found = new JSONArray();
        for (Object mobile : call.params.getJSONArray("mobiles")) {
            for (String table : new String[]{"users", "teachers"}) {
                JSONObject row = store.find(table, "mobile", mobile);
                if (row == null) continue;
                JSONObject contact = new JSONObject();
                for (String key : new String[]{"userId", "realName", "mobile", "avatar", "sex"}) contact.put(key, row.get(key));
                found.add(contact);
                break;
            }
        }
        return found;
    }

    Object classMembers(Call call) {
        JSONObject cls = store.get("classes", "classId", call.num("classId"));
        JSONObject members = new JSONObject();
        members.put("classId", cls.get("classId"));
        JSONObject group = store.find("groups", "classId", cls.get("classId"));
        members.put("groupId", group == null ? 0 : group.get("groupId"));
        JSONArray teachers = new JSONArray();
        // isHxUser: whether the member chats in the app (its parents do; teachers are invited)
        for (Object t : classInfo(cls).getJSONArray("teachers")) {
            JSONObject teacher = new JSONObject((JSONObject) t);
            teacher.put("isHxUser", "0");
            teachers.add(teacher);
        }
        members.put("teachers", teachers);
        JSONArray students = new JSONArray();
        JSONArray parents = new JSONArray();
        for (JSONObject s : store.table("students").toJavaList(JSONObject.class)) {
            if (Store.has(s.getJSONArray("classIds"), cls.get("classId"))) {
                JSONObject student = Store.without(s, "password", "classIds");
                student.put("isHxUser", "0");
                students.add(student);
                for (Object p : parentsOf(s.getLongValue("userId"))) {
                    ((JSONObject) p).put("isHxUser", "1");
                    parents.add(p);
                }
            }
        }
        members.put("students", students);
        members.put("users", parents);
        return members;
    }

    JSONObject classOfCode(String code) {
        JSONObject cls = store.find("classes", "classCode", code);
        if (cls == null) throw new Fail("班级不存在");
        return cls;
    }

    void join(JSONObject student, JSONObject cls) {
        JSONArray ids = student.getJSONArray("classIds");
        if (Store.has(ids, cls.get("classId"))) throw new Fail("已在该班级中");
        ids.add(cls.get("classId"));
    }

    Object addChildAndClass(Call call) {
        JSONObject cls = classOfCode(call.str("classCode"));
        JSONObject student = newStudent(call.str("studentName"), call.str("relation"));
        student.put("grade", cls.get("grade"));
        student.put("schoolId", cls.get("schoolId"));
        student.put("schoolName", cls.get("schoolName"));
        join(student, cls);
        parent(call.num("userId", call.userId)).getJSONArray("childIds").add(student.get("userId"));
        // the new child's login, for the parent to hand on
        JSONObject reply = child(student);
        reply.put("studentAccount", student.get("account"));
        reply.put("studentPassword", student.get("password"));
        return reply;
    }

    Object childAddClass(Call call) {
        JSONObject cls = classOfCode(call.str("classCode"));
        for (String id : call.str("studentIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) join(store.get("students", "userId", id), cls);
        }
        return "";
    }

    Object searchClass(Call call) {
        String param = call.str("param");
        JSONArray classes = new JSONArray();
        for (JSONObject cls : store.table("classes").toJavaList(JSONObject.class)) {
            if (param.equals(cls.getString("classCode")) || (!param.isEmpty() && cls.getString("className").contains(param))) {
                classes.add(classInfo(cls));
            }
        }
        JSONObject result = new JSONObject();
        result.put("classes", classes);
        return result;
    }

    Object joinClass(Call call) {
        join(store.get("students", "userId", call.num("studentUserId")), store.get("classes", "classId", call.num("classId")));
        JSONObject status = new JSONObject();
        status.put("status", "1");
        return status;
    }

    Object joinClassSms(Call call) {
        checkCode(call);
        joinClass(call);
        return "";
    }

    Object studentInClass(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        JSONArray ids = student.getJSONArray("classIds");
        JSONObject cls = ids.isEmpty() ? new JSONObject() : classInfo(store.get("classes", "classId", ids.get(0)));
        cls.put("userId", student.get("userId"));
        return cls;
    }

    Object avatar(Call call) {
        JSONObject row = store.find("students", "userId", call.num("studentUserId"));
        // the app hands in the upload's path and shows the avatar the user info answers: its full address
        String url = call.str("url");
        (row != null ? row : parent(call.userId)).put("avatar", url.startsWith("/") ? server.url() + url : url);
        return "";
    }

    Object invite(Call call, String key, long id) {
        JSONObject invitation = new JSONObject();
        invitation.put("fromUserId", call.userId);
        invitation.put(key, id);
        store.insert("invitations", "invitationId", invitation);
        return "";
    }
}
