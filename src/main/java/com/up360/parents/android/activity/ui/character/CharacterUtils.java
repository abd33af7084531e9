/*
 * Holds the intent keys, request codes and type flags shared by the character-study screens, plus
 * two helpers. getIndexFromBean finds where a lesson word sits in a word list, so a study screen
 * can open at that word. getCharacterSize4Row works out how many fixed-width character cells fit
 * across the screen's shorter side.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.utils.DesUtils;

import java.util.ArrayList;

public class CharacterUtils {

    public static final int CHARACTER_TYPE_AUTO = 1;
    public static final int CHARACTER_TYPE_HOMEWORK = 2;
    public static final int CHARACTER_TYPE_BROWSER = 3;

    public static final int CHARACTER_TYPE_PINYIN_READ = 0x111;
    /**
     * 写字
     */
    public static final int CHARACTER_TYPE_PINYIN_WRITE = 0x112;

    /**
     * Request codes passed to startActivityForResult-style calls so the caller can tell which page
     * returned a result.
     */
    public static final int REQ_CHG_MATERIAL = 1111;
    public static final int REQ_BUY_VIP = 1112;
    public static final int REQ_TO_PINYIN = 1113;
    public static final int REQ_DOHOMEWORK = 1113;

    public static final String CHARACTER_TYPE = "character_type";

    /**
     * 宽度固定的汉字
     */
    public static final int CHARACTER_WHIDTH_TYPE_NORMAL = 1;
    /**
     * 宽度不固定的汉字，(拼音后有'，*等标记的汉字)
     */
    public static final int CHARACTER_WHIDTH_TYPE_PINYIN = 2;

    public static final String HOMEWORK_ID = "homework_id";
    public static final String HOMEWORK_DETAIL = "homework_detail";
    public static final String CHARACTER_TO_EXERCISE = "character_to_exercise";

    public static final String LESSON_ID = "lesson_id";
    public static final String SERIES_ID = "series_id";
    public static final String UNIT_ID = "unit_id";
    public static final String BOOK_ID = "book_id";
    public static final String STUDENT_USR_ID = "student_usr_id";
    public static final String BOOK_NAME = "book_name";
    public static final String PRESS_NAME = "press_name";
    public static final String LESSON_WORD_ID = "lesson_word_id";


    private static final int CHARACTER_WIDTH = 72;
    private static final int CHARACTER_PINYIN_WIDTH = 75;

    /**
     * Returns -1 only for a null or empty list. Otherwise it returns the first index whose lesson
     * word id matches. Example: ids [11, 12, 12] with target 12 give 1, and a target of 99 gives
     * 0.
     */
    public static int getIndexFromBean(long lessonWordID, ArrayList<CharacterDetailBean> words) {
        int index = -1;
        if (null == words || words.size() == 0) {
            return index;
        } else {
            // a non-empty list without a match yields the first position
            index = 0;
            int size = words.size();
            for (int i = 0; i < size; i++) {
                if (lessonWordID == words.get(i).getLessonWordId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static int getCharacterSize4Row(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Taking the smaller dimension keeps the count the same in portrait and landscape, since
        // the shorter side is always used.
        int screenWidth = (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
        // Integer division floors the cell count, and one cell is then dropped. Example: if dip2px
        // turns 72 into 216 pixels, a 1080-pixel short side gives 1080 / 216 - 1 = 4. A screen
        // narrower than one cell gives -1.
        return ((screenWidth / DesUtils.dip2px(mContext, CHARACTER_WIDTH)) - 1);
    }

}
