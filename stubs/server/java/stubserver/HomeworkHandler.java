// Stand-in server's homework module (/hw/..., and the older /001/10, /001/12, /001/13 paths).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

/**
 * Homework is set per class (table homework); a student's hand-in is a row of table submissions.
 * status "0" not handed in, "1" handed in; homeworkStatus "1" while the homework stands, "2" once
 * the teacher withdrew it (the apps show only the exception panel); expiry is the end time.
 */
class HomeworkHandler {
    private final Store store;
    private final StubServer server;

    /** The practice page the homework web view loads (h5 versions 1 and 3): initPraxis shows the practice, back closes it. */
    static final String PRAXIS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>练习</title></head><body>"
            + "<p id=\"praxis\">练习加载中</p><script>"
            + "function initPraxis(p){var q=JSON.parse(p);document.getElementById('praxis').textContent='练习 '+q.homeworkId;"
            + "NativeInterface.onComplete('{\"error\":\"0\"}');}"
            + "function backDoHomework(){NativeInterface.closeHomework('{\"state\":\"0\"}');}</script></body></html>";

    HomeworkHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.saveFile("praxis.html", PRAXIS_PAGE.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        store.load("/stubserver/seed_homework.json");
        store.load("/stubserver/seed_english_homework.json");
        // the follow-read word homework (seed_read.json): each word's reading is a file kept here
        store.load("/stubserver/seed_read.json");
        // a picture talk (seed_homework_picture_book_character.json, read type 3): its one page's text is its picture, kept here
        store.load("/stubserver/seed_homework_picture_book_character.json");
        for (JSONObject talk : store.where("homework", "readType", 3)) {
            JSONObject page = talk.getJSONArray("pageList").getJSONObject(0);
            if (page.getJSONArray("textList").isEmpty()) {
                page.getJSONArray("textList").add("http://img.stand-in/files/" + store.saveFile(EnglishBarHandler.picture(320, 240)));
            }
        }
        // a seeded reading's pages are short silent takes kept here
        for (JSONObject rec : store.where("chineseRecordings", "homeworkId", 50103)) {
            if (rec.get("audioPath") == null) rec.put("audioPath", "/files/" + store.saveFile(EnglishBarHandler.silence()));
        }
        JSONArray homework = store.table("homework");
        for (int i = 0; i < homework.size(); i++) {
            JSONObject english = homework.getJSONObject(i).getJSONObject("english");
            JSONArray words = english == null ? null : english.getJSONArray("wordList");
            for (int w = 0; words != null && w < words.size(); w++) {
                if (words.getJSONObject(w).get("sysAudioApp") == null) {
                    words.getJSONObject(w).put("sysAudioApp", "/files/" + store.saveFile(EnglishBarHandler.silence()));
                }
            }
            // a seeded sentence's reading (its sysAudioApp under /files/) is a short silent clip kept here
            for (String list : new String[]{"sentenceList", "sentenceDictateList"}) {
                JSONArray items = english == null ? null : english.getJSONArray(list);
                for (int w = 0; items != null && w < items.size(); w++) {
                    String audio = items.getJSONObject(w).getString("sysAudioApp");
                    if (audio != null && audio.startsWith("/files/")) store.saveFile(audio.substring(7), EnglishBarHandler.silence());
                }
            }
        }
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/hw/list/s/todo", c -> list(c, "todo"));
        routes.put("/001/12/1", c -> list(c, "todo"));
        routes.put("/hw/list/s/expired", c -> page(c, "expired"));
        routes.put("/001/12/2", c -> page(c, "expired"));
        routes.put("/hw/list/s/finish/ontime", c -> page(c, "finished"));
        routes.put("/001/12/3", c -> page(c, "finished"));
        for (String p : new String[]{"/hw/tb/001/10/5", "/001/10/4", "/hw/off/s/h/detail", "/hw/pb/s/h/detail"}) routes.put(p, this::detail);
        routes.put("/hw/pb/t/stu/wrong/questions", this::pictureBookMistakes);
        routes.put("/hw/cw/s/h/detail", this::characterHomework);
        routes.put("/hw/off/s/h/submit", this::submit);
        routes.put("/001/13/4", this::submit);
        routes.put("/hw/s/h/count", this::statistics);
        routes.put("/hw/ml/s/finish/micro", this::microlectureWatched);
        routes.put("/sl/va/singsound/login/token", this::speechToken);
        routes.put("/hw/list/s/todo/410", c -> homeworks(c, list(c, "todo")));
        routes.put("/hw/list/s/finished/410", c -> homeworks(c, ((JSONObject) page(c, "finished")).get("datas")));
        routes.put("/hw/list/s/to/correct/410", c -> homeworks(c, ((JSONObject) page(c, "correct")).get("datas")));
        routes.put("/hw/s/h/count/410", this::counts);
        routes.put("/hw/common/reddot", this::redDots);
        routes.put("/hw/common/s/h/class/students", this::rank);
        routes.put("/hw/calc/001/19/11", this::oralCalculation);
        routes.put("/hw/ch/s/homeworkInfo", this::readDetail);
        routes.put("/hw/ml/s/h/detail", this::microlecture);
        routes.put("/hw/ml/s/micros/save", this::microlectureSave);
        routes.put("/hw/calc/001/19/12", this::oralCalcBook);
        routes.put("/hw/calc/001/19/13", this::oralCalcSubmit);
        routes.put("/report/s/index", this::reportIndex);
        routes.put("/sl/corrector420/index", this::correctorIndex);
        routes.put("/sl/corrector420/explain/books", this::correctorBooks);
        routes.put("/sl/corrector420/myerror/index", this::myErrors);
        routes.put("/sl/corrector420/myerror/list", this::myErrorList);
        routes.put("/sl/corrector420/answer/questions", this::answerQuestions);
        routes.put("/hw/common/ads/411", this::homeworkAds);
        routes.put("/hw/common/ads", this::homeworkAds);
        routes.put("/hw/common/score/pop/share", this::fullMarksShare);
        routes.put("/sl/corrector420/waitingErr", this::correctorWaiting);
        routes.put("/sl/corrector420/myerror/index/term", this::correctorTerms);
        routes.put("/report/s/week/head", this::reportWeekHead);
        routes.put("/report/s/term/head", this::reportTermHead);
        routes.put("/report/s/term", this::termReport);
        routes.put("/report/s/week", this::weekReport);
        routes.put("/report/s/week/student/detail", this::weekReportDetail);
        routes.put("/report/s/term/knowledges", this::knowledges);
        routes.put("/report/s/term/knowledge/questions", this::knowledgeQuestions);
        routes.put("/hw/calc/s/wrong/questions", c -> questions(c, "mentalErrors"));
        routes.put("/hw/common/wrong/question/explains", c -> questions(c, "explanations"));
        routes.put("/bm/index/study/report", this::studyReport);
        routes.put("/hw/ch/001/17/detail", this::chineseDetail);
        routes.put("/hw/ch/001/17/upload", this::chineseUpload);
        routes.put("/hw/ch/001/17/14", this::chineseCommit);
        routes.put("/hw/ch/001/17/score", this::chineseScore);
        routes.put("/hw/ch/s/getHomeworkScore", this::readScore);
        routes.put("/hw/ch/s/submit", this::readSubmit);
        routes.put("/hw/ch/s/saveScore", this::readSave);
        routes.put("/hw/en/english/homework/info", this::englishDetail);
        // the same detail under the path HomeworkRequests.getSpokenHomeworkDetail names
        routes.put("/hw/en/english/homework/info/392", this::englishDetail);
        routes.put("/hw/en/english/homework/saveDictation", this::englishAnswers);
        routes.put("/hw/en/001/14/2/upload", this::englishUpload);
        routes.put("/hw/en/001/14/4", this::englishCommit);
        routes.put("/hw/en/english/homework/submit", this::englishCommit);
        routes.put("/hw/en/english/homework/saveScore", this::englishSave);
        routes.put("/hw/en/english/homework/getScore", this::englishScores);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    JSONObject student(Call call) {
        return store.get("students", "userId", call.num("studentUserId"));
    }

    JSONObject submission(Object homeworkId, Object studentId) {
        for (JSONObject s : store.where("submissions", "homeworkId", homeworkId)) {
            if (String.valueOf(studentId).equals(s.getString("studentUserId"))) return s;
        }
        return null;
    }

    /** The homework as the student sees it. */
    JSONObject view(JSONObject homework, JSONObject student) {
        JSONObject bean = homework.clone();
        JSONObject done = submission(homework.get("homeworkId"), student.get("userId"));
        bean.put("studentUserId", student.get("userId"));
        bean.put("realName", homework.get("teacherRealName")); // the teacher's, shown as "<name>老师于 ... 布置"
        bean.put("sysTime", now());
        bean.put("status", done != null ? "1" : "0");
        bean.put("studentStatus", bean.get("status"));
        bean.put("homeworkStatus", homework.getBooleanValue("withdrawn") ? "2" : "1");
        bean.put("isExpired", homework.getString("endTime").compareTo(now()) < 0);
        JSONObject attach = done != null ? done.getJSONObject("studentAttach") : attachments();
        bean.put("studentAttach", attach);
        bean.put("offHomeworkFlag", !attach.getJSONArray("image").isEmpty() ? "2" : !attach.getJSONArray("audio").isEmpty() ? "3" : "1");
        if (done != null) {
            bean.put("completeTime", done.get("completeTime"));
            bean.put("usedTime", done.get("usedTime"));
            bean.put("errorCnt", done.getIntValue("errorCnt"));
            bean.put("revisedErrorCnt", done.getIntValue("revisedErrorCnt"));
            bean.put("score", done.get("score"));
            bean.put("rank", rankOf(done));
            bean.put("toCorrectQCount", done.getIntValue("errorCnt") - done.getIntValue("revisedErrorCnt"));
        }
        bean.put("explainCount", store.where("explanations", "homeworkId", homework.get("homeworkId")).size());
        bean.put("explainFlag", bean.getIntValue("explainCount") > 0 ? "1" : "0");
        bean.put("commentFlag", done != null && done.get("teacherComment") != null ? "1" : "0");
        if ("97".equals(bean.getString("homeworkType")) || "99".equals(bean.getString("homeworkType"))) {
            // a check-in or learning task opens as a plain page of its name and content, kept here
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + homework.getString("homeworkName") + "</title></head><body><h3>"
                    + homework.getString("homeworkName") + "</h3><p>" + homework.getString("homeworkContent") + "</p></body></html>";
            bean.put("h5Url", server.url() + "/files/" + store.saveFile("task" + homework.get("homeworkId") + ".html", page.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        return bean;
    }

    /** An attachment set: {image[], audio[]}, each file {id, url, urlThumb...}. */
    static JSONObject attachments() {
        JSONObject attach = new JSONObject();
        attach.put("image", new JSONArray());
        attach.put("audio", new JSONArray());
        return attach;
    }

    List<JSONObject> of(JSONObject student, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject hw : store.table("homework").toJavaList(JSONObject.class)) {
            if (!Store.has(student.getJSONArray("classIds"), hw.get("classId"))) continue;
            JSONObject bean = view(hw, student);
            boolean done = "1".equals(bean.getString("status"));
            boolean expired = bean.getBooleanValue("isExpired");
            boolean toCorrect = bean.getIntValue("errorCnt") > bean.getIntValue("revisedErrorCnt");
            if ("correct".equals(kind) ? toCorrect : "finished".equals(kind) ? done : !done && ("expired".equals(kind) == expired)) {
                rows.add(bean);
            }
        }
        rows.sort((a, b) -> b.getString("endTime").compareTo(a.getString("endTime")));
        return rows;
    }

    Object list(Call call, String kind) {
        return of(student(call), kind);
    }

    /**
     * Ten at a time (pageSize), continued after lastTime: the hand-in time of the last one shown for
     * the handed-in lists (finished, to correct), its end time for the others.
     */
    Object page(Call call, String kind) {
        JSONObject student = student(call);
        List<JSONObject> all = of(student, kind);
        String key = "finished".equals(kind) || "correct".equals(kind) ? "completeTime" : "endTime";
        all.sort((x, y) -> y.getString(key).compareTo(x.getString(key)));
        String lastTime = call.str("lastTime");
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : 10;
        JSONArray datas = new JSONArray();
        for (JSONObject hw : all) {
            if (datas.size() < size && (lastTime.isEmpty() || hw.getString(key).compareTo(lastTime) < 0)) datas.add(hw);
        }
        JSONObject page = new JSONObject();
        page.put("datas", datas);
        page.put("finishedCount", of(student, "finished").size());
        page.put("expiredCount", of(student, "expired").size());
        return page;
    }

    Object detail(Call call) {
        return view(store.get("homework", "homeworkId", call.num("homeworkId")), student(call));
    }

    Object submit(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (!Store.has(student.getJSONArray("classIds"), hw.get("classId"))) throw new Fail("不是该班级的作业");
        if (hw.getString("endTime").compareTo(now()) < 0) throw new Fail("作业已过期");
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        if (done == null) {
            done = new JSONObject();
            done.put("homeworkId", hw.get("homeworkId"));
            done.put("studentUserId", student.get("userId"));
            done.put("studentAttach", attachments());
            store.insert("submissions", null, done);
        }
        JSONObject attach = done.getJSONObject("studentAttach");
        Object added = call.params.get("addAttachments");
        if (added instanceof String && !((String) added).isEmpty()) added = JSON.parse((String) added);
        if (added instanceof JSONObject) {
            for (String kind : new String[]{"image", "audio"}) {
                JSONArray files = ((JSONObject) added).getJSONArray(kind);
                if (files != null) attach.getJSONArray(kind).addAll(files);
            }
        }
        for (String id : call.str("delAttachIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
            for (String kind : new String[]{"image", "audio"}) {
                attach.getJSONArray(kind).removeIf(f -> !id.isEmpty() && id.equals(((JSONObject) f).getString("id")));
            }
        }
        done.put("completeTime", now());
        JSONObject result = new JSONObject();
        result.put("completeTime", done.get("completeTime"));
        result.put("msg", "提交成功");
        return result;
    }

    Object microlectureWatched(Call call) {
        student(call);
        JSONObject row = call.params.clone();
        row.put("finishTime", now());
        store.insert("microlectureViews", null, row);
        return "";
    }

    /** A login token for the speech-scoring engine, one per student, kept until the server stops. */
    Object speechToken(Call call) {
        JSONObject student = student(call);
        JSONObject token = store.find("speechTokens", "studentUserId", student.get("userId"));
        if (token == null) {
            token = new JSONObject();
            token.put("studentUserId", student.get("userId"));
            token.put("loginToken", java.util.UUID.randomUUID().toString());
            token.put("serviceCode", store.table("settings").getJSONObject(0).get("speechServiceCode"));
            store.insert("speechTokens", null, token);
        }
        return Store.without(token, "studentUserId");
    }

    /** The newer list form: {toCorrectCount, homeworks}. */
    Object homeworks(Call call, Object homeworks) {
        JSONObject bean = new JSONObject();
        bean.put("toCorrectCount", of(student(call), "correct").size());
        bean.put("homeworks", homeworks);
        return bean;
    }

    /** Per child of the caller: how many are to do, handed in and expired. */
    Object statistics(Call call) {
        JSONArray stats = new JSONArray();
        for (Object id : store.get("users", "userId", call.userId).getJSONArray("childIds")) {
            JSONObject student = store.get("students", "userId", id);
            JSONObject stat = new JSONObject();
            stat.put("studentUserId", id);
            stat.put("realName", student.get("realName"));
            stat.put("unfinishedCount", of(student, "todo").size());
            stat.put("waitingToFishCount", of(student, "todo").size());
            stat.put("finishedCount", of(student, "finished").size());
            stat.put("expiredCount", of(student, "expired").size());
            stats.add(stat);
        }
        return stats;
    }

    /** The caller's children, or the one child named by studentUserId. */
    List<JSONObject> children(Call call) {
        List<JSONObject> students = new ArrayList<>();
        if (call.num("studentUserId") > 0) {
            students.add(student(call));
        } else {
            for (Object id : store.get("users", "userId", call.userId).getJSONArray("childIds")) {
                students.add(store.get("students", "userId", id));
            }
        }
        return students;
    }

    /** The homework tab's counts per child of the caller: {students: [{studentUserId, todoCount, finishedCount, toCorrectCount}]}. */
    Object counts(Call call) {
        JSONArray students = new JSONArray();
        for (JSONObject student : children(call)) {
            JSONObject row = new JSONObject();
            row.put("studentUserId", student.get("userId"));
            row.put("todoCount", of(student, "todo").size());
            row.put("finishedCount", of(student, "finished").size());
            row.put("toCorrectCount", of(student, "correct").size());
            students.add(row);
        }
        JSONObject bean = new JSONObject();
        bean.put("students", students);
        return bean;
    }

    /**
     * The red dots over the corrector and report entries, for one child or (studentUserId 0) all
     * the caller's children: homework with mistakes left to correct, and unread study reports
     * (table reports, rows {studentUserId, read}). The report entry opens for a child in a class.
     */
    Object redDots(Call call) {
        int toCorrect = 0;
        int unread = 0;
        boolean inClass = false;
        for (JSONObject student : children(call)) {
            toCorrect += of(student, "correct").size();
            for (JSONObject report : store.where("reports", "studentUserId", student.get("userId"))) {
                if (!"1".equals(report.getString("read"))) unread++;
            }
            inClass |= !student.getJSONArray("classIds").isEmpty();
        }
        JSONObject bean = new JSONObject();
        bean.put("correctorRedDotFlag", toCorrect > 0 ? 1 : 0);
        bean.put("correctorRedDotCount", toCorrect);
        bean.put("reportRedDotFlag", unread > 0 ? 1 : 0);
        bean.put("reportRedDotCount", unread);
        bean.put("reportOpenFlag", inClass ? 1 : 0);
        return bean;
    }

    /** 1 + how many hand-ins of the same homework scored higher. */
    int rankOf(JSONObject done) {
        int rank = 1;
        for (JSONObject s : store.where("submissions", "homeworkId", done.get("homeworkId"))) {
            if (s.getIntValue("score") > done.getIntValue("score")) rank++;
        }
        return rank;
    }

    /** The class's hand-ins of one homework, best score first: {unfinishedCount, users}. */
    Object rank(Call call) {
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        List<JSONObject> done = store.where("submissions", "homeworkId", hw.get("homeworkId"));
        done.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score")
                ? b.getIntValue("score") - a.getIntValue("score") : a.getIntValue("usedTime") - b.getIntValue("usedTime"));
        JSONArray users = new JSONArray();
        for (JSONObject s : done) {
            JSONObject student = store.get("students", "userId", s.get("studentUserId"));
            JSONObject user = new JSONObject();
            user.put("userId", student.get("userId"));
            user.put("realName", student.get("realName"));
            user.put("avatar", student.get("avatar"));
            user.put("classId", hw.get("classId"));
            user.put("usedTime", s.get("usedTime"));
            user.put("score", s.getIntValue("score"));
            user.put("rank", rankOf(s));
            user.put("status", "1");
            // the asking child's own name always shows; others' as the homework sets (default shown)
            boolean self = String.valueOf(call.num("studentUserId")).equals(String.valueOf(student.get("userId")));
            user.put("showName", self ? "1" : hw.getString("showName") != null ? hw.getString("showName") : "1");
            users.add(user);
        }
        int inClass = 0;
        for (JSONObject student : store.table("students").toJavaList(JSONObject.class)) {
            if (Store.has(student.getJSONArray("classIds"), hw.get("classId"))) inClass++;
        }
        JSONObject bean = new JSONObject();
        bean.put("unfinishedCount", inClass - users.size());
        bean.put("users", users);
        return bean;
    }

    /** An oral calculation's detail; upLevel once the score reaches the homework's requireScore. */
    Object oralCalculation(Call call) {
        JSONObject bean = (JSONObject) detail(call);
        bean.put("upLevel", bean.get("score") != null && bean.getIntValue("score") >= bean.getIntValue("requireScore"));
        return bean;
    }

    /** {questions}: a table's rows for the homework, and for the student when one is named. */
    Object questions(Call call, String table) {
        JSONArray questions = new JSONArray();
        for (JSONObject row : store.where(table, "homeworkId", call.num("homeworkId"))) {
            if (call.num("studentUserId") == 0 || String.valueOf(call.num("studentUserId")).equals(row.getString("studentUserId"))) {
                questions.add(Store.without(row, "homeworkId", "studentUserId"));
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("questions", questions);
        return bean;
    }

    /**
     * A child's term report (table reportTerms) with its weekly reports (table reports, newest
     * first): per subject the average of the weeks' scores; membership as table vipMembers holds it.
     */
    Object reportIndex(Call call) {
        JSONObject student = student(call);
        JSONObject bean = new JSONObject();
        bean.put("studentUserId", student.get("userId"));
        bean.put("grade", student.get("grade"));
        bean.put("isMemberShip", store.find("vipMembers", "studentUserId", student.get("userId")) != null ? "1" : "0");
        JSONObject term = store.find("reportTerms", "studentUserId", student.get("userId"));
        JSONArray weeks = new JSONArray();
        JSONArray scores = new JSONArray();
        if (term != null) {
            for (String key : new String[]{"yearNo", "term", "reportIdTerm", "remark"}) bean.put(key, term.get(key));
            List<JSONObject> reports = store.where("reports", "reportIdTerm", term.get("reportIdTerm"));
            reports.sort((a, b) -> b.getIntValue("reportIdWeek") - a.getIntValue("reportIdWeek"));
            java.util.Map<String, int[]> sums = new java.util.TreeMap<>();
            for (JSONObject report : reports) {
                JSONObject week = new JSONObject();
                week.put("title", report.get("title"));
                week.put("reportIdWeek", report.get("reportIdWeek"));
                week.put("readFlag", "1".equals(report.getString("read")) ? 1 : 0);
                weeks.add(week);
                for (Object o : report.getJSONArray("subjects")) {
                    int[] sum = sums.computeIfAbsent(((JSONObject) o).getString("subject"), k -> new int[2]);
                    sum[0] += ((JSONObject) o).getIntValue("score");
                    sum[1]++;
                }
            }
            for (java.util.Map.Entry<String, int[]> e : sums.entrySet()) {
                JSONObject score = new JSONObject();
                score.put("subject", e.getKey());
                score.put("score", e.getValue()[0] / e.getValue()[1]);
                scores.add(score);
            }
        }
        bean.put("reportWeeks", weeks);
        bean.put("subjectsScore", scores);
        return bean;
    }

    /** The subjects of one weekly report; opening it marks it read. */
    Object reportWeekHead(Call call) {
        JSONObject report = store.get("reports", "reportIdWeek", call.num("reportIdWeek"));
        if (!String.valueOf(call.num("studentUserId")).equals(report.getString("studentUserId"))) throw new Fail("不是该学生的报告");
        report.put("read", "1");
        JSONArray subjects = new JSONArray();
        for (Object o : report.getJSONArray("subjects")) {
            JSONObject subject = new JSONObject();
            subject.put("subject", ((JSONObject) o).get("subject"));
            subject.put("reportFlag", "1");
            subjects.add(subject);
        }
        JSONObject bean = new JSONObject();
        bean.put("subjects", subjects);
        return bean;
    }

    static final String[] SUBJECTS = {"", "语文", "数学", "英语", "科学"};

    /** Per subject of the child's hand-ins: {wrong, left to correct}. */
    java.util.Map<String, int[]> mistakes(JSONObject student) {
        java.util.Map<String, int[]> bySubject = new java.util.TreeMap<>();
        for (JSONObject done : store.where("submissions", "studentUserId", student.get("userId"))) {
            if (done.getIntValue("errorCnt") == 0) continue;
            String subject = store.get("homework", "homeworkId", done.get("homeworkId")).getString("subject");
            int[] count = bySubject.computeIfAbsent(subject, k -> new int[2]);
            count[0] += done.getIntValue("errorCnt");
            count[1] += done.getIntValue("errorCnt") - done.getIntValue("revisedErrorCnt");
        }
        return bySubject;
    }

    /** The error book's home: subjects with mistakes left to correct and how many in all. */
    /** The child's wrong questions of a subject (table wrongQuestions), newest first. */
    List<JSONObject> wrongQuestions(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : store.where("wrongQuestions", "studentUserId", student(call).get("userId"))) {
            if (call.str("subject").equals(q.getString("subject"))) rows.add(q);
        }
        rows.sort((a, b) -> b.getString("errTime").compareTo(a.getString("errTime")));
        return rows;
    }

    static boolean recent(JSONObject question) {
        return question.getString("errTime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7L * 86400000))) >= 0;
    }

    /** The error book's page of a subject: the counts (all, corrected, left, of 7 days, often wrong) and the books' units. */
    Object myErrors(Call call) {
        int corrected = 0, seven = 0, often = 0;
        java.util.Map<Object, JSONObject> books = new java.util.LinkedHashMap<>();
        List<JSONObject> rows = wrongQuestions(call);
        for (JSONObject q : rows) {
            corrected += q.getIntValue("corrected");
            seven += recent(q) ? 1 : 0;
            often += q.getIntValue("errCount") >= 2 ? 1 : 0;
            JSONObject book = books.computeIfAbsent(q.get("bookId"), id -> {
                JSONObject b = store.get("books", "bookId", id);
                JSONObject bean = new JSONObject();
                bean.put("grade", b.getString("bookGrade"));
                bean.put("name", b.get("bookName"));
                bean.put("term", b.get("bookTerm"));
                bean.put("units", new JSONArray());
                return bean;
            });
            JSONObject unit = null;
            for (Object u : book.getJSONArray("units")) {
                if (((JSONObject) u).get("unitId").equals(q.get("unitId"))) unit = (JSONObject) u;
            }
            if (unit == null) {
                unit = new JSONObject();
                unit.put("unitId", q.get("unitId"));
                unit.put("name", q.get("unitName"));
                unit.put("count", 0);
                book.getJSONArray("units").add(unit);
            }
            unit.put("count", unit.getIntValue("count") + 1);
        }
        JSONObject info = new JSONObject();
        info.put("count", String.valueOf(rows.size()));
        info.put("revision", String.valueOf(corrected));
        info.put("waiting", String.valueOf(rows.size() - corrected));
        info.put("seven", String.valueOf(seven));
        info.put("often", String.valueOf(often));
        JSONObject bean = new JSONObject();
        bean.put("questionInfo", info);
        bean.put("books", new JSONArray(new ArrayList<>(books.values())));
        return bean;
    }

    /** A page (begin to end) of the wrong questions: left to correct ("0-0"), of 7 days ("1-7"), often wrong ("2-2") or of a unit. */
    Object myErrorList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        int corrected = 0;
        for (JSONObject q : wrongQuestions(call)) {
            if (!onPage(call, q)) continue;
            rows.add(q);
            corrected += q.getIntValue("corrected");
        }
        JSONArray questions = new JSONArray();
        for (int i = (int) call.num("begin"); i < Math.min(rows.size(), call.num("end")); i++) {
            JSONObject q = Store.without(rows.get(i), "studentUserId", "subject", "bookId", "unitId", "unitName", "corrected", "homeworkId");
            q.put("questionStatus", q.getIntValue("errCount") >= 2 ? "1" : recent(rows.get(i)) ? "2" : "-1");
            q.put("status", "-1");
            questions.add(q);
        }
        JSONObject bean = new JSONObject();
        bean.put("allCount", rows.size());
        bean.put("doCount", corrected);
        bean.put("waiting", rows.size() - corrected);
        bean.put("isVip", store.find("vipMembers", "studentUserId", call.num("studentUserId")) != null ? "1" : "0");
        bean.put("serviceCode", "");
        bean.put("questions", questions);
        return bean;
    }

    /** A handed-in homework's ads: the store's ads of module "homework" (none seeded). */
    Object homeworkAds(Call call) {
        JSONObject bean = new JSONObject();
        bean.put("displayMode", 1);
        bean.put("advertises", new JSONArray(new ArrayList<>(store.where("advertises", "moduleCode", "homework"))));
        return bean;
    }

    /** A character homework: its lesson's words (seed_study.json), each marked learned once the child has learned it. */
    Object characterHomework(Call call) {
        JSONObject bean = (JSONObject) detail(call);
        JSONArray words = new JSONArray();
        for (JSONObject w : store.where("cwWords", "lessonId", bean.get("lessonId"))) {
            JSONObject word = w.clone();
            boolean learned = false;
            for (JSONObject mark : store.where("cwLearned", "lessonWordId", w.get("lessonWordId"))) {
                learned |= String.valueOf(bean.get("studentUserId")).equals(mark.getString("studentUserId"));
            }
            word.put("learned", learned ? "1" : "0");
            words.add(word);
        }
        bean.put("words", words);
        return bean;
    }

    /**
     * A picture-book homework's questions the child answered wrong (seed_homework_picture_book_character.json), as the book asks them, with
     * the child's choice and whether the child has corrected it.
     */
    Object pictureBookMistakes(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        JSONArray questions = new JSONArray();
        JSONArray answers = done == null ? null : done.getJSONArray("pbAnswers");
        for (int i = 0; answers != null && i < answers.size(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            for (Object q : store.get("pbBooks", "bookId", hw.get("bookId")).getJSONArray("questions")) {
                if (!answer.getString("questionId").equals(((JSONObject) q).getString("questionId"))) continue;
                JSONObject question = ((JSONObject) q).clone();
                question.put("userAnswer", answer.get("userAnswer"));
                question.put("userCorrectFlag", answer.get("userCorrectFlag"));
                questions.add(question);
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("questions", questions);
        return bean;
    }

    /**
     * A full-marks homework's figures for its popup and share picture, from the child's hand-ins: the full marks,
     * the days handed in on, the questions of all handed-in homework and of this one. The app reads them from a string.
     */
    Object fullMarksShare(Call call) {
        JSONObject student = student(call);
        int full = 0;
        int questions = 0;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JSONObject done : store.where("submissions", "studentUserId", student.get("userId"))) {
            if ("100".equals(done.getString("score"))) full++;
            if (done.getString("completeTime") != null) days.add(done.getString("completeTime").substring(0, 10));
            questions += questionCount(done.get("homeworkId"));
        }
        JSONObject data = new JSONObject();
        data.put("fullScoreTimes", full);
        data.put("studyDays", days.size());
        data.put("allQuestinCount", questions);
        data.put("thisHwQuestionCount", questionCount(call.num("homeworkId")));
        return data.toJSONString();
    }

    /** A homework's questions: its oral calculations, or the ids it lists. */
    int questionCount(Object homeworkId) {
        int count = store.where("oralCalcQuestions", "homeworkId", homeworkId).size();
        JSONObject hw = store.find("homework", "homeworkId", homeworkId);
        JSONArray ids = hw == null ? null : hw.getJSONArray("questionIds");
        return count + (ids == null ? 0 : ids.size());
    }

    /** Whether a wrong question is on the list's page: its period (left, 7 days, often wrong) or its unit. */
    static boolean onPage(Call call, JSONObject q) {
        String period = call.str("period");
        return "0-0".equals(period) ? q.getIntValue("corrected") == 0
                : "1-7".equals(period) ? recent(q)
                : "2-2".equals(period) ? q.getIntValue("errCount") >= 2
                : call.num("unitId") == q.getLongValue("unitId");
    }

    /** The questions the list's button starts on, as one group: to correct (btnType "1") those not yet corrected, else all. */
    Object answerQuestions(Call call) {
        JSONArray ids = new JSONArray();
        for (JSONObject q : wrongQuestions(call)) {
            if (!onPage(call, q) || "1".equals(call.str("btnType")) && q.getIntValue("corrected") == 1) continue;
            ids.add(q.get("questionId"));
        }
        JSONObject group = new JSONObject();
        group.put("gradeName", "");
        group.put("questionIds", ids);
        JSONObject bean = new JSONObject();
        bean.put("answerQuestions", ids.isEmpty() ? new JSONArray() : new JSONArray(java.util.Collections.singletonList(group)));
        return bean;
    }

    /** The error book's text books (books of module "corrector") of a subject, or all, by grade 1 to 6. */
    Object correctorBooks(Call call) {
        JSONArray grades = new JSONArray();
        for (int g = 1; g <= 6; g++) {
            JSONArray books = new JSONArray();
            for (JSONObject b : store.where("books", "module", "corrector")) {
                if (b.getIntValue("bookGrade") != g || !call.str("subject").isEmpty() && !call.str("subject").equals(b.getString("subject"))) continue;
                JSONObject bean = new JSONObject();
                bean.put("bookId", b.get("bookId"));
                bean.put("name", b.get("bookName"));
                bean.put("term", b.get("bookTerm"));
                books.add(bean);
            }
            JSONObject grade = new JSONObject();
            grade.put("grade", String.valueOf(g));
            grade.put("books", books);
            grades.add(grade);
        }
        JSONObject bean = new JSONObject();
        bean.put("grades", grades);
        return bean;
    }

    Object correctorIndex(Call call) {
        JSONObject student = student(call);
        JSONArray mine = new JSONArray();
        int left = 0;
        for (java.util.Map.Entry<String, int[]> e : mistakes(student).entrySet()) {
            if (e.getValue()[1] == 0) continue;
            JSONObject subject = new JSONObject();
            subject.put("subjectId", e.getKey());
            subject.put("subjectName", SUBJECTS[Integer.parseInt(e.getKey())]);
            subject.put("errCount", e.getValue()[1]);
            mine.add(subject);
            left += e.getValue()[1];
        }
        JSONObject bean = new JSONObject();
        bean.put("isVip", store.find("vipMembers", "studentUserId", student.get("userId")) != null ? "1" : "0");
        bean.put("taskStatus", left > 0 ? "0" : "1");
        bean.put("correctorMine", mine);
        bean.put("delayCount", String.valueOf(left));
        bean.put("correctorUp360Des", "订正错题，巩固薄弱知识点");
        return bean;
    }

    /** The subjects with mistakes, this term ("1"); none kept from last term ("2"). */
    Object correctorTerms(Call call) {
        JSONArray subjects = new JSONArray();
        for (String subject : mistakes(student(call)).keySet()) {
            JSONObject bean = new JSONObject();
            bean.put("id", Long.parseLong(subject));
            bean.put("subjectName", SUBJECTS[Integer.parseInt(subject)]);
            subjects.add(bean);
        }
        JSONArray terms = new JSONArray();
        for (String term : new String[]{"1", "2"}) {
            JSONObject bean = new JSONObject();
            bean.put("nowTerm", term);
            bean.put("subjects", "1".equals(term) ? subjects : new JSONArray());
            terms.add(bean);
        }
        JSONObject bean = new JSONObject();
        bean.put("terms", terms);
        return bean;
    }

    /** The questions to answer: type "1" the whole book, "2" the child's mistakes left to correct. */
    Object oralCalcBook(Call call) {
        List<JSONObject> rows = "2".equals(call.str("type")) ? store.where("mentalErrors", "homeworkId", call.num("homeworkId"))
                : store.where("oralCalcQuestions", "homeworkId", call.num("homeworkId"));
        JSONArray questions = new JSONArray();
        for (JSONObject row : rows) {
            if ("2".equals(call.str("type")) && (!String.valueOf(call.num("studentUserId")).equals(row.getString("studentUserId"))
                    || !"0".equals(row.getString("correctFlag")))) continue;
            JSONObject question = new JSONObject();
            question.put("questionId", row.get("questionId"));
            question.put("content", row.get("content"));
            question.put("answer", row.get("answer"));
            questions.add(question);
        }
        JSONObject bean = new JSONObject();
        bean.put("questions", questions);
        return bean;
    }

    /**
     * A hand-in (type "1"): score and time kept, each wrong answer becomes a mistake to correct; a
     * correction (type "2"): each right answer marks its mistake corrected.
     */
    Object oralCalcSubmit(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        JSONArray answers = JSON.parseArray(call.params.getString("answers"));
        if ("2".equals(call.str("type"))) {
            if (done == null) throw new Fail("作业未提交");
            for (Object o : answers) {
                JSONObject answer = (JSONObject) o;
                for (JSONObject mistake : store.where("mentalErrors", "questionId", answer.get("questionId"))) {
                    if (answer.getIntValue("result") == 1 && "0".equals(mistake.getString("correctFlag"))
                            && String.valueOf(student.get("userId")).equals(mistake.getString("studentUserId"))) {
                        mistake.put("correctFlag", "1");
                        done.put("revisedErrorCnt", done.getIntValue("revisedErrorCnt") + 1);
                    }
                }
            }
            return "";
        }
        if (done != null) throw new Fail("作业已提交");
        if (hw.getString("endTime").compareTo(now()) < 0) throw new Fail("作业已过期");
        done = new JSONObject();
        done.put("homeworkId", hw.get("homeworkId"));
        done.put("studentUserId", student.get("userId"));
        done.put("studentAttach", attachments());
        done.put("completeTime", now());
        done.put("score", call.str("score"));
        done.put("usedTime", call.num("usedTime"));
        int wrong = 0;
        for (Object o : answers) {
            JSONObject answer = (JSONObject) o;
            if (answer.getIntValue("result") == 1) continue;
            wrong++;
            JSONObject question = store.get("oralCalcQuestions", "questionId", answer.get("questionId"));
            StringBuilder given = new StringBuilder();
            for (Object v : answer.getJSONArray("userAnswer")) given.append(given.length() > 0 ? "," : "").append(((JSONObject) v).getString("val"));
            JSONObject mistake = new JSONObject();
            mistake.put("homeworkId", hw.get("homeworkId"));
            mistake.put("studentUserId", student.get("userId"));
            mistake.put("questionId", question.get("questionId"));
            JSONObject content = JSON.parseObject(question.getString("content"));
            for (Object item : content.getJSONArray("data")) {
                if (item instanceof JSONObject) ((JSONObject) item).put("userAnswer", given.toString());
            }
            mistake.put("content", content.toJSONString());
            mistake.put("userAnswer", given.toString());
            mistake.put("correctFlag", "0");
            mistake.put("wrongCnt", "1");
            store.insert("mentalErrors", null, mistake);
        }
        done.put("errorCnt", wrong);
        done.put("revisedErrorCnt", 0);
        store.insert("submissions", null, done);
        return "";
    }

    /**
     * One subject's term report: the weeks' scores (the class's mean beside the child's, weeks
     * matched by title), the term's average and best, and the knowledge points by accuracy level
     * (table accuracyLevels; a point under 90% is not mastered).
     */
    Object termReport(Call call) {
        JSONObject student = student(call);
        JSONObject term = store.get("reportTerms", "reportIdTerm", call.num("reportIdTerm"));
        String subject = call.str("subject");
        JSONArray weeks = new JSONArray();
        List<JSONObject> reports = store.where("reports", "reportIdTerm", term.get("reportIdTerm"));
        reports.sort((a, b) -> a.getIntValue("reportIdWeek") - b.getIntValue("reportIdWeek"));
        int sum = 0, best = 0, classSum = 0;
        for (JSONObject report : reports) {
            Integer mine = subjectScore(report, subject);
            if (mine == null || !student.get("userId").toString().equals(report.getString("studentUserId"))) continue;
            int total = 0, count = 0;
            for (JSONObject other : store.where("reports", "title", report.get("title"))) {
                Integer score = subjectScore(other, subject);
                JSONObject classmate = store.find("students", "userId", other.get("studentUserId"));
                if (score == null || classmate == null || !classmate.getJSONArray("classIds").equals(student.getJSONArray("classIds"))) continue;
                total += score;
                count++;
            }
            JSONObject week = new JSONObject();
            week.put("reportIdWeek", report.get("reportIdWeek"));
            week.put("weekNo", weeks.size() + 1);
            week.put("avgScoreMine", mine);
            week.put("avgScoreClass", total / count);
            weeks.add(week);
            sum += mine;
            best = Math.max(best, mine);
            classSum += total / count;
        }
        JSONArray scores = new JSONArray();
        int n = Math.max(1, weeks.size());
        String[][] figures = {{"1", "我的平均分", String.valueOf(sum / n)}, {"2", "我的最高分", String.valueOf(best)}, {"5", "班级平均分", String.valueOf(classSum / n)}};
        for (String[] figure : figures) {
            JSONObject score = new JSONObject();
            score.put("type", figure[0]);
            score.put("scoreName", figure[1]);
            score.put("value", figure[2]);
            scores.add(score);
        }
        JSONArray levels = store.table("accuracyLevels");
        java.util.Map<Object, Integer> perLevel = new java.util.LinkedHashMap<>();
        int studied = 0, ungrasp = 0, questions = 0, wrongs = 0;
        for (JSONObject point : store.where("knowledgePoints", "reportIdTerm", term.get("reportIdTerm"))) {
            if (!student.get("userId").toString().equals(point.getString("studentUserId")) || !subject.equals(point.getString("subject"))) continue;
            int wrong = wrongOn(point.get("knowledgeId"), student.get("userId")).size();
            int accuracy = (point.getIntValue("questionNum") - wrong) * 100 / point.getIntValue("questionNum");
            studied++;
            ungrasp += accuracy < 90 ? 1 : 0;
            questions += point.getIntValue("questionNum");
            wrongs += wrong;
            for (int i = 0; i < levels.size(); i++) {
                JSONObject level = levels.getJSONObject(i);
                if (accuracy >= level.getIntValue("start") && accuracy <= level.getIntValue("end")) perLevel.merge(level.get("levelId"), 1, Integer::sum);
            }
        }
        JSONArray knowledgeLevels = new JSONArray();
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = Store.without(levels.getJSONObject(i), "start", "end");
            level.put("knowledgeNum", perLevel.getOrDefault(level.get("levelId"), 0));
            knowledgeLevels.add(level);
        }
        JSONObject knowledges = new JSONObject();
        knowledges.put("knowledgeStudied", studied);
        knowledges.put("knowledgeUngrasp", ungrasp);
        knowledges.put("questionNum", questions);
        knowledges.put("accuracy", (questions == 0 ? 0 : (questions - wrongs) * 100 / questions) + "%");
        knowledges.put("knowledgeLevels", knowledgeLevels);
        JSONObject bean = new JSONObject();
        bean.put("studentUserId", student.get("userId"));
        bean.put("grade", student.get("grade"));
        for (String key : new String[]{"reportIdTerm", "yearNo", "term"}) bean.put(key, term.get(key));
        bean.put("subject", subject);
        bean.put("weeksScore", weeks);
        bean.put("termScoreMine", scores);
        bean.put("knowledges", knowledges);
        bean.put("accuracyLevels", levels);
        return bean;
    }

    /** A week's report of one subject for the child's class: each classmate's hand-ins and score, ranked. */
    Object weekReport(Call call) {
        JSONObject student = student(call);
        JSONObject report = store.get("reports", "reportIdWeek", call.num("reportIdWeek"));
        String subject = call.str("subject");
        JSONArray students = new JSONArray();
        for (JSONObject classmate : store.table("students").toJavaList(JSONObject.class)) {
            if (!classmate.getJSONArray("classIds").equals(student.getJSONArray("classIds"))) continue;
            int[] done = weekHomework(report, subject, classmate);
            Integer score = classmateScore(report, subject, classmate);
            JSONObject row = new JSONObject();
            row.put("userId", classmate.get("userId"));
            row.put("realName", classmate.get("realName"));
            row.put("showName", "1");
            row.put("homeworkNum", done[0]);
            row.put("homeworkComplete", done[1] + done[2]);
            row.put("homeworkPercent", (done[0] == 0 ? 0 : (done[1] + done[2]) * 100 / done[0]) + "%");
            row.put("reportFlag", score != null ? "1" : "3");
            row.put("avgScore", score != null ? score : 0);
            students.add(row);
        }
        students.sort((a, b) -> ((JSONObject) b).getIntValue("avgScore") - ((JSONObject) a).getIntValue("avgScore"));
        for (int i = 0; i < students.size(); i++) {
            JSONObject row = students.getJSONObject(i);
            row.put("rank", "1".equals(row.getString("reportFlag")) ? i + 1 : 0);
        }
        JSONObject bean = new JSONObject();
        bean.put("startDate", report.get("startDate"));
        bean.put("endDate", report.get("endDate"));
        bean.put("subject", subject);
        bean.put("show_order_flag", 1);
        bean.put("students", students);
        return bean;
    }

    /** One child's week report of a subject beside the class: hand-ins, score and mistakes. */
    Object weekReportDetail(Call call) {
        JSONObject student = student(call);
        JSONObject report = store.get("reports", "reportIdWeek", call.num("reportIdWeek"));
        String subject = call.str("subject");
        int[] mine = weekHomework(report, subject, student);
        int classScores = 0, best = 0, classmates = 0, classWrong = 0;
        for (JSONObject classmate : store.table("students").toJavaList(JSONObject.class)) {
            Integer score = classmateScore(report, subject, classmate);
            if (score == null || !classmate.getJSONArray("classIds").equals(student.getJSONArray("classIds"))) continue;
            classScores += score;
            best = Math.max(best, score);
            classWrong += weekHomework(report, subject, classmate)[3];
            classmates++;
        }
        Integer score = classmateScore(report, subject, student);
        if (score == null) throw new Fail("没有完成练习，不生成周报");
        JSONObject finish = new JSONObject();
        finish.put("homeworkNum", mine[0]);
        finish.put("finishOntimeNum", mine[1]);
        finish.put("finishExpiredNum", mine[2]);
        finish.put("goodFlag", mine[1] == mine[0] ? "1" : "0");
        finish.put("remark", "本周" + mine[0] + "次练习，按时完成" + mine[1] + "次");
        JSONObject avg = new JSONObject();
        avg.put("scoreMine", score);
        avg.put("scoreClass", classScores / classmates);
        avg.put("maxScoreClass", best);
        avg.put("goodFlag", score >= classScores / classmates ? "1" : "0");
        avg.put("remark", score >= classScores / classmates ? "高于班级平均成绩" : "低于班级平均成绩");
        JSONObject wrong = new JSONObject();
        wrong.put("wrongCountMine", mine[3]);
        wrong.put("wrongCountClass", classWrong / classmates);
        wrong.put("goodFlag", mine[3] <= classWrong / classmates ? "1" : "0");
        wrong.put("remark", mine[3] <= classWrong / classmates ? "错题少于班级平均" : "错题多于班级平均");
        JSONObject bean = new JSONObject();
        bean.put("homeworkFinish", finish);
        bean.put("avgScore", avg);
        bean.put("homeworkAvgWrong", wrong);
        return bean;
    }

    Integer classmateScore(JSONObject report, String subject, JSONObject classmate) {
        for (JSONObject other : store.where("reports", "title", report.get("title"))) {
            if (classmate.get("userId").toString().equals(other.getString("studentUserId"))) return subjectScore(other, subject);
        }
        return null;
    }

    /** The subject's class homework set in the report's week: {set, handed in on time, late, mean mistakes}. */
    int[] weekHomework(JSONObject report, String subject, JSONObject student) {
        int[] count = new int[4];
        int wrong = 0;
        for (JSONObject hw : store.table("homework").toJavaList(JSONObject.class)) {
            String day = hw.getString("releaseTime").substring(0, 10);
            if (!subject.equals(hw.getString("subject")) || !Store.has(student.getJSONArray("classIds"), hw.get("classId"))
                    || day.compareTo(report.getString("startDate")) < 0 || day.compareTo(report.getString("endDate")) > 0) continue;
            count[0]++;
            JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
            if (done == null) continue;
            count[done.getString("completeTime").compareTo(hw.getString("endTime")) <= 0 ? 1 : 2]++;
            wrong += done.getIntValue("errorCnt");
        }
        count[3] = count[1] + count[2] == 0 ? 0 : wrong / (count[1] + count[2]);
        return count;
    }

    static Integer subjectScore(JSONObject report, String subject) {
        for (Object o : report.getJSONArray("subjects")) {
            if (subject.equals(((JSONObject) o).getString("subject"))) return ((JSONObject) o).getInteger("score");
        }
        return null;
    }

    /** The child's term reports by grade and term, each with the subjects its weeks report. */
    Object reportTermHead(Call call) {
        JSONObject student = student(call);
        String grade = student.getString("grade");
        JSONArray terms = new JSONArray();
        for (JSONObject term : store.where("reportTerms", "studentUserId", student.get("userId"))) {
            java.util.Set<String> seen = new java.util.TreeSet<>();
            for (JSONObject report : store.where("reports", "reportIdTerm", term.get("reportIdTerm"))) {
                for (Object o : report.getJSONArray("subjects")) seen.add(((JSONObject) o).getString("subject"));
            }
            JSONArray subjects = new JSONArray();
            for (String subject : seen) {
                JSONObject bean = new JSONObject();
                bean.put("subject", subject);
                bean.put("reportFlag", "1");
                bean.put("reportIdTerm", term.get("reportIdTerm"));
                subjects.add(bean);
            }
            JSONObject bean = new JSONObject();
            bean.put("term", term.getString("term"));
            bean.put("subjects", subjects);
            terms.add(bean);
        }
        JSONObject gradeBean = new JSONObject();
        gradeBean.put("grade", grade);
        gradeBean.put("terms", terms);
        JSONArray grades = new JSONArray();
        grades.add(gradeBean);
        JSONObject head = new JSONObject();
        head.put("currentGrade", grade);
        head.put("currentTerm", terms.isEmpty() ? "1" : terms.getJSONObject(terms.size() - 1).getString("term"));
        head.put("grades", grades);
        return head;
    }

    /** Per subject, the mistakes left to correct. */
    Object correctorWaiting(Call call) {
        JSONArray subjects = new JSONArray();
        for (java.util.Map.Entry<String, int[]> e : mistakes(student(call)).entrySet()) {
            if (e.getValue()[1] == 0) continue;
            JSONObject subject = new JSONObject();
            subject.put("subjectId", e.getKey());
            subject.put("unrevisedCount", e.getValue()[1]);
            subjects.add(subject);
        }
        JSONObject bean = new JSONObject();
        bean.put("subjects", subjects);
        return bean;
    }

    /** The child's questions answered wrong on one knowledge point. */
    List<JSONObject> wrongOn(Object knowledgeId, Object studentUserId) {
        List<JSONObject> wrong = new ArrayList<>();
        for (JSONObject q : store.where("knowledgeQuestions", "knowledgeId", knowledgeId)) {
            if (String.valueOf(studentUserId).equals(q.getString("studentUserId"))) wrong.add(q);
        }
        return wrong;
    }

    /** A term's knowledge points of one subject by unit, each with its questions, mistakes and accuracy. */
    Object knowledges(Call call) {
        JSONObject student = student(call);
        java.util.Map<Long, JSONObject> types = new java.util.LinkedHashMap<>();
        for (JSONObject point : store.where("knowledgePoints", "reportIdTerm", call.num("reportIdTerm"))) {
            if (!String.valueOf(student.get("userId")).equals(point.getString("studentUserId"))
                    || !call.str("subject").equals(point.getString("subject"))) continue;
            JSONObject type = types.computeIfAbsent(point.getLong("knowledgeTypeId"), id -> {
                JSONObject t = new JSONObject();
                t.put("knowledgeTypeId", id);
                t.put("knowledgeTypeName", point.get("knowledgeTypeName"));
                t.put("knowledges", new JSONArray());
                return t;
            });
            int wrong = wrongOn(point.get("knowledgeId"), student.get("userId")).size();
            JSONObject bean = new JSONObject();
            bean.put("knowledgeId", point.get("knowledgeId"));
            bean.put("knowledgeName", point.get("knowledgeName"));
            bean.put("questionNum", point.getIntValue("questionNum"));
            bean.put("errorQuestionNum", wrong);
            bean.put("accuracy", (point.getIntValue("questionNum") - wrong) * 100 / point.getIntValue("questionNum") + "%");
            type.getJSONArray("knowledges").add(bean);
        }
        JSONObject bean = new JSONObject();
        bean.put("studentUserId", student.get("userId"));
        bean.put("reportIdTerm", call.num("reportIdTerm"));
        bean.put("knowledgeTypes", new JSONArray(new ArrayList<>(types.values())));
        return bean;
    }

    Object knowledgeQuestions(Call call) {
        JSONArray questions = new JSONArray();
        for (JSONObject q : wrongOn(call.num("knowledgeId"), call.num("studentUserId"))) {
            questions.add(Store.without(q, "knowledgeId", "studentUserId"));
        }
        JSONObject bean = new JSONObject();
        bean.put("questions", questions);
        return bean;
    }

    /** A micro-lecture homework; its lecture is "learned" once the child has watched the video. */
    Object microlecture(Call call) {
        JSONObject bean = (JSONObject) detail(call);
        JSONObject lecture = bean.getJSONObject("microlecture").clone();
        boolean watched = false;
        for (JSONObject view : store.where("microlectureViews", "homeworkId", bean.get("homeworkId"))) {
            watched |= String.valueOf(call.num("studentUserId")).equals(view.getString("studentUserId"));
        }
        lecture.put("learned", watched ? "1" : "0");
        bean.put("microlecture", lecture);
        return bean;
    }

    /** Hands in a micro-lecture without exercise: the time spent is kept. */
    Object microlectureSave(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (submission(hw.get("homeworkId"), student.get("userId")) != null) throw new Fail("作业已提交");
        JSONObject done = new JSONObject();
        done.put("homeworkId", hw.get("homeworkId"));
        done.put("studentUserId", student.get("userId"));
        done.put("studentAttach", attachments());
        done.put("completeTime", now());
        done.put("usedTime", call.num("time"));
        store.insert("submissions", null, done);
        return "";
    }

    /*
     * Spoken Chinese (a reading homework, type "4", read aloud page by page): the pages are the
     * homework's pageList; each uploaded page recording is a row of table chineseRecordings; the
     * hand-in marks every page by how long it was read against its text (250 ms a character):
     * "4" at least the full time, "3" from 70%, "2" from 40%, else "1"; the homework's grade is
     * the pages' rounded mean.
     */
    Object chineseDetail(Call call) {
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject bean = view(hw, student(call));
        bean.put("readType", hw.getIntValue("readType") > 0 ? hw.getIntValue("readType") : 1);
        JSONArray paragraphs = new JSONArray();
        for (Object content : hw.getJSONArray("contentList")) paragraphs.addAll(((JSONObject) content).getJSONArray("textList"));
        bean.put("paragraphList", paragraphs);
        bean.put("paragraphIndexs", hw.getString("paragraphIndex"));
        bean.put("readingAudios", chinesePages(hw, call.num("studentUserId")));
        JSONObject done = submission(hw.get("homeworkId"), call.num("studentUserId"));
        if (done != null) bean.put("score", done.get("score"));
        return bean;
    }

    JSONArray chinesePages(JSONObject hw, long studentId) {
        JSONArray pages = new JSONArray();
        JSONArray list = hw.getJSONArray("pageList");
        for (int i = 0; i < list.size(); i++) {
            JSONObject page = new JSONObject();
            String text = String.join("", list.getJSONObject(i).getJSONArray("textList").toJavaList(String.class));
            page.put("index", i);
            page.put("text", text);
            page.put("audioPath", "");
            page.put("timeLength", text.length() / 4 + 1);
            JSONObject rec = chineseRecording(hw.get("homeworkId"), studentId, i);
            if (rec != null) {
                // the app reads a page's own reading (uploaded, so not to be read again) as audioPath
                page.put("audioPath", rec.get("audioPath"));
                page.put("source", rec.get("audioPath"));
                page.put("score", rec.get("score"));
                page.put("scoreText", rec.get("scoreText"));
            }
            pages.add(page);
        }
        return pages;
    }

    JSONObject chineseRecording(Object homeworkId, long studentId, int index) {
        for (JSONObject r : store.where("chineseRecordings", "homeworkId", homeworkId)) {
            if (r.getLongValue("studentUserId") == studentId && r.getIntValue("index") == index) return r;
        }
        return null;
    }

    Object chineseUpload(Call call) {
        student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        int index = (int) call.num("index");
        if (index < 0 || index >= hw.getJSONArray("pageList").size()) throw new Fail("没有这一页");
        if (call.files.isEmpty()) throw new Fail("没有录音文件");
        String audioPath = "/files/" + store.saveFile(call.files.values().iterator().next());
        JSONObject rec = chineseRecording(hw.get("homeworkId"), call.num("studentUserId"), index);
        if (rec == null) {
            rec = new JSONObject();
            rec.put("homeworkId", hw.get("homeworkId"));
            rec.put("studentUserId", call.num("studentUserId"));
            rec.put("index", index);
            store.insert("chineseRecordings", null, rec);
        }
        rec.put("audioPath", audioPath);
        rec.put("timeLength", call.num("timeLength"));
        JSONObject result = new JSONObject();
        result.put("index", index);
        result.put("audioPath", audioPath);
        return result;
    }

    Object chineseCommit(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (!Store.has(student.getJSONArray("classIds"), hw.get("classId"))) throw new Fail("不是该班级的作业");
        JSONArray list = hw.getJSONArray("pageList");
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            JSONObject rec = chineseRecording(hw.get("homeworkId"), call.num("studentUserId"), i);
            if (rec == null) throw new Fail("还有没读的页");
            int chars = String.join("", list.getJSONObject(i).getJSONArray("textList").toJavaList(String.class)).length();
            double ratio = rec.getDoubleValue("timeLength") / (chars * 250.0);
            int grade = ratio >= 1 ? 4 : ratio >= 0.7 ? 3 : ratio >= 0.4 ? 2 : 1;
            rec.put("score", String.valueOf(grade));
            rec.put("scoreText", GRADES[grade]);
            rec.put("scoreLevel", String.valueOf(grade));
            sum += grade;
        }
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        if (done == null) {
            done = new JSONObject();
            done.put("homeworkId", hw.get("homeworkId"));
            done.put("studentUserId", student.get("userId"));
            done.put("studentAttach", attachments());
            store.insert("submissions", null, done);
        }
        done.put("completeTime", now());
        done.put("score", String.valueOf(Math.round((float) sum / list.size())));
        done.put("scoreTips", GRADES[Math.round((float) sum / list.size())]);
        return "";
    }

    static final String[] GRADES = {"", "再读得完整些", "读得还不够流利", "读得很好", "读得非常好"};

    /**
     * The reading homework's hand-in: the takes not yet saved (scoreArr) are kept as the pages'
     * readings; refused while a page has no reading. Its score is the mean of the pages' scores,
     * its tips the homework's score rule for that score.
     */
    Object readSubmit(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (!Store.has(student.getJSONArray("classIds"), hw.get("classId"))) throw new Fail("不是该班级的作业");
        Object takes = call.params.get("scoreArr");
        if (takes instanceof String) takes = JSON.parse((String) takes);
        for (int i = 0; takes instanceof JSONArray && i < ((JSONArray) takes).size(); i++) {
            keepTake(hw, call.num("studentUserId"), ((JSONArray) takes).getJSONObject(i));
        }
        int pages = hw.getJSONArray("pageList").size();
        int sum = 0;
        for (int i = 0; i < pages; i++) {
            JSONObject rec = chineseRecording(hw.get("homeworkId"), call.num("studentUserId"), i);
            if (rec == null) throw new Fail("还有没读的页");
            sum += rec.getIntValue("score");
        }
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        if (done == null) {
            done = new JSONObject();
            done.put("homeworkId", hw.get("homeworkId"));
            done.put("studentUserId", student.get("userId"));
            done.put("studentAttach", attachments());
            store.insert("submissions", null, done);
        }
        int score = Math.round((float) sum / pages);
        JSONObject rule = scoreRule(hw, score);
        done.put("completeTime", now());
        done.put("score", String.valueOf(score));
        done.put("scoreTips", rule == null ? "" : rule.get("scoreText"));
        JSONObject result = new JSONObject();
        result.put("result", 1);
        result.put("msg", "提交成功");
        result.put("completeTime", done.get("completeTime"));
        return result;
    }

    /** The reading homework as the student sees it, each page with the student's take of it (recording, score, marking). */
    Object readDetail(Call call) {
        JSONObject bean = (JSONObject) detail(call);
        JSONArray pages = new JSONArray();
        for (int i = 0; bean.getJSONArray("pageList") != null && i < bean.getJSONArray("pageList").size(); i++) {
            JSONObject page = bean.getJSONArray("pageList").getJSONObject(i).clone();
            JSONObject rec = chineseRecording(bean.get("homeworkId"), call.num("studentUserId"), i);
            if (rec != null) {
                page.put("userAudio", rec.get("audioPath") != null ? rec.get("audioPath") : BaseHandler.uploaded(store, rec.getString("audioFile")));
                page.put("userAudioLength", rec.getIntValue("timeLength"));
                page.put("userScore", rec.getIntValue("score"));
                page.put("scoreList", rec.get("scoreList"));
            }
            pages.add(page);
        }
        if (bean.getJSONArray("pageList") != null) bean.put("pageList", pages);
        return bean;
    }

    /** A page's take of the reading homework (its score, marking and recording's name), kept as the page's reading. */
    Object readSave(Call call) {
        student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject result = new JSONObject();
        result.put("splitIndex", keepTake(hw, call.num("studentUserId"), call.params));
        return result;
    }

    int keepTake(JSONObject hw, long studentId, JSONObject take) {
        int index = take.getIntValue("splitIndex");
        if (index < 0 || index >= hw.getJSONArray("pageList").size()) throw new Fail("没有这一页");
        JSONObject rec = chineseRecording(hw.get("homeworkId"), studentId, index);
        if (rec == null) {
            rec = new JSONObject();
            rec.put("homeworkId", hw.get("homeworkId"));
            rec.put("studentUserId", studentId);
            rec.put("index", index);
            store.insert("chineseRecordings", null, rec);
        }
        JSONObject rule = scoreRule(hw, take.getIntValue("score"));
        rec.remove("audioPath");
        rec.put("audioFile", take.getString("audioFile"));
        rec.put("timeLength", take.getIntValue("audioLength"));
        rec.put("score", String.valueOf(take.getIntValue("score")));
        rec.put("scoreLevel", rule == null ? "" : rule.get("scoreLevel"));
        rec.put("scoreList", take.getString("scoreList"));
        return index;
    }

    /** The homework's score rule that takes in this score, or null. */
    static JSONObject scoreRule(JSONObject hw, int score) {
        JSONObject rule = hw.getJSONObject("scoreRule");
        for (int i = 0; rule != null && i < rule.getJSONArray("rules").size(); i++) {
            JSONObject r = rule.getJSONArray("rules").getJSONObject(i);
            if (r.getIntValue("scoreMin") <= score && score <= r.getIntValue("scoreMax")) return r;
        }
        return null;
    }

    /** The reading homework's score page: the hand-in's grade and each page's reading. */
    Object readScore(Call call) {
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject done = submission(hw.get("homeworkId"), call.num("studentUserId"));
        if (done == null) throw new Fail("练习还没有提交");
        JSONObject result = new JSONObject();
        result.put("homeworkId", hw.get("homeworkId"));
        result.put("title", hw.get("homeworkName"));
        result.put("completeTime", done.get("completeTime"));
        result.put("score", done.get("score"));
        result.put("scoreTips", done.get("scoreTips"));
        JSONArray pages = new JSONArray();
        for (int i = 0; i < hw.getJSONArray("pageList").size(); i++) {
            JSONObject rec = chineseRecording(hw.get("homeworkId"), call.num("studentUserId"), i);
            if (rec == null) continue;
            JSONObject page = new JSONObject();
            page.put("page", i);
            page.put("pageScore", rec.get("score"));
            page.put("pageScoreLevel", rec.get("scoreLevel"));
            page.put("userAudio", rec.get("audioPath") != null ? rec.get("audioPath") : BaseHandler.uploaded(store, rec.getString("audioFile")));
            pages.add(page);
        }
        result.put("userScoreList", pages);
        return result;
    }

    Object chineseScore(Call call) {
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        JSONObject done = submission(hw.get("homeworkId"), call.num("studentUserId"));
        if (done == null) throw new Fail("练习还没有提交");
        JSONObject result = new JSONObject();
        result.put("score", done.get("score"));
        result.put("readingAudios", chinesePages(hw, call.num("studentUserId")));
        return result;
    }

    /**
     * The home page's study report per child, counted from the store: type 1 homework handed in
     * with full marks, 2 flowers (none kept), 3 homework handed in, 4 mistakes, 5 mistakes
     * corrected.
     */
    Object studyReport(Call call) {
        String[] names = {"", "百分星", "鲜花", "完成练习", "错题", "订正错题"};
        JSONArray reports = new JSONArray();
        for (Object id : (JSONArray) JSON.toJSON(call.params.get("studentUserIds"))) {
            int[] counts = new int[names.length];
            for (JSONObject done : store.where("submissions", "studentUserId", id)) {
                counts[1] += "100".equals(done.getString("score")) ? 1 : 0;
                counts[3]++;
                counts[4] += done.getIntValue("errorCnt");
                counts[5] += done.getIntValue("revisedErrorCnt");
            }
            JSONArray report = new JSONArray();
            for (int type = 1; type < names.length; type++) {
                JSONObject row = new JSONObject();
                row.put("type", type);
                row.put("typeName", names[type]);
                row.put("quantity", counts[type]);
                row.put("webFlag", "0");
                report.add(row);
            }
            JSONObject child = new JSONObject();
            child.put("userId", id);
            child.put("report", report);
            reports.add(child);
        }
        JSONObject result = new JSONObject();
        result.put("reports", reports);
        return result;
    }
    // English homework: hw.english holds the exercises, lists of items {homeworkEnglishId, text,
    // explanation, sysAudioApp}; a student's recordings (follow-read) and answers (fill, dictation)
    // are rows of englishWork {homeworkId, studentUserId, id, audioPath, timeLength, score, content}.
    static final String[] EN_READ = {"wordList", "sentenceList", "extraSentenceList"};
    static final String[] EN_ANSWER = {"wordFillList", "wordDictateList", "sentenceDictateList"};

    JSONObject englishWork(Object homeworkId, long studentId, long itemId) {
        for (JSONObject r : store.where("englishWork", "homeworkId", homeworkId)) {
            if (r.getLongValue("studentUserId") == studentId && r.getLongValue("id") == itemId) return r;
        }
        return null;
    }

    /** The items of one list as the student sees them: audioPath "" unread, score -1 unanswered. */
    JSONArray englishItems(JSONObject hw, String list, long studentId) {
        JSONArray items = new JSONArray();
        JSONArray seeded = hw.getJSONObject("english").getJSONArray(list);
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject item = seeded.getJSONObject(i).clone();
            JSONObject work = englishWork(hw.get("homeworkId"), studentId, item.getLongValue("homeworkEnglishId"));
            item.put("audioPath", work != null && work.get("audioPath") != null ? work.get("audioPath") : "");
            item.put("score", work != null ? work.getIntValue("score") : -1);
            item.put("content", work != null ? work.getString("content") : "");
            if (item.get("wordList") == null) item.put("wordList", new JSONArray());
            items.add(item);
        }
        return items;
    }

    /** The mean score of a list, -1 while an item is undone. */
    static int englishAverage(JSONArray items, boolean read) {
        int sum = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (read ? item.getString("audioPath").isEmpty() : item.getIntValue("score") < 0) return -1;
            sum += read ? Math.max(item.getIntValue("score"), 0) : item.getIntValue("score") * 100;
        }
        return items.isEmpty() ? -1 : Math.round((float) sum / items.size());
    }

    Object englishDetail(Call call) {
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (hw.getJSONObject("english") == null) throw new Fail("不是英语作业");
        long studentId = call.num("studentUserId");
        JSONObject bean = view(hw, student(call));
        // the newer screens read the same parts from the homework's one lesson (lessonId its homeworkId)
        JSONObject lesson = new JSONObject();
        lesson.put("lessonId", hw.get("homeworkId"));
        lesson.put("unitName", hw.get("homeworkName"));
        lesson.put("lessonName", "");
        int overall = -1;
        for (String list : EN_READ) {
            JSONArray items = englishItems(hw, list, studentId);
            bean.put(list, items);
            bean.put(list.replace("List", "AvgScore"), englishAverage(items, true));
            lesson.put(list, items);
            lesson.put(list.replace("List", "AvgScore"), bean.get(list.replace("List", "AvgScore")));
        }
        for (String list : EN_ANSWER) {
            JSONArray items = englishItems(hw, list, studentId);
            bean.put(list, items);
            bean.put(list.replace("List", "AvgScore"), englishAverage(items, false));
            lesson.put(list, items);
            lesson.put(list.replace("List", "AvgScore"), bean.get(list.replace("List", "AvgScore")));
        }
        bean.put("dialogList", new JSONArray());
        lesson.put("dialogList", new JSONArray());
        JSONArray lessons = new JSONArray();
        lessons.add(lesson);
        bean.put("lessons", lessons);
        JSONObject done = submission(hw.get("homeworkId"), studentId);
        if (done != null) overall = done.getIntValue("score");
        bean.put("overall", overall);
        bean.put("teacherScoreText", "");
        bean.put("teacherAudio", "");
        return bean;
    }

    /** Fill and dictation answers (type 11 fill, 12 word, 13 sentence dictation): one score each. */
    Object englishAnswers(Call call) {
        student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("objectId"));
        int type = (int) call.num("type");
        if (type < 11 || type > 13) throw new Fail("没有这种练习");
        JSONArray items = hw.getJSONObject("english").getJSONArray(EN_ANSWER[type - 11]);
        JSONArray answers = call.params.getJSONArray("answers");
        if (items == null || answers == null || answers.size() != items.size()) throw new Fail("答案不全");
        for (int i = 0; i < answers.size(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            if (englishItem(hw, answer.getLongValue("id")) == null) throw new Fail("没有这道题");
            JSONObject work = englishWorkRow(hw, call.num("studentUserId"), answer.getLongValue("id"));
            work.put("score", answer.getIntValue("result"));
            work.put("content", answer.getString("userAnswer"));
        }
        return "";
    }

    JSONObject englishItem(JSONObject hw, long itemId) {
        JSONObject english = hw.getJSONObject("english");
        for (String list : english.keySet()) {
            for (Object item : english.getJSONArray(list)) {
                if (((JSONObject) item).getLongValue("homeworkEnglishId") == itemId) return (JSONObject) item;
            }
        }
        return null;
    }

    JSONObject englishWorkRow(JSONObject hw, long studentId, long itemId) {
        JSONObject work = englishWork(hw.get("homeworkId"), studentId, itemId);
        if (work == null) {
            work = new JSONObject();
            work.put("homeworkId", hw.get("homeworkId"));
            work.put("studentUserId", studentId);
            work.put("id", itemId);
            store.insert("englishWork", null, work);
        }
        return work;
    }

    /** The English homework that holds the item (id, its homeworkEnglishId). */
    JSONObject englishHomeworkOf(long itemId) {
        for (JSONObject row : store.table("homework").toJavaList(JSONObject.class)) {
            if (row.getJSONObject("english") != null && englishItem(row, itemId) != null) return store.get("homework", "homeworkId", row.get("homeworkId"));
        }
        throw new Fail("没有这道题");
    }

    /** A follow-read recording of one item (id, the item's homeworkEnglishId). */
    Object englishUpload(Call call) {
        student(call);
        if (call.files.isEmpty()) throw new Fail("没有录音文件");
        JSONObject hw = englishHomeworkOf(call.num("id"));
        String audioPath = "/files/" + store.saveFile(call.files.values().iterator().next());
        JSONObject work = englishWorkRow(hw, call.num("studentUserId"), call.num("id"));
        work.put("audioPath", audioPath);
        work.put("timeLength", call.num("timeLength"));
        JSONObject result = new JSONObject();
        result.put("id", call.num("id"));
        result.put("audioPath", audioPath);
        result.put("length", call.num("timeLength"));
        return result;
    }

    /** The hand-in: every exercise done; the score is the mean of the exercises' averages. */
    Object englishCommit(Call call) {
        JSONObject student = student(call);
        JSONObject hw = store.get("homework", "homeworkId", call.num("homeworkId"));
        if (!Store.has(student.getJSONArray("classIds"), hw.get("classId"))) throw new Fail("不是该班级的作业");
        JSONObject detail = (JSONObject) englishDetail(call);
        int sum = 0, count = 0;
        for (String list : EN_READ) {
            if (detail.getJSONArray(list).isEmpty()) continue;
            if (detail.getIntValue(list.replace("List", "AvgScore")) < 0) throw new Fail("作业还没有完成");
            sum += detail.getIntValue(list.replace("List", "AvgScore"));
            count++;
        }
        for (String list : EN_ANSWER) {
            if (detail.getJSONArray(list).isEmpty()) continue;
            if (detail.getIntValue(list.replace("List", "AvgScore")) < 0) throw new Fail("作业还没有完成");
            sum += detail.getIntValue(list.replace("List", "AvgScore"));
            count++;
        }
        JSONObject done = submission(hw.get("homeworkId"), student.get("userId"));
        if (done == null) {
            done = new JSONObject();
            done.put("homeworkId", hw.get("homeworkId"));
            done.put("studentUserId", student.get("userId"));
            done.put("studentAttach", attachments());
            store.insert("submissions", null, done);
        }
        done.put("completeTime", now());
        done.put("score", String.valueOf(count == 0 ? 0 : Math.round((float) sum / count)));
        return "";
    }

    /** A follow-read take the app scored (appType 2): the item's score, length and recording, kept under the name the take's upload gives. */
    Object englishSave(Call call) {
        student(call);
        JSONObject work = englishWorkRow(englishHomeworkOf(call.num("id")), call.num("studentUserId"), call.num("id"));
        work.put("score", (int) call.num("score"));
        work.put("audioLength", (int) call.num("audioLength"));
        work.put("audioPath", "/files/" + call.str("audioFile"));
        work.remove("timeLength");
        JSONObject bean = new JSONObject();
        bean.put("id", call.num("id"));
        bean.put("errorStatus", call.str("errorStatus"));
        bean.put("hintMsg", "");
        return bean;
    }

    /**
     * Follow-read scores of the given items (ids) and their mean (avgScore), -1 while unrecorded: with no speech engine, a
     * recording is marked by its length against 500 ms a word (a silent or cut-short take scores low).
     */
    Object englishScores(Call call) {
        student(call);
        JSONArray scores = new JSONArray();
        JSONArray ids = call.params.getJSONArray("ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject work = englishWork(call.num("homeworkId"), call.num("studentUserId"), ids.getLongValue(i));
            JSONObject score = new JSONObject();
            score.put("id", ids.getLongValue(i));
            score.put("tipId", "");
            score.put("wordList", new JSONArray());
            if (work == null || work.get("audioPath") == null) {
                score.put("score", -1);
            } else {
                JSONObject item = englishItem(store.get("homework", "homeworkId", call.num("homeworkId")), ids.getLongValue(i));
                int words = item.getString("text").trim().split("\\s+").length;
                // a take the app scored itself (englishSave) keeps its score
                if (work.containsKey("timeLength")) work.put("score", (int) Math.min(100, work.getLongValue("timeLength") * 100 / (words * 500L)));
                score.put("score", work.get("score"));
            }
            scores.add(score);
        }
        JSONObject result = new JSONObject();
        result.put("scoreList", scores);
        // the mean of the recorded items' scores, -1 while none is recorded
        int sum = 0, count = 0;
        for (int i = 0; i < scores.size(); i++) {
            if (scores.getJSONObject(i).getIntValue("score") >= 0) {
                sum += scores.getJSONObject(i).getIntValue("score");
                count++;
            }
        }
        result.put("avgScore", count == 0 ? -1 : Math.round((float) sum / count));
        return result;
    }
}
