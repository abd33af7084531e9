/*
 * Turns speech-scoring results from different sources into one shared ScoreListCnBean shape and
 * returns it as a fastjson string. Each of the four static methods builds a fresh bean tree:
 * top-level refText and recordId, a result holding accuracy, integrity, overall and rank, one
 * detail per scored item, a fluency block and an info block. Two methods copy these values from a
 * vendor result bean (SingSoundResultBean, LanvatiaResultBean). One takes them from a
 * ParsedResult, and one gives every item the same score. Where a source has no value, fixed
 * defaults fill the gap: 100 for accuracy, integrity, rank and fluency, 0 for tipId, "" for
 * refText and "0" for recordId.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.ScoreListCnBean;
import com.up360.parents.android.bean.SingSoundResultBean;

import java.util.ArrayList;

import unnamed.ParsedResult;
import unnamed.ScoredSentence;

public class ReadEntity {

    /**
     * 先声评分转中文评分结果
     */
    public static String getSingSoundScoreList(SingSoundResultBean bean, int score) {
        ScoreListCnBean scoreListCnBean = new ScoreListCnBean();
        scoreListCnBean.setRefText(bean.getRefText());
        scoreListCnBean.setRecordId(bean.getRecordId());

        ScoreListCnBean.ResultBean scoreListCnResultBean = new ScoreListCnBean.ResultBean();
        scoreListCnBean.setResult(scoreListCnResultBean);
        scoreListCnResultBean.setAccuracy(bean.getResult().getAccuracy());
        scoreListCnResultBean.setIntegrity(bean.getResult().getIntegrity());
        // Overall is the only result field that uses the caller's score argument; the result bean
        // derives it through getOverall(score), while accuracy, integrity and rank are copied
        // unchanged.
        scoreListCnResultBean.setOverall(bean.getResult().getOverall(score));
        scoreListCnResultBean.setRank(bean.getResult().getRank());

        ArrayList<ScoreListCnBean.DetailBean> scoreListCnDetailBeanArrayList = new ArrayList();
        // Produces one detail per source detail, in the same order. The result and its details
        // list must be non-null, because nothing here guards them, unlike fluency and info below.
        for (int i = 0; i < bean.getResult().getDetails().size(); i++) {
            ScoreListCnBean.DetailBean scoreListCnDetailBean = new ScoreListCnBean.DetailBean();
            scoreListCnDetailBean.setText(bean.getResult().getDetails().get(i).getChn_char());
            scoreListCnDetailBean.setScore(bean.getResult().getDetails().get(i).getScore());
            // Both os and score get the same per-character score here; only the ParsedResult path
            // gives them different values.
            scoreListCnDetailBean.setOs(bean.getResult().getDetails().get(i).getScore());
            scoreListCnDetailBeanArrayList.add(scoreListCnDetailBean);
        }
        scoreListCnResultBean.setDetails(scoreListCnDetailBeanArrayList);

        ScoreListCnBean.FluencyBean fluencyBean = new ScoreListCnBean.FluencyBean();
        // A missing fluency block still yields a fluency entry, with overall defaulting to 100, so
        // the JSON always has the same keys.
        if (bean.getResult().getFluency() != null) {
            fluencyBean.setOverall(bean.getResult().getFluency().getOverall());
        } else {
            fluencyBean.setOverall(100);
        }
        scoreListCnResultBean.setFluency(fluencyBean);

        ScoreListCnBean.InfoBean infoBean = new ScoreListCnBean.InfoBean();
        // A missing info block gives tipId 0, the same value the other builders always write.
        if (bean.getResult().getInfo() != null) {
            infoBean.setTipId(bean.getResult().getInfo().getTipId());
        } else {
            infoBean.setTipId(0);
        }
        scoreListCnResultBean.setInfo(infoBean);
        return JSON.toJSONString(scoreListCnBean);
    }

    /**
     * 科大讯飞评分
     */
    public static String getIflytekScoreList(ParsedResult bean, int score) {
        ScoreListCnBean scoreListCnBean = new ScoreListCnBean();
        // ParsedResult supplies no reference text or record id, so fixed placeholders are written
        // instead.
        scoreListCnBean.setRefText("");
        scoreListCnBean.setRecordId("0");

        ScoreListCnBean.ResultBean scoreListCnResultBean = new ScoreListCnBean.ResultBean();
        scoreListCnBean.setResult(scoreListCnResultBean);
        // Accuracy, integrity and rank are fixed at 100 on this path; only the overall and the
        // per-sentence scores come from the parsed result.
        scoreListCnResultBean.setAccuracy(100);
        scoreListCnResultBean.setIntegrity(100);
        scoreListCnResultBean.setOverall(bean.getOverall(score));
        scoreListCnResultBean.setRank(100);

        ArrayList<ScoreListCnBean.DetailBean> scoreListCnDetailBeanArrayList = new ArrayList();
        // Iterates the sentences list directly, so an empty list gives an empty details array, and
        // a null list throws before anything is serialized.
        for(ScoredSentence sentence : bean.sentences) {
            ScoreListCnBean.DetailBean scoreListCnDetailBean = new ScoreListCnBean.DetailBean();
            scoreListCnDetailBean.setText(sentence.content);
            // The sentence score is converted according to bean.language and the caller's score,
            // so the same raw result can give different values for different languages.
            scoreListCnDetailBean.setScore(sentence.getScore(bean.language, score));
            // os keeps the raw total_score cut to an int (for example 87.6 becomes 87), while
            // score holds the converted value from getScore(language, score).
            scoreListCnDetailBean.setOs((int)sentence.total_score);
            scoreListCnDetailBeanArrayList.add(scoreListCnDetailBean);
        }
        scoreListCnResultBean.setDetails(scoreListCnDetailBeanArrayList);

        ScoreListCnBean.FluencyBean fluencyBean = new ScoreListCnBean.FluencyBean();
        // Fluency and tipId have no source here and are always the fixed defaults.
        fluencyBean.setOverall(100);
        scoreListCnResultBean.setFluency(fluencyBean);

        ScoreListCnBean.InfoBean infoBean = new ScoreListCnBean.InfoBean();
        infoBean.setTipId(0);
        scoreListCnResultBean.setInfo(infoBean);
        return JSON.toJSONString(scoreListCnBean);
    }

    /**
     * 以统一分数生成评分结果
     */
    public static String getScoreList(ArrayList<String> strings, int score) {
        // Every number in the output is either a fixed default or the single score argument. For
        // example, strings ["a","b"] with score 80 give overall 80 and two details, each with
        // score 80 and os 80.
        ScoreListCnBean scoreListCnBean = new ScoreListCnBean();
        scoreListCnBean.setRefText("");
        scoreListCnBean.setRecordId("0");

        ScoreListCnBean.ResultBean scoreListCnResultBean = new ScoreListCnBean.ResultBean();
        scoreListCnBean.setResult(scoreListCnResultBean);
        scoreListCnResultBean.setAccuracy(100);
        scoreListCnResultBean.setIntegrity(100);
        scoreListCnResultBean.setOverall(score);
        scoreListCnResultBean.setRank(100);

        ArrayList<ScoreListCnBean.DetailBean> scoreListCnDetailBeanArrayList = new ArrayList();
        // An empty list gives an empty details array, but overall is still set to the score.
        for(String string: strings){
            ScoreListCnBean.DetailBean scoreListCnDetailBean = new ScoreListCnBean.DetailBean();
            scoreListCnDetailBean.setText(string);
            scoreListCnDetailBean.setScore(score);
            scoreListCnDetailBean.setOs(score);
            scoreListCnDetailBeanArrayList.add(scoreListCnDetailBean);
        }
        scoreListCnResultBean.setDetails(scoreListCnDetailBeanArrayList);

        ScoreListCnBean.FluencyBean fluencyBean = new ScoreListCnBean.FluencyBean();
        fluencyBean.setOverall(100);
        scoreListCnResultBean.setFluency(fluencyBean);

        ScoreListCnBean.InfoBean infoBean = new ScoreListCnBean.InfoBean();
        infoBean.setTipId(0);
        scoreListCnResultBean.setInfo(infoBean);
        return JSON.toJSONString(scoreListCnBean);
    }

    /**
     * 驰声评分转中文评分结果
     */
    public static String getLanvatiaScoreList(LanvatiaResultBean bean, int score) {
        ScoreListCnBean scoreListCnBean = new ScoreListCnBean();
        // Follows the same mapping as the SingSound builder; the only difference is how each
        // detail's text is chosen.
        scoreListCnBean.setRefText(bean.getRefText());
        scoreListCnBean.setRecordId(bean.getRecordId());

        ScoreListCnBean.ResultBean scoreListCnResultBean = new ScoreListCnBean.ResultBean();
        scoreListCnBean.setResult(scoreListCnResultBean);
        scoreListCnResultBean.setAccuracy(bean.getResult().getAccuracy());
        scoreListCnResultBean.setIntegrity(bean.getResult().getIntegrity());
        scoreListCnResultBean.setOverall(bean.getResult().getOverall(score));
        scoreListCnResultBean.setRank(bean.getResult().getRank());

        ArrayList<ScoreListCnBean.DetailBean> scoreListCnDetailBeanArrayList = new ArrayList();
        for (int i = 0; i < bean.getResult().getDetails().size(); i++) {
            ScoreListCnBean.DetailBean scoreListCnDetailBean = new ScoreListCnBean.DetailBean();
            // Text falls back in order: cnword if non-empty, else chn_char if non-empty, else "".
            // TextUtils.isEmpty counts null as empty, so a detail with both fields null gets ""
            // rather than null.
            if (TextUtils.isEmpty(bean.getResult().getDetails().get(i).getCnword())) {
                if (!TextUtils.isEmpty(bean.getResult().getDetails().get(i).getChn_char())){
                    scoreListCnDetailBean.setText(bean.getResult().getDetails().get(i).getChn_char());
                }else {
                    scoreListCnDetailBean.setText("");
                }
            } else {
                scoreListCnDetailBean.setText(bean.getResult().getDetails().get(i).getCnword());
            }
            scoreListCnDetailBean.setScore(bean.getResult().getDetails().get(i).getScore());
            scoreListCnDetailBean.setOs(bean.getResult().getDetails().get(i).getScore());
            scoreListCnDetailBeanArrayList.add(scoreListCnDetailBean);
        }
        scoreListCnResultBean.setDetails(scoreListCnDetailBeanArrayList);

        ScoreListCnBean.FluencyBean fluencyBean = new ScoreListCnBean.FluencyBean();
        // Missing fluency or info blocks get the same defaults of 100 and 0 as in the SingSound
        // builder.
        if (bean.getResult().getFluency() != null) {
            fluencyBean.setOverall(bean.getResult().getFluency().getOverall());
        } else {
            fluencyBean.setOverall(100);
        }
        scoreListCnResultBean.setFluency(fluencyBean);

        ScoreListCnBean.InfoBean infoBean = new ScoreListCnBean.InfoBean();
        if (bean.getResult().getInfo() != null) {
            infoBean.setTipId(bean.getResult().getInfo().getTipId());
        } else {
            infoBean.setTipId(0);
        }
        scoreListCnResultBean.setInfo(infoBean);
        return JSON.toJSONString(scoreListCnBean);
    }

}
