/*
 * Routes a homework request to the right screen for one of the parent's children. handleClick
 * records the student, type and mode, and sends students not found among the children to
 * HomeworkErrorActivity. Otherwise it either shows an UpdateDialog or asks HomeworkRequests for
 * that type's detail. Every HomeworkRequestsCallback response goes through dispatchBean into
 * openHomework. openHomework checks status, class membership and start time, opens
 * HomeworkErrorActivity on the first failure, and otherwise opens HomeworkDetail or
 * HomeworkListActivity depending on mode. The responses read the studentId and mode set by the
 * latest handleClick, so that call must come before them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up360.parents.android.activity.ui.hometoschool.HomeworkErrorActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkListActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * Controls navigation within Homework to appropriate homeworks
 */
public class HomeworkNavigator
{

    public Context context;
    public PreferenceHelper callback;
    /**
     * Default 0x1F; openHomework treats only 0x22 as the detail mode, so this default and every
     * other value lead to the list screen.
     */
    public int mode = 0x1F;
    public Activity activity;
    public View view;
    public HomeworkRequests requester;
    public String homeworkType;
    /**
     * Set by handleClick and read later by isBeanInClass and openHomework when the asynchronous
     * responses arrive.
     */
    public long studentId;

    /**
     * Every response ends in dispatchBean. Only the updated and reviewed callbacks return early on
     * null, because they first call AppHelper with the bean's channel and conf. The others rely on
     * openHomework's own null check.
     */
    public HomeworkRequestsCallback listener = new HomeworkRequestsCallback() {
        @Override
        public void onHomework(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkSubmitted(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkDetail(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkUpdated(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            AppHelper.setEnChannel(homeworkBean.getChannel(), homeworkBean.getConf(), "HomeworkNoticesItemFragment");
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkReviewed(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            AppHelper.setCnChannel(homeworkBean.getChannel(), homeworkBean.getConf(), "HomeworkNoticesItemFragment");
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkSelected(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkLoaded(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }

        @Override
        public void onHomeworkChanged(HomeworkBean homeworkBean) {
            dispatchBean(HomeworkNavigator.this, homeworkBean);
        }
    };

    public HomeworkNavigator(Activity activity, View view, PreferenceHelper callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
        this.view = view;
        // The requester is built with this listener, so each detail request made in handleClick
        // comes back through the callbacks above.
        requester = new HomeworkRequests(activity, listener);
    }

    public static void dispatchBean(HomeworkNavigator homeworkNavigator, HomeworkBean homeworkBean) {
        homeworkNavigator.openHomework(homeworkBean);
    }

    /**
     * Scans every child whose id equals studentId and sets the result true if any of that child's
     * classes has the bean's classId. The scan does not stop early. For example, if studentId is 5
     * and child 5 is in classes 10 and 12, a bean with classId 12 gives true and one with classId
     * 11 gives false. No matching child, or a null or empty class list, gives false.
     */
    private boolean isBeanInClass(HomeworkBean bean) {
        boolean isInClass = false;
        ArrayList<UserInfoBean> userList = AppHelper.getChildrenList(context);
        for (int i = 0; i < userList.size(); i++) {
            if (studentId == userList.get(i).getUserId()) {
                ArrayList<ClassBean> classes = userList.get(i).getClasses();
                if (classes != null && classes.size() > 0) {
                    for (ClassBean classBean : classes) {
                        if (classBean.getClassId() == bean.getClassId()) {
                            isInClass = true;
                        }
                    }
                }
            }
        }
        return isInClass;
    }

    /**
     * Checks run in a fixed order and the first failure opens the error screen: status, then class
     * membership, then start time. Only a bean that passes all three reaches the detail or list
     * navigation.
     */
    private void openHomework(HomeworkBean bean) {
        if (bean == null) {
            return;
        }

        // Any status other than the string "1", including null, opens the error screen with no
        // extras.
        if (!"1".equals(bean.getHomeworkStatus())) {
            Intent intent = new Intent(context, HomeworkErrorActivity.class);
            activity.startActivity(intent);
            return;
        }

        // check if it's in class
        ArrayList<UserInfoBean> userList = AppHelper.getChildrenList(context);
        if (!isBeanInClass(bean)) {
            Intent intent = new Intent(context, HomeworkErrorActivity.class);
            Bundle bundle = new Bundle();
            // The extra carries the failed membership result. realName is written for each child
            // whose id matches studentId, so the last match wins.
            bundle.putBoolean("isInClass", isBeanInClass(bean));
            for (UserInfoBean userInfo : userList) {
                if (userInfo.getUserId() == studentId) {
                    bundle.putString("realName", userInfo.getRealName());
                }
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }

        // The start time is compared with the server time carried in the bean, not with the device
        // clock. A start of 10:00 against a sysTime of 09:30 opens the error screen with
        // startTime, while equal times pass through.
        if (DateTimeUtils.parseTime(bean.getStartTime()) > DateTimeUtils.parseTime(bean.getSysTime())) { // not available yet
            Intent intent = new Intent(context, HomeworkErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("startTime", bean.getStartTime());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }

        if (userList != null) {

            // Mode 0x22 opens the detail screen with the homework id, type, app status and student
            // id. Any other mode opens the list for the first child matching studentId, and if no
            // child matches, nothing opens.
            if (mode == 0x22) {
                Intent intent = new Intent(context, HomeworkDetail.class);
                intent.putExtra("homeworkId", bean.getHomeworkId());
                intent.putExtra("homeworkType", bean.getHomeworkType());
                intent.putExtra("homework_app_status", bean.getStatus());
                intent.putExtra("studentUserId", studentId);
                activity.startActivity(intent);
            } else {
                for (UserInfoBean userInfo : userList) {
                    if (userInfo.getUserId() == studentId) {
                        HomeworkListActivity.start(activity, userInfo);
                        break;
                    }
                }
            }
        }
    }


    /**
     * The fields are stored before any request is made because the asynchronous callbacks read
     * studentId and mode rather than these parameters.
     */
    public void handleClick(long homeworkId, long studentId, String type, int mode) {

        this.studentId = studentId;
        this.homeworkType = type;
        this.mode = mode;

        // A non-empty list must contain studentId. An empty list counts as a match, while a null
        // list leaves isMyChild false and shows the error screen. For example, children [3, 7]
        // with studentId 7 pass, and the same list with studentId 4 fails.
        boolean isMyChild = false;
        ArrayList<UserInfoBean> userList = AppHelper.getChildrenList(activity);
        if (userList != null) {
            if (userList.size() > 0) {
                for (UserInfoBean userInfo : userList) {
                    if (userInfo.getUserId() == studentId) {
                        isMyChild = true;
                        break;
                    }
                }
            } else {
                isMyChild = true;
            }
        }
        if (!isMyChild) {
            Intent intent = new Intent(activity, HomeworkErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMyChild", isMyChild);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }

        // go to sub-controller depending on type
        if ("1".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_sync", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getHomeworkFinishDetail(studentId, homeworkId);
            }

        } else if ("97".equals(homeworkType) || "99".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_off", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getOfflineHomeworkDetail(homeworkId, studentId, homeworkType);
            }

        } else if ("2".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_en", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getSpokenHomeworkDetail(2, studentId, homeworkId, null, null, 0);
            }

        } else if ("4".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_read", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getReadHomeworkDetail(homeworkId, studentId);
            }

        } else if ("5".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_calc", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getOralCalculationDetail(homeworkId, studentId);
            }

        } else if ("6".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_pic_book", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getPictureBookHomeworkDetail(homeworkId, studentId);
            }

        } else if ("7".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_ch_word", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getCharacterHomeworkDetail(homeworkId, studentId);
            }

        } else if ("8".equals(homeworkType)) {

            if (AppHelper.isUpdateAnchorShown("hw_ch_word", context)) {
                new UpdateDialog(context, view).show();
            } else {
                requester.getMicrolectureHomeworkDetail(homeworkId, studentId);
            }
        }
    }


}
