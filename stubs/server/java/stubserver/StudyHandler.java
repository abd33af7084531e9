// Stand-in server's study modules: picture books (/sl/pb), Chinese characters (/sl/cw), Olympiad
// maths (/hw/mo) and micro-lectures, over the rows of seed_p11.json; a child's progress is kept in
// the store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Call;

class StudyHandler {
    private final Store store;

    StudyHandler(Store store) {
        this.store = store;
        store.load("/stubserver/seed_p11.json");
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/sl/pb/index", this::pbIndex);
        routes.put("/sl/pb/serie/books", this::pbSeries);
        routes.put("/sl/pb/book", c -> pbBook(c, c.num("bookId")));
        routes.put("/sl/pb/book/questions", this::pbQuestions);
        routes.put("/sl/pb/submit", this::pbSubmit);
        routes.put("/sl/pb/submit/read", this::pbRead);
        // The VIP checks these modules make: no paid member is seeded, so content that is not free
        // shows its gate; a module is free for a limited time only where the seed says so.
        routes.putIfAbsent("/vip/freeItems/check", this::freeItems);
        routes.putIfAbsent("/vip/experience/check/410", this::payRemind);
    }

    /** The child, or a refusal when the id names no child. */
    JSONObject student(Call call) {
        return store.get("students", "userId", call.num("studentUserId"));
    }

