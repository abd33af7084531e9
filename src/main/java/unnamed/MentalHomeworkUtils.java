/*
 * Static helpers for mental-arithmetic homework: key strings, conversions between grade codes,
 * grade names and indexes, a score-based cap on a question count, and reshaping of question and
 * answer lists. Grade lookups chain code to name to index, each falling back to the sixth grade
 * for unknown input.
 */
package unnamed;

import android.text.TextUtils;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.MentalQuestionsListParsedBean;
import com.up360.parents.android.bean.OralCalcQuestionItemBean;
import com.up360.parents.android.bean.OralCalcQuestionItemObjectBean;
import com.up360.parents.android.bean.UserAnswerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentalHomeworkUtils {
    public static final String ARRANGE_MODE_KEY = "mental_arrange_mode";
    public static final String ARRANGE_TYPE_KEY = "mental_arrange_type";
    public static final String EXTRA_PREVIEW_KEY = "extra_preview";
    public static final String GRADE_SELECTED_KEY = "mental_grade_selected";
    public static final String HOMEWORK_ID_KEY = "mental_homework_id";
    public static final String HOMEWORK_NAME_KEY = "mental_homework_name";
    public static final String KNOWLEDGE_LIST_KEY = "mental_knowledge_list";
    public static final String QUESTIONS_COUNT_KEY = "mental_questions_count";
    public static final String QUESTIONS_ID_KEY = "mental_questions_id";
    public static final String QUESTION_EXERCISE_ID_KEY = "mental_question_exerciseid";
    public static final String QUESTION_GRADE_KEY = "question_grade";
    public static final String STUDENT_COMPLETE_INFO_KEY = "mental_student_complete_info";
    public static final String TYPE_KEY = "type";

    /**
     * Produces Arrays.toString text: ids 3 and 7 give "[3, 7]", and a null array gives "null".
     */
    public static String formatLongArray(long[] ids) {
        return Arrays.toString(ids);
    }

    /**
     * Unboxes each element, so a null array or a null element throws NullPointerException.
     */
    public static long[] toPrimitiveLongs(Long[] ids) {
        int idsCount = ids.length;
        long[] primitives = new long[idsCount];
        for (int i = 0; i < idsCount; i++) {
            primitives[i] = ids[i];
        }
        return primitives;
    }

    /**
     * Removes the head and appends item, keeping the size: [A, B] with C becomes [B, C] and A is
     * returned. Null arguments or an empty queue return null and change nothing.
     */
    public static MentalQuestionsListParsedBean rotateQueue(ArrayList<MentalQuestionsListParsedBean> queue, MentalQuestionsListParsedBean item) {
        if (queue == null || item == null || queue.size() == 0) {
            return null;
        }
        MentalQuestionsListParsedBean first = queue.remove(0);
        queue.add(item);
        return first;
    }

    /**
     * Stops at the first item object with type 0; elements without one are skipped, and a null or
     * empty list gives false.
     */
    public static boolean hasZeroTypeItem(List<OralCalcQuestionItemBean> list) {
        boolean z = false;
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                OralCalcQuestionItemObjectBean item = list.get(i).getItemObject();
                if (item != null && item.getType() == 0) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * A new mutable list of the six grade names in order.
     */
    public static List<String> getGradeNames() {
        List<String> names = new ArrayList();
        names.add("一年级");
        names.add("二年级");
        names.add("三年级");
        names.add("四年级");
        names.add("五年级");
        names.add("六年级");
        return names;
    }

    /**
     * Collects every class id into an array and formats it like formatLongArray; null or an empty
     * list gives null, not "[]".
     */
    public static String joinClassIds(ArrayList<ClassBean> classBeanList) {
        if (classBeanList != null && classBeanList.size() != 0) {
            int total = classBeanList.size();
            long[] classIds = new long[total];
            for (int i = 0; i < total; i++) {
                classIds[i] = classBeanList.get(i).getClassId();
            }
            return formatLongArray(classIds);
        }
        return null;
    }

    /**
     * Matches the first five names exactly; anything else, including null or the sixth name, maps
     * to 5.
     */
    public static int gradeNameToIndex(String gradeName) {
        int index = 5;
        if ("一年级".equals(gradeName)) {
            return 0;
        }
        if ("二年级".equals(gradeName)) {
            return 1;
        }
        if ("三年级".equals(gradeName)) {
            return 2;
        }
        if ("四年级".equals(gradeName)) {
            return 3;
        }
        if ("五年级".equals(gradeName)) {
            return 4;
        }
        return index;
    }

    /**
     * Goes through the name, so an unknown code such as "9" also ends at index 5.
     */
    public static int gradeCodeToIndex(String gradeCode) {
        return gradeNameToIndex(gradeCodeToName(gradeCode));
    }

    /**
     * Caps the count parsed from sCount at a limit chosen by score band: 100, 90, 80, 70, 60 or 50
     * at or above those scores, 25 below 50. Score 85 with "120" returns 80; score 40 with "10"
     * returns 10.
     */
    public static int clampScore(int score, String sCount) {
        int limit = 50;
        // Parsing comes first, so a non-numeric sCount throws NumberFormatException whatever the
        // score.
        int count = Integer.parseInt(sCount);
        if (score >= 100) {
            limit = 100;
            return count > limit ? limit : count;
        } else if (score >= 90) {
            limit = 90;
            return count > limit ? limit : count;
        } else if (score >= 80) {
            limit = 80;
            return count > limit ? limit : count;
        } else if (score >= 70) {
            limit = 70;
            return count > limit ? limit : count;
        } else if (score >= 60) {
            limit = 60;
            return count > limit ? limit : count;
        } else if (score >= 50) {
            return count > limit ? limit : count;
        } else {
            limit = 25;
            return count > limit ? limit : count;
        }
    }

    /**
     * Inverse of gradeCodeToName for the six names; any other input gives "6".
     */
    public static String gradeNameToCode(String gradeName) {
        if ("一年级".equals(gradeName)) {
            return "1";
        }
        if ("二年级".equals(gradeName)) {
            return "2";
        }
        if ("三年级".equals(gradeName)) {
            return "3";
        }
        if ("四年级".equals(gradeName)) {
            return "4";
        }
        if ("五年级".equals(gradeName)) {
            return "5";
        }
        return "6";
    }

    /**
     * Any code other than "1" to "5", null included, gives the sixth name.
     */
    public static String gradeCodeToName(String gradeCode) {
        if ("1".equals(gradeCode)) {
            return "一年级";
        }
        if ("2".equals(gradeCode)) {
            return "二年级";
        }
        if ("3".equals(gradeCode)) {
            return "三年级";
        }
        if ("4".equals(gradeCode)) {
            return "四年级";
        }
        if ("5".equals(gradeCode)) {
            return "五年级";
        }
        return "六年级";
    }

    /**
     * Hands answers out in order to items whose getAnswer() is non-empty, skipping the others;
     * with answers "3", empty, "5" and user answers a, b, the first item gets a and the third gets
     * b. Does nothing if a list is null or empty or answers outnumber items.
     */
    public static void fillUserAnswers(List<OralCalcQuestionItemBean> questionItems, List<UserAnswerBean> answers) {
        if (questionItems != null && questionItems.size() != 0 && answers != null && answers.size() != 0 && answers.size() <= questionItems.size()) {
            int questionCount = questionItems.size();
            int answerCount = answers.size();
            int answerIndex = 0;
            for (int i = 0; i < questionCount; i++) {
                OralCalcQuestionItemObjectBean item = questionItems.get(i).getItemObject();
                if (item != null && !TextUtils.isEmpty(item.getAnswer()) && answerIndex < answerCount) {
                    item.setUserAnswer(answers.get(answerIndex).getVal());
                    answerIndex++;
                }
            }
        }
    }

    /**
     * Returns a new list in questionIds order, taking for each id the first question with that id;
     * unmatched ids are skipped, shortening the result. A null input or a length mismatch returns
     * questions itself.
     */
    public static ArrayList<MentalQuestionsListParsedBean> reorderByQuestionIds(ArrayList<MentalQuestionsListParsedBean> questions, long[] questionIds) {
        if (questions == null || questionIds == null || questions.size() != questionIds.length) {
            return questions;
        }
        int count = questions.size();
        ArrayList<MentalQuestionsListParsedBean> reordered = new ArrayList();
        for (int i = 0; i < count; i++) {
            int j = 0;
            while (j < count) {
                if (questions.get(j).getQuestionId().longValue() == questionIds[i]) {
                    reordered.add(questions.get(j));
                    break;
                }
                j++;
            }
        }
        return reordered;
    }
}
