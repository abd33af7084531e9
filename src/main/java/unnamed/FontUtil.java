/*
 * Static helpers for recording and scoring screens: cached typefaces from assets, local and upload
 * paths for recordings, and conversion of scoring results into JSON upload beans and WordBean
 * lists. The same helpers also colour scores and words in TextViews. Wherever sentences of
 * ScoredWord are flattened, the markers recognised by isSilence are dropped. Scores use 80 as the
 * cut-off between the two colours, while word colouring uses bands at 60 and 70.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.EnglishUploadScoreListBean;
import com.up360.parents.android.bean.ScoreListEnBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FontUtil {
    /**
     * Built once from AppConfig.rootDir when the class loads; getRecordDir creates the directory
     * on demand.
     */
    public static final String recordDir = AppConfig.rootDir + "record/";
    public static Typeface regularTypeface;
    public static Typeface semiboldTypeface;
    public static Typeface boldTypeface;

    /**
     * 常规字体 AvertaStd-Regular
     */
    public static Typeface getRegularTypeface(Context context) {
        // The context is read only on the first call; later calls return the cached typeface
        // whatever context they pass, and the other two getters work the same way.
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvertaStd-Regular.ttf");
        }
        return regularTypeface;
    }

    /**
     * 半粗 AvertaStd-Semibold
     */

    public static Typeface getSemiboldTypeface(Context context) {
        if (semiboldTypeface == null) {
            semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvertaStd-Semibold.ttf");
        }
        return semiboldTypeface;
    }

    /**
     * 加粗 AvertaStd-Bold
     */

    public static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvertaStd-Bold.ttf");
        }
        return boldTypeface;
    }

    /**
     * Returns the app's private files directory with a trailing slash, ready for a file name to be
     * appended.
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * 获取音频文件长度
     */
    public static int getAudioDuration(Context context, String curPlayAudioPath) {
        // Returns the length MediaPlayer reports, in milliseconds, or 0 when create cannot open
        // the path and returns null; the player is stopped and released straight away.
        int duration = 0;
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(curPlayAudioPath));
        if (player != null) {
            duration = player.getDuration();
            player.stop();
            player.release();
        }

        return duration;
    }

    /**
     * 分数低于80显示红色字体 fb7970，否则显示绿色 60b15c
     */
    public static Spanned scoreToHtml(int score) {
        if (score < 80) {
            return Html.fromHtml("<font color =\"#fb7970\">" + score + "</font>");
        } else {
            return Html.fromHtml("<font color =\"#60b15c\">" + score + "</font>");
        }
    }

    public static String getFilePath(Context context, String fileName) {
        return context.getFilesDir().getAbsolutePath() + "/" + fileName;
    }

    /**
     * 生成英语录音的上传路径
     */
    public static String buildEnglishPath(String type, String questionId,
                                          long startTime, long endTime) {
        // type picks the file-name marker in buildUploadPath, so values outside "1" to "5" add
        // none.
        return buildUploadPath("english", type, questionId, startTime, endTime);
    }

    /**
     * Every word gets state_code 0 and fluency and tipId are fixed at 0. getDetails() must not be
     * null or the loop throws. No result gives an empty string, as a word without a score stores.
     */
    public static String buildLanvatiaScoreJson(LanvatiaResultBean bean, int totalScore) {
        if (bean.getResult() == null) {
            return "";
        }
        // The result bean is attached before it is filled; JSON.toJSONString serialises the whole
        // tree at the end, so the order of the setters below does not change the output.
        ScoreListEnBean scoreListBean = new ScoreListEnBean();
        scoreListBean.setRefText(bean.getRefText());
        scoreListBean.setRecordId(bean.getRecordId());

        ScoreListEnBean.ResultBean resultBean = new ScoreListEnBean.ResultBean();
        scoreListBean.setResult(resultBean);
        //添加总数据
        resultBean.setAccuracy(bean.getResult().getAccuracy());
        resultBean.setIntegrity(bean.getResult().getIntegrity());
        resultBean.setOverall(bean.getResult().getOverall(totalScore));
        resultBean.setRank(bean.getResult().getRank());

        ArrayList<ScoreListEnBean.ResultBean.DetailBean> detailBeanList =
                new ArrayList<>();
        // Details keep the order of the source list, and each score is scaled through
        // getScore(totalScore) of its detail.
        for (int index = 0; index < bean.getResult().getDetails().size(); index++) {
            ScoreListEnBean.ResultBean.DetailBean detailsBean =
                    new ScoreListEnBean.ResultBean.DetailBean();
            detailsBean.setWord(bean.getResult().getDetails().get(index).getChar());
            detailsBean.setScore(bean.getResult().getDetails().get(index).getScore(totalScore));
            detailsBean.setState_code(0);
            detailBeanList.add(detailsBean);
        }
        resultBean.setDetails(detailBeanList);
        ScoreListEnBean.ResultBean.FluencyBean fluencyBean = new ScoreListEnBean.ResultBean.FluencyBean();
        fluencyBean.setOverall(0);
        resultBean.setFluency(fluencyBean);
        ScoreListEnBean.ResultBean.InfoBean infoBean = new ScoreListEnBean.ResultBean.InfoBean();
        infoBean.setTipId(0);
        resultBean.setInfo(infoBean);

        return JSON.toJSONString(scoreListBean);
    }

    /**
     * Builds the same JSON shape as buildLanvatiaScoreJson; keep both in step.
     */
    public static String buildSingSoundScoreJson(SingSoundResultBean bean, int totalScore) {
        if (bean.getResult() == null) {
            return "";
        }
        ScoreListEnBean scoreListBean = new ScoreListEnBean();
        scoreListBean.setRefText(bean.getRefText());
        scoreListBean.setRecordId(bean.getRecordId());

        ScoreListEnBean.ResultBean resultBean = new ScoreListEnBean.ResultBean();
        scoreListBean.setResult(resultBean);
        //添加总数据
        resultBean.setAccuracy(bean.getResult().getAccuracy());
        resultBean.setIntegrity(bean.getResult().getIntegrity());
        resultBean.setOverall(bean.getResult().getOverall(totalScore));
        resultBean.setRank(bean.getResult().getRank());

        ArrayList<ScoreListEnBean.ResultBean.DetailBean> detailBeanList =
                new ArrayList<>();
        for (int index = 0; index < bean.getResult().getDetails().size(); index++) {
            ScoreListEnBean.ResultBean.DetailBean detailsBean =
                    new ScoreListEnBean.ResultBean.DetailBean();
            detailsBean.setWord(bean.getResult().getDetails().get(index).getChar());
            detailsBean.setScore(bean.getResult().getDetails().get(index).getScore(totalScore));
            detailsBean.setState_code(0);
            detailBeanList.add(detailsBean);
        }
        resultBean.setDetails(detailBeanList);
        ScoreListEnBean.ResultBean.FluencyBean fluencyBean = new ScoreListEnBean.ResultBean.FluencyBean();
        fluencyBean.setOverall(0);
        resultBean.setFluency(fluencyBean);
        ScoreListEnBean.ResultBean.InfoBean infoBean = new ScoreListEnBean.ResultBean.InfoBean();
        infoBean.setTipId(0);
        resultBean.setInfo(infoBean);

        return JSON.toJSONString(scoreListBean);
    }

    /**
     * The server-side name of a recording: type, user, item and the time it was recorded, e.g.
     * "6_42_1001_1700000000000.mp3".
     */
    public static String buildRecordKey(String type, String userId, long id, long timeStamp) {
        return type + "_" + userId + "_" + id + "_" + timeStamp + ".mp3";
    }

    /** The file name at the end of a path or URL. */
    public static String getBaseName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 生成语文朗读录音的上传路径
     */
    public static String buildChineseReadPath(String chineseId, long startTime, long endTime) {
        // Chinese reading always uses type "2", which buildUploadPath turns into the "_h_" marker.
        return buildUploadPath("chineseread", "2", chineseId, startTime, endTime);
    }

    /**
     * 获取录音目录，不存在时创建
     */
    public static String getRecordDir() {
        // mkdir creates only the last directory, not missing parents, and the path is returned
        // whether or not the directory exists.
        File file = new File(recordDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return recordDir;
    }

    public static String buildEndubbingPath(String type, String questionId,
                                            long startTime, long endTime) {
        return buildUploadPath("endubbing", type, questionId, startTime, endTime);
    }

    /**
     * 生成上传路径，buildType 为 1~5 时在文件名中加入对应的类型标记
     */
    public static String buildUploadPath(String dir, String buildType, String questionId2,
                                         long startTime, long endTime) {
        // E.g. dir "english", type "2", id "77", start 100 and end 200 give
        // upload/english/<date>/77/s77_h_100_200.mp3; any other type, null included, leaves no
        // marker, so the id and start time run together as s77100_200.mp3.
        String type = "";
        if ("1".equals(buildType)) {
            type = "_b_";
        } else if ("2".equals(buildType)) {
            type = "_h_";
        } else if ("3".equals(buildType)) {
            type = "_s_";
        } else if ("4".equals(buildType)) {
            type = "_st_";
        } else if ("5".equals(buildType)) {
            type = "_c_";
        }
        // The date folder comes from the end time, formatted by DateTimeUtils.dateFormat, so a
        // recording spanning midnight is filed under the day it ended.
        Date date1 = new Date(endTime);
        return "upload/" + dir + "/" + DateTimeUtils.dateFormat.format(date1) + "/"
                + questionId2 + "/" + "s" + questionId2 + type
                + startTime + "_" + endTime + ".mp3";
    }

    public static String buildEnglishUploadJson(ParsedResult scoreData, int totalScore) {
        // Null input gives null, unlike the two score JSON builders above, which give an empty
        // string for a missing result.
        if (scoreData != null) {
            EnglishUploadScoreListBean scoreListBean = new EnglishUploadScoreListBean();
            scoreListBean.setRefText(scoreData.refText);
            EnglishUploadScoreListBean.ResultBean resultBean = new EnglishUploadScoreListBean.ResultBean();
            scoreListBean.setResult(resultBean);
            //添加总数据
            resultBean.setRank(100);
            // Rank is fixed at 100, and integrity, overall, accuracy and fluency all carry the
            // same getScore(totalScore) value, e.g. one score of 72 fills all four.
            resultBean.setIntegrity(scoreData.getScore(totalScore));
            EnglishUploadScoreListBean.ResultBean.InfoBean infoBean = new EnglishUploadScoreListBean.ResultBean.InfoBean();
            resultBean.setInfo(infoBean);
            // tipId must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException and no JSON is returned.
            infoBean.setTipId(Integer.parseInt(scoreData.tipId));
            resultBean.setOverall(scoreData.getScore(totalScore));
            resultBean.setAccuracy(scoreData.getScore(totalScore));
            ArrayList<EnglishUploadScoreListBean.ResultBean.DetailBean> detailBeanList =
                    new ArrayList<>();
            // Word lists are gathered sentence by sentence first, so the details follow sentence
            // order and then word order.
            List<ArrayList<ScoredWord>> arrayLists = new ArrayList<>();
            for (ScoredSentence sentenceListBean : scoreData.sentences) {
                arrayLists.add(sentenceListBean.words);
            }

            for (ArrayList<ScoredWord> arrayList : arrayLists) {
                for (ScoredWord wordBean : arrayList) {
                    // Silence markers are left out of the details; each kept word carries its own
                    // stateCode.
                    if (!isSilence(wordBean.text)) {
                        EnglishUploadScoreListBean.ResultBean.DetailBean detailsBean =
                                new EnglishUploadScoreListBean.ResultBean.DetailBean();
                        detailsBean.setWord(wordBean.text);
                        detailsBean.setScore(wordBean.getScore(totalScore));
                        detailsBean.setState_code(wordBean.stateCode);
                        detailBeanList.add(detailsBean);
                    }
                }
            }

            resultBean.setDetails(detailBeanList);
            EnglishUploadScoreListBean.ResultBean.FluencyBean fluencyBean = new EnglishUploadScoreListBean.ResultBean.FluencyBean();
            resultBean.setFluency(fluencyBean);
            fluencyBean.setOverall(scoreData.getScore(totalScore));

            return JSON.toJSONString(scoreListBean);
        }
        return null;
    }

    /**
     * ParsedResult 转 WordBean
     */
    public static ArrayList<WordBean> toWordBeanList(ParsedResult scoreData, int totalScore) {
        // scoreData must not be null, since its sentences are read without a check; silence
        // markers are skipped and sentence order is kept.
        ArrayList<WordBean> words = new ArrayList<>();
        for (ScoredSentence sentence : scoreData.sentences)
            for (ScoredWord word : sentence.words) {
                if (!isSilence(word.text)) {
                    WordBean wordsBean = new WordBean();
                    wordsBean.setIntScore(word.getScore(totalScore));
                    wordsBean.setText(word.text);
                    words.add(wordsBean);
                }
            }

        return words;
    }

    /**
     * lanvatiaResultBean 转 List<WordBean>
     */
    public static ArrayList<WordBean> lanvatiaToWordBeans(LanvatiaResultBean lanvatiaScoreBean, int totalScore) {
        // A missing result gives an empty list; unlike toWordBeanList, no silence filtering is
        // done, so every detail becomes a word.
        ArrayList<WordBean> words = new ArrayList<>();
        if (lanvatiaScoreBean.getResult() == null) {
            return words;
        }

        for (LanvatiaResultBean.ResultBean.DetailBean word : lanvatiaScoreBean.getResult().getDetails()) {
            int score = word.getScore(totalScore);
            WordBean wordBean = new WordBean();
            wordBean.setIntScore(score);
            wordBean.setText(word.getChar());
            words.add(wordBean);
        }

        return words;
    }

    /**
     * SingSoundResultBean 转 List<WordBean>
     */
    public static ArrayList<WordBean> singSoundToWordBeans(SingSoundResultBean singSoundScoreBean, int totalScore) {
        // Same mapping as lanvatiaToWordBeans, applied to the other result bean.
        ArrayList<WordBean> words = new ArrayList<>();
        if (singSoundScoreBean.getResult() == null) {
            return words;
        }

        for (SingSoundResultBean.ResultBean.DetailBean word : singSoundScoreBean.getResult().getDetails()) {
            int score = word.getScore(totalScore);
            WordBean wordBean = new WordBean();
            wordBean.setIntScore(score);
            wordBean.setText(word.getChar());
            words.add(wordBean);
        }

        return words;
    }

    /**
     * 是否是静音标记
     */
    public static boolean isSilence(String word) {
        // Exact, case-sensitive match against three markers; null gives false.
        return "sil".equals(word) || "silv".equals(word) || "fil".equals(word);
    }

    /**
     * Keeps the original ScoredWord objects, in sentence order, with silence markers removed.
     */
    public static ArrayList<ScoredWord> collectWords(ArrayList<ScoredSentence> sentenceList) {
        ArrayList<ScoredWord> allWords = new ArrayList<>();
        for (ScoredSentence sentence : sentenceList) {
            List<ScoredWord> words = sentence.words;
            for (int i = 0; i < words.size(); i++) {
                ScoredWord word = words.get(i);
                if (!isSilence(word.text)) {
                    allWords.add(words.get(i));
                }
            }
        }
        return allWords;
    }

    /**
     * 设置英文评分背景和内容，低于80为红色背景，否则为绿色背景
     */
    public static void setScoreBackground(TextView tvScore, int score) {
        // A null view is ignored; otherwise the text becomes the score and the background follows
        // the same cut-off at 80 as scoreToHtml, so 79 gets the red drawable and 80 the green one.
        if (tvScore == null) {
            return;
        }
        if (score < 80) {
            tvScore.setBackgroundResource(R.drawable.round_solid_red_fb7970);
        } else {
            tvScore.setBackgroundResource(R.drawable.round_solid_green_60b15c);
        }
        tvScore.setText(String.valueOf(score));
    }

    /**
     * Same rule as setScoreBackground, using the corner drawables.
     */
    public static void setScoreBackgroundCorner(TextView tvScore, int score) {
        if (tvScore == null) {
            return;
        }
        if (score < 80) {
            tvScore.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_no_radius_49);
        } else {
            tvScore.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
        }
        tvScore.setText(String.valueOf(score));
    }

    public static void setWordText(TextView textView, WordBean word) {
        // Type "1" colours one word by its own score: #fc6156 for 1 to 59, #ff6200 for 60 to 69,
        // and #333333 otherwise, including 0 and negative scores; other types besides "1" and "2"
        // leave the view untouched.
        if ("1".equals(word.getType())) {
            if (word.getScore() != 0) {
                if (word.getScore() >= 0 && word.getScore() <= 59) {
                    textView.setText(Html.fromHtml("<font color=\"#fc6156\">" + word.getText() + "</font>"));
                } else if (word.getScore() >= 60 && word.getScore() <= 69) {
                    textView.setText(Html.fromHtml("<font color=\"#ff6200\">" + word.getText() + "</font>"));
                } else {
                    textView.setText(Html.fromHtml("<font color=\"#333333\">" + word.getText() + "</font>"));
                }
            } else {
                textView.setText(Html.fromHtml("<font color=\"#333333\">" + word.getText() + "</font>"));
            }
        } else if ("2".equals(word.getType())) {
            String[] split = textView.getText().toString().split(" ");
            List<WordBean> list = word.getScoreList().getWordList();
            if (list != null && list.size() > 0 && split.length > 0 && split.length == list.size()) {
                String context = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getScore() >= 0 && list.get(i).getScore() <= 59) {
                        context = context + "<font color=\"#fc6156\">" + split[i] + " </font>";
                    } else if (list.get(i).getScore() >= 60 && list.get(i).getScore() <= 69) {
                        context = context + "<font color=\"#ff6200\">" + split[i] + " </font>";
                    } else {
                        context = context + "<font color=\"#333333\">" + split[i] + " </font>";
                    }
                }
                textView.setText(Html.fromHtml(context));
            } else {
                AppHelper.noOpLog("devuser", "split " + split.toString());
                if (list != null) {
                    AppHelper.noOpLog("devuser", "wordList " + list.toString());
                }
            }
        }
    }

    /**
     * Returns the piece after the last underscore inside the outermost pair of underscores (95 is
     * the underscore character), e.g. "a_b_c_d" gives "b_c" and then "c"; an id with fewer than
     * two underscores makes substring throw.
     */
    public static String extractSegment(String wordId) {
        // 去除两边的下划线
        String test = wordId.substring(wordId.indexOf(95) + 1, wordId.lastIndexOf(95));
        return test.substring(test.lastIndexOf(95) + 1);
    }

    /**
     * Removes both ASCII and full-width parentheses but keeps the text between them, e.g. "go
     * (to)" becomes "go to".
     */
    public static String stripParentheses(String str) {
        return str.replace("(", "").replace(")", "")
                .replace("（", "").replace("）", "");
    }

    /**
     * 得到评分等级
     */
    public static String getScoreLevel(int data) {
        // E.g. 59 gives Not so good, 84 Great, 99 Excellent, and only exactly 100 Perfect; values
        // below 0 or above 100 give an empty string.
        String result = "";
        if (data >= 0 && data < 60) {
            result = "Not so good";
        } else if (data >= 60 && data < 70) {
            result = "Good";
        } else if (data >= 70 && data < 85) {
            result = "Great";
        } else if (data >= 85 && data < 100) {
            result = "Excellent";
        } else if (data == 100) {
            result = "Perfect";
        }
        return result;
    }

    /**
     * The context is not used; this gives the same result as getRecordDir().
     */
    public static String getRecordDir(Context context) {
        return getRecordDir();
    }

    public static String getWavDir() {
        return AppHelper.getWavDir();
    }
}
