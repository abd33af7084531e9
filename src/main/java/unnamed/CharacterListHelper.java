/*
 * Holds shared intent extra keys, request, result, mode and type codes for a character list
 * screen, plus two static helpers: one picks a grid column count from the screen size, the other
 * finds a lesson word's position in a list of character details. The helpers keep no state and can
 * be called in any order.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.up360.parents.android.bean.CharacterDetailBean;

import java.util.ArrayList;

public class CharacterListHelper
{
    public static final String KEY_STUDENT_USR_ID = "student_usr_id";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_BOOK_NAME = "book_name";
    public static final String KEY_PRESS_NAME = "press_name";
    public static final String KEY_UNIT_ID = "unit_id";
    public static final String KEY_LESSON_ID = "lesson_id";
    public static final String KEY_LESSON_WORD_ID = "lesson_word_id";
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_CHARACTER_TYPE = "character_type";
    public static final String KEY_HOMEWORK_ID = "homework_id";
    public static final String KEY_HOMEWORK_DETAIL = "homework_detail";
    public static final String KEY_CHARACTER_TO_EXERCISE = "character_to_exercise";


    public static final int REQUEST_CODE_FIRST = 1111;
    public static final int REQUEST_CODE_SECOND = 1112;
    public static final int REQUEST_CODE_THIRD = 1113;
    public static final int REQUEST_CODE_FOURTH = 1113;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;


    public static final int RESULT_CODE_FIRST = 0x0111;
    public static final int RESULT_CODE_SECOND = 0x0112;

    public static final int TARGET_DP_SIZE = 72;
    public static final int SPACING_DP_SIZE = 75;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public static int getColumnCount(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The shorter side is used so the column count comes out the same in portrait and
        // landscape.
        int screenWidthPx = screenWidth < screenHeight ? screenWidth : screenHeight;
        int targetSizePx = DensityUtils.dpToPx(context, 72.0F);
        // Integer division and then one column less: a 1080 px short side with a 216 px target
        // gives 1080/216 - 1 = 4 columns.
        return screenWidthPx/targetSizePx - 1;
    }

    public static int findLessonWordIndex(long lessonWordId, ArrayList<CharacterDetailBean> characterBeanList)
    {
        // A null or empty list yields -1 before any search.
        if(characterBeanList == null || characterBeanList.size() == 0)
        {
            return -1;
        }

        int index = 0;
        int size = characterBeanList.size();
        // Scans from the front and stops at the first element whose lesson word id matches, so
        // with duplicates the earliest position wins.
        for (int i = 0; i < size; i++)
        {
            if(lessonWordId == characterBeanList.get(i).getLessonWordId())
            {
                index = i;
                break;
            }
        }
        return index;
    }
}
