/*
 * Routes one homework bean to the screen that suits it. openHomework first derives an app status
 * from the raw status and, for open homework, compares the deadline with the server time. Only a
 * derived "0" goes on to study; every other status opens the detail screen. Study starts at the
 * first unlearned word, as character or pinyin study by word type. When no word is left unlearned,
 * showPracticePrompt lets the user choose, and its practice choice ends in openHomeworkWebView.
 * Separate request codes let the caller's onActivityResult tell which screen returned.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.character.CharacterPinyinStudyActivity;
import com.up360.parents.android.activity.ui.character.CharacterStudyActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.HomeworkBean;

import java.util.HashMap;

/**
 * Sends a homework to character study, pinyin study, a practice prompt or the detail screen,
 * depending on its status, deadline and word list.
 */
public class CharacterHomeworkNavigator
{
    public static final int TYPE_CHARACTER = 1;
    public static final int TYPE_PINYIN    = 2;
    
    /**
     * Gives the same result as buildWordMap, so it is null unless the word type is 2.
     */
    public static HashMap<Long, String> getWordMap(final HomeworkBean homeworkByHomeworkId) {
        return buildWordMap(homeworkByHomeworkId);
    }
    
    /**
     * Returns the lesson word id of the first word whose learned flag is "0". Returns -1 when no
     * word matches or the list is null or empty. The bean must not be null.
     */
    public static long getFirstUnlearnedWordId(final HomeworkBean bean) {
        long firstUnlearnedWordId = -1L;
        if (bean.getWords() != null && bean.getWords().size() != 0) {
            // The size is read once. Comparing from the "0" literal means a word whose learned
            // flag is null simply does not match.
            for (int size = bean.getWords().size(), i = 0; i < size; ++i) {
                if ("0".equals(bean.getWords().get(i).getLearned())) {
                    firstUnlearnedWordId = bean.getWords().get(i).getLessonWordId();
                    break;
                }
            }
        }
        return firstUnlearnedWordId;
    }
    
    /**
     * Maps each lesson word id to its learned flag, but only for word type 2. Any other type, or a
     * null or empty list, gives null. When an id repeats, the later flag wins.
     */
    public static HashMap<Long, String> buildWordMap(final HomeworkBean bean) {
        if (bean.getWordType() != 2 || bean.getWords() == null || bean.getWords().size() == 0) {
            return null;
        }
        final HashMap<Long, String> hashMap = new HashMap<Long, String>();
        for (int size = bean.getWords().size(), i = 0; i < size; ++i) {
            final CharacterDetailBean characterDetailBean = bean.getWords().get(i);
            // A null learned flag is stored as a null value. For example, ids 5, 7, 5 with flags
            // "0", "1", "1" give {5="1", 7="1"}.
            hashMap.put(characterDetailBean.getLessonWordId(), characterDetailBean.getLearned());
        }
        return hashMap;
    }
    
