// Stand-in server's part for the dubbing show: the voice_actor module that a VIP ticket opens, a
// child's dubbing page and who follows whom; a unit's stages, a stage's word follow-read, its
// state and the stage's and unit's awards.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

/**
 * Loads seed_dub.json (the voice_actor module row, served by BaseHandler's /bm/index/module,
 * dubFollows: studentUserId follows followId, the units dubUnits, their clips dubVideos and the
 * children's dubs dubRecords); the ticket it is opened with is answered by VipHandler, and its
 * speech login token by HomeworkHandler. A child's works are its dubRecords. A clip is free when its
 * row says isFree. A stage (a clip of a unit, levelId its place in the unit from 1) is read word by
 * word first: its words are dubWords, each read kept in dubWordScores, the stage's word score (the
 * mean the app hands in) in dubWordReads; then dubbed (dubRecords). It is passed once both are
 * done; its points (the clip's awardScore) are given once (dubStageAwards), and the unit's box
 * (the unit's awardScore, rank points) once every stage is passed (dubUnitAwards). The index's own
 * box opens once the child has dubbed a clip, giving dubIndexBox's awardScore once (dubIndexAwards). A dubbed
 * line's scored take is kept in dubSentenceScores.
 */
class DubHandler {
    private final Store store;
    private final StubServer server;

    DubHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_dub.json");
        // each word's reading is kept as a short silent clip
        JSONArray words = store.table("dubWords");
        for (int i = 0; i < words.size(); i++) words.getJSONObject(i).put("sysAudioFile", store.saveFile(EnglishBarHandler.silence()));
    }

    /**
     * A clip's background music, silent, as long as its lines (to the last one's end): MPEG-2 Layer III
     * frames of 16 kHz stereo at 8 kbps (36 bytes, 36 ms each) whose side info is all zero.
     */
    static byte[] backgroundMusic(JSONArray sentences) {
        String[] end = (sentences == null || sentences.isEmpty() ? "00:00:00,000"
                : sentences.getJSONObject(sentences.size() - 1).getString("endTime")).split("[:,]");
        long ms = ((Long.parseLong(end[0]) * 60 + Long.parseLong(end[1])) * 60 + Long.parseLong(end[2])) * 1000 + Long.parseLong(end[3]);
        byte[] mp3 = new byte[(int) (ms / 36 + 1) * 36];
        for (int i = 0; i < mp3.length; i += 36) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xF3;
            mp3[i + 2] = 0x18;
            mp3[i + 3] = 0x04;
        }
        return mp3;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/du/student/info", this::studentInfo);
        routes.put("/du/my/mark/list", this::markList);
        routes.put("/du/mark/add", this::mark);
        routes.put("/du/words/read", this::wordsRead);
        routes.put("/du/words/score/save", this::wordScoreSave);
        routes.put("/du/words/read/complete", this::wordsReadComplete);
        routes.put("/du/video/sentence/saveScore", this::sentenceScoreSave);
        routes.put("/du/unit/level/info", this::levelInfo);
        routes.put("/du/unit/level/list", this::stages);
        routes.put("/du/unit/level/award", this::levelAward);
        routes.put("/du/unit/award", this::unitAward);
        routes.put("/du/index/award", this::indexAward);
    }

    /** The child's kept read of a word (dubWordScores), or null. */
    JSONObject wordScore(long student, Object wordId) {
        for (JSONObject r : store.where("dubWordScores", "studentUserId", student)) {
            if (String.valueOf(wordId).equals(r.getString("wordId"))) return r;
        }
        return null;
    }

    /** The child's row of a clip in a table (dubWordReads, dubRecords, dubStageAwards), or null. */
    static JSONObject row(Store store, String table, long student, Object videoId) {
        for (JSONObject r : store.where(table, "studentUserId", student)) {
            if (String.valueOf(videoId).equals(r.getString("videoId"))) return r;
        }
        return null;
    }

    /** The child's handed-in word score of a clip (dubWordReads), or null. */
    JSONObject wordsDone(long student, Object videoId) {
        return row(store, "dubWordReads", student, videoId);
    }

    /** A stage is passed once both its steps are done: its words read and its clip dubbed. */
    static boolean passed(Store store, long student, Object videoId) {
        return row(store, "dubWordReads", student, videoId) != null && row(store, "dubRecords", student, videoId) != null;
    }

    /** The clip of the unit's stage levelId (its place in the unit, from 1). */
    JSONObject stage(Object unitId, long levelId) {
        List<JSONObject> clips = store.where("dubVideos", "unitId", unitId);
        if (levelId < 1 || levelId > clips.size()) throw new StubServer.Fail("没有这一关");
        return clips.get((int) levelId - 1);
    }

    /** Whether the unit has stages and every one is passed. */
    boolean cleared(long student, Object unitId) {
        List<JSONObject> clips = store.where("dubVideos", "unitId", unitId);
        for (JSONObject v : clips) {
            if (!passed(store, student, v.get("videoId"))) return false;
        }
        return !clips.isEmpty();
    }

    /** The child's opened box of the unit (dubUnitAwards), or null. */
    JSONObject unitAwarded(long student, Object unitId) {
        for (JSONObject a : store.where("dubUnitAwards", "studentUserId", student)) {
            if (String.valueOf(unitId).equals(a.getString("unitId"))) return a;
        }
        return null;
    }

    /** DubbingWordsData: the clip's words to read, each with the child's last read of it (score, take). */
    Object wordsRead(Call call) {
        long student = call.num("studentUserId");
        JSONObject video = store.get("dubVideos", "videoId", call.num("videoId"));
        JSONArray words = new JSONArray();
        for (JSONObject w : store.where("dubWords", "videoId", video.get("videoId"))) {
            JSONObject word = Store.without(w, "videoId", "sysAudioFile");
            word.put("sysAudioUrl", server.url() + "/files/" + w.getString("sysAudioFile"));
            JSONObject r = wordScore(student, w.get("wordId"));
            word.put("score", r == null ? -1 : r.getIntValue("score"));
            word.put("scoreList", r == null ? "" : r.getString("scoreList"));
            word.put("audioLength", r == null ? 0 : r.getIntValue("audioLength"));
            String take = r == null ? "" : BaseHandler.uploaded(store, r.getString("audioFile"));
            word.put("userAudioUrl", take.isEmpty() ? "" : server.url() + take);
            words.add(word);
        }
        JSONObject data = new JSONObject();
        data.put("videoId", video.getString("videoId"));
        data.put("words", words);
        data.put("isVip", vip(student));
        data.put("isFree", video.getBooleanValue("isFree"));
        data.put("channel", "2");
        data.put("conf", "");
        return data;
    }

    /** WordScoreBean: keeps the child's read of a word of the clip (replacing an earlier one). */
    Object wordScoreSave(Call call) {
        long student = call.num("studentUserId");
        JSONObject w = store.get("dubWords", "wordId", call.num("wordId"));
        if (!w.getString("videoId").equals(call.str("videoId"))) throw new StubServer.Fail("单词不在这个视频里");
        JSONObject r = wordScore(student, w.get("wordId"));
        if (r == null) {
            r = new JSONObject();
            r.put("studentUserId", student);
            r.put("videoId", w.get("videoId"));
            r.put("wordId", w.get("wordId"));
            store.insert("dubWordScores", null, r);
        }
        for (String key : new String[]{"levelId", "scoreList", "errorCode", "errorStatus", "originalScore", "channel", "audioFile", "usedTime"}) {
            r.put(key, call.str(key));
        }
        r.put("score", (int) call.num("score"));
        r.put("audioLength", (int) call.num("audioLength"));
        JSONObject bean = new JSONObject();
        bean.put("hintMsg", "");
        return bean;
    }

    /** NormalDubbingBean: keeps the child's scored take of a line of the clip (dubSentenceScores, replacing an earlier one). */
    Object sentenceScoreSave(Call call) {
        long student = call.num("studentUserId");
        JSONObject video = store.get("dubVideos", "videoId", call.num("videoId"));
        JSONArray lines = video.getJSONArray("sentences");
        boolean found = false;
        for (int i = 0; lines != null && i < lines.size(); i++) found |= call.str("sentenceId").equals(lines.getJSONObject(i).getString("sentenceId"));
        if (!found) throw new StubServer.Fail("句子不在这个视频里");
        JSONObject r = null;
        for (JSONObject t : store.where("dubSentenceScores", "studentUserId", student)) {
            if (call.str("sentenceId").equals(t.getString("sentenceId"))) r = t;
        }
        if (r == null) {
            r = new JSONObject();
            r.put("studentUserId", student);
            r.put("videoId", video.get("videoId"));
            r.put("sentenceId", call.str("sentenceId"));
            store.insert("dubSentenceScores", null, r);
        }
        for (String key : new String[]{"scoreList", "errorCode", "errorStatus", "originalScore", "channel", "audioFile"}) {
            r.put(key, call.str(key));
        }
        r.put("score", (int) call.num("score"));
        r.put("audioLength", (int) call.num("audioLength"));
        JSONObject bean = new JSONObject();
        bean.put("succeed", "1");
        return bean;
    }

    /** NormalDubbingBean: the clip's word score (the mean of its words), kept once every word is read. */
    Object wordsReadComplete(Call call) {
        long student = call.num("studentUserId");
        JSONObject video = store.get("dubVideos", "videoId", call.num("videoId"));
        JSONObject bean = new JSONObject();
        for (JSONObject w : store.where("dubWords", "videoId", video.get("videoId"))) {
            if (wordScore(student, w.get("wordId")) == null) {
                bean.put("succeed", "0");
                return bean;
            }
        }
        JSONObject r = wordsDone(student, video.get("videoId"));
        if (r == null) {
            r = new JSONObject();
            r.put("studentUserId", student);
            r.put("videoId", video.get("videoId"));
            store.insert("dubWordReads", null, r);
        }
        r.put("score", (int) call.num("score"));
        bean.put("succeed", "1");
        return bean;
    }

    /**
     * DubbingUnitLevelInfo: a stage's two steps, its words (read once dubWordReads holds the clip)
     * and its lines (dubbed once dubRecords does), each with its score, and the points the stage
     * gives (the clip's awardScore), "0" once they were given.
     */
    Object levelInfo(Call call) {
        long student = call.num("studentUserId");
        JSONObject video = store.get("dubVideos", "videoId", call.num("videoId"));
        JSONObject words = wordsDone(student, video.get("videoId"));
        JSONObject dub = row(store, "dubRecords", student, video.get("videoId"));
        JSONArray sentences = video.getJSONArray("sentences");
        JSONObject info = new JSONObject();
        info.put("videoId", video.getString("videoId"));
        info.put("wordCount", String.valueOf(store.where("dubWords", "videoId", video.get("videoId")).size()));
        info.put("sentenceCount", String.valueOf(sentences == null ? 0 : sentences.size()));
        info.put("wordFinish", words == null ? "0" : "1");
        info.put("wordScore", words == null ? "" : words.getString("score"));
        info.put("sentenceFinish", dub == null ? "0" : "1");
        info.put("sentenceScore", dub == null ? "" : dub.getString("score"));
        info.put("awardScore", row(store, "dubStageAwards", student, video.get("videoId")) == null ? String.valueOf(video.getIntValue("awardScore")) : "0");
        return info;
    }

    /**
     * DubbingUnitLevelData: a stage per clip of the unit, passed ("3") once both its steps are done,
     * then the open one ("2"), then locked ("1"); the unit's box is shut ("1") until every stage is
     * passed, can then be opened ("2"), and is open ("3") once its award was given.
     */
    Object stages(Call call) {
        long student = call.num("studentUserId");
        JSONObject unit = store.get("dubUnits", "unitId", call.num("unitId"));
        JSONArray levels = new JSONArray();
        boolean open = false;
        for (JSONObject v : store.where("dubVideos", "unitId", unit.get("unitId"))) {
            JSONObject r = row(store, "dubRecords", student, v.get("videoId"));
            boolean passed = passed(store, student, v.get("videoId"));
            JSONObject level = new JSONObject();
            level.put("levelId", levels.size() + 1);
            level.put("videoId", v.getString("videoId"));
            level.put("levelStatus", passed ? "3" : open ? "1" : "2");
            level.put("starCount", !passed ? 0 : r.getIntValue("score") >= 90 ? 3 : r.getIntValue("score") >= 60 ? 2 : 1);
            open |= !passed;
            levels.add(level);
        }
        JSONObject data = new JSONObject();
        data.put("unitId", unit.get("unitId"));
        data.put("mapId", 1);
        data.put("awardType", !cleared(student, unit.get("unitId")) ? "1" : unitAwarded(student, unit.get("unitId")) == null ? "2" : "3");
        data.put("levels", levels);
        return data;
    }

    /** DubbingUnitLevelAward: the stage's points (its clip's awardScore), given once the stage is passed and kept (dubStageAwards); else 0. */
    Object levelAward(Call call) {
        long student = call.num("studentUserId");
        JSONObject video = stage(store.get("dubUnits", "unitId", call.num("unitId")).get("unitId"), call.num("levelIds"));
        JSONObject bean = new JSONObject();
        bean.put("points", 0);
        if (passed(store, student, video.get("videoId")) && row(store, "dubStageAwards", student, video.get("videoId")) == null) {
            JSONObject award = new JSONObject();
            award.put("studentUserId", student);
            award.put("videoId", video.get("videoId"));
            award.put("points", video.getIntValue("awardScore"));
            store.insert("dubStageAwards", null, award);
            bean.put("points", award.get("points"));
        }
        return bean;
    }

    /** The unit's box: its awardScore as rank points ({score}), kept once (dubUnitAwards) when every stage is passed. */
    Object unitAward(Call call) {
        long student = call.num("studentUserId");
        JSONObject unit = store.get("dubUnits", "unitId", call.num("unitId"));
        if (!cleared(student, unit.get("unitId"))) throw new StubServer.Fail("通关才能领取宝箱");
        if (unitAwarded(student, unit.get("unitId")) != null) throw new StubServer.Fail("已领取过宝箱");
        JSONObject award = new JSONObject();
        award.put("studentUserId", student);
        award.put("unitId", unit.get("unitId"));
        award.put("score", unit.getIntValue("awardScore"));
        store.insert("dubUnitAwards", null, award);
        JSONObject bean = new JSONObject();
        bean.put("score", award.get("score"));
        return bean;
    }

    /** The index's box: shut ("1") until the child has dubbed a clip, can then be opened ("2"), open ("3") once its points were given (dubIndexAwards). */
    static String indexBox(Store store, Object student) {
        return store.find("dubIndexAwards", "studentUserId", student) != null ? "3" : store.find("dubRecords", "studentUserId", student) != null ? "2" : "1";
    }

    /** The index's box: its points ({point}, dubIndexBox's awardScore), given once (dubIndexAwards) after the child's first dub. */
    Object indexAward(Call call) {
        long student = call.num("studentUserId");
        String box = indexBox(store, student);
        if ("1".equals(box)) throw new StubServer.Fail("完成1个配音，即可打开宝箱");
        if ("3".equals(box)) throw new StubServer.Fail("已领取过宝箱");
        JSONObject award = new JSONObject();
        award.put("studentUserId", student);
        award.put("point", store.table("dubIndexBox").getJSONObject(0).getIntValue("awardScore"));
        store.insert("dubIndexAwards", null, award);
        JSONObject bean = new JSONObject();
        bean.put("point", award.get("point"));
        return bean;
    }

    JSONObject follow(Object who, Object whom) {
        for (JSONObject f : store.where("dubFollows", "studentUserId", who)) {
            if (String.valueOf(whom).equals(f.getString("followId"))) return f;
        }
        return null;
    }

    boolean vip(Object studentUserId) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return true;
        }
        return false;
    }

    /** A child as a line of a list: name, class, school. */
    JSONObject child(Object userId) {
        JSONObject s = store.get("students", "userId", userId);
        JSONObject row = new JSONObject();
        row.put("userId", s.getString("userId"));
        row.put("realName", s.getString("realName"));
        row.put("schoolName", s.getString("schoolName"));
        JSONArray classIds = s.getJSONArray("classIds");
        row.put("className", classIds == null || classIds.isEmpty() ? "" : store.get("classes", "classId", classIds.get(0)).getString("className"));
        row.put("avatar", "");
        return row;
    }

    /** StudentInfoBean: a child's (markStudentUserId's, else the asking child's) follows, fans and works. */
    Object studentInfo(Call call) {
        long me = call.num("studentUserId");
        long who = call.num("markStudentUserId", me);
        JSONObject info = child(who);
        info.put("markCount", String.valueOf(store.where("dubFollows", "studentUserId", who).size()));
        info.put("fansCount", String.valueOf(store.where("dubFollows", "followId", who).size()));
        JSONArray works = new JSONArray();
        for (JSONObject r : store.where("dubRecords", "studentUserId", who)) {
            JSONObject video = store.get("dubVideos", "videoId", r.get("videoId"));
            JSONObject work = new JSONObject();
            work.put("dubbingId", r.getLongValue("studentUserId") * 100000 + r.getLongValue("videoId"));
            work.put("videoId", r.get("videoId"));
            work.put("videoName", video.getString("title"));
            work.put("videoIntro", video.getString("intro"));
            work.put("score", r.getIntValue("score"));
            work.put("flowers", r.getIntValue("flower"));
            works.add(work);
        }
        info.put("fabrication", works);
        info.put("isVip", vip(who) ? "1" : "0");
        info.put("isMark", follow(me, who) != null ? "1" : "0");
        return info;
    }

    /** FansBean: the children the child follows (type 1) or that follow it (type 2), each with its works' count. */
    Object markList(Call call) {
        long me = call.num("studentUserId");
        boolean fans = "2".equals(call.str("type"));
        JSONArray list = new JSONArray();
        for (JSONObject f : store.where("dubFollows", fans ? "followId" : "studentUserId", me)) {
            Object other = f.get(fans ? "studentUserId" : "followId");
            JSONObject row = child(other);
            row.put("fabricationCount", String.valueOf(store.where("dubRecords", "studentUserId", other).size()));
            row.put("isMark", follow(me, other) != null ? "1" : "0");
            row.put("isVIP", vip(other) ? "1" : "0");
            list.add(row);
        }
        JSONObject bean = new JSONObject();
        bean.put("list", list);
        return bean;
    }

    /** DubbingMark: follows the child, or stops following it when it already does. */
    Object mark(Call call) {
        long me = call.num("studentUserId");
        long other = call.num("markStudentUserId");
        store.get("students", "userId", other);
        JSONObject f = follow(me, other);
        if (f != null) {
            store.table("dubFollows").remove(f);
        } else {
            f = new JSONObject();
            f.put("studentUserId", me);
            f.put("followId", other);
            store.insert("dubFollows", null, f);
        }
        JSONObject bean = new JSONObject();
        bean.put("isMark", f == null || !store.table("dubFollows").contains(f) ? "0" : "1");
        bean.put("markStudentId", other);
        return bean;
    }
}
