/*
 * Routes a selected home-page module to the screen its moduleManage code calls for.
 * onModuleSelected stores the student list and url in fields, then either starts an activity
 * directly or asks one of two loaders for more data. Each loader is constructed with one of the
 * two callback fields, and those callbacks read the stored students, url and selection to finish
 * the navigation. A later onModuleSelected call that overwrites those fields before a callback
 * runs changes what that callback opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.hometoschool.VipTicketPopup;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipTicketBean;

import java.util.ArrayList;
import java.util.List;

public class ModuleNavigator {
    public Activity activity;
    public PreferenceHelper prefs;
    public View anchorView;
    public Context context;
    /**
     * Carries the student uid and ticket code from a type 7 selection to ticketListener, which
     * hands them to the popup.
     */
    public SelectedStudent selection = new SelectedStudent();

    public ParentApiClient vipOrderLoader;

    /**
     * Replaced, not merged, by each onModuleSelected call given a non-null list; moduleListener
     * searches it for the current student.
     */
    public ArrayList<UserInfoBean> students = new ArrayList<>();
    /**
     * Saved for moduleListener, which passes it to AppHelper.openModuleWithParams.
     */
    public String url = "";

    public AnswerQuestionPresenter privilegeLoader;
    public VipTicketPopup ticketPopup;

    public ModuleNavigator(Activity activity, View anchorView, PreferenceHelper prefs) {
        this.activity = activity;
        this.context = activity;
        this.prefs = prefs;
        this.anchorView = anchorView;

        // moduleListener and ticketListener are field initializers, which run before this
        // constructor body, so both loaders receive non-null callbacks.
        vipOrderLoader = new ParentApiClient(activity, moduleListener);
        privilegeLoader = new AnswerQuestionPresenter(activity, ticketListener);
        ticketPopup = new VipTicketPopup(activity);
    }

    public void onModuleSelected(long pitxyID, long id, String moduleManage, String responseCode, String moduleCode
            , long indexModuleId, String url, String minSupportVersion, List<UserInfoBean> students) {
        AppHelper.noOpLog("devtag", "UNM: " + id + "/" + moduleManage + "/" + responseCode + "/" + moduleCode + "/" + indexModuleId);

        // A null list keeps the previous students, while url is always overwritten, even with
        // null.
        if (students != null) {
            this.students.clear();
            this.students.addAll(students);
        }
        this.url = url;

        // Types 6 and 1 open the url in the web view without checking that it is non-empty, unlike
        // the fallback branch.
        if ("6".equals(moduleManage) || "1".equals(moduleManage)) {
            Class webView = AppHelper.getWebViewActivityClass();
            if (webView != null) {
                Intent intentWebView = new Intent(activity, webView);
                intentWebView.putExtra("url", url);
                activity.startActivity(intentWebView);
            }
        } else if ("2".equals(moduleManage)) {
            // nothing to open for this type
        } else if ("3".equals(moduleManage)) {
            // Type 3 first checks the installed version against minSupportVersion; the check runs
            // only when both strings are non-empty, so a missing version lets the module load.
            String curVersionName = "";
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(activity.getPackageName(), 0);
                curVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            boolean showModule = false;
            if (!TextUtils.isEmpty(minSupportVersion)
                    && !TextUtils.isEmpty(curVersionName)) {// 判断升级
                String[] splitNow = minSupportVersion.split("\\.");
                String[] split = curVersionName.split("\\.");
                // Only three-part versions are compared; any other shape leaves showModule false
                // and leads to the maintenance page.
                if (splitNow.length == 3 && split.length == 3) {
                    // Parts are compared left to right: a larger required part fails, a smaller
                    // one passes at once, and equal parts move on. For example, required 2.3.0
                    // against installed 2.4.1 passes at the second part, 2.5.0 against 2.4.9 fails
                    // there, and equal versions pass.
                    for (int i = 0; i < 3; i++) {
                        try {
                            if (Integer.valueOf(splitNow[i]) > Integer.valueOf(split[i])) {
                                showModule = false;
                                break;
                            } else if (Integer.valueOf(splitNow[i]) >= Integer.valueOf(split[i])) {
                                showModule = true;
                            } else {
                                showModule = true;
                                break;
                            }
                        } catch (NumberFormatException e) {
                            showModule = false;
                            break;
                        }
                    }
                }
                if (!showModule) {
                    Intent intent = new Intent(activity, MaintenanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "3");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return;
                }
            }
            // moduleCode takes precedence over indexModuleId; when neither is set, no request is
            // made and nothing opens.
            if (!TextUtils.isEmpty(moduleCode)) {
                vipOrderLoader.getIndexModuleByCode(moduleCode);
            } else {
                if (indexModuleId != 0) {
                    vipOrderLoader.getIndexModule(indexModuleId);
                }
            }
        } else if ("4".equals(moduleManage)) {
            // Type 4 needs at least one student in the argument list, and its first student must
            // have a non-zero uid.
            if (students == null || students.size() == 0) {
                AppHelper.noOpLog("devtag", "no students");
                return;
            }
            long studentId = students.get(0).getUid();
            if (studentId == 0) {
                ToastUtils.showToast(activity, "无孩子ID");
                return;
            }
            // Without a responseCode it opens VipMainActivity with the stored children list,
            // focused on the first student's uid; with one it goes straight to
            // VipOpenPrivilegeActivity.
            if (TextUtils.isEmpty(responseCode)) {
                ArrayList<UserInfoBean> listUsers = AppHelper.getChildrenList(activity);
                if (listUsers != null) {
                    if (listUsers.size() > 0) {
                        VipMainActivity.start(activity, listUsers, students.get(0).getUid());
                    }
                }
                return;
            }
            VipOpenPrivilegeActivity.start(activity, studentId, -1L, responseCode, -1);
        } else if ("7".equals(moduleManage)) {
            if (students == null || students.size() == 0) {
                return;
            }
            // Saved before the request so that ticketListener can pass them to the popup when the
            // ticket is loaded.
            selection.uid = students.get(0).getUid();
            selection.ticketCode = moduleCode;
            privilegeLoader.loadVipTicket(students.get(0).getUid(), id);
        } else if ("8".equals(moduleManage)) {
            if (students == null || students.size() == 0) {
                return;
            }
            long studentId = students.get(0).getUid();
            if (studentId == 0) {
                ToastUtils.showToast(activity, "无孩子ID");
                return;
            }
            if (TextUtils.isEmpty(responseCode)) {
                ArrayList<UserInfoBean> listUsers = AppHelper.getChildrenList(activity);
                if (listUsers != null) {
                    if (listUsers.size() > 0) {
                        VipMainActivity.start(activity, listUsers, students.get(0).getUid());
                    }
                }
                return;
            }
            VipOpenPrivilegeActivity.start(activity, studentId, -1L, responseCode, -1);
        } else if ("9".equals(moduleManage)) {
            // Type 9 loads like type 3 but skips the version check and passes true as the extra
            // flag.
            if (!TextUtils.isEmpty(moduleCode)) {
                vipOrderLoader.getIndexModuleByCodeAndRefresh(moduleCode, true);
            } else {
                if (indexModuleId != 0) {
                    vipOrderLoader.getIndexModuleById(indexModuleId, true);
                }
            }
        } else {
            // Any other type opens the url in the web view only when both the activity class and
            // the url are present.
            Class webView = AppHelper.getWebViewActivityClass();
            if (webView != null && !TextUtils.isEmpty(url)) {
                Intent intentWebView = new Intent(activity, webView);
                intentWebView.putExtra("url", url);
                activity.startActivity(intentWebView);
            }
        }

    }

    public class SelectedStudent {
        public long uid;
        public String ticketCode;
    }

    public ActionCallback moduleListener = new ActionCallback() {
        @Override
        public void onStudyModuleInfoLoaded(StudyModuleInfoBean bean) {
            if (bean != null) {
                // status 0 or 2: show the maintenance page instead of the module
                if ("0".equals(bean.getStatus())) {
                    Intent intent = new Intent(activity, MaintenanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "0");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return;
                } else if ("2".equals(bean.getStatus())) {
                    // Status 2 passes the module name along with the status.
                    Intent intent = new Intent(activity, MaintenanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("moduleName", bean.getModuleName());
                    bundle.putString("status", bean.getStatus());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return;
                }

                // The module opens only if at least one child is stored for the account.
                List<UserInfoBean> list = AppHelper.getChildrenList(activity);
                if (list.size() > 0) {
                    // Prefers the stored student whose uid matches the saved current student id,
                    // then the first stored student; with no stored students the id stays 0.
                    long currentStudentId = 0;
                    if (students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            if (prefs.getLong("homepage_current_student_user_id") == (students.get(i).getUid())) {
                                currentStudentId = students.get(i).getUid();
                                break;
                            }
                        }
                        if (currentStudentId == 0) {
                            currentStudentId = students.get(0).getUid();
                        }
                    }
                    // url here is the one saved by the most recent onModuleSelected call.
                    AppHelper.openModuleWithParams(activity, bean.getModuleCode(), currentStudentId, null, url, new AppHelper.SimpleCallback() {
                        @Override
                        public void onDone() {
                            // 加一个升级的弹框
                            new UpdateDialog(activity, anchorView).show();
                        }
                    });
                }
            }
        }
    };

    public AnswerQuestionCallback ticketListener = new AnswerQuestionCallback() {
        @Override
        public void onVipTicketLoaded(VipTicketBean ticketBean) {
            // The popup gets its data before the finishing check, so a finishing activity still
            // updates it but never shows it.
            ticketPopup.setData(ticketBean, selection.ticketCode, selection.uid);
            if (activity.isFinishing()) {
                return;
            }
            ticketPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            // Choosing a ticket opens VipOpenPrivilegeActivity for the uid and code that the popup
            // passes back.
            ticketPopup.setCallback(new VipTicketPopup.VipTicketCallback() {
                @Override
                public void onTicketAction(long uid, String code) {
                    VipOpenPrivilegeActivity.start(activity, uid, -1, code, -1);
                }
            });

        }
    };
}