    public static void openHomework(final Activity activity, final HomeworkBean bean, long studentUserId, final int studyRequestCode, final int pinyinRequestCode, final int practiceRequestCode, final int detailRequestCode, final PreferenceHelper preferenceHelper, final boolean finish) {
        // An open homework whose deadline has passed is treated like status "2"
        String homeworkAppStatus = "0";
        // A non-"0" status other than "1" or "2" keeps the initial "0". For status "0", an end
        // time equal to the system time counts as past the deadline.
        if (!"0".equals(bean.getStatus())) {
            if ("1".equals(bean.getStatus())) {
                homeworkAppStatus = "1";
            }
            else if ("2".equals(bean.getStatus())) {
                homeworkAppStatus = "2";
            }
        }
        else {
            // Both times come from the bean and go through DateTimeUtils.parseTime, so the device
            // clock plays no part in the deadline check.
            if (DateTimeUtils.parseTime(bean.getEndTime()) > DateTimeUtils.parseTime(bean.getSysTime())) {
                homeworkAppStatus = "0";
            }
            else {
                homeworkAppStatus = "2";
            }
        }
        // A raw status outside "0" to "2" also reaches this branch, so such a homework is studied
        // rather than shown in detail.
        if (homeworkAppStatus == "0") {
            final long firstUnlearnedWordId = getFirstUnlearnedWordId(bean);
            // An id of 0 or below, including -1 when every word is learned, leads to the practice
            // prompt instead of study.
            if (firstUnlearnedWordId > 0L) {
                // Word type 1 opens character study at that word. Any other type opens pinyin
                // study with the word map, which is null unless the type is 2.
                if (bean.getWordType() == 1) {
                    // The starting word id and the whole word list both go to character study,
                    // which returns through studyRequestCode.
                    CharacterStudyActivity.start(activity, studentUserId, firstUnlearnedWordId, 2, bean.getHomeworkId(), bean.getWords(), studyRequestCode);
                }
                else {
                    // Pinyin study gets the lesson id rather than a word id. It returns through
                    // pinyinRequestCode, so the caller can tell it apart from character study.
                    CharacterPinyinStudyActivity.start(activity, studentUserId, bean.getLessonId(), bean.getHomeworkId(),pinyinRequestCode , 273, -1L, buildWordMap(bean));
                }
            }
            else {
                showPracticePrompt(activity, bean, studentUserId, practiceRequestCode, studyRequestCode, pinyinRequestCode, preferenceHelper);
            }
        }
        else {
            // This screen gets the derived status, not the raw one. The current activity finishes
            // only on this path, and only when finish is set.
            final Intent intent = new Intent(activity, HomeworkDetail.class);
            // The bean travels as an intent extra, so it must be Serializable or Parcelable for
            // putExtra to accept it.
            intent.putExtra("homework", bean);
            intent.putExtra("homeworkType", bean.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            activity.startActivityForResult(intent, detailRequestCode);
            // finish runs after startActivityForResult, so the detail screen has already been
            // launched when this activity closes.
            if (finish) {
                activity.finish();
            }
        }
    }
    
    /**
     * A dialog that offers practice or study. Study for word type 1 starts at the first word, and
     * opens nothing when the word list is empty or null.
     */
    public static void showPracticePrompt(final Activity activity, final HomeworkBean homeworkBean, final long studentUserId, final int practiceRequestCode, final int studyRequestCode, final int pinyinRequestCode, final PreferenceHelper preferenceHelper) {
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(activity);
        final View inflate = View.inflate(activity, R.layout.dialog_prompt_content_20_25, null);
        ((TextView)inflate.findViewById(R.id.msg)).setText("\u4f60\u5df2\u5b66\u8fc7\u672c\u8bfe\u5185\u5bb9\uff0c\u662f\u5426\u5f00\u59cb\u7ec3\u4e60\uff1f");
        builder.setContentView(inflate);
        // Practice opens the homework web view under practiceRequestCode. The dialog is dismissed
        // after that launch.
        builder.setNegativeButton("\u505a\u7ec3\u4e60", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                openHomeworkWebView(activity, homeworkBean, studentUserId, practiceRequestCode, preferenceHelper);
                dialogInterface.dismiss();
            }
        }, 1);
        builder.setPositiveButton("\u5b66\u4e60\u751f\u5b57", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // Study here starts at the first word in the list, learned or not. openHomework,
                // by contrast, starts at the first unlearned word.
                if (1 == homeworkBean.getWordType()) {
                    if (homeworkBean.getWords() != null && !homeworkBean.getWords().isEmpty()) {
                        CharacterStudyActivity.start(activity, studentUserId, homeworkBean.getWords().get(0).getLessonWordId(), 2, homeworkBean.getHomeworkId(), homeworkBean.getWords(), studyRequestCode);
                    }
                }
                else {
                    // For any word type other than 1, getWordMap returns null unless the type is
                    // 2.
                    CharacterPinyinStudyActivity.start(activity, studentUserId, homeworkBean.getLessonId(), homeworkBean.getHomeworkId(),pinyinRequestCode , 273, -1L, getWordMap(homeworkBean));
                }
                dialogInterface.dismiss();
            }
        }, 2);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                // Only the first press of back (repeat count 0) finishes the activity and
                // consumes the event. Repeats and other keys are left to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    // The activity is finished only when it exists and is not already finishing,
                    // so a repeated finish is avoided.
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }
    
    /**
     * Does nothing when no web view class is returned. Status "1" opens in practice mode, and
     * every other status opens in answer mode.
     */
    public static void openHomeworkWebView(final Activity activity, final HomeworkBean homeworkBean, final long studentUserId, final int requestCode, final PreferenceHelper preferenceHelper) {
        // A null class makes the call a silent no-op, so no result ever comes back for
        // requestCode.
        final Class<?> homeworkWebViewClass = PraxisHelper.getHomeworkWebViewClass(preferenceHelper, activity);
        if (homeworkWebViewClass != null) {
            final Intent intent = new Intent(activity, homeworkWebViewClass);
            intent.putExtra("studentUserId", studentUserId);
            intent.putExtra("homework", homeworkBean);
            intent.putExtra("module", "chinese-word");
            intent.putExtra("isQuestionBoard", true);
            // This checks the raw status, not the derived one. When reached through openHomework's
            // prompt, the raw status is never "1", so that path always opens in answer mode.
            if ("1".equals(homeworkBean.getStatus())) {
                intent.putExtra("type", "practice");
            }
            else {
                intent.putExtra("type", "answer");
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
