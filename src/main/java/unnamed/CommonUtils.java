package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

public class CommonUtils {
    private static final String[] SUBJECT_NAMES = {"语文", "数学", "英语", "科学"};
    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    public static String getGradeName(String grade) {
        try {
            return GRADE_NAMES[Integer.parseInt(grade.trim()) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getGradeName(int grade) {
        return getGradeName(String.valueOf(grade));
    }

    public static String getSemesterName(int term) {
        return getSemesterName(String.valueOf(term));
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

    /** Subject codes 1 to 4 by name; any other code is "其他". */
    public static String getSubjectName(String subject) {
        try {
            return SUBJECT_NAMES[Integer.parseInt(subject.trim()) - 1];
        } catch (RuntimeException e) {
            return "其他";
        }
    }

    public static String getParentRelationOrDefault(String relation) {
        return TextUtils.isEmpty(relation) ? "家长" : ParentApiClient.getRelationName(Integer.parseInt(relation));
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "up360_" + System.currentTimeMillis(), null);
    }
}
