/*
 * Requests runtime permissions for nine permission groups and reports each outcome to a per-group
 * result hook that subclasses override. Each task method checks its group and either calls the
 * hook with 1 or asks EasyPermissions under a fixed request code from 1150 to 1158.
 * onRequestPermissionsResult hands the system answer to EasyPermissions, which calls
 * onPermissionsDenied or runs the annotated task again once everything is granted. When a storage,
 * microphone or camera permission is permanently denied, a dialog offers the app settings page:
 * returning from it rechecks the group and reports 1 or 3, while cancelling reports 4.
 * pendingRequestCode holds the code of the last prepared dialog until onActivityResult clears it.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.up360.parents.android.activity.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.Log;
import unnamed.NoOpLogger;
import unnamed.PermissionGroups;

public class PermissionBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Set when the settings dialog is prepared, even if the activity is finishing and no dialog is
     * shown; onActivityResult resets it to -1 only for codes 1150 to 1158.
     */
    public int pendingRequestCode = -1;

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * dialog出现
     *
     * @param reqCode 用来区分dialog的启动目标
     */
    private void showPermissionDialog(String message, final int reqCode) {
        // Recorded before the finishing check below, so the code stays pending even when the
        // method returns without showing anything.
        pendingRequestCode = reqCode;


        CustomDialog2.Builder dialog_permission = new CustomDialog2.Builder(context);
        View dialog_personal_develop = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        dialog_permission.setContentView(dialog_personal_develop);

        TextView tv_permission_message = (TextView) dialog_personal_develop.findViewById(R.id.tv_permission_message);
        Button btnCancel = (Button) dialog_personal_develop.findViewById(R.id.btn_permission_cancel);
        Button btnOK = (Button) dialog_personal_develop.findViewById(R.id.btn_permission_setting);
        // append keeps any text the layout already gives the message view and adds the tip after
        // it.
        tv_permission_message.append(message);


        final CustomDialog2 customDialog = dialog_permission.create();
        // A finishing activity cannot show a dialog window, so the method stops here without
        // wiring or showing the buttons.
        if (context.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so on API 16 and below the check is skipped and the
        // dialog is always shown.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN || !context.isDestroyed()) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens this app's system details page; using reqCode as the request code
                    // makes onActivityResult recheck the same group when the user comes back.
                    startActivityForResult(
                            new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", context.getPackageName(), null)),
                            reqCode);
                    // The outcome of the settings visit arrives later through onActivityResult,
                    // not here.
                    customDialog.dismiss();
                }
            });

            // 设置取消按钮,关闭dialog,回调
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    customDialog.dismiss();
                    // Reports result 4 to whichever hook dispatchTaskResult picks for reqCode.
                    forwardTaskResult(PermissionBaseActivity.this, reqCode, 4);
                    // 请求码为1154时关闭页面
                    if (reqCode == 1154) {
                        context.finish();
                    }
                }
            });

            // 拦截返回键
            customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back-key events with repeat count 0 are consumed, so the dialog closes only
                    // through one of its two buttons.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            customDialog.show();
        }
    }

    /**
     * 权限变化,回调
     */
    public static void forwardTaskResult(PermissionBaseActivity task, int requestCode, int resultCode) {
        // Static entry point that pushes a result code to the hook of the given instance.
        task.dispatchTaskResult(requestCode, resultCode);
    }

    /**
     * 分发任务
     */

    private void dispatchTaskResult(int requestCode, int resultCode) {
        // Only codes 1150 to 1158 reach a hook.
        switch (requestCode) {
            case 1150:
                onCalendarResult(resultCode);
                break;
            case 1151:
                onCameraResult(resultCode);
                break;
            case 1152:
                onContactsResult(resultCode);
                break;
            case 1153:
                onLocationResult(resultCode);
                break;
            case 1154:
                onMicrophoneResult(resultCode);
                break;
            case 1155:
                onPhoneStateResult(resultCode);
                break;
            case 1156:
                onSensorResult(resultCode);
                break;
            case 1157:
                onSmsResult(resultCode);
                break;
            case 1158:
                onStorageResult(resultCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known code rechecks its group after the settings page and sends 1 if it is now
        // granted or 3 if not; for example request 1151 with the camera still denied calls
        // onCameraResult(3).
        if (requestCode == 1150) {
            onCalendarResult(hasCalendarPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1151) {
            onCameraResult(hasCameraPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1153) {
            onLocationResult(hasLocationPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1154) {
            onMicrophoneResult(hasMicrophonePermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1157) {
            onSmsResult(hasSmsPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1158) {
            onStorageResult(hasStoragePermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1155) {
            onPhoneStateResult(hasPhoneStatePermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1152) {
            onContactsResult(hasContactsPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
        if (requestCode == 1156) {
            onSensorResult(hasSensorPermission() ? 1 : 3);
            pendingRequestCode = -1;
        }
    }


    /**
     * All nine checks pass a whole group to EasyPermissions.hasPermissions, so each is true only
     * when every permission in that group is held.
     */
    public boolean hasSmsPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.SMS);
    }

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.STORAGE);
    }

    public boolean hasCalendarPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.CALENDAR);
    }

    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.CAMERA);
    }

    public boolean hasContactsPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.CONTACTS);
    }

    public boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.LOCATION);
    }

    public boolean hasMicrophonePermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.MICROPHONE);
    }

    public boolean hasPhoneStatePermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.PHONE_STATE);
    }

    public boolean hasSensorPermission() {
        return EasyPermissions.hasPermissions(context, PermissionGroups.SENSOR);
    }

    /**
     * When EasyPermissions sees every permission for 1150 granted, it calls this annotated method
     * again, which then takes the granted branch and reports 1; the other annotated tasks work the
     * same way with their own codes.
     */
    @AfterPermissionGranted(1150)
    public void calendarTask() {
        if (hasCalendarPermission()) {
            onCalendarResult(1);
        } else {
            // The calendar tip is the rationale text EasyPermissions may show before asking; the
            // answer arrives through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_calendar), 1150, PermissionGroups.CALENDAR
            );
        }
    }

    @AfterPermissionGranted(1151)
    public void cameraTask() {
        if (hasCameraPermission()) {
            onCameraResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_camera), 1151, PermissionGroups.CAMERA
            );
        }
    }

    @AfterPermissionGranted(1152)
    public void contactsTask() {
        if (hasContactsPermission()) {
            onContactsResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_contacts), 1152, PermissionGroups.CONTACTS
            );
        }
    }

    @AfterPermissionGranted(1153)
    public void locationTask() {
        if (hasLocationPermission()) {
            onLocationResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_location), 1153, PermissionGroups.LOCATION
            );
        }
    }

    @AfterPermissionGranted(1154)
    public void microphoneTask() {
        if (hasMicrophonePermission()) {
            onMicrophoneResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_microphone), 1154, PermissionGroups.MICROPHONE
            );
        }
    }

    @AfterPermissionGranted(1155)
    public void phoneStateTask() {
        if (hasPhoneStatePermission()) {
            // On a grant, the value from CommonUtils.getChannelName is saved under the key "imei"
            // before the hook is told.
            mSPU.putString("imei", CommonUtils.getChannelName(this));
            onPhoneStateResult(1);
        } else if (System.currentTimeMillis() - mSPU.getLong("last_phone_task") > 24 * 60 * 60 * 1000L) {
            // The time is saved before asking, so a denial still counts toward the 24-hour wait.
            mSPU.putLong("last_phone_task", System.currentTimeMillis());
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_phone), 1155, PermissionGroups.PHONE_STATE
            );
        }
    }

    /**
     * Same check and 24-hour limit as the no-argument version, but it skips the "imei" write and,
     * having no annotation, is not the method EasyPermissions calls again after a grant.
     */
    public void phoneStateTask(boolean showTips) {
        if (hasPhoneStatePermission()) {
            onPhoneStateResult(1);
        } else if (System.currentTimeMillis() - mSPU.getLong("last_phone_task") > 24 * 60 * 60 * 1000L) {
            mSPU.putLong("last_phone_task", System.currentTimeMillis());
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_phone), 1155, PermissionGroups.PHONE_STATE
            );
        }
    }

    @AfterPermissionGranted(1156)
    public void sensorTask() {
        if (hasSensorPermission()) {
            onSensorResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_sensor), 1156, PermissionGroups.SENSOR
            );
        }
    }

    @AfterPermissionGranted(1157)
    public void smsTask() {
        if (hasSmsPermission()) {
            onSmsResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_sms), 1157, PermissionGroups.SMS
            );
        }
    }

    @AfterPermissionGranted(1158)
    public void storageTask() {
        if (hasStoragePermission()) {
            onStorageResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_storage), 1158, PermissionGroups.STORAGE
            );
        }
    }

    /**
     * Hooks receive 1 for granted, 3 for still missing after the settings page or 4 for a
     * cancelled dialog; all but onCameraResult are empty here for subclasses to fill.
     */
    public void onCalendarResult(int result) {

    }

    public void onCameraResult(int result) {
        // Passes the camera result on to grantedCaremaPermission unchanged.
        grantedCaremaPermission(result);
    }

    /** The camera permission's result (1 granted) under the name AutonomousStudyStateActivity overrides. */
    protected void grantedCaremaPermission(int result) {
    }

    public void onContactsResult(int result) {

    }

    public void onLocationResult(int result) {

    }

    public void onMicrophoneResult(int result) {

    }

    public void onPhoneStateResult(int result) {

    }

    public void onSensorResult(int result) {

    }

    public void onSmsResult(int result) {

    }

    public void onStorageResult(int result) {

    }

    /**
     * Grants reach the hooks through the annotated task methods instead of through this callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        NoOpLogger.debug("devtag", "in accepted in " + requestCode);
    }

    //当拒绝,继续询问时,回调
    @Override
    public void onRationaleDenied(int requestCode) {
        NoOpLogger.debug("devtag", "in onRationaleDenied in " + requestCode);
    }

    /**
     * 权限拒绝,回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //是否选择不在询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A storage request (1158) from an activity whose local class name contains
            // MainActivity ends here with no dialog and no hook call.
            if (requestCode == 1158 && context.getLocalClassName().contains("MainActivity")) {
                return;
            }

            // Only the first denied permission picks the dialog: the two storage permissions share
            // one tip, audio and camera each have their own, and any other permission leaves the
            // code at -1, so no dialog appears and no hook is called.
            int denyPermissionCode = -1;
            switch (perms.get(0)) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    denyPermissionCode = 0;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    denyPermissionCode = 1;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    denyPermissionCode = 2;
                    break;
                case Manifest.permission.CAMERA:
                    denyPermissionCode = 3;
                    break;
            }
            switch (denyPermissionCode) {
                case 0:
                case 1:
                    // Storage denied under some other request code is also passed over silently in
                    // MainActivity.
                    if (context.getLocalClassName().contains("MainActivity")) {
                        return;
                    }
                    // Passing the request code lets the matching hook receive the dialog's
                    // outcome; cancel closes the dialog without finishing the activity.
                    showPermissionDialog(getString(R.string.permission_tips_storage), requestCode);
                    break;
                case 3:
                    // For camera request 1151, going to settings and back reports 1 or 3 through
                    // onCameraResult, and cancelling reports 4.
                    showPermissionDialog(getString(R.string.permission_tips_camera), requestCode);

                    break;
                case 2:
                    // With request code 1154, cancelling the microphone dialog also finishes
                    // the activity.
                    showPermissionDialog(getString(R.string.permission_tips_microphone), requestCode);
                    break;
            }
        } else {
            // When nothing is permanently denied, no dialog is shown; the group name from
            // PermissionGroups and the code go to handlePermissionDenied, which is empty here for
            // subclasses to override.
            Log.print(requestCode + "--------onDenyByRequest-----------1158");
            handlePermissionDenied(PermissionGroups.getPermissionName(requestCode), requestCode);
        }
    }


    /**
     * 用户处理被拒绝
     *
     * @param permission 处理哪个permission
     */
    public void handlePermissionDenied(String permission, int reqCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the system answer to onPermissionsGranted or onPermissionsDenied
        // and, when everything is granted, calls the task method annotated with this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
