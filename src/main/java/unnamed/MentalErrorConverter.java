/*
 * Both entry points build one MentalQuestionsListParsedBean per input item, and both use
 * parseItems to turn a question's content JSON into display rows. fromQuestions copies the
 * server's flags and counts and splits the answer string. fromErrors takes each error's question
 * and answer objects and falls back to empty lists where either is missing. A null input list
 * gives an empty result, not null.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.bean.MentalExerciseQuestionBean;
import com.up360.parents.android.bean.MentalQuestionsListParsedBean;
import com.up360.parents.android.bean.OralCalcErrorBean;
import com.up360.parents.android.bean.OralCalcQuestionBean;
import com.up360.parents.android.bean.OralCalcQuestionItemBean;
import com.up360.parents.android.bean.OralCalcQuestionItemObjectBean;
import com.up360.parents.android.bean.UserAnswerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns mental-arithmetic questions as the server sends them (a content JSON whose "data" mixes
 * text pieces and answer boxes) into the rows the error list shows.
 */
public class MentalErrorConverter {

    /** The questions of a mental error list, with their flags and the user's comma-separated answers. */
    public static ArrayList<MentalQuestionsListParsedBean> fromQuestions(List<MentalExerciseQuestionBean> questions) {
        ArrayList<MentalQuestionsListParsedBean> result = new ArrayList<>();
        if (questions == null) {
            return result;
        }
        for (MentalExerciseQuestionBean question : questions) {
            MentalQuestionsListParsedBean parsed = new MentalQuestionsListParsedBean();
            parsed.setQuestionId(question.getQuestionId());
            parsed.setCorrectFlag(question.getCorrectFlag());
            parsed.setWrongCnt(question.getWrongCnt());
            parsed.setWrongRate(question.getWrongRate());
            // Content that is not valid JSON makes parseItems throw fastjson's exception, which
            // ends the whole conversion.
            parsed.setQuestions(parseItems(question.getContent()));
            parsed.setUserAnswer(splitAnswers(question.getUserAnswer()));
            result.add(parsed);
        }
        return result;
    }

    /** Errors handed in by the oral-calculation screen; none of them is corrected yet ("0"). */
    public static ArrayList<MentalQuestionsListParsedBean> fromErrors(List<OralCalcErrorBean> errors) {
        ArrayList<MentalQuestionsListParsedBean> result = new ArrayList<>();
        if (errors == null) {
            return result;
        }
        for (OralCalcErrorBean error : errors) {
            MentalQuestionsListParsedBean parsed = new MentalQuestionsListParsedBean();
            OralCalcQuestionBean question = error.getErrorQuestions();
            // An error without its question keeps questionId unset and has no rows, but it still
            // appears in the result.
            if (question != null) {
                parsed.setQuestionId(question.getQuestionId());
                parsed.setQuestions(parseItems(question.getContent()));
            } else {
                parsed.setQuestions(new ArrayList<OralCalcQuestionItemBean>());
            }
            parsed.setCorrectFlag("0");
            if (error.getErrorAnswer() != null && error.getErrorAnswer().getUserAnswer() != null) {
                // The answer list is copied, so the parsed bean does not share it with the error.
                parsed.setUserAnswer(new ArrayList<UserAnswerBean>(error.getErrorAnswer().getUserAnswer()));
            } else {
                parsed.setUserAnswer(new ArrayList<UserAnswerBean>());
            }
            result.add(parsed);
        }
        return result;
    }

    /** Text pieces become itemText rows, objects become answer boxes (itemObject). */
    public static ArrayList<OralCalcQuestionItemBean> parseItems(String content) {
        ArrayList<OralCalcQuestionItemBean> items = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return items;
        }
        // The content must be an object with a "data" array; a JSON null or a missing data field
        // gives no rows.
        OralCalcQuestionBean bean = JSON.parseObject(content, OralCalcQuestionBean.class);
        if (bean == null || bean.getData() == null) {
            return items;
        }
        for (Object piece : bean.getData()) {
            OralCalcQuestionItemBean item = new OralCalcQuestionItemBean();
            // fastjson parses an object inside an untyped array as a JSONObject, so this test
            // separates answer boxes from plain values. For example, data ["3+4=", {…}] gives a
            // text row "3+4=" followed by one answer box.
            if (piece instanceof JSONObject) {
                item.setItemObject(((JSONObject) piece).toJavaObject(OralCalcQuestionItemObjectBean.class));
            } else {
                // Any piece that is not an object becomes text through String.valueOf, so the
                // number 5 shows as "5" and a JSON null as "null".
                item.setItemText(String.valueOf(piece));
                item.setShowText(true);
            }
            items.add(item);
        }
        return items;
    }

    private static ArrayList<UserAnswerBean> splitAnswers(String answers) {
        ArrayList<UserAnswerBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(answers)) {
            return list;
        }
        // Splits on either an ASCII or a full-width comma, so "12，7,3" gives the three answers 12,
        // 7 and 3. split drops trailing empty strings, so "4," gives one answer, while ",4" keeps
        // an empty first answer.
        for (String value : answers.split("[,，]")) {
            UserAnswerBean answer = new UserAnswerBean();
            answer.setVal(value);
            list.add(answer);
        }
        return list;
    }
}
