// Stand-in server's study modules: picture books (/sl/pb), Chinese characters (/sl/cw), Olympiad
// maths (/hw/mo) and micro-lectures, over the rows of seed_study.json; a child's progress is kept in
// the store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

class StudyHandler {
    private final Store store;
    private final StubServer server;
    /** the picture of a pinyin lesson's pages, a served file */
    private final String pinyinPicture;

    StudyHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_study.json");
        // each book page's picture and each page's and word's reading are served files: a plain PNG and a short silent clip
        for (JSONObject book : store.table("pbBooks").toJavaList(JSONObject.class)) {
            for (JSONObject page : book.getJSONArray("bookPages").toJavaList(JSONObject.class)) {
                if (page.getString("image").isEmpty()) page.put("image", "/files/" + store.saveFile(store.newId() + ".png", EnglishBarHandler.picture(320, 480)));
            }
            List<JSONObject> reads = book.getJSONArray("bookPages").toJavaList(JSONObject.class);
            reads.addAll(book.getJSONArray("bookWords").toJavaList(JSONObject.class));
            for (JSONObject read : reads) {
                if (read.getString("audio").isEmpty()) read.put("audio", "/files/" + store.saveFile(store.newId() + ".wav", EnglishBarHandler.silence()));
            }
        }
        // a pinyin lesson's page is a plain picture with a bubble that reads its letter's clip; each character's and
        // letter's reading is a short silent clip, a served file joined to the answer's domain
        pinyinPicture = "/files/" + store.saveFile(store.newId() + ".png", EnglishBarHandler.picture(540, 360));
        for (JSONObject w : store.table("cwWords").toJavaList(JSONObject.class)) {
            if (w.getString("audio").isEmpty()) w.put("audio", "/files/" + store.saveFile(store.newId() + ".wav", EnglishBarHandler.silence()));
        }
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/sl/pb/index", this::pbIndex);
        routes.put("/sl/pb/serie/books", this::pbSeries);
        routes.put("/sl/pb/book", c -> pbBook(c, c.num("bookId")));
        routes.put("/sl/pb/book/questions", this::pbQuestions);
        routes.put("/sl/pb/submit", this::pbSubmit);
        routes.put("/sl/pb/submit/read", this::pbRead);
        routes.put("/sl/cw/index", this::cwIndex);
        routes.put("/sl/cw/books", c -> cwMaterial());
        routes.put("/sl/cw/lesson", this::cwLesson);
        routes.put("/sl/cw/word/detail", this::cwWord);
        routes.put("/sl/cw/lesson/pinyin", this::cwPinyin);
        routes.put("/sl/cw/finish/one/word", this::cwLearn);
        routes.put("/sl/cw/word/addFav", c -> cwFav(c, true));
        routes.put("/sl/cw/word/cancelFav", c -> cwFav(c, false));
        routes.put("/sl/cw/word/favList", c -> cwList(c, "favList", "cwFavs"));
        routes.put("/sl/cw/word/learnedList", c -> cwList(c, "learnedWordList", "cwLearned"));
        routes.put("/sl/cw/word/allWordList", this::cwAll);
        routes.put("/sl/cw/word/search", this::cwSearch);
        routes.put("/hw/mo/study/report", this::moReport);
        routes.put("/hw/mo/lessons", this::moLessons);
        routes.put("/hw/mo/lesson", c -> moLesson(c, student(c).getLongValue("userId")));
        routes.put("/hw/mo/lesson/413", c -> moLesson(c, student(c).getLongValue("userId")));
        routes.put("/hw/mo/lesson/exercise", this::moScore);
        routes.put("/hw/mo/lesson/video", this::moVideo);
        routes.put("/hw/mo/lesson/video/finish", this::moVideoFinish);
        routes.put("/hw/mo/reward", this::moReward);
        routes.put("/hw/ml/ex/index", this::mlIndex);
        routes.put("/hw/ml/ex/experiment/list", c -> mlExperiments(c, 0, ""));
        routes.put("/hw/ml/ex/experiment/page", c -> mlExperiments(c, (int) c.num("page"), c.str("ids")));
        routes.put("/hw/ml/ex/micros/list", this::mlUnit);
        routes.put("/hw/ml/ex/micros/save", this::mlSave);
        // The VIP checks these modules make: no paid member is seeded, so content that is not free
        // shows its gate; a module is free for a limited time only where the seed says so.
        routes.putIfAbsent("/vip/freeItems/check", this::freeItems);
        routes.putIfAbsent("/vip/experience/check/410", this::payRemind);
        routes.putIfAbsent("/vip/experience/save/410", this::experience);
    }

    /** The child, or a refusal when the id names no child. */
    JSONObject student(Call call) {
        return store.get("students", "userId", call.num("studentUserId"));
    }

    /** A live membership of the child that covers the module (picture books: read_vip; the others: hw_vip). */
    boolean isVip(long studentUserId, String moduleCode) {
        String service = "picture_book".equals(moduleCode) || "read_vip".equals(moduleCode) ? "read_vip" : "hw_vip";
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (service.equals(m.getString("serviceCode")) && m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    /** Whether the module's content (a book, lesson or video id) is free. */
    boolean isFree(String moduleCode, String contentId) {
        JSONObject row = null;
        if ("picture_book".equals(moduleCode)) row = store.find("pbBooks", "bookId", contentId);
        if ("chinese_word".equals(moduleCode)) row = store.find("cwLessons", "lessonId", contentId);
        if ("olympic_math".equals(moduleCode)) row = store.find("moVideos", "videoId", contentId);
        if ("science_microlecture".equals(moduleCode)) row = store.find("mlVideos", "microlectureId", contentId);
        return row != null && "1".equals(row.getString("isFree"));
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
        bean.put("series", store.table("pbSeries"));
        return bean;
    }

    /** The books of one series, by grade and term. */
    Object pbSeries(Call call) {
        JSONObject student = student(call);
        JSONObject series = store.get("pbSeries", "seriesId", call.num("seriesId")).clone();
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject b : store.where("pbBooks", "seriesId", series.get("seriesId"))) {
            JSONObject group = groups.computeIfAbsent(b.getString("grade") + "," + b.getString("term"), k -> new JSONObject());
            group.put("grade", b.getString("grade"));
            group.put("term", b.getString("term"));
            if (group.getJSONArray("books") == null) group.put("books", new JSONArray());
            group.getJSONArray("books").add(pbSummary(b, student.getLongValue("userId")));
        }
        series.put("gradeTermBooks", groups.values());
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

    /**
     * The questions of a book (the options keep correctFlag, as the app marks them), with the
     * child's last answers: the options' seq chosen and whether the question was right.
     */
    Object pbQuestions(Call call) {
        JSONObject book = store.get("pbBooks", "bookId", call.num("bookId"));
        JSONObject record = pbRecord(student(call).getLongValue("userId"), book.getLongValue("bookId"));
        JSONArray questions = new JSONArray();
        for (JSONObject q : book.getJSONArray("questions").toJavaList(JSONObject.class)) {
            JSONObject question = q.clone();
            JSONArray chosen = new JSONArray();
            String flag = "0";
            JSONArray answers = record.getJSONArray("answers");
            for (int i = 0; answers != null && i < answers.size(); i++) {
                JSONObject a = answers.getJSONObject(i);
                if (!q.get("questionId").toString().equals(a.getString("questionId"))) continue;
                if (a.getJSONArray("userAnswer") != null) for (Object seq : a.getJSONArray("userAnswer")) chosen.add(Integer.valueOf(seq.toString()));
                flag = "1".equals(a.getString("resultFlag")) ? "1" : "0";
            }
            question.put("userAnswer", chosen);
            question.put("resultFlag", flag);
            question.put("userCorrectFlag", flag);
            questions.add(question);
        }
        JSONObject bean = new JSONObject();
        bean.put("bookId", book.get("bookId"));
        bean.put("bookQuestions", questions);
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

    // ---------------------------------------------------------------- Chinese characters

    /** The child's row of a table of (studentUserId, lessonWordId), or null. */
    JSONObject mark(String table, long studentUserId, Object lessonWordId) {
        for (JSONObject r : store.where(table, "lessonWordId", lessonWordId)) {
            if (r.getLongValue("studentUserId") == studentUserId) return r;
        }
        return null;
    }

    /** A word as lists show it, with the child's learned and favourite marks. */
    JSONObject cwItem(JSONObject word, long studentUserId) {
        JSONObject lesson = store.get("cwLessons", "lessonId", word.get("lessonId"));
        JSONObject item = new JSONObject();
        for (String key : new String[] {"lessonWordId", "wordName", "pinyin", "lessonId"}) item.put(key, word.get(key));
        item.put("lessonName", lesson.get("lessonName"));
        item.put("bookName", store.get("cwBooks", "bookId", store.get("cwUnits", "unitId", lesson.get("unitId")).get("bookId")).get("bookName"));
        item.put("wordRequired", 1);
        item.put("learned", mark("cwLearned", studentUserId, word.get("lessonWordId")) != null ? "1" : "0");
        JSONObject fav = mark("cwFavs", studentUserId, word.get("lessonWordId"));
        item.put("favId", fav == null ? 0 : fav.get("favId"));
        return item;
    }

    List<JSONObject> wordsOfBook(long bookId) {
        List<JSONObject> words = new ArrayList<>();
        for (JSONObject unit : store.where("cwUnits", "bookId", bookId)) {
            for (JSONObject lesson : store.where("cwLessons", "unitId", unit.get("unitId"))) words.addAll(store.where("cwWords", "lessonId", lesson.get("lessonId")));
        }
        return words;
    }

    /** The book of the child's grade unless one is asked for: its units and lessons and the child's counts. */
    Object cwIndex(Call call) {
        JSONObject student = student(call);
        long userId = student.getLongValue("userId");
        JSONObject book = call.num("bookId") > 0 ? store.get("cwBooks", "bookId", call.num("bookId")) : store.find("cwBooks", "bookGrade", student.getString("grade"));
        if (book == null) book = store.table("cwBooks").getJSONObject(0);
        JSONObject bean = book.clone();
        JSONArray units = new JSONArray();
        for (JSONObject u : store.where("cwUnits", "bookId", book.get("bookId"))) {
            JSONObject unit = u.clone();
            JSONArray lessons = new JSONArray();
            for (JSONObject l : store.where("cwLessons", "unitId", u.get("unitId"))) lessons.add(Store.without(l, "wordType"));
            unit.put("lessons", lessons);
            unit.put("current", units.isEmpty() ? 1 : 0);
            units.add(unit);
        }
        bean.put("units", units);
        int learned = 0;
        int favs = 0;
        List<JSONObject> words = wordsOfBook(book.getLongValue("bookId"));
        for (JSONObject w : words) {
            if (mark("cwLearned", userId, w.get("lessonWordId")) != null) learned++;
            if (mark("cwFavs", userId, w.get("lessonWordId")) != null) favs++;
        }
        bean.put("allWordCount", words.size());
        bean.put("learnedWordCount", learned);
        bean.put("favWordCount", favs);
        bean.put("isVip", isVip(userId, "chinese_word") ? "1" : "0");
        bean.put("serviceCode", "hw_vip");
        bean.put("priceDescription", "作业辅导会员 98元/90天");
        return bean;
    }

    /** The books of each grade of primary school (1 to 6, none for a grade without books), for choosing one. */
    Object cwMaterial() {
        Map<String, JSONObject> grades = new LinkedHashMap<>();
        for (int g = 1; g <= 6; g++) {
            JSONObject grade = new JSONObject();
            grade.put("grade", String.valueOf(g));
            grade.put("gradeName", g + "年级");
            grade.put("books", new JSONArray());
            grades.put(String.valueOf(g), grade);
        }
        for (JSONObject b : store.table("cwBooks").toJavaList(JSONObject.class)) {
            JSONObject grade = grades.get(b.getString("bookGrade"));
            JSONObject item = new JSONObject();
            item.put("bookId", b.get("bookId"));
            item.put("name", b.get("bookName"));
            item.put("image", "");
            item.put("grade", b.get("bookGrade"));
            item.put("term", b.get("term"));
            grade.getJSONArray("books").add(item);
        }
        JSONObject bean = new JSONObject();
        bean.put("grades", grades.values());
        return bean;
    }

    JSONObject cwLessonBean(JSONObject lesson, long userId) {
        JSONObject unit = store.get("cwUnits", "unitId", lesson.get("unitId"));
        JSONObject book = store.get("cwBooks", "bookId", unit.get("bookId"));
        JSONObject bean = new JSONObject();
        bean.put("lessonId", lesson.get("lessonId"));
        bean.put("lessonName", lesson.get("lessonName"));
        bean.put("bookName", book.get("bookName"));
        bean.put("gradeTermStr", book.get("bookName"));
        bean.put("wordType", lesson.getIntValue("wordType"));
        bean.put("rewardFlag", "0");
        JSONArray words = new JSONArray();
        int learned = 0;
        for (JSONObject w : store.where("cwWords", "lessonId", lesson.get("lessonId"))) {
            JSONObject item = cwItem(w, userId);
            if ("1".equals(item.getString("learned"))) learned++;
            words.add(item);
        }
        bean.put("score", words.isEmpty() ? 0 : learned * 100 / words.size());
        bean.put("words", words);
        bean.put("wordList", words);
        return bean;
    }

    /** A lesson with the child's progress; without a child (a scanned preview) with none. */
    Object cwLesson(Call call) {
        long userId = call.num("studentUserId") == 0 ? 0 : student(call).getLongValue("userId");
        return cwLessonBean(store.get("cwLessons", "lessonId", call.num("lessonId")), userId);
    }

    /** One word with its strokes, phrases and the child's marks. */
    Object cwWord(Call call) {
        long userId = call.num("studentUserId");
        JSONObject word = store.get("cwWords", "lessonWordId", call.num("lessonWordId")).clone();
        word.put("favFlag", userId != 0 && mark("cwFavs", userId, word.get("lessonWordId")) != null ? "1" : "0");
        word.put("learned", userId != 0 && mark("cwLearned", userId, word.get("lessonWordId")) != null ? "1" : "0");
        JSONObject rules = new JSONObject();
        rules.put("difficultyLevel", 1);
        rules.put("strokeSpeed", 1.0);
        JSONObject bean = new JSONObject();
        bean.put("word", word);
        bean.put("wordRules", rules);
        bean.put("domain", server.url());
        bean.put("isVip", isVip(userId, "chinese_word") ? "1" : "0");
        bean.put("serviceCode", "hw_vip");
        return bean;
    }

    /** The pinyin of a lesson: its letters and pages. */
    Object cwPinyin(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONArray pinyins = new JSONArray();
        JSONArray pages = new JSONArray();
        for (JSONObject w : store.where("cwWords", "lessonId", call.num("lessonId"))) {
            JSONObject p = new JSONObject();
            p.put("lessonWordId", w.get("lessonWordId"));
            p.put("wordName", w.get("wordName"));
            p.put("learned", mark("cwLearned", userId, w.get("lessonWordId")) != null ? "1" : "0");
            p.put("sound1", w.getString("audio"));
            p.put("strokeData", w.getString("strokeData"));
            p.put("medianData", w.getString("medianData"));
            pinyins.add(p);
            JSONObject bubble = new JSONObject();
            for (String[] kv : new String[][] {{"x", "20"}, {"y", "20"}, {"w", "100"}, {"h", "50"}}) bubble.put(kv[0], kv[1]);
            bubble.put("sound", w.getString("audio"));
            bubble.put("text", w.getString("wordName"));
            JSONObject content = new JSONObject();
            content.put("bgUrl", pinyinPicture);
            content.put("bubbleList", new JSONArray(List.of(bubble)));
            JSONObject page = new JSONObject();
            page.put("content", content.toJSONString());
            pages.add(page);
        }
        JSONObject rules = new JSONObject();
        rules.put("difficultyLevel", 1);
        rules.put("strokeSpeed", 1.0);
        JSONObject bean = new JSONObject();
        bean.put("domain", server.url());
        bean.put("wordRules", rules);
        bean.put("pinYins", pinyins);
        bean.put("pinYinPages", pages);
        return bean;
    }

    /** A word the child has learned. */
    Object cwLearn(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject word = store.get("cwWords", "lessonWordId", call.num("lessonWordId"));
        if (mark("cwLearned", userId, word.get("lessonWordId")) == null) {
            JSONObject row = new JSONObject();
            row.put("studentUserId", userId);
            row.put("lessonWordId", word.get("lessonWordId"));
            store.insert("cwLearned", null, row);
        }
        return "";
    }

    Object cwFav(Call call, boolean add) {
        long userId = student(call).getLongValue("userId");
        JSONObject word = store.get("cwWords", "lessonWordId", call.num("lessonWordId"));
        JSONObject row = mark("cwFavs", userId, word.get("lessonWordId"));
        if (add && row == null) {
            row = new JSONObject();
            row.put("studentUserId", userId);
            row.put("lessonWordId", word.get("lessonWordId"));
            store.insert("cwFavs", "favId", row);
        } else if (!add && row != null) {
            store.table("cwFavs").remove(row);
        }
        return "";
    }

    /** The child's words of a table (favourites or learned), as list items under the given name. */
    Object cwList(Call call, String name, String table) {
        long userId = student(call).getLongValue("userId");
        JSONArray list = new JSONArray();
        for (JSONObject r : store.where(table, "studentUserId", userId)) list.add(cwItem(store.get("cwWords", "lessonWordId", r.get("lessonWordId")), userId));
        JSONObject bean = new JSONObject();
        bean.put(name, list);
        return bean;
    }

    /** Every lesson of the book with its words. */
    Object cwAll(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONArray lessons = new JSONArray();
        for (JSONObject unit : store.where("cwUnits", "bookId", call.num("bookId"))) {
            for (JSONObject l : store.where("cwLessons", "unitId", unit.get("unitId"))) lessons.add(cwLessonBean(l, userId));
        }
        JSONObject bean = new JSONObject();
        bean.put("allLessonWordList", lessons);
        return bean;
    }

    /** The words of a series (of any of its books) written as the given character or pinyin. */
    Object cwSearch(Call call) {
        String text = call.str("word").trim();
        JSONArray result = new JSONArray();
        for (JSONObject b : store.where("cwBooks", "seriesId", call.num("seriesId"))) {
            for (JSONObject w : wordsOfBook(b.getLongValue("bookId"))) {
                if (!text.isEmpty() && (text.equals(w.getString("wordName")) || text.equalsIgnoreCase(w.getString("pinyinSpell")))) result.add(cwItem(w, call.userId));
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("result", result);
        return bean;
    }

    // ---------------------------------------------------------------- Olympiad maths

    boolean watched(long userId, Object videoId) {
        for (JSONObject r : store.where("moWatched", "videoId", videoId)) {
            if (r.getLongValue("studentUserId") == userId) return true;
        }
        return false;
    }

    /** A lesson with its videos and the child's progress (videos watched of all). */
    JSONObject moLessonBean(JSONObject lesson, long userId) {
        JSONObject bean = Store.without(lesson, "questions");
        JSONObject unit = store.get("moUnits", "unitId", lesson.get("unitId"));
        JSONArray videos = new JSONArray();
        int finished = 0;
        int content = 0;
        for (JSONObject v : store.where("moVideos", "lessonId", lesson.get("lessonId"))) {
            JSONObject video = Store.without(v, "videoUrl", "isFree", "lessonId");
            boolean done = watched(userId, v.get("videoId"));
            video.put("isFinished", done ? "1" : "0");
            if (done) finished++;
            if ("1".equals(v.getString("type"))) content++;
            videos.add(video);
        }
        bean.put("videos", videos);
        bean.put("grade", unit.get("grade"));
        bean.put("gradeStr", unit.get("grade") + "年级");
        bean.put("unitName", unit.get("unitName"));
        bean.put("serviceCode", "olympic_math");
        bean.put("isVip", isVip(userId, "olympic_math") ? "1" : "0");
        bean.put("vipFlag", bean.get("isVip"));
        bean.put("allCnt", videos.size());
        bean.put("finishedCnt", finished);
        bean.put("contentVideoCnt", content);
        bean.put("questionVideoCnt", videos.size() - content);
        // A lesson is finished once its practice has a score (the practice runs on the web page).
        JSONObject score = store.find("moScores", "key", userId + "/" + lesson.get("lessonId"));
        bean.put("isFinished", score == null ? "0" : "1");
        bean.put("questionCnt", lesson.getJSONArray("questions").size());
        bean.put("errorCnt", score == null ? 0 : score.getIntValue("errorCnt"));
        bean.put("learnedPersonCnt", store.where("moScores", "lessonId", lesson.get("lessonId")).size());
        return bean;
    }

    /** The units of a grade with their lessons. */
    Object moLessons(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONArray units = new JSONArray();
        for (JSONObject u : store.where("moUnits", "grade", call.str("grade"))) {
            JSONObject unit = u.clone();
            JSONArray lessons = new JSONArray();
            for (JSONObject l : store.where("moLessons", "unitId", u.get("unitId"))) lessons.add(moLessonBean(l, userId));
            unit.put("lessons", lessons);
            units.add(unit);
        }
        JSONObject bean = new JSONObject();
        bean.put("isVip", isVip(userId, "olympic_math") ? "1" : "0");
        bean.put("units", units);
        return bean;
    }

    Object moLesson(Call call, long userId) {
        return moLessonBean(store.get("moLessons", "lessonId", call.num("lessonId")), userId);
    }

    JSONObject studyLesson(JSONObject lesson) {
        JSONObject bean = new JSONObject();
        bean.put("lessonId", lesson.get("lessonId"));
        bean.put("lessonName", lesson.get("lessonName"));
        bean.put("unitId", lesson.get("unitId"));
        bean.put("grade", store.get("moUnits", "unitId", lesson.get("unitId")).get("grade"));
        return bean;
    }

    /** Lessons the child has finished, the last one studied, the next to study and unclaimed awards. */
    Object moReport(Call call) {
        long userId = student(call).getLongValue("userId");
        int finished = 0;
        JSONObject next = null;
        JSONObject last = null;
        String lastTime = "";
        for (JSONObject l : store.table("moLessons").toJavaList(JSONObject.class)) {
            JSONObject bean = moLessonBean(l, userId);
            if ("1".equals(bean.getString("isFinished"))) finished++;
            else if (next == null) next = l;
            for (JSONObject r : store.where("moWatched", "studentUserId", userId)) {
                JSONObject v = store.get("moVideos", "videoId", r.get("videoId"));
                if (l.get("lessonId").equals(v.get("lessonId")) && r.getString("time").compareTo(lastTime) > 0) {
                    lastTime = r.getString("time");
                    last = l;
                }
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("finishedLessonCnt", finished);
        bean.put("lastStudyTimeStr", lastTime);
        bean.put("lastStudy", last == null ? null : studyLesson(last));
        bean.put("quickLink", next == null ? null : studyLesson(next));
        JSONArray awards = new JSONArray();
        JSONArray des = new JSONArray();
        for (JSONObject a : store.table("moAwards").toJavaList(JSONObject.class)) {
            des.add(a.getString("description"));
            boolean claimed = false;
            for (JSONObject c : store.where("moClaims", "studentUserId", userId)) claimed |= a.get("awardId").equals(c.get("awardId"));
            if (!claimed && finished >= a.getIntValue("lessons")) awards.add(a.getString("description"));
        }
        bean.put("awards", awards);
        bean.put("awardDes", des);
        return bean;
    }

    /** Claims the awards the child has earned: status 1, or 0 when there is none. */
    Object moReward(Call call) {
        long userId = student(call).getLongValue("userId");
        int finished = ((JSONObject) moReport(call)).getIntValue("finishedLessonCnt");
        int claimed = 0;
        for (JSONObject a : store.table("moAwards").toJavaList(JSONObject.class)) {
            boolean had = false;
            for (JSONObject c : store.where("moClaims", "studentUserId", userId)) had |= a.get("awardId").equals(c.get("awardId"));
            if (!had && finished >= a.getIntValue("lessons")) {
                JSONObject row = new JSONObject();
                row.put("studentUserId", userId);
                row.put("awardId", a.get("awardId"));
                store.insert("moClaims", null, row);
                claimed++;
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("status", claimed > 0 ? "1" : "0");
        bean.put("studentUserId", userId);
        return bean;
    }

    /** The child's last answers of a lesson's questions. */
    Object moScore(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject lesson = store.get("moLessons", "lessonId", call.num("lessonId"));
        JSONObject score = store.find("moScores", "key", userId + "/" + lesson.get("lessonId"));
        JSONObject bean = new JSONObject();
        JSONArray questions = new JSONArray();
        int wrong = 0;
        for (JSONObject q : lesson.getJSONArray("questions").toJavaList(JSONObject.class)) {
            JSONObject question = q.clone();
            question.put("right", score != null && !Store.has(score.getJSONArray("wrong"), q.get("questionId")));
            if (!question.getBooleanValue("right")) wrong++;
            questions.add(question);
        }
        bean.put("questions", questions);
        bean.put("questionCnt", questions.size());
        // the questions marked wrong (every one while no score is kept)
        bean.put("errorCnt", wrong);
        bean.put("usedTime", score == null ? 0 : score.getIntValue("usedTime"));
        return bean;
    }

    /** A video to play: its address for a member or a free video, none otherwise (permissionFlag 0). */
    Object moVideo(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject video = store.get("moVideos", "videoId", call.num("id"));
        boolean allowed = isVip(userId, "olympic_math") || "1".equals(video.getString("isFree"));
        JSONObject bean = new JSONObject();
        bean.put("id", video.get("videoId"));
        bean.put("type", video.get("type"));
        bean.put("videoName", video.get("videoName"));
        bean.put("videoIntro", video.getString("videoIntro"));
        bean.put("leasonName", store.get("moLessons", "lessonId", video.get("lessonId")).get("lessonName"));
        bean.put("permissionFlag", allowed ? 1 : 0);
        bean.put("videoUrl", allowed ? video.getString("videoUrl") : "");
        bean.put("state", watched(userId, video.get("videoId")) ? 1 : 0);
        bean.put("learningCount", store.where("moWatched", "videoId", video.get("videoId")).size());
        bean.put("userId", userId);
        bean.put("share", 0);
        bean.put("shareUrl", "");
        return bean;
    }

    Object moVideoFinish(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject video = store.get("moVideos", "videoId", call.num("id"));
        if (!watched(userId, video.get("videoId"))) {
            JSONObject row = new JSONObject();
            row.put("studentUserId", userId);
            row.put("videoId", video.get("videoId"));
            row.put("time", HomeworkHandler.now());
            store.insert("moWatched", null, row);
        }
        JSONObject bean = new JSONObject();
        bean.put("status", "1");
        return bean;
    }

    // ---------------------------------------------------------------- science micro-lectures

    /** A video as the lists show it, with whether the child has watched it. */
    JSONObject mlVideo(JSONObject video, long userId) {
        JSONObject bean = Store.without(video, "bookId", "unitId", "recommend", "isFree");
        boolean learned = false;
        for (JSONObject w : store.where("mlLearned", "studentUserId", userId)) {
            learned |= video.getString("microlectureId").equals(w.getString("objectId"));
        }
        bean.put("isLearned", learned ? "1" : "0");
        return bean;
    }

    JSONArray mlVideos(String key, Object value, String recommend, long userId) {
        JSONArray list = new JSONArray();
        for (JSONObject v : store.where("mlVideos", key, value)) {
            if (recommend == null || recommend.equals(v.getString("recommend"))) list.add(mlVideo(v, userId));
        }
        return list;
    }

    /** The chosen book, else the book of the child's grade (else the first): its units and recommended experiments. */
    Object mlIndex(Call call) {
        JSONObject student = student(call);
        long userId = student.getLongValue("userId");
        JSONObject book = store.find("mlBooks", "bookId", call.num("bookId"));
        if (book == null) book = store.find("mlBooks", "bookGrade", student.get("grade"));
        if (book == null) book = store.table("mlBooks").getJSONObject(0);
        JSONObject bean = book.clone();
        bean.put("isVip", isVip(userId, "science_microlecture") ? "1" : "0");
        bean.put("experiments", mlVideos("bookId", book.get("bookId"), "1", userId));
        JSONArray units = new JSONArray();
        units.addAll(store.where("mlUnits", "bookId", book.get("bookId")));
        bean.put("units", units);
        return bean;
    }

    /** A book's experiments: the recommended ones, and a page (ten a page, from 0) of the others not named in ids. */
    Object mlExperiments(Call call, int page, String ids) {
        long userId = student(call).getLongValue("userId");
        store.get("mlBooks", "bookId", call.num("bookId"));
        List<String> skip = java.util.Arrays.asList(ids.split(","));
        JSONArray all = new JSONArray();
        for (Object v : mlVideos("bookId", call.num("bookId"), null, userId)) {
            JSONObject video = (JSONObject) v;
            if ("1".equals(video.getString("type")) && !skip.contains(video.getString("microlectureId"))) all.add(video);
        }
        JSONObject bean = new JSONObject();
        if (page == 0) {
            bean.put("recommendList", mlVideos("bookId", call.num("bookId"), "1", userId));
            all.removeIf(v -> bean.getJSONArray("recommendList").contains(v));
        }
        bean.put("allCount", all.size());
        bean.put("allPages", (all.size() + 9) / 10);
        bean.put("curPage", page);
        bean.put("allList", new JSONArray(all.subList(Math.min(page * 10, all.size()), Math.min(page * 10 + 10, all.size()))));
        return bean;
    }

    /** A unit's lesson videos. */
    Object mlUnit(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject unit = store.get("mlUnits", "unitId", call.num("unitId"));
        JSONObject bean = new JSONObject();
        bean.put("unitName", unit.get("unitName"));
        bean.put("microlectures", mlVideos("unitId", unit.get("unitId"), null, userId));
        bean.put("serviceCode", store.get("mlBooks", "bookId", unit.get("bookId")).get("serviceCode"));
        bean.put("isVip", isVip(userId, "science_microlecture") ? "1" : "0");
        return bean;
    }

    /** A video watched (to its end, or for a minute): kept once for the child. */
    Object mlSave(Call call) {
        long userId = student(call).getLongValue("userId");
        JSONObject video = store.get("mlVideos", "microlectureId", call.str("objectId"));
        if (!"1".equals(mlVideo(video, userId).getString("isLearned"))) {
            JSONObject row = new JSONObject();
            row.put("studentUserId", userId);
            row.put("objectId", video.get("microlectureId"));
            row.put("type", call.str("type"));
            row.put("time", HomeworkHandler.now());
            store.insert("mlLearned", null, row);
        }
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

    /** A trial of paid content: none is seeded, so none is left. */
    Object experience(Call call) {
        student(call);
        JSONObject bean = new JSONObject();
        bean.put("leftExperienceTimes", -1);
        return bean;
    }

    /** Whether the child may open paid content: a member may; else the buy reminder (no trial left). */
    Object payRemind(Call call) {
        JSONObject student = student(call);
        boolean vip = isVip(student.getLongValue("userId"), call.str("moduleCode"));
        JSONObject bean = new JSONObject();
        bean.put("isVip", vip ? 1 : 0);
        bean.put("moduleFlag", vip || isFree(call.str("moduleCode"), call.str("contentId")) ? 1 : 0);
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