    boolean isVip(long studentUserId, String serviceCode) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (serviceCode.equals(m.getString("serviceCode")) && m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- picture books

    JSONObject pbRecord(long studentUserId, long bookId) {
        store.get("pbBooks", "bookId", bookId);
        for (JSONObject r : store.where("pbRecords", "bookId", bookId)) {
            if (r.getLongValue("studentUserId") == studentUserId) return r;
        }
        JSONObject r = new JSONObject();
        r.put("studentUserId", studentUserId);
        r.put("bookId", bookId);
        r.put("score", 0);
        r.put("errorCnt", 0);
        r.put("readFlag", "0");
        r.put("answerFlag", "0");
        return store.insert("pbRecords", null, r);
    }

    /** A book as a list shows it: the seed row without pages and questions, with the child's record. */
    JSONObject pbSummary(JSONObject book, long studentUserId) {
        JSONObject bean = Store.without(book, "bookPages", "bookWords", "questions");
        JSONObject r = pbRecord(studentUserId, book.getLongValue("bookId"));
        for (String key : new String[] {"score", "errorCnt", "readFlag", "answerFlag"}) bean.put(key, r.get(key));
        bean.put("gradeTermStr", book.getString("grade") + "年级" + ("1".equals(book.getString("term")) ? "上" : "下"));
        bean.put("topics", topicsOf(book));
        return bean;
    }

    JSONArray topicsOf(JSONObject book) {
        JSONArray topics = new JSONArray();
        for (Object id : book.getJSONArray("topicIds")) topics.add(store.get("pbTopics", "topicId", id));
        return topics;
    }

    /** The grade tabs (grade and term of the seeded books), the books of one tab and the topics. */
    Object pbIndex(Call call) {
        JSONObject student = student(call);
        Map<String, JSONObject> tabs = new LinkedHashMap<>();
        for (JSONObject b : store.table("pbBooks").toJavaList(JSONObject.class)) {
            JSONObject tab = new JSONObject();
            tab.put("grade", b.getIntValue("grade"));
            tab.put("term", b.getIntValue("term"));
            tab.put("name", b.getString("grade") + "年级" + ("1".equals(b.getString("term")) ? "上" : "下"));
            tabs.putIfAbsent(b.getString("grade") + "," + b.getString("term"), tab);
        }
        String grade = call.str("grade").isEmpty() ? student.getString("grade") : call.str("grade");
        String term = call.str("term").isEmpty() ? "1" : call.str("term");
        JSONArray books = new JSONArray();
        for (JSONObject b : store.table("pbBooks").toJavaList(JSONObject.class)) {
            if (grade.equals(b.getString("grade")) && term.equals(b.getString("term"))) books.add(pbSummary(b, student.getLongValue("userId")));
        }
        JSONObject bean = new JSONObject();
        bean.put("grade", JSON.toJSONString(tabs.values()));
        bean.put("term", term);
        bean.put("isVip", isVip(student.getLongValue("userId"), "read_vip") ? "1" : "0");
        bean.put("serviceCode", "read_vip");
        bean.put("priceDescription", "绘本阅读会员 68元/90天");
        bean.put("topics", store.table("pbTopics"));
        bean.put("books", books);
        return bean;
    }

    /** The books of one series. */
    Object pbSeries(Call call) {
        JSONObject student = student(call);
        JSONObject series = (JSONObject) store.get("pbSeries", "seriesId", call.num("seriesId")).clone();
        JSONArray books = new JSONArray();
        for (JSONObject b : store.where("pbBooks", "seriesId", series.get("seriesId"))) books.add(pbSummary(b, student.getLongValue("userId")));
        series.put("books", books);
        series.put("isVip", isVip(student.getLongValue("userId"), "read_vip") ? "1" : "0");
        series.put("serviceCode", "read_vip");
        return series;
    }

    /** One book with its pages and words, for the child. */
    Object pbBook(Call call, long bookId) {
        JSONObject book = store.get("pbBooks", "bookId", bookId);
        JSONObject bean = pbSummary(book, student(call).getLongValue("userId"));
        bean.put("bookPages", book.get("bookPages"));
        bean.put("bookWords", book.get("bookWords"));
        return bean;
    }

    /** The questions of a book; answers' correctFlag stays with the options, as the app marks them. */
    Object pbQuestions(Call call) {
        JSONObject book = store.get("pbBooks", "bookId", call.num("bookId"));
        JSONObject bean = new JSONObject();
        bean.put("bookId", book.get("bookId"));
        bean.put("bookQuestions", book.get("questions"));
        return bean;
    }

    /** Keeps the child's score and wrong answers of a book. */
    Object pbSubmit(Call call) {
        JSONObject r = pbRecord(student(call).getLongValue("userId"), call.num("bookId"));
        JSONArray answers = JSON.parseArray(call.str("answers"));
        int wrong = 0;
        for (int i = 0; answers != null && i < answers.size(); i++) {
            if (!"1".equals(answers.getJSONObject(i).getString("resultFlag"))) wrong++;
        }
        r.put("score", (int) call.num("score"));
        r.put("errorCnt", wrong);
        r.put("answerFlag", "1");
        r.put("answers", answers);
        JSONObject bean = new JSONObject();
        bean.put("score", r.get("score"));
        bean.put("correctedAll", wrong == 0 ? "1" : "0");
        bean.put("rewardFlag", "0");
        return bean;
    }

    /** A book read to its end. */
    Object pbRead(Call call) {
        pbRecord(student(call).getLongValue("userId"), call.num("bookId")).put("readFlag", "1");
        return "";
    }

    // ---------------------------------------------------------------- VIP checks

    Object freeItems(Call call) {
        JSONObject free = store.find("freeItems", "moduleCode", call.str("moduleCode"));
        JSONObject bean = new JSONObject();
        bean.put("status", free == null ? "0" : "1");
        bean.put("content", free == null ? "" : free.getString("content"));
        return bean;
    }

    /** Whether the child may open paid content: a member may; else the buy reminder (no trial left). */
    Object payRemind(Call call) {
        JSONObject student = student(call);
        boolean vip = isVip(student.getLongValue("userId"), call.str("serviceCode"));
        JSONObject bean = new JSONObject();
        bean.put("isVip", vip ? 1 : 0);
        bean.put("moduleFlag", vip ? 1 : 0);
        bean.put("permissionStatus", vip ? 1 : 0);
        bean.put("serviceCode", call.str("serviceCode"));
        bean.put("image", "");
        JSONArray users = new JSONArray();
        JSONObject user = new JSONObject();
        user.put("userId", student.get("userId"));
        user.put("realName", student.get("realName"));
        user.put("avatar", "");
        user.put("type", vip ? 1 : 0);
        users.add(user);
        bean.put("userList", users);
        JSONObject left = new JSONObject();
        left.put("leftCount", 0);
        left.put("showMessage", 0);
        left.put("message", "");
        bean.put("leftTimesInfo", left);
        return bean;
    }
}
