/*
 * Holds two constant id strings; changing a value changes the event that is reported, not just the
 * constant.
 */
package unnamed;

/**
 * Event ids the main screen reports to analytics (MobclickAgent.onEvent) when a tab is opened.
 */
public class UmengEvents {
    public static final String homeToSchoolEvent = "EV_Tab_HomeToSchool";
    public static final String homeworkEvent = "EV_Tab_Homework";
}
