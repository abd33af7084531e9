/*
 * Checks small helpers against fixed inputs. The subjects are a score-rule lookup, term and
 * subject labels, phone and Chinese-name validation, and cutting strings and finding pinyin
 * initials. The rest are word counting, the intent that installs a downloaded update, and date and
 * duration helpers. Only the install test builds an activity; the others call static methods or
 * beans directly.
 */
package com.up360.parents.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.ScoreRuleBean;
import com.up360.parents.android.bean.TermShowBean;

import org.junit.Test;

import unnamed.CommonUtils;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LowerRulesTest {

    @Test
    public void scoreRulePicksTheRangeHoldingTheScore() {
        // Two ranges with inclusive ends: 0 to 59 gives level "3" and 60 to 100 gives level "1".
        // The asserts probe the border between them, and 101 lies in neither, so getRules returns
        // null.
        ScoreRuleBean bean = JSON.parseObject("{\"rules\":[{\"scoreMin\":0,\"scoreMax\":59,\"scoreLevel\":\"3\"},"
                + "{\"scoreMin\":60,\"scoreMax\":100,\"scoreLevel\":\"1\"}]}", ScoreRuleBean.class);
        assertEquals("3", bean.getRules(59).getScoreLevel());
        assertEquals("1", bean.getRules(60).getScoreLevel());
        assertNull(bean.getRules(101));
    }

    @Test
    public void termLabelNamesGradeAndSemester() {
        // Grade "3" with term "1" reads as third grade, first semester; term "2" gives the second
        // semester.
        assertEquals("三年级上学期", new TermShowBean("3", "1").getShowTerm());
        assertEquals("六年级下学期", new TermShowBean("6", "2").getShowTerm());
        // Subject "3" is English; an unknown code such as "9" falls back to "other".
        assertEquals("英语", CommonUtils.getSubjectName("3"));
        assertEquals("其他", CommonUtils.getSubjectName("9"));
    }

    @Test
    public void registrationTakesMobileNumbersAndChineseNames() {
        // Eleven digits starting with 1 pass; ten digits fail, and so does a leading 2.
        assertTrue(CommonUtils.isValidPhone("13800138000"));
        assertFalse(CommonUtils.isValidPhone("1380013800"));
        assertFalse(CommonUtils.isValidPhone("23800138000"));
        // One digit among the Chinese characters makes the whole name fail.
        assertTrue(InputValidateUtils.isChinese("王小明"));
        assertFalse(InputValidateUtils.isChinese("王小明2"));
    }

    @Test
    public void namesAreCutAndIndexedByPinyinInitial() {
        // The line break is dropped before cutting: "ab\ncdef" becomes "abcdef", whose first 3
        // characters "abc" get "..." appended.
        assertEquals("abc...", StringUtils.getStringLength("ab\ncdef", 3));
        // The surname reads zhang in pinyin, giving initial Z. A string starting with a digit gets
        // the fallback "#" passed in.
        assertEquals("Z", StringUtils.getFirstLetter("张三", "#", false));
        assertEquals("#", StringUtils.getFirstLetter("1a", "#", false));
    }

    @Test
    public void wordsAreCountedBySpaces() {
        // Leading, trailing and doubled spaces add no empty words, so four words are counted; the
        // empty string gives 0.
        assertEquals(4, EnglishUtil.countWordAmount("  How are  you today? "));
        assertEquals(0, EnglishUtil.countWordAmount(""));
    }

    @Test
    public void updateInstallsTheApkTheDownloaderSaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The install intent must point at the same file path FileUtil gives for the downloaded
        // apk under "app/".
        Utils.installNewApk(activity);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FileUtil.getSaveFilePath("app/", "android_phone_parents.apk"), started.getData().getPath());
    }

    @Test
    public void homeworkTimeLeftIsInHoursAndServerTimesAreReformatted() {
        // The result is in hours from the second time to the first: 20:00 minus 19:30 is 0.5. A
        // first time one day earlier gives -24, so a passed deadline goes negative.
        assertEquals(0.5, TimeUtils.getVailidy("2026-12-02 20:00:00", "2026-12-02 19:30:00", TimeUtils.dateFormat), 1e-9);
        assertEquals(-24.0, TimeUtils.getVailidy("2026-12-01 20:00:00", "2026-12-02 20:00:00", TimeUtils.dateFormat), 1e-9);
        assertEquals("2026.12.02", TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.df_yMd, "2026-12-02 20:00:00"));
        assertEquals("周三", TimeUtils.dayForWeek("2026-12-02 20:00:00", TimeUtils.dateFormat));
        // 125 seconds is 2 minutes 5 seconds.
        assertEquals("2分5秒", TimeUtils.formatDuration(125));
    }
}
