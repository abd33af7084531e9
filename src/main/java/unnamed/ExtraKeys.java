/*
 * Shared string constants: short codes, module identifiers and lookup keys, kept in one place so
 * every user spells them the same way.
 */
package unnamed;

public final class ExtraKeys {

    /**
     * Digits are held as strings, so compare them with equals, not as numbers.
     */
    public static final String codeOne = "1";
    public static final String codeTwo = "2";
    public static final String codeThree = "3";
    public static final String codeFour = "4";


    /**
     * These are identifier values in lowercase snake case, not keys.
     */
    public static final String moduleChineseWord = "chinese_word";
    public static final String moduleCalcHero = "calc_hero";
    public static final String moduleOlympicMath = "olympic_math";
    public static final String moduleEnglishClickRead = "english_click_read";
    public static final String modulePictureBook = "picture_book";
    public static final String moduleCorrector = "corrector";

    public static final String childListKey = "child_list";

    public static final String currentChildKey = "current_child";

    public static final String studentUserIdKey = "studentUserId";

    public static final String reportIdWeekKey = "reportIdWeek";

    // 科目
    public static final String subjectKey = "subject";

    /**
     * Unlike the keys around it, this value has an arg_ prefix and differs from the field name.
     */
    public static final String reportIdTermKey = "arg_reportidterm";

    public static final String studentNameKey = "studentName";

    // 是不是登录用户自己
    public static final String isSelfKey = "isSelf";

    public static final String userIdKey = "userId";
}
