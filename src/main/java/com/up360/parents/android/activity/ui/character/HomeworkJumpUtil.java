package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetailActivity;
import unnamed.CustomDialog2;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeworkJumpUtil {

    /**
     * 作业页面跳转方式
     * JUMPTYPE_FROME_QRCODE：扫码所用
     * JUMPTYPE_FROME_HOMEWORK_LIST：之前作业列表跳转所用
     */
    public static final int JUMPTYPE_FROME_QRCODE = 1;
    public static final int JUMPTYPE_FROME_HOMEWORK_LIST = 2;

    /**
     * @param activity
     * @param homweworkBean
     * @param studentUserId
     * @param req4CharacterStudy  识字学习页面
     * @param req4Pinyin          拼音学习页面
     * @param req4WebHomwork      H5页面
     * @param mSPU
     * @param isFinishCurrentPage true finish activity,false不finish activity
     */
    public static void jump2HomeworkPage(final Activity activity, final HomeworkBean homweworkBean,
                                         final long studentUserId, final int req4CharacterStudy, final int req4Pinyin, final int req4WebHomwork, final SharedPreferencesUtils mSPU,
                                         boolean isFinishCurrentPage) {
        String homeworkStatus;
        long lessonWordId;
        // Each comparison calls equals on the literal, so a null status fails all three checks and
        // ends in the default branch.
        if ("0".equals(homweworkBean.getStatus())) {
            homeworkStatus = "0";
        } else if ("1".equals(homweworkBean.getStatus())) {
            homeworkStatus = "1";
        } else if ("2".equals(homweworkBean.getStatus())) {
            homeworkStatus = "2";
        } else {
            //默认为0
            homeworkStatus = "0";
        }
        if (homeworkStatus == "0") {
            // An id of 0 is treated like -1, meaning nothing is left to learn, so it also leads to
            // the dialog. For word type 1, study opens at the returned word.
            if ((lessonWordId = checkIsFinish(homweworkBean)) > 0) {
                if (homweworkBean.getWordType() == 1) {
                    CharacterStudyActivity.start(activity, studentUserId, lessonWordId, CharacterUtils.CHARACTER_TYPE_HOMEWORK, homweworkBean.getHomeworkId(), homweworkBean.getWords(), req4CharacterStudy);
                } else {
                    // The status map is non-null only when word type is 2 and the bean has words;
                    // for other non-1 types the pinyin page gets null.
                    CharacterPinyinStudyActivity.start(activity, studentUserId, homweworkBean.getLessonId(), homweworkBean.getHomeworkId(), req4Pinyin, CharacterUtils.CHARACTER_TYPE_PINYIN_READ, -1L, getPinyinStudyStatus(homweworkBean));
                }
            } else {
                showCharacterDialog(activity, homweworkBean, studentUserId, req4WebHomwork, req4CharacterStudy, req4Pinyin, mSPU);
            }
        } else {
            // Only statuses "1" and "2" reach here, and the normalized status string goes along as
            // an extra. The current page closes only when the caller asks for it.
            Intent intent = new Intent(activity, HomeworkDetailActivity.class);
            intent.putExtra("homeworkId", homweworkBean.getHomeworkId());
            intent.putExtra("homeworkType", homweworkBean.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkStatus);
            intent.putExtra("studentUserId", studentUserId);
            activity.startActivity(intent);
            if (isFinishCurrentPage) {
                activity.finish();
            }
        }
    }

    /**
     * Reached only when no word is still unlearned; for word type 1 the study button reads the
     * first word, and opens nothing when the word list is empty or null.
     */
    private static void showCharacterDialog(final Activity context, final HomeworkBean homworkBean, final long studentUsrId, final int req4WebHomwork, final int req4CharacterStudy, final int req4Pinyin, final SharedPreferencesUtils mSPU) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_20_25, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("你已学过本课内容，是否开始作业？");
        builder.setContentView(view);
        builder.setNegativeButton("做作业", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                toDoCharacterHomeWork(context, homworkBean, studentUsrId, req4WebHomwork, mSPU);
                dialog.dismiss();
            }

        }, 1);

        builder.setPositiveButton("学习生字", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == homworkBean.getWordType()) {
                    if (homworkBean.getWords() != null && !homworkBean.getWords().isEmpty()) {
                        CharacterStudyActivity.start(context, studentUsrId, homworkBean.getWords().get(0).getLessonWordId(), CharacterUtils.CHARACTER_TYPE_HOMEWORK, homworkBean.getHomeworkId(), homworkBean.getWords(), req4CharacterStudy);
                    }
                } else {
                    CharacterPinyinStudyActivity.start(context, studentUsrId, homworkBean.getLessonId(), homworkBean.getHomeworkId(), req4Pinyin, CharacterUtils.CHARACTER_TYPE_PINYIN_READ, -1L, getPinyinStudyStatus(homworkBean));
                }
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    public static void toDoCharacterHomeWork(Activity activity, HomeworkBean homworkBean, long studentUsrId, int req4WebHomwork, SharedPreferencesUtils mSPU) {
        // When no web-view class is returned, nothing opens and no result comes back under
        // req4WebHomework.
        Class<?> targetclass = Homework.getHomeworkWebViewClass(mSPU, activity);
        if (null != targetclass) {
            Intent intent = new Intent(activity, targetclass);
            intent.putExtra("studentUserId", studentUsrId);
            intent.putExtra("homework", homworkBean);
            intent.putExtra("module", "chinese-word");
            // Status "1" opens practice mode and every other status opens answer mode. From the
            // dialog path the raw status is never "1", so that path always gets answer mode.
            if ("1".equals(homworkBean.getStatus())) {
                intent.putExtra("type", "practice");
            } else {
                intent.putExtra("type", "answer");
            }
            activity.startActivityForResult(intent, req4WebHomwork);
        }
    }

    /**
     * Maps each word's lesson word id to its learned flag. If an id appears more than once, the
     * later word's flag wins. The method returns null unless word type is 2 and the list is
     * non-empty.
     */
    private static HashMap<Long, String> getPinyinStudyStatus(HomeworkBean homworkBean) {
        HashMap<Long, String> statusMap = null;
        if (homworkBean.getWordType() == 2 && homworkBean.getWords() != null && homworkBean.getWords().size() != 0) {
            statusMap = new HashMap<Long, String>();
            int booksize = homworkBean.getWords().size();
            CharacterDetailBean word = null;
            for (int i = 0; i < booksize; i++) {
                word = homworkBean.getWords().get(i);
                statusMap.put(word.getLessonWordId(), word.getLearned());
            }
        }
        return statusMap;
    }

    /**
     * Returns the lesson word id of the first word whose learned flag is exactly "0", or -1 for a
     * null or empty list or when none match. Example: ids 11, 12 and 13 with flags "1", "0" and
     * "0" give 12.
     */
    private static long checkIsFinish(HomeworkBean homworkBean) {
        long result = -1;
        ArrayList<CharacterDetailBean> words = homworkBean.getWords();
        if (words != null && homworkBean.getWords().size() != 0) {
            int size = homworkBean.getWords().size();
            for (int i = 0; i < size; i++) {
                if ("0".equals(homworkBean.getWords().get(i).getLearned())) {
                    result = homworkBean.getWords().get(i).getLessonWordId();
                    break;
                }
            }
        }
        return result;
    }

}
