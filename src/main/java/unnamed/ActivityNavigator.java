/*
 * Turns a numeric module code plus homework and student identifiers into a screen launch from the
 * held activity. navigate runs one branch per code from 51 to 58. Each branch either builds an
 * Intent with extras or calls a target screen's static start helper. Code 56, and any value
 * outside 51 to 58, launches nothing. The stored PreferenceHelper is read only for module 53,
 * where it helps pick the web view screen class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.corrector2.MyWrongQuestionIndex;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 负责页面跳转
 */
public class ActivityNavigator {

    public Activity activity;
    public PreferenceHelper navigationConfig;
    public ActivityNavigator(Activity activity, PreferenceHelper navigationConfig) {
        super();
        this.activity = activity;
        this.navigationConfig = navigationConfig;
    }

    /**
     * Only the branch matching jumpModule runs. subject is read only for 53, and homeworkType only
     * for 52 and 55. homeworkId is not used by 51, 54, 57 or 58.
     */
    public void navigate(int jumpModule, long homeworkId, String homeworkType, String subject, long userId) {
        if (jumpModule == 51) {
            // 复习
            Intent intent = new Intent(activity, Homepage.class);
            // The whole children list from AppHelper travels with the intent, next to the selected
            // student's id and goto_revise set to true.
            intent.putExtra("children", AppHelper.getChildrenList(activity));
            intent.putExtra("studentUserId", userId);
            intent.putExtra("goto_revise",true);
            activity.startActivity(intent);

        } else if (jumpModule == 52) {
            // 作业详情，类型 97 和 99 使用离线页面
            if (!"97".equals(homeworkType) && !"99".equals(homeworkType)) {
                Intent intent = new Intent(activity, HomeworkDetail.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("homeworkType", homeworkType);
                intent.putExtra("studentUserId", userId);
                activity.startActivity(intent);
            } else {
                // The offline screen gets no homeworkType extra, unlike the HomeworkDetail branch
                // above.
                Intent intent = new Intent(activity, HomeworkDetailOffline.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("studentUserId", userId);
                activity.startActivity(intent);
            }


        } else if (jumpModule == 53) {
            // 错因剖析
            HomeworkBean homework = new HomeworkBean();
            homework.setSubject(subject);
            homework.setHomeworkId(homeworkId);
            // The target class comes from PraxisHelper using the stored config. When it returns
            // null, this branch starts nothing and the method ends quietly.
            Class<?> clazz = PraxisHelper.getHomeworkWebViewClass(navigationConfig, activity);
            if (clazz != null) {
                Intent intent = new Intent(activity, clazz);
                intent.putExtra("studentUserId", userId);
                intent.putExtra("homework", homework);
                intent.putExtra("module", "wrong_expound");
                intent.putExtra("isQuestionBoard", true);
                activity.startActivity(intent);
            }

        } else if (jumpModule == 54) {
            // 成绩报告
            UserInfoBean ui1 = null;
            // Linear search for the child whose user id equals userId, where the first match wins.
            // If none matches, ui1 stays null and null is passed as the user to
            // ReportIndexActivity.start.
            ArrayList<UserInfoBean> children = AppHelper.getChildrenList(activity);
            for (int i = 0; i < children.size(); i++) {
                if (userId == children.get(i).getUserId()) {
                    ui1 = children.get(i);
                    break;
                }
            }
            UserInfoBean uu = ui1;
			ReportIndexActivity.start(activity,null,uu);

        } else if (jumpModule == 55) {
            // 作业详情
            Intent intent = new Intent(activity, HomeworkDetail.class);
            // These are the same extras as the HomeworkDetail branch of 52, but with no type
            // check, so types 97 and 99 also open HomeworkDetail here.
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("homeworkType", homeworkType);
            intent.putExtra("studentUserId", userId);
            activity.startActivity(intent);

        } else if (jumpModule == 56) {
            // 不做处理


        } else if (jumpModule == 57) {
            // 我的错题
            MyWrongQuestionIndex.start(activity, userId, "", -1);

        } else if (jumpModule == 58) {
            // 错题订正
            UserInfoBean uu = null;
            // This is the same lookup as for module 54; with no matching child,
            // CorrectorIndexActivity.start receives null.
            ArrayList<UserInfoBean> children = AppHelper.getChildrenList(activity);
            for (int i = 0; i < children.size(); i++) {
                if (userId == children.get(i).getUserId()) {
                    uu = children.get(i);
                    break;
                }
            }
            CorrectorIndexActivity.start(activity, uu);
            return;
        }

    }
}
