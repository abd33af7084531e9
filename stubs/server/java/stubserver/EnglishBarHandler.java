// Stand-in server's English bar (/sl/bar/001/16/...) and the English bar's units as spoken English
// work (/hw/en/english/homework/...): books, units, boxes, strengthen lists, talent ranks and
// click-listen-read pages from seed_english.json, and the UP store's address; scores, dictations and
// opened boxes go to the store.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

/**
 * A child's English bar book is the one it chose last (chosenBooks, module "bar"), else the first
 * book of the asked grade is flagged. A unit's parts are read (words, sentences, dialogs: subType 1) and
 * listen (word fill, word dictation, sentence dictation: subType 2); a part's score is the mean of
 * its items' scores, and a unit beyond the first is open only to a VIP child.
 */
class EnglishBarHandler {
    private static final String[] READ = {"word", "sentence", "dialog"};
    private static final String[] LISTEN = {"wordFill", "wordDictate", "sentenceDictate"};
    private final Store store;
    private final StubServer server;

    EnglishBarHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        // each item and tap area gets its recording, a short silent clip kept as a served file (an item's named
        // .mp3, as the app names the readings it downloads)
        JSONArray items = store.table("barContents");
        for (int i = 0; i < items.size(); i++) items.getJSONObject(i).put("sysAudioFile", store.saveFile(store.newId() + ".mp3", silence()));
        JSONArray pages = store.table("barPages");
        for (int p = 0; p < pages.size(); p++) {
            pages.getJSONObject(p).getJSONObject("bg").put("url", "files/" + store.saveFile(picture(320, 480)));
            JSONArray bubbles = pages.getJSONObject(p).getJSONArray("bubbleList");
            for (int b = 0; b < bubbles.size(); b++) bubbles.getJSONObject(b).put("sound", "/files/" + store.saveFile(silence()));
        }
    }

    /** A page picture: a plain white PNG of the given size. */
    static byte[] picture(int width, int height) {
        return picture(width, height, 0xffffff);
    }

    /** A plain PNG of the given size and colour (0xRRGGBB). */
    static byte[] picture(int width, int height, int rgb) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            byte[] row = new byte[1 + 3 * width];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            row[0] = 0;
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < height; y++) raw.write(row);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2);
            chunk(out, "IHDR", header.put(new byte[3]).array());
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(data)) {
                z.write(raw.toByteArray());
            }
            chunk(out, "IDAT", data.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A tenth of a second of 8 kHz 16-bit mono silence as a WAV file. */
    static byte[] silence() {
        int samples = 800, size = 44 + 2 * samples;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(size - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        return b.array();
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/sl/bar/001/16/2", this::info);
        routes.put("/sl/bar/001/16/3", this::books);
        routes.put("/sl/bar/001/16/4", this::units);
        routes.put("/sl/bar/001/16/5", c -> box(c, "unit" + c.num("unitId")));
        routes.put("/sl/bar/001/16/6", c -> box(c, "talent"));
        routes.put("/sl/bar/001/16/7", this::strengthen);
        routes.put("/sl/bar/001/16/8", this::talent);
        routes.put("/sl/bar/001/16/9", this::clickRead);
        routes.put("/duiba/login/url", this::mallUrl);
        StubServer.Route homework = routes.get("/hw/en/english/homework/info");
        routes.put("/hw/en/english/homework/info", c -> homework != null && c.num("appType") == 2 ? homework.answer(c) : unitWork(c));
        StubServer.Route save = routes.get("/hw/en/english/homework/saveScore");
        routes.put("/hw/en/english/homework/saveScore", c -> save != null && "2".equals(c.str("appType")) ? save.answer(c) : saveScore(c));
        StubServer.Route scores = routes.get("/hw/en/english/homework/getScore");
        routes.put("/hw/en/english/homework/getScore", c -> scores != null && "2".equals(c.str("appType")) ? scores.answer(c) : partScores(c));
        StubServer.Route dictation = routes.get("/hw/en/english/homework/saveDictation");
        routes.put("/hw/en/english/homework/saveDictation", c -> dictation != null && c.num("appType") == 2 ? dictation.answer(c) : saveDictation(c));
    }

    boolean vip(Object studentUserId) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    int points(long student) {
        int sum = 0;
        for (JSONObject b : store.where("barBoxes", "studentUserId", student)) sum += b.getIntValue("point");
        return sum;
    }

    /** EnglishBarInfo: the child's points and its rank among its classmates and all children. */
    Object info(Call call) {
        long student = call.num("studentUserId");
        int mine = points(student);
        int siteRank = 1;
        for (JSONObject s : store.table("students").toJavaList(JSONObject.class)) {
            if (points(s.getLongValue("userId")) > mine) siteRank++;
        }
        JSONObject info = new JSONObject();
        info.put("sitePoint", mine);
        info.put("classPoint", mine);
        info.put("siteRank", siteRank);
        info.put("classRank", siteRank);
        info.put("hasSitePoint", mine > 0 ? 1 : 0);
        info.put("hasClassPoint", mine > 0 ? 1 : 0);
        return info;
    }

    JSONObject chosen(long student) {
        for (JSONObject c : store.where("chosenBooks", "studentUserId", student)) {
            if ("bar".equals(c.getString("module"))) return c;
        }
        return null;
    }

    /** The teaching materials of a grade, with unit counts and the child's chosen one flagged. */
    Object books(Call call) {
        long student = call.num("studentUserId");
        JSONObject chosen = chosen(student);
        JSONArray books = new JSONArray();
        for (JSONObject b : store.where("barBooks", "grade", call.str("grade"))) {
            JSONObject book = b.clone();
            List<JSONObject> units = store.where("barUnits", "bookId", b.get("bookId"));
            int learned = 0;
            for (JSONObject u : units) if (score(student, u.getLongValue("unitId"), READ) > 0) learned++;
            book.put("unitCount", units.size());
            book.put("unitCountLearned", learned);
            book.put("selectedFlag", chosen != null && chosen.getLongValue("bookId") == b.getLongValue("bookId"));
            books.add(book);
        }
        if (chosen == null && !books.isEmpty()) books.getJSONObject(0).put("selectedFlag", true);
        return books;
    }

    /** The units of a book, which becomes the child's choice, with the child's scores and boxes. */
    Object units(Call call) {
        long student = call.num("studentUserId");
        long bookId = call.num("bookId");
        if (store.find("barBooks", "bookId", bookId) == null) throw new StubServer.Fail("没有这本教材");
        JSONObject chosen = chosen(student);
        if (chosen == null) {
            chosen = new JSONObject();
            chosen.put("studentUserId", student);
            chosen.put("module", "bar");
            store.insert("chosenBooks", null, chosen);
        }
        chosen.put("bookId", bookId);
        boolean vip = vip(student);
        JSONArray units = new JSONArray();
        for (JSONObject u : store.where("barUnits", "bookId", bookId)) {
            JSONObject unit = Store.without(u, "bookId");
            long unitId = u.getLongValue("unitId");
            int read = score(student, unitId, READ);
            unit.put("barScore", read);
            unit.put("avgScore", read);
            unit.put("listenScore", score(student, unitId, LISTEN));
            unit.put("openFlag", vip ? "1" : "0");
            for (int level = 1; level <= 3; level++) {
                boolean opened = store.find("barBoxes", "key", student + "/unit" + unitId + "/" + level) != null;
                unit.put("poinFlagLevel" + level, opened ? 1 : 0);
            }
            units.add(unit);
        }
        return units;
    }

    /** Opens a box once: its points (10 a level) are the child's. */
    Object box(Call call, String what) {
        long student = call.num("studentUserId");
        String key = student + "/" + what + "/" + call.num("type");
        if (store.find("barBoxes", "key", key) != null) throw new StubServer.Fail("宝箱已经打开过了");
        JSONObject box = new JSONObject();
        box.put("key", key);
        box.put("studentUserId", student);
        box.put("point", 10 * call.num("type"));
        store.insert("barBoxes", null, box);
        JSONObject bean = new JSONObject();
        bean.put("point", box.get("point"));
        return bean;
    }

    /** StrengthenBean: the strengthen lessons of a type, each with the child's average score (blank until read). */
    Object strengthen(Call call) {
        long student = call.num("studentUserId");
        JSONArray list = new JSONArray();
        int words = 0, learned = 0, learnedWords = 0;
        for (JSONObject s : store.where("barStrengthen", "type", call.str("type"))) {
            JSONObject item = s.clone();
            int count = store.where("barContents", "strengthenId", s.get("strengthenId")).size();
            int avg = score(student, -s.getLongValue("strengthenId"), READ);
            boolean read = false;
            for (JSONObject c : store.where("barContents", "strengthenId", s.get("strengthenId"))) read |= result(student, c.get("contentListId")) != null;
            item.put("wordCount", count);
            item.put("avgScore", read ? String.valueOf(avg) : ""); // blank until read: the app shows its no-score icon for a blank
            item.put("openFlag", vip(student) ? "1" : "0");
            words += count;
            if (avg > 0) {
                learned++;
                learnedWords += count;
            }
            list.add(item);
        }
        JSONObject bean = new JSONObject();
        bean.put("classList", list);
        bean.put("allWordCount", words);
        bean.put("learnedCount", learned);
        bean.put("learnedWordCount", learnedWords);
        return bean;
    }

    /** TalentInfoBean: children ranked by points (rankType 2 the child's class, 1 all children). */
    Object talent(Call call) {
        long student = call.num("studentUserId");
        JSONArray myClasses = store.get("students", "userId", student).getJSONArray("classIds");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : store.table("students").toJavaList(JSONObject.class)) {
            if ("2".equals(call.str("rankType")) && (myClasses == null || myClasses.isEmpty() || s.getJSONArray("classIds") == null
                    || !Store.has(s.getJSONArray("classIds"), myClasses.get(0)))) continue;
            JSONObject row = new JSONObject();
            row.put("realName", s.getString("realName"));
            row.put("schoolName", s.getOrDefault("schoolName", ""));
            row.put("avatar", "");
            row.put("score", points(s.getLongValue("userId")));
            row.put("aCount", points(s.getLongValue("userId")) / 10);
            row.put("userId", s.getLongValue("userId"));
            rows.add(row);
        }
        rows.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
        String myRank = "0";
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", String.valueOf(i + 1));
            if (rows.get(i).getLongValue("userId") == student) myRank = String.valueOf(i + 1);
        }
        JSONObject bean = new JSONObject();
        bean.put("rankList", rows);
        bean.put("myRank", myRank);
        bean.put("isInRank", points(student) > 0 ? "1" : "0");
        bean.put("myScore", points(student));
        bean.put("myACount", points(student) / 10);
        bean.put("aCountToBeInRank", points(student) > 0 ? 0 : 1);
        bean.put("rankMonth", HomeworkHandler.now().substring(0, 7));
        bean.put("sysTime", HomeworkHandler.now());
        bean.put("daysLeft", 10);
        return bean;
    }

    /** EnglishBarClickListenReadBean: the unit's pages, each a picture with tap areas and sounds. */
    Object clickRead(Call call) {
        List<JSONObject> pages = store.where("barPages", "unitId", call.num("unitId"));
        if (pages.isEmpty()) throw new StubServer.Fail("该单元没有点读内容");
        JSONObject bean = new JSONObject();
        bean.put("dataServerDomain", server.url());
        JSONArray list = new JSONArray();
        for (JSONObject p : pages) list.add(Store.without(p, "unitId"));
        bean.put("pages", list);
        return bean;
    }

    /** The UP store's page for a signed-in user, on this server (the mall itself is not rebuilt). */
    Object mallUrl(Call call) {
        long user = call.num("loginUserId");
        if (store.find("users", "userId", user) == null && store.find("students", "userId", user) == null) throw new StubServer.Fail("请先登录");
        JSONObject page = new JSONObject();
        page.put("url", server.url() + "/mall/index?uid=" + user);
        return page.toJSONString();
    }

    /** A unit (unitId) or strengthen lesson (strengthenId, kept as unit -id) and its items' scores. */
    long unitOf(Call call) {
        return call.num("unitId") > 0 ? call.num("unitId") : -call.num("strengthenId");
    }

    List<JSONObject> items(long unit, String part) {
        List<JSONObject> items = unit > 0 ? store.where("barContents", "unitId", unit) : store.where("barContents", "strengthenId", -unit);
        items.removeIf(i -> !part.equals(i.getString("part")));
        return items;
    }

    JSONObject result(long student, Object contentListId) {
        for (JSONObject r : store.where("barScores", "studentUserId", student)) {
            if (r.getLongValue("contentListId") == ((Number) contentListId).longValue()) return r;
        }
        return null;
    }

    /** The mean over the parts that have items of each part's item mean (an item not done counts 0). */
    int score(long student, long unit, String[] parts) {
        int sum = 0, n = 0;
        for (String part : parts) {
            List<JSONObject> items = items(unit, part);
            if (items.isEmpty()) continue;
            n++;
            sum += partScore(student, items);
        }
        return n == 0 ? 0 : sum / n;
    }

    int partScore(long student, List<JSONObject> items) {
        int sum = 0;
        for (JSONObject i : items) {
            JSONObject r = result(student, i.get("contentListId"));
            if (r != null) sum += r.getIntValue("score");
        }
        return items.isEmpty() ? 0 : sum / items.size();
    }

    JSONArray words(long student, List<JSONObject> items) {
        JSONArray list = new JSONArray();
        for (JSONObject i : items) {
            JSONObject w = Store.without(i, "unitId", "strengthenId", "part", "dialog", "sysAudioFile");
            w.put("sysAudio", server.url() + "/files/" + i.getString("sysAudioFile"));
            w.put("sysAudioApp", w.get("sysAudio"));
            JSONObject r = result(student, i.get("contentListId"));
            w.put("strengthenId", i.get("contentListId"));
            w.put("audioPath", r == null ? "" : r.getString("audioFile"));
            w.put("score", r == null ? -1 : r.getIntValue("score"));
            w.put("timeLength", r == null ? 0 : r.getIntValue("audioLength"));
            w.put("wordList", new JSONArray()); // a sentence's words' marking: none kept, as getScore answers
            list.add(w);
        }
        return list;
    }

    /**
     * HomeworkBean of a unit: its parts at the top (the unit home reads them there) and again as
     * its one lesson (lessonId = unitId), as the exercise and score screens look them up. A dialog's score
     * (overallForApp) is the mean of its lines', -1 until each is read.
     */
    Object unitWork(Call call) {
        long student = call.num("studentUserId");
        long unit = unitOf(call);
        JSONObject work = new JSONObject();
        JSONObject lesson = new JSONObject();
        lesson.put("lessonId", Math.abs(unit)); // a strengthen lesson's is its strengthenId
        lesson.put("unitId", unit);
        String[] names = {"wordList", "sentenceList", "dialogList", "wordFillList", "wordDictateList", "sentenceDictateList"};
        String[] scores = {"wordAvgScore", "sentenceAvgScore", "dialogAvgScore", "wordFillAvgScore", "wordDictateAvgScore", "sentenceDictateAvgScore"};
        String[] parts = {"word", "sentence", "dialog", "wordFill", "wordDictate", "sentenceDictate"};
        for (int p = 0; p < parts.length; p++) {
            List<JSONObject> items = items(unit, parts[p]);
            Object list;
            if ("dialog".equals(parts[p])) {
                JSONArray dialogs = new JSONArray();
                for (JSONObject i : items) {
                    int d = i.getIntValue("dialog");
                    while (dialogs.size() <= d) {
                        JSONObject dialog = new JSONObject();
                        dialog.put("sentenceList", new JSONArray());
                        dialogs.add(dialog);
                    }
                    List<JSONObject> one = new ArrayList<>();
                    one.add(i);
                    dialogs.getJSONObject(d).getJSONArray("sentenceList").addAll(words(student, one));
                }
                for (int d = 0; d < dialogs.size(); d++) {
                    JSONArray lines = dialogs.getJSONObject(d).getJSONArray("sentenceList");
                    int sum = 0;
                    for (int l = 0; l < lines.size() && sum >= 0; l++) sum = lines.getJSONObject(l).getIntValue("score") < 0 ? -1 : sum + lines.getJSONObject(l).getIntValue("score");
                    dialogs.getJSONObject(d).put("overallForApp", sum < 0 ? -1 : sum / lines.size());
                }
                list = dialogs;
            } else {
                list = words(student, items);
            }
            int score = items.isEmpty() ? 0 : partScore(student, items);
            boolean done = !items.isEmpty() && result(student, items.get(0).get("contentListId")) != null;
            work.put(names[p], list);
            work.put(scores[p], score);
            lesson.put(names[p], list);
            lesson.put(scores[p], score);
            if (p >= 3) {
                String flag = parts[p].substring(0, 1).toUpperCase() + parts[p].substring(1) + "Finished";
                work.put(Character.toLowerCase(flag.charAt(0)) + flag.substring(1), done);
                lesson.put("is" + flag, done);
            }
        }
        JSONArray lessons = new JSONArray();
        lessons.add(lesson);
        work.put("lessons", lessons);
        work.put("homeworkId", 0);
        return work;
    }

    void keep(long student, Object contentListId, int score, String audioFile) {
        JSONObject r = result(student, contentListId);
        if (r == null) {
            r = new JSONObject();
            r.put("studentUserId", student);
            r.put("contentListId", contentListId);
            store.insert("barScores", null, r);
        }
        r.put("score", score);
        r.put("audioFile", audioFile);
    }

    /** A spoken item's score (id is the item's contentListId): kept, and handed back with its id. */
    Object saveScore(Call call) {
        if (store.find("barContents", "contentListId", call.num("id")) == null) throw new StubServer.Fail("没有这道题");
        keep(call.num("studentUserId"), call.num("id"), (int) call.num("score"), call.str("audioFile"));
        result(call.num("studentUserId"), call.num("id")).put("audioLength", (int) call.num("audioLength"));
        JSONObject bean = new JSONObject();
        bean.put("id", call.num("id"));
        bean.put("errorStatus", call.str("errorStatus"));
        bean.put("hintMsg", "");
        return bean;
    }

    /**
     * A read part's scores (HomeworkPraxisScoreBeans): the items of the part (type 1 words, 2 sentences, 3 the
     * dialog; 5 a strengthen lesson's words, asked with appType 3) of the unit or strengthen lesson (lessonId, as
     * unitWork gives it; with no lessonId, the items of the ids asked), each with the child's score (-1 not read), and
     * the mean of those read (-1 while none is).
     */
    Object partScores(Call call) {
        long student = call.num("studentUserId");
        String type = call.str("type");
        String part = "1".equals(type) || "5".equals(type) ? "word" : "2".equals(type) ? "sentence" : "dialog";
        long lesson = "3".equals(call.str("appType")) ? -call.num("lessonId") : call.num("lessonId");
        List<JSONObject> items = items(lesson, part);
        JSONArray ids = call.params.getJSONArray("ids");
        if (lesson == 0 && ids != null) { // the dialog screen names no lesson: its lines' ids (contentListIds) are asked
            items = new ArrayList<>();
            for (Object id : ids) if (store.find("barContents", "contentListId", id) != null) items.add(store.find("barContents", "contentListId", id));
        }
        JSONArray list = new JSONArray();
        int sum = 0, read = 0;
        for (JSONObject i : items) {
            JSONObject r = result(student, i.get("contentListId"));
            JSONObject score = new JSONObject();
            score.put("id", i.get("contentListId"));
            score.put("score", r == null ? -1 : r.getIntValue("score"));
            score.put("wordList", new JSONArray());
            list.add(score);
            if (r != null) {
                sum += r.getIntValue("score");
                read++;
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("scoreList", list);
        bean.put("avgScore", read == 0 ? -1 : sum / read);
        return bean;
    }

    /** A listen exercise's answers: each answer's result (1 right) becomes its item's score. */
    Object saveDictation(Call call) {
        JSONArray answers = call.params.getJSONArray("answers");
        if (answers == null || answers.isEmpty()) throw new StubServer.Fail("没有作答");
        for (int i = 0; i < answers.size(); i++) {
            JSONObject a = answers.getJSONObject(i);
            if (store.find("barContents", "contentListId", a.getLongValue("id")) == null) throw new StubServer.Fail("没有这道题");
            keep(call.num("studentUserId"), a.getLongValue("id"), 100 * a.getIntValue("result"), a.getString("userAnswer"));
        }
        return "";
    }
}
