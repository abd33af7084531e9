// Stand-in server's English study modules and dictation (/sl/...): books, units, words and lessons
// from seed_english.json; choices and results that the app posts are written to the store.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

/**
 * A child's book in a module is the one it chose last (table chosenBooks), else the first book of
 * the module for its grade, else the module's first book.
 */
class EnglishHandler {
    private final Store store;
    private final StubServer server;

    EnglishHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_english.json");
        // each take a child has read of a lesson's sentence is kept as a short silent clip
        JSONArray takes = store.table("clickTakes");
        for (int i = 0; i < takes.size(); i++) takes.getJSONObject(i).put("audioFile", store.saveFile(EnglishBarHandler.silence()));
        // each page of the reading machine has its picture, each tap area its recording
        JSONArray pages = store.table("clickPages");
        for (int p = 0; p < pages.size(); p++) {
            pages.getJSONObject(p).put("bgUrl", store.saveFile(EnglishBarHandler.picture(320, 480)));
            JSONArray bubbles = pages.getJSONObject(p).getJSONArray("bubbleList");
            for (int b = 0; b < bubbles.size(); b++) bubbles.getJSONObject(b).put("sound", store.saveFile(EnglishBarHandler.silence()));
        }
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/sl/ch/dictation/index", this::dictationIndex);
        routes.put("/sl/ch/dictation/books", this::dictationBooks);
        routes.put("/sl/ch/dictation/lesson/422", this::dictationLesson);
        routes.put("/sl/ch/dictation/lesson/finish", this::dictationFinish);
        routes.put("/sl/ch/dictation/lesson/checkbtn/click", this::dictationPoint);
        routes.put("/sl/ch/dictation/lesson/check/submit", this::dictationCheck);
        routes.put("/sl/ch/dictation/wrong", this::dictationWrongUnits);
        routes.put("/sl/ch/dictation/unit/wrong", this::dictationUnitWrong);
        routes.put("/sl/ch/dictation/unit/wrong/delete", this::dictationDeleteWrong);
        routes.put("/du/rank/list", this::dubbingRank);
        routes.put("/du/video/excellent/list", this::dubbingShow);
        routes.put("/sl/memorize/word/index", this::memorizeIndex);
        routes.put("/sl/en/click/index", this::clickIndex);
        routes.put("/du/index", this::dubbingIndex);
        routes.put("/sl/memorize/word/books", call -> booksByGrade("memorize"));
        routes.put("/sl/memorize/word/unit/list", this::memorizeUnits);
        routes.put("/sl/memorize/word/unit", this::memorizeUnit);
        routes.put("/sl/memorize/word/list", this::memorizeWords);
        routes.put("/sl/memorize/word/next", this::memorizeWords);
        routes.put("/sl/memorize/word/my", this::memorizeMy);
        routes.put("/sl/memorize/word/detail", this::memorizeDetail);
        routes.put("/sl/memorize/word/finish", this::memorizeFinish);
        routes.put("/sl/en/click/book/units", this::clickUnits);
        routes.put("/sl/en/click/words", this::clickWords);
        routes.put("/sl/en/click/bar/contents/info", this::lessonSentences);
        routes.put("/sl/en/click/bar/units/info", this::clickUnitLessons);
        routes.put("/sl/en/click/bar/getScore", this::clickScore);
        routes.put("/sl/en/click/bar/othersAudio", this::clickClassmates);
        routes.put("/sl/en/click/bar/rank", this::clickRank);
        routes.put("/sl/en/click/bar/audioList", this::clickTakesOf);
        routes.put("/sl/en/click/bar/saveScore", this::clickSaveTake);
        routes.put("/sl/en/click/bar/batchSaveScore", this::clickSaveTakes);
        routes.put("/sl/en/click/bar/correctionList", this::clickCorrections);
        routes.put("/sl/en/click/books", this::clickBooks);
        routes.put("/sl/en/click/book/resource", this::clickResource);
        routes.put("/sl/en/click/page/bubbles", this::clickPages);
        routes.put("/du/video/dub/info", this::dubbingVideo);
        routes.put("/du/video/dub/save", this::dubbingSave);
    }

    /** The child's book of a module, or the given bookId (> 0), which becomes its choice. */
    JSONObject book(Call call, String module) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        long bookId = call.num("bookId");
        List<JSONObject> chosen = store.where("chosenBooks", "studentUserId", student.get("userId"));
        chosen.removeIf(c -> !module.equals(c.getString("module")));
        if (bookId > 0) {
            JSONObject book = store.get("books", "bookId", bookId);
            if (chosen.isEmpty()) {
                JSONObject c = new JSONObject();
                c.put("studentUserId", student.get("userId"));
                c.put("module", module);
                chosen.add(store.insert("chosenBooks", null, c));
            }
            chosen.get(0).put("bookId", bookId);
            return book;
        }
        if (!chosen.isEmpty()) return store.get("books", "bookId", chosen.get(0).get("bookId"));
        JSONObject first = null;
        for (JSONObject b : store.where("books", "module", module)) {
            if (first == null) first = b;
            if (b.getIntValue("bookGrade") == student.getIntValue("grade")) return b;
        }
        if (first == null) throw new StubServer.Fail("no book for " + module);
        return first;
    }

    boolean vip(Object studentUserId) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    List<JSONObject> units(Object bookId) {
        return store.where("units", "bookId", bookId);
    }

    JSONObject result(String table, long studentUserId, Object key, Object id) {
        for (JSONObject r : store.where(table, "studentUserId", studentUserId)) {
            if (String.valueOf(id).equals(r.getString(String.valueOf(key)))) return r;
        }
        return null;
    }

    /** Bean_Index: the book's units and lessons, each lesson with the child's last score. */
    Object dictationIndex(Call call) {
        JSONObject book = book(call, "dictation");
        JSONObject index = Store.without(book, "module");
        JSONArray units = new JSONArray();
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            JSONArray lessons = new JSONArray();
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                JSONObject lesson = Store.without(l, "words");
                JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", l.get("lessonId"));
                if (r != null) lesson.put("score", r.getString("score"));
                lessons.add(lesson);
            }
            unit.put("lessons", lessons);
            units.add(unit);
        }
        index.put("units", units);
        index.put("isVip", vip(call.num("studentUserId")) ? "1" : "0");
        return index;
    }

    /** Bean_Book: the dictation books by grade, grades 1 to 6 in order. */
    Object dictationBooks(Call call) {
        return booksByGrade("dictation");
    }

    /** The module's books by grade, grades 1 to 6 in order (Bean_Book, MicrolectureSelectBookData). */
    JSONObject booksByGrade(String module) {
        JSONArray grades = new JSONArray();
        for (int g = 1; g <= 6; g++) {
            JSONArray books = new JSONArray();
            for (JSONObject b : store.where("books", "module", module)) {
                if (b.getIntValue("bookGrade") != g) continue;
                JSONObject bean = new JSONObject();
                bean.put("bookId", b.get("bookId"));
                bean.put("name", b.get("bookName"));
                bean.put("term", b.get("bookTerm"));
                bean.put("image", "");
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

    /**
     * Bean_Dictation: a lesson's words to listen to and write, one question each (its recording a
     * served silent clip), with the child's status (1 once it has a result).
     */
    Object dictationLesson(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        JSONObject unit = store.get("units", "unitId", lesson.get("unitId"));
        JSONObject book = store.get("books", "bookId", unit.get("bookId"));
        JSONObject bean = new JSONObject();
        bean.put("domain", server.url());
        bean.put("bookId", book.get("bookId"));
        bean.put("bookName", book.get("bookName"));
        bean.put("bookGrade", book.get("bookGrade"));
        bean.put("bookTerm", book.get("bookTerm"));
        bean.put("unitId", unit.get("unitId"));
        bean.put("unitName", unit.get("unitName"));
        bean.put("lessonId", lesson.get("lessonId"));
        bean.put("lessonName", lesson.get("lessonName"));
        bean.put("dictationTitle", lesson.get("lessonName"));
        JSONObject result = result("dictationResults", call.num("studentUserId"), "lessonId", lesson.get("lessonId"));
        bean.put("studentStatus", result == null ? 0 : 1);
        bean.put("studentScore", result == null ? 0 : result.getIntValue("score"));
        bean.put("studentPointStatus", point(result));
        JSONArray questions = new JSONArray();
        JSONArray words = lesson.getJSONArray("words");
        for (int i = 0; i < words.size(); i++) {
            questions.add(question(lesson, i, result));
        }
        JSONObject content = new JSONObject();
        content.put("title", "听写词语");
        content.put("titleType", 1);
        content.put("questions", questions);
        JSONArray contents = new JSONArray();
        contents.add(content);
        bean.put("contents", contents);
        return bean;
    }

    /** A lesson's word as a question (its recording a served silent clip), right (1) or wrong (2) in the child's result. */
    JSONObject question(JSONObject lesson, int i, JSONObject result) {
        String word = lesson.getJSONArray("words").getString(i);
        JSONObject q = new JSONObject();
        q.put("questionId", lesson.getLongValue("lessonId") * 100 + i);
        // a plain question (type 4): its content the word as one text item
        q.put("questionType", 4);
        JSONObject item = new JSONObject();
        item.put("type", "txt");
        item.put("value", word);
        JSONObject items = new JSONObject();
        items.put("items", new JSONArray(java.util.Collections.singletonList(item)));
        JSONObject content = new JSONObject();
        content.put("content", items);
        q.put("content", content.toJSONString());
        // named with its type's suffix: the app keeps a download under the address's hash and suffix
        q.put("questionAudio", "/files/" + store.saveFile(store.newId() + ".wav", EnglishBarHandler.silence()));
        if (result != null) q.put("studentResult", result.getJSONArray("errors").contains(word) ? 2 : 1);
        return q;
    }

    /** The points for checking a dictation: given once (status 1) the parent has checked it. */
    JSONObject point(JSONObject result) {
        JSONObject point = new JSONObject();
        point.put("status", result != null && result.getBooleanValue("pointGiven") ? 1 : 0);
        point.put("point", 5);
        return point;
    }

    /** The child listened to a lesson through: it has a result, every word right until the parent checks it. */
    Object dictationFinish(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        if (result("dictationResults", call.num("studentUserId"), "lessonId", lesson.get("lessonId")) == null) {
            JSONObject r = new JSONObject();
            r.put("studentUserId", call.num("studentUserId"));
            r.put("lessonId", lesson.get("lessonId"));
            r.put("score", "100");
            r.put("errors", new JSONArray());
            store.insert("dictationResults", null, r);
        }
        return "";
    }

    /** The parent opened the answers to check: the points are given. */
    Object dictationPoint(Call call) {
        JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", call.num("lessonId"));
        if (r == null) throw new StubServer.Fail("未完成听写");
        r.put("pointGiven", true);
        return point(r);
    }

    /** The parent's check: the score and the words written wrong (wrongQuestions' questionIds) become the result. */
    Object dictationCheck(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", lesson.get("lessonId"));
        if (r == null) throw new StubServer.Fail("未完成听写");
        JSONArray errors = new JSONArray();
        JSONArray wrong = call.params.getJSONArray("wrongQuestions");
        for (int i = 0; wrong != null && i < wrong.size(); i++) {
            int at = (int) (wrong.getJSONObject(i).getLongValue("questionId") - lesson.getLongValue("lessonId") * 100);
            errors.add(lesson.getJSONArray("words").getString(at));
        }
        r.put("score", String.valueOf(call.num("score")));
        r.put("errors", errors);
        return "";
    }

    /** Bean_MyErrorQuestion1: the book's units, each with how many words the child wrote wrong in it. */
    Object dictationWrongUnits(Call call) {
        JSONObject book = book(call, "dictation");
        JSONObject bean = Store.without(book, "module");
        JSONArray units = new JSONArray();
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            int wrong = 0;
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", l.get("lessonId"));
                if (r != null) wrong += r.getJSONArray("errors").size();
            }
            unit.put("wrongCount", wrong);
            units.add(unit);
        }
        bean.put("units", units);
        return bean;
    }

    /** Bean_Dictation: the words of a unit that the child wrote wrong, a section per lesson. */
    Object dictationUnitWrong(Call call) {
        JSONObject unit = store.get("units", "unitId", call.num("unitId"));
        JSONObject bean = new JSONObject();
        bean.put("domain", server.url());
        bean.put("unitId", unit.get("unitId"));
        bean.put("unitName", unit.get("unitName"));
        bean.put("bookId", unit.get("bookId"));
        JSONArray contents = new JSONArray();
        for (JSONObject l : store.where("lessons", "unitId", unit.get("unitId"))) {
            JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", l.get("lessonId"));
            if (r == null || r.getJSONArray("errors").isEmpty()) continue;
            JSONArray questions = new JSONArray();
            JSONArray words = l.getJSONArray("words");
            for (int i = 0; i < words.size(); i++) {
                if (r.getJSONArray("errors").contains(words.getString(i))) questions.add(question(l, i, r));
            }
            JSONObject content = new JSONObject();
            content.put("title", l.getString("lessonName"));
            content.put("titleType", 91); // words the child can't write: the part the error book dictates again
            content.put("questions", questions);
            contents.add(content);
        }
        bean.put("contents", contents);
        bean.put("cpSchoolFlag", "0");
        bean.put("cpFlag", "0");
        return bean;
    }

    /** The parent deletes words from the error book (wrongQuestions' questionIds): they leave the lessons' results' errors. */
    Object dictationDeleteWrong(Call call) {
        JSONArray wrong = call.params.getJSONArray("wrongQuestions");
        for (int i = 0; wrong != null && i < wrong.size(); i++) {
            long questionId = wrong.getJSONObject(i).getLongValue("questionId");
            JSONObject lesson = store.get("lessons", "lessonId", questionId / 100);
            JSONObject r = result("dictationResults", call.num("studentUserId"), "lessonId", lesson.get("lessonId"));
            if (r != null) r.getJSONArray("errors").remove(lesson.getJSONArray("words").getString((int) (questionId % 100)));
        }
        return "";
    }

    /**
     * RankBean: this month's dubbing ranks of all children (scope 1) or of the asking child's school
     * (2), by the sum of their clips' scores (type 1) or the flowers their clips got (type 2), with
     * the asking child's own line.
     */
    Object dubbingRank(Call call) {
        String key = "2".equals(call.str("type")) ? "flower" : "score";
        JSONObject me = store.get("students", "userId", call.num("studentUserId"));
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < store.table("students").size(); i++) {
            JSONObject s = store.table("students").getJSONObject(i);
            if ("2".equals(call.str("scope")) && !java.util.Objects.equals(s.get("schoolId"), me.get("schoolId"))) continue;
            int total = 0;
            for (JSONObject r : store.where("dubRecords", "studentUserId", s.get("userId"))) total += r.getIntValue(key);
            // a unit's opened box adds its rank points to the score
            if ("score".equals(key)) for (JSONObject a : store.where("dubUnitAwards", "studentUserId", s.get("userId"))) total += a.getIntValue("score");
            JSONObject row = new JSONObject();
            row.put("userId", s.getString("userId"));
            row.put("realName", s.getString("realName"));
            row.put("schoolName", s.getOrDefault("schoolName", ""));
            JSONArray classIds = s.getJSONArray("classIds");
            row.put("className", classIds == null || classIds.isEmpty() ? "" : store.get("classes", "classId", classIds.get(0)).getString("className"));
            row.put("avatar", "");
            row.put(key, String.valueOf(total));
            row.put("isVip", vip(s.get("userId")) ? "1" : "0");
            if (total > 0) rows.add(row);
        }
        rows.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
        JSONObject mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", String.valueOf(i + 1));
            if (rows.get(i).getLongValue("userId") == call.num("studentUserId")) mine = rows.get(i);
        }
        if (mine == null) {
            mine = new JSONObject();
            mine.put("userId", String.valueOf(call.num("studentUserId")));
            mine.put("isVip", vip(call.num("studentUserId")) ? "1" : "0");
        }
        JSONObject bean = new JSONObject();
        bean.put("month", String.valueOf(Integer.parseInt(HomeworkHandler.now().substring(5, 7))));
        bean.put("thisInfo", mine);
        bean.put("rankList", rows);
        return bean;
    }

    /**
     * DubbingShowData: the children's dubbed clips, best scored first (type 1), most flowers first
     * (2), or only those of children the asking child follows (3, table dubFollows), paged.
     */
    Object dubbingShow(Call call) {
        long me = call.num("studentUserId");
        String type = call.str("type");
        List<JSONObject> videos = new java.util.ArrayList<>();
        for (int i = 0; i < store.table("dubRecords").size(); i++) {
            JSONObject r = store.table("dubRecords").getJSONObject(i);
            boolean followed = false;
            for (JSONObject f : store.where("dubFollows", "studentUserId", me)) {
                if (f.getLongValue("followId") == r.getLongValue("studentUserId")) followed = true;
            }
            if ("3".equals(type) && !followed) continue;
            JSONObject student = store.get("students", "userId", r.get("studentUserId"));
            JSONObject video = store.get("dubVideos", "videoId", r.get("videoId"));
            JSONObject v = new JSONObject();
            v.put("dubbingId", r.getString("studentUserId") + "_" + r.getString("videoId"));
            v.put("studentUserId", r.get("studentUserId"));
            v.put("realName", student.getString("realName"));
            v.put("avatar", "");
            v.put("videoId", r.getString("videoId"));
            v.put("videoName", video.getString("title"));
            v.put("score", r.getIntValue("score"));
            v.put("flowers", r.getIntValue("flower"));
            v.put("isMark", followed ? "1" : "0");
            v.put("isFlower", "0");
            v.put("isVip", vip(r.get("studentUserId")));
            videos.add(v);
        }
        String key = "2".equals(type) ? "flowers" : "score";
        videos.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
        int from = (int) Math.min(call.num("pageBegin"), videos.size());
        int to = (int) Math.min(Math.max(call.num("pageEnd"), from), videos.size());
        JSONObject bean = new JSONObject();
        bean.put("videos", new JSONArray(new java.util.ArrayList<Object>(videos.subList(from, to))));
        return bean;
    }

    /** MemorizeWordIndexBean: units left to learn, words the child has not mastered, and of those the ones it missed last week. */
    Object memorizeIndex(Call call) {
        JSONObject book = book(call, "memorize");
        long student = call.num("studentUserId");
        int all = 0, stay = 0, unskilled = 0, week = 0;
        for (JSONObject u : units(book.get("bookId"))) {
            all++;
            JSONObject r = result("memorizeResults", student, "unitId", u.get("unitId"));
            if (r == null || !"1".equals(r.getString("finished"))) stay++;
            if (r != null) unskilled += r.getJSONArray("unskilled").size();
            if (r != null) for (Object w : r.getJSONArray("unskilled")) if (missedLastWeek(r, w)) week++;
        }
        JSONObject index = Store.without(book, "module");
        index.put("allUnitCount", all);
        index.put("stayUnitCout", stay);
        index.put("unSkilledCountAll", unskilled);
        index.put("unSkilledCountWeek", week);
        index.put("channel", "2");
        index.put("switch", "{\"speaking\":1,\"words\":1,\"achievement\":1}");
        index.put("isVip", vip(student) ? "1" : "0");
        return index;
    }

    /** ReadingMachineHomeBean: the book, where the child left off, today's clicks and words to revise. */
    Object clickIndex(Call call) {
        JSONObject book = book(call, "click");
        long student = call.num("studentUserId");
        JSONObject home = new JSONObject();
        JSONObject bean = new JSONObject();
        bean.put("bookId", book.get("bookId"));
        bean.put("name", book.get("bookName"));
        bean.put("grade", book.getString("bookGrade"));
        bean.put("term", book.get("bookTerm"));
        home.put("book", bean);
        int words = 0;
        for (JSONObject u : units(book.get("bookId"))) {
            words += store.where("words", "unitId", u.get("unitId")).size();
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                JSONObject r = result("clickResults", student, "lessonId", l.get("lessonId"));
                if (r != null || !home.containsKey("lesson")) {
                    home.put("unit", Store.without(u, "bookId"));
                    home.put("lesson", Store.without(l, "words"));
                }
            }
        }
        int clicks = 0, wrong = 0;
        for (JSONObject r : store.where("clickResults", "studentUserId", student)) {
            clicks += r.getIntValue("clicks");
            wrong += r.getJSONArray("wrong").size();
        }
        home.put("wordsCount", words);
        home.put("clickBarWrongCount", wrong);
        home.put("todayClickCount", clicks);
        home.put("taskClickCount", 10);
        home.put("todayAwardStatus", clicks >= 10 ? "1" : "0");
        home.put("channel", "2");
        home.put("isVip", vip(student) ? "1" : "0");
        return home;
    }

    /** IndexBean: the dubbing units of a grade and term, each with how many of its stages the child passed, and the index's box (DubHandler.indexBox). */
    Object dubbingIndex(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        String grade = call.str("gradeId").isEmpty() ? student.getString("grade") : call.str("gradeId");
        String term = call.str("term").isEmpty() ? "1" : call.str("term");
        JSONArray units = new JSONArray();
        for (JSONObject u : store.where("dubUnits", "gradeId", grade)) {
            if (!term.equals(u.getString("term"))) continue;
            JSONObject unit = Store.without(u, "gradeId", "term");
            int count = 0, finished = 0;
            for (JSONObject v : store.where("dubVideos", "unitId", u.get("unitId"))) {
                count++;
                if (DubHandler.passed(store, student.getLongValue("userId"), v.get("videoId"))) finished++;
            }
            unit.put("count", String.valueOf(count));
            unit.put("finishCount", String.valueOf(finished));
            units.add(unit);
        }
        JSONObject index = new JSONObject();
        index.put("gradeId", grade);
        index.put("term", term);
        index.put("units", units);
        index.put("awardType", DubHandler.indexBox(store, student.get("userId")));
        index.put("isVip", vip(student.get("userId")) ? "1" : "0");
        return index;
    }

    /** MemorizeWordSelectUnitBean: each unit of the book with its words and how many were studied. */
    Object memorizeUnits(Call call) {
        JSONObject book = book(call, "memorize");
        JSONArray units = new JSONArray();
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            JSONObject r = result("memorizeResults", call.num("studentUserId"), "unitId", u.get("unitId"));
            unit.put("wordsNum", store.where("words", "unitId", u.get("unitId")).size());
            unit.put("studyNum", r == null ? 0 : r.getJSONArray("studied").size());
            units.add(unit);
        }
        JSONObject bean = new JSONObject();
        bean.put("units", units);
        return bean;
    }

    /** Whether a word not mastered was answered wrong in the week before this one (Monday to Sunday); "missed" holds each such word's days since it was last answered right. */
    static boolean missedLastWeek(JSONObject r, Object word) {
        JSONObject missed = r.getJSONObject("missed");
        if (missed == null || missed.getJSONArray(String.valueOf(word)) == null) return false;
        java.time.LocalDate monday = java.time.LocalDate.parse(HomeworkHandler.now().substring(0, 10)).with(java.time.DayOfWeek.MONDAY);
        for (Object day : missed.getJSONArray(String.valueOf(word))) {
            java.time.LocalDate d = java.time.LocalDate.parse(String.valueOf(day));
            if (!d.isBefore(monday.minusWeeks(1)) && d.isBefore(monday)) return true;
        }
        return false;
    }

    /** A unit's result row (studied and unskilled words) of the child, empty until it studies the unit. */
    JSONObject memorized(long student, Object unitId) {
        JSONObject r = result("memorizeResults", student, "unitId", unitId);
        if (r != null) return r;
        JSONObject none = new JSONObject();
        none.put("studied", new JSONArray());
        none.put("unskilled", new JSONArray());
        return none;
    }

    /** MemorizeWordUnitBean: the unit (else the book's first unit not finished) with its words, those studied, those not mastered and those left. */
    Object memorizeUnit(Call call) {
        long student = call.num("studentUserId");
        if ("2".equals(call.str("type"))) {
            // the book's review: every word studied is due, those not mastered apart
            JSONObject review = new JSONObject();
            int words = 0, studied = 0, unskilled = 0;
            for (JSONObject u : units(book(call, "memorize").get("bookId"))) {
                words += store.where("words", "unitId", u.get("unitId")).size();
                studied += memorized(student, u.get("unitId")).getJSONArray("studied").size();
                unskilled += memorized(student, u.get("unitId")).getJSONArray("unskilled").size();
            }
            review.put("wordsNum", words);
            review.put("studyNum", studied);
            review.put("studyErr", unskilled);
            review.put("nextNum", studied);
            return review;
        }
        JSONObject unit = null;
        if (call.num("unitId") > 0) unit = store.get("units", "unitId", call.num("unitId"));
        for (JSONObject u : units(book(call, "memorize").get("bookId"))) {
            if (unit == null && !"1".equals(memorized(student, u.get("unitId")).getString("finished"))) unit = u;
        }
        if (unit == null) throw new StubServer.Fail("no unit");
        JSONObject r = memorized(student, unit.get("unitId"));
        int words = store.where("words", "unitId", unit.get("unitId")).size();
        JSONObject bean = new JSONObject();
        bean.put("unitId", unit.get("unitId"));
        bean.put("unitName", unit.get("unitName"));
        bean.put("wordsNum", words);
        bean.put("studyNum", r.getJSONArray("studied").size());
        bean.put("studyErr", r.getJSONArray("unskilled").size());
        bean.put("nextNum", words - r.getJSONArray("studied").size());
        return bean;
    }

    /**
     * MemorizeWordWordListBean: the words of a unit (of the whole book when none is given): all
     * (btnType 3), those studied (4, and 7: due for review), not studied (5, and 9: to study next)
     * or not mastered (2, 6, 8; 1: those missed last week), each with its status: 0 not studied,
     * 1 studied, 2 not mastered.
     */
    Object memorizeWords(Call call) {
        long student = call.num("studentUserId");
        int type = (int) call.num("btnType");
        List<JSONObject> units = new java.util.ArrayList<>();
        if (call.num("unitId") > 0) units.add(store.get("units", "unitId", call.num("unitId")));
        else units.addAll(units(book(call, "memorize").get("bookId")));
        JSONArray words = new JSONArray();
        for (JSONObject u : units) {
            JSONObject r = memorized(student, u.get("unitId"));
            for (JSONObject w : store.where("words", "unitId", u.get("unitId"))) {
                int status = r.getJSONArray("unskilled").contains(w.getString("word")) ? 2 : r.getJSONArray("studied").contains(w.getString("word")) ? 1 : 0;
                if ((type == 4 || type == 7) && status == 0 || (type == 5 || type == 9) && status != 0
                        || (type == 2 || type == 6 || type == 8) && status != 2
                        || type == 1 && (status != 2 || !missedLastWeek(r, w.getString("word")))) continue;
                JSONObject word = new JSONObject();
                word.put("wordId", w.get("wordId"));
                word.put("wordName", w.get("word"));
                word.put("explanation", w.get("explanation"));
                word.put("audio", server.url() + "/files/" + store.saveFile(EnglishBarHandler.silence()));
                word.put("status", status);
                words.add(word);
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("words", words);
        return bean;
    }

    /**
     * MemorizeWordBean: a word with its questions: pick its meaning by the picture (type 1) and by
     * its sound (2), each offering its meaning and those of the unit's other words, and write it (3).
     */
    Object memorizeDetail(Call call) {
        JSONObject w = store.get("words", "wordId", call.num("wordId"));
        JSONObject bean = new JSONObject();
        bean.put("wordId", w.get("wordId"));
        bean.put("wordName", w.get("word"));
        bean.put("explanation", w.get("explanation"));
        bean.put("audio", server.url() + "/files/" + store.saveFile(EnglishBarHandler.silence()));
        bean.put("image", server.url() + "/files/" + store.saveFile(EnglishBarHandler.picture(120, 90))); // the picture its meaning is picked by
        JSONArray questions = new JSONArray();
        for (int type = 1; type <= 3; type++) {
            JSONObject q = new JSONObject();
            q.put("questionId", w.getLongValue("wordId") * 10 + type);
            q.put("questionType", type);
            JSONArray options = new JSONArray();
            if (type < 3) {
                for (JSONObject other : store.where("words", "unitId", w.get("unitId"))) {
                    JSONObject option = new JSONObject();
                    option.put("value", other.get("explanation"));
                    option.put("isRight", other.getLongValue("wordId") == w.getLongValue("wordId") ? 1 : 0);
                    options.add(option);
                }
            } else {
                JSONObject option = new JSONObject();
                option.put("value", w.get("word"));
                option.put("isRight", 1);
                options.add(option);
            }
            q.put("answerContent", options);
            questions.add(q);
        }
        bean.put("questions", questions);
        return bean;
    }

    /**
     * The child's answers to a round (words with their answers): each word becomes studied in its
     * unit, and not mastered while an answer is not its meaning (types 1, 2) or the word (3), the
     * day it was missed kept until it is answered right; today becomes one of its study days. Answers {"wordList": the words with their status, "stayDays":
     * the days it studied on}.
     */
    Object memorizeFinish(Call call) {
        long student = call.num("studentUserId");
        JSONArray answered = call.params.getJSONArray("words");
        JSONArray list = new JSONArray();
        for (int i = 0; answered != null && i < answered.size(); i++) {
            JSONObject a = answered.getJSONObject(i);
            JSONObject w = store.get("words", "wordId", a.get("wordId"));
            JSONObject r = result("memorizeResults", student, "unitId", w.get("unitId"));
            if (r == null) {
                r = new JSONObject();
                r.put("studentUserId", student);
                r.put("unitId", w.get("unitId"));
                r.put("finished", "0");
                r.put("studied", new JSONArray());
                r.put("unskilled", new JSONArray());
                store.insert("memorizeResults", null, r);
            }
            boolean right = true;
            JSONArray answers = a.getJSONArray("answers");
            for (int j = 0; answers != null && j < answers.size(); j++) {
                String expected = answers.getJSONObject(j).getIntValue("questionType") == 3 ? w.getString("word") : w.getString("explanation");
                right &= expected.equals(answers.getJSONObject(j).getString("answer"));
            }
            String word = w.getString("word");
            if (!r.getJSONArray("studied").contains(word)) r.getJSONArray("studied").add(word);
            r.getJSONArray("unskilled").remove(word);
            if (!r.containsKey("missed")) r.put("missed", new JSONObject());
            if (right) r.getJSONObject("missed").remove(word);
            else {
                r.getJSONArray("unskilled").add(word);
                if (!r.getJSONObject("missed").containsKey(word)) r.getJSONObject("missed").put(word, new JSONArray());
                r.getJSONObject("missed").getJSONArray(word).add(HomeworkHandler.now().substring(0, 10));
            }
            r.put("finished", r.getJSONArray("studied").size() == store.where("words", "unitId", w.get("unitId")).size() ? "1" : "0");
            if (!r.containsKey("studyDays")) r.put("studyDays", new JSONArray());
            if (!r.getJSONArray("studyDays").contains(HomeworkHandler.now().substring(0, 10))) r.getJSONArray("studyDays").add(HomeworkHandler.now().substring(0, 10));
            JSONObject row = new JSONObject();
            row.put("wordId", w.get("wordId"));
            row.put("wordName", word);
            row.put("explanation", w.get("explanation"));
            row.put("audio", server.url() + "/files/" + store.saveFile(EnglishBarHandler.silence()));
            row.put("status", right ? 1 : 2);
            list.add(row);
        }
        JSONObject bean = new JSONObject();
        bean.put("wordList", list);
        bean.put("stayDays", studyDays(student).size());
        return bean;
    }

    /** The days the child studied words on. */
    java.util.Set<String> studyDays(long student) {
        java.util.Set<String> days = new java.util.TreeSet<>();
        for (JSONObject r : store.where("memorizeResults", "studentUserId", student)) {
            if (r.containsKey("studyDays")) for (Object d : r.getJSONArray("studyDays")) days.add(String.valueOf(d));
        }
        return days;
    }

    /** MemorizeWordAchievementBean: the days the child studied words on and how many words it studied. */
    Object memorizeMy(Call call) {
        long student = call.num("studentUserId");
        int words = 0;
        java.util.Set<String> days = studyDays(student);
        for (JSONObject r : store.where("memorizeResults", "studentUserId", student)) {
            words += r.getJSONArray("studied").size();
        }
        JSONObject bean = new JSONObject();
        bean.put("nickName", store.get("students", "userId", student).getString("realName"));
        bean.put("avatarFile", "");
        bean.put("studyDays", days.size());
        bean.put("studyWords", words);
        bean.put("content", "已学会" + words + "个单词");
        return bean;
    }

    /** SpokenEnglishUnitsBean: the reading machine book's units and their lessons. */
    Object clickUnits(Call call) {
        JSONObject book = book(call, "click");
        JSONArray units = new JSONArray();
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            unit.put("isFree", units.isEmpty() ? "1" : "0"); // the book's first unit is free, as in units/info
            unit.put("lessons", store.where("lessons", "unitId", u.get("unitId")));
            units.add(unit);
        }
        JSONObject bean = new JSONObject();
        bean.put("units", units);
        bean.put("isVip", vip(call.num("studentUserId")) ? "1" : "0");
        return bean;
    }

    /** WordListBean: the words of a unit (the book's first unit when none is given). */
    Object clickWords(Call call) {
        JSONObject unit = call.num("unitId") > 0 ? store.get("units", "unitId", call.num("unitId")) : null;
        if (unit == null) {
            List<JSONObject> units = units(book(call, "click").get("bookId"));
            if (units.isEmpty()) throw new StubServer.Fail("no unit");
            unit = units.get(0);
        }
        JSONArray words = new JSONArray();
        for (JSONObject w : store.where("words", "unitId", unit.get("unitId"))) {
            JSONObject word = new JSONObject();
            word.put("id", w.get("wordId"));
            word.put("text", w.get("word"));
            word.put("content", w.get("word"));
            word.put("explanation", w.get("explanation"));
            words.add(word);
        }
        JSONObject bean = new JSONObject();
        bean.put("unitName", unit.get("unitName"));
        bean.put("wordList", words);
        return bean;
    }

    /** The sentences of a lesson to follow-read (WordBean list), each with the child's last score (-1: none) and take. */
    Object lessonSentences(Call call) {
        return sentences(store.get("lessons", "lessonId", call.num("lessonId")), call.num("studentUserId"));
    }

    JSONArray sentences(JSONObject lesson, long student) {
        JSONArray sentences = new JSONArray();
        JSONArray texts = lesson.getJSONArray("sentences");
        for (int i = 0; texts != null && i < texts.size(); i++) {
            JSONObject s = new JSONObject();
            long id = lesson.getLongValue("lessonId") * 10 + i;
            s.put("id", id);
            s.put("text", texts.getString(i));
            s.put("content", texts.getString(i));
            s.put("scoreText", texts.getString(i));
            s.put("score", -1);
            for (JSONObject t : store.where("clickTakes", "studentUserId", student)) {
                if (t.getLongValue("id") != id) continue;
                s.put("score", t.getIntValue("score"));
                s.put("userAudio", server.url() + "/files/" + t.getString("audioFile"));
            }
            // the take's marking: the sentence's score and each word's (the sentence's here)
            JSONObject marking = new JSONObject();
            marking.put("score", s.get("score"));
            JSONArray words = new JSONArray();
            for (String w : texts.getString(i).split(" ")) {
                JSONObject word = new JSONObject();
                word.put("text", w);
                word.put("score", s.get("score"));
                words.add(word);
            }
            marking.put("wordList", words);
            s.put("scoreList", marking);
            sentences.add(s);
        }
        return sentences;
    }

    /** CorrectionListBean: the words the child read wrong (state "0", to correct) or has corrected (state "1"), each with its score, day and meaning; ten a page. */
    Object clickCorrections(Call call) {
        long student = call.num("studentUserId");
        String kept = "1".equals(call.str("state")) ? "corrected" : "wrong";
        JSONArray all = new JSONArray();
        for (JSONObject r : store.where("clickResults", "studentUserId", student)) {
            JSONArray words = r.getJSONArray(kept);
            for (int i = 0; words != null && i < words.size(); i++) {
                JSONObject word = words.getJSONObject(i).clone();
                word.put("scoreText", word.getString("text"));
                word.put("explanation", store.get("words", "wordId", word.get("wordId")).getString("explanation"));
                all.add(word);
            }
        }
        int from = (int) Math.max(0, (call.num("pageNum") - 1) * 10);
        JSONObject bean = new JSONObject();
        bean.put("count", all.size());
        bean.put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
        bean.put("serviceCode", "english_click_read");
        bean.put("isVip", vip(student) ? "1" : "0");
        return bean;
    }

    /** EnglishFollowReadSentenceBean: a follow-read take of a lesson's sentence (id) is kept; answered with its id. */
    Object clickSaveTake(Call call) {
        keepTake(call.num("studentUserId"), call.num("lessonId"), call.params);
        JSONObject bean = new JSONObject();
        bean.put("id", call.num("id"));
        bean.put("hintMsg", "");
        return bean;
    }

    /** The takes of a lesson whose report did not come through (scoreArr), kept together at its hand-in. */
    Object clickSaveTakes(Call call) {
        JSONArray takes = call.params.getJSONArray("scoreArr");
        for (int i = 0; takes != null && i < takes.size(); i++) keepTake(call.num("studentUserId"), call.num("lessonId"), takes.getJSONObject(i));
        return "";
    }

    /** A take's score, recording (audioFile, the name its upload is kept under) and its length (audioLength, ms) replace the child's last take of the sentence. */
    void keepTake(long student, long lessonId, JSONObject take) {
        JSONArray texts = store.get("lessons", "lessonId", lessonId).getJSONArray("sentences");
        long id = take.getLongValue("id"); // a sentence's id is lessonId * 10 + its place
        if (texts == null || id / 10 != lessonId || id % 10 >= texts.size()) throw new StubServer.Fail("没有这个句子");
        JSONObject row = null;
        for (JSONObject t : store.where("clickTakes", "studentUserId", student)) if (t.getLongValue("id") == id) row = t;
        if (row == null) row = store.insert("clickTakes", null, new JSONObject());
        row.put("studentUserId", student);
        row.put("lessonId", lessonId);
        row.put("id", id);
        row.put("score", take.getIntValue("score"));
        row.put("audioFile", take.getString("audioFile"));
        row.put("audioLength", take.getIntValue("audioLength"));
    }

    /** The mean score of a child's takes of a lesson, or null until every sentence has one. */
    Integer lessonScore(JSONObject lesson, long student) {
        JSONArray sentences = sentences(lesson, student);
        if (sentences.isEmpty()) return null;
        int total = 0;
        for (int i = 0; i < sentences.size(); i++) {
            if (sentences.getJSONObject(i).getIntValue("score") < 0) return null;
            total += sentences.getJSONObject(i).getIntValue("score");
        }
        return total / sentences.size();
    }

    /**
     * UnitBean list: the book's units with their lessons, each with the child's score once read
     * through and the flowers it got; the first lesson not read through is the current one. The
     * book's first unit is free.
     */
    Object clickUnitLessons(Call call) {
        JSONObject book = call.num("bookId") > 0 ? store.get("books", "bookId", call.num("bookId")) : book(call, "click");
        long student = call.num("studentUserId");
        JSONArray units = new JSONArray();
        boolean current = false;
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            unit.put("isFree", units.isEmpty() ? "1" : "0");
            JSONArray lessons = new JSONArray();
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                JSONObject lesson = Store.without(l, "sentences", "words");
                Integer score = lessonScore(l, student);
                lesson.put("score", score == null ? "" : String.valueOf(score));
                int flowers = 0;
                for (JSONObject f : store.where("clickFlowers", "studentUserId", student)) {
                    if (f.getLongValue("lessonId") == l.getLongValue("lessonId")) flowers++;
                }
                lesson.put("flowerCount", String.valueOf(flowers));
                if (score == null && !current) {
                    current = true;
                    lesson.put("current", 1);
                    unit.put("current", 1);
                }
                lessons.add(lesson);
            }
            unit.put("lessons", lessons);
            units.add(unit);
        }
        return units;
    }

    /** RMScoreBean: the child's takes of a lesson and their mean score. */
    Object clickScore(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        Integer score = lessonScore(lesson, call.num("studentUserId"));
        JSONObject bean = new JSONObject();
        bean.put("avgScore", score == null ? "" : String.valueOf(score));
        bean.put("contentList", sentences(lesson, call.num("studentUserId")));
        return bean;
    }

    /**
     * OthersAudioBean list: the asking child first (score -1 until it read the lesson through), then
     * the children who read it through, best score first: its classmates (scope 2) or all (scope 1).
     */
    Object clickClassmates(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        JSONObject me = store.get("students", "userId", call.num("studentUserId"));
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < store.table("students").size(); i++) {
            JSONObject s = store.table("students").getJSONObject(i);
            boolean mine = s.getLongValue("userId") == me.getLongValue("userId");
            JSONArray classIds = s.getJSONArray("classIds");
            boolean classmate = false;
            for (int c = 0; classIds != null && c < classIds.size(); c++) classmate |= me.getJSONArray("classIds").contains(classIds.get(c));
            Integer score = lessonScore(lesson, s.getLongValue("userId"));
            if (!mine && (score == null || ("2".equals(call.str("scope")) && !classmate))) continue;
            JSONObject row = new JSONObject();
            row.put("userId", s.get("userId"));
            row.put("userName", s.getString("realName"));
            row.put("schoolName", s.getString("schoolName"));
            row.put("className", classIds == null || classIds.isEmpty() ? "" : store.get("classes", "classId", classIds.get(0)).getString("className"));
            row.put("avatar", "");
            row.put("lessonId", lesson.getString("lessonId"));
            row.put("score", score == null ? "-1" : String.valueOf(score));
            int flowers = 0;
            for (JSONObject f : store.where("clickFlowers", "studentUserId", s.get("userId"))) {
                if (f.getLongValue("lessonId") == lesson.getLongValue("lessonId")) flowers++;
            }
            row.put("flowerCount", String.valueOf(flowers));
            row.put("completeId", s.getString("userId") + lesson.getString("lessonId"));
            if (mine) rows.add(0, row);
            else rows.add(row);
        }
        rows.subList(1, rows.size()).sort((x, y) -> y.getIntValue("score") - x.getIntValue("score"));
        // a rank among the children who read it through
        List<JSONObject> ranked = new java.util.ArrayList<>(rows);
        ranked.removeIf(r -> r.getIntValue("score") < 0);
        ranked.sort((x, y) -> y.getIntValue("score") - x.getIntValue("score"));
        for (int i = 0; i < ranked.size(); i++) ranked.get(i).put("rank", String.valueOf(i + 1));
        return rows;
    }

    /**
     * AccomplishmentListBean: this month's achievement points of the children of the asking child's
     * school (rankType 1) or of all children (2), best first, those with none left out, the asking
     * child's own line first. Points as the tab's help tells: 10 for each sentence whose follow-read
     * take scored 85 or more, 50 once today's task (10 clicks, as clickIndex) is done.
     */
    Object clickRank(Call call) {
        JSONObject me = store.get("students", "userId", call.num("studentUserId"));
        List<JSONObject> rows = new java.util.ArrayList<>();
        JSONObject mine = null;
        for (int i = 0; i < store.table("students").size(); i++) {
            JSONObject s = store.table("students").getJSONObject(i);
            if ("1".equals(call.str("rankType")) && !java.util.Objects.equals(s.get("schoolId"), me.get("schoolId"))) continue;
            int points = 0, clicks = 0;
            for (JSONObject t : store.where("clickTakes", "studentUserId", s.get("userId"))) if (t.getIntValue("score") >= 85) points += 10;
            for (JSONObject r : store.where("clickResults", "studentUserId", s.get("userId"))) clicks += r.getIntValue("clicks");
            if (clicks >= 10) points += 50;
            JSONArray classIds = s.getJSONArray("classIds");
            JSONObject row = new JSONObject();
            row.put("realName", s.getString("realName"));
            row.put("avatar", "");
            row.put("schoolName", s.getOrDefault("schoolName", ""));
            row.put("className", classIds == null || classIds.isEmpty() ? "" : store.get("classes", "classId", classIds.get(0)).getString("className"));
            row.put("successCount", points);
            if (s.getLongValue("userId") == me.getLongValue("userId")) mine = row;
            if (points > 0) rows.add(row);
        }
        rows.sort((x, y) -> y.getIntValue("successCount") - x.getIntValue("successCount"));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", String.valueOf(i + 1));
        rows.add(0, mine.clone());
        JSONObject bean = new JSONObject();
        bean.put("month", Integer.parseInt(HomeworkHandler.now().substring(5, 7)) + "月");
        bean.put("rankList", rows);
        return bean;
    }

    /** AudioBean list: the takes of a lesson by the child the list names (id). */
    Object clickTakesOf(Call call) {
        JSONObject lesson = store.get("lessons", "lessonId", call.num("lessonId"));
        JSONArray audios = new JSONArray();
        JSONArray sentences = sentences(lesson, call.num("id"));
        for (int i = 0; i < sentences.size(); i++) {
            JSONObject s = sentences.getJSONObject(i);
            if (!s.containsKey("userAudio")) continue;
            JSONObject a = new JSONObject();
            a.put("id", s.get("id"));
            a.put("userAudio", s.get("userAudio"));
            a.put("text", s.get("text"));
            audios.add(a);
        }
        return audios;
    }

    /** ReadingMachineResourceBean: where the book's files are, and each page's recordings to download first. */
    Object clickResource(Call call) {
        JSONArray pages = new JSONArray();
        for (JSONObject u : units(store.get("books", "bookId", call.num("bookId")).get("bookId"))) {
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                for (JSONObject p : store.where("clickPages", "lessonId", l.get("lessonId"))) {
                    JSONArray audio = new JSONArray();
                    for (int b = 0; b < p.getJSONArray("bubbleList").size(); b++) audio.add(p.getJSONArray("bubbleList").getJSONObject(b).getString("sound"));
                    JSONObject page = new JSONObject();
                    page.put("audio", audio);
                    pages.add(page);
                }
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("dataServer", server.url() + "/files/");
        bean.put("filesSize", 1);
        bean.put("pages", pages);
        return bean;
    }

    /** ReadingMachineDataBean: the book's units, lessons and pages, each page its picture and tap areas. */
    Object clickPages(Call call) {
        JSONObject book = store.get("books", "bookId", call.num("bookId"));
        JSONArray units = new JSONArray();
        for (JSONObject u : units(book.get("bookId"))) {
            JSONObject unit = Store.without(u, "bookId");
            unit.put("isFree", units.isEmpty() ? "1" : "0");
            JSONArray lessons = new JSONArray();
            for (JSONObject l : store.where("lessons", "unitId", u.get("unitId"))) {
                JSONObject lesson = Store.without(l, "sentences", "words");
                JSONArray pages = new JSONArray();
                for (JSONObject p : store.where("clickPages", "lessonId", l.get("lessonId"))) {
                    JSONObject page = new JSONObject();
                    page.put("pageContent", Store.without(p, "lessonId"));
                    pages.add(page);
                }
                lesson.put("pages", pages);
                lessons.add(lesson);
            }
            unit.put("lessons", lessons);
            units.add(unit);
        }
        JSONObject bean = new JSONObject();
        bean.put("dataServer", server.url() + "/files/");
        bean.put("serviceCode", "english_click_read");
        bean.put("isVip", vip(call.num("studentUserId")) ? "1" : "0");
        bean.put("units", units);
        return bean;
    }

    /** ReadingMachineBooks: the reading machine's books by grade, grades 1 to 6 in order. */
    Object clickBooks(Call call) {
        JSONArray grades = new JSONArray();
        for (int g = 1; g <= 6; g++) {
            JSONArray books = new JSONArray();
            for (JSONObject b : store.where("books", "module", "click")) {
                if (b.getIntValue("bookGrade") != g) continue;
                JSONObject bean = new JSONObject();
                bean.put("bookId", b.get("bookId"));
                bean.put("name", b.get("bookName"));
                bean.put("grade", b.getString("bookGrade"));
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

    /** DubbingVideoInfo: a clip with its lines and key words, and the child's last dub of it (score, audio). */
    Object dubbingVideo(Call call) {
        JSONObject v = store.get("dubVideos", "videoId", call.num("videoId"));
        JSONObject r = result("dubRecords", call.num("studentUserId"), "videoId", v.get("videoId"));
        JSONObject video = new JSONObject();
        video.put("videoId", v.getString("videoId"));
        video.put("videoName", v.getString("title"));
        video.put("videoIntro", v.getString("intro"));
        video.put("videoUrl", server.url() + "/files/dub/" + v.getString("videoId") + ".mp4");
        video.put("backgroundMusicUrl", server.url() + "/files/"
                + store.saveFile("dub/" + v.getString("videoId") + "_bg.mp3", DubHandler.backgroundMusic(v.getJSONArray("sentences"))));
        video.put("image", "");
        video.put("sentences", v.containsKey("sentences") ? v.get("sentences") : new JSONArray());
        video.put("words", v.containsKey("words") ? v.get("words") : new JSONArray());
        video.put("score", r == null ? -1 : r.getIntValue("score"));
        video.put("userAudioUrl", r == null ? null : r.getString("userAudioUrl"));
        video.put("flowers", r == null ? 0 : r.getIntValue("flower"));
        JSONObject info = new JSONObject();
        info.put("isVip", vip(call.num("studentUserId")));
        info.put("isFree", v.getBooleanValue("isFree"));
        info.put("video", video);
        return info;
    }

    /** Saves the child's dub of a clip (its score and uploaded audio) as its record, replacing an earlier one. */
    Object dubbingSave(Call call) {
        JSONObject r = result("dubRecords", call.num("studentUserId"), "videoId", call.num("videoId"));
        if (r == null) {
            r = new JSONObject();
            r.put("studentUserId", call.num("studentUserId"));
            r.put("videoId", call.num("videoId"));
            store.insert("dubRecords", null, r);
        }
        r.put("score", (int) call.num("score"));
        r.put("userAudioUrl", call.str("userAudioUrl"));
        return new JSONObject();
    }
}
