package unnamed;

public class CommonUtils {
    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    public static String getGradeName(String grade) {
        try {
            return GRADE_NAMES[Integer.parseInt(grade.trim()) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getSemesterName(String term) {
        return "1".equals(term) ? "上" : "下";
    }

    public static String formatGradeSemester(String grade, String term) {
        return getGradeName(grade) + getSemesterName(term);
    }

    public static String formatGradeSemesterTerm(String grade, String term) {
        return formatGradeSemester(grade, term) + "学期";
    }
}
