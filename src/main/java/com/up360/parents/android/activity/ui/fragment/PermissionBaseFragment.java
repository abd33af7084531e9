/*
 * Turns EasyPermissions callbacks into the two result hooks. A subclass calls storageTask or
 * cameraTask. If the permission is already held, the hook gets 1 at once. Otherwise the system
 * dialog opens: on grant EasyPermissions runs the annotated task again, which now reports 1, and
 * on denial onPermissionsDenied reports 0. The system result must pass through
 * onRequestPermissionsResult to EasyPermissions for any of this to fire.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.os.Message;

import androidx.annotation.NonNull;

import com.up360.parents.android.activity.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.PermissionGroups;

/**
 * Fragment twin of ui/PermissionBaseActivity: asks for a runtime permission through EasyPermissions
 * with the same request codes (1151 camera, 1158 storage) and reports the outcome to an overridable
 * hook: onCameraPermissionResult for the camera, onPermissionResult for storage. Result 1 means
 * granted, 0 denied.
 */
public abstract class PermissionBaseFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    @Override
    public boolean handleMessage(Message message) {
        // No Handler messages are handled here.
        return false;
    }

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(getContext(), PermissionGroups.STORAGE);
    }

    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(getContext(), PermissionGroups.CAMERA);
    }

    /** Runs again through EasyPermissions once the request is granted, and then reports 1. */
    @AfterPermissionGranted(1158)
    public void storageTask() {
        if (hasStoragePermission()) {
            onPermissionResult(1);
        } else {
            // The permission_tips_storage string is the rationale EasyPermissions shows with the
            // request.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_storage), 1158, PermissionGroups.STORAGE);
        }
    }

    @AfterPermissionGranted(1151)
    public void cameraTask() {
        if (hasCameraPermission()) {
            onCameraPermissionResult(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_tips_camera), 1151, PermissionGroups.CAMERA);
        }
    }

    public void onPermissionResult(int result) {
    }

    public void onCameraPermissionResult(int result) {
    }

    /** A hook for a fragment's own permission request; empty here. */
    public void onRequest(int requestType) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only the two known codes report 0; other request codes are ignored here.
        if (requestCode == 1158) {
            onPermissionResult(0);
        } else if (requestCode == 1151) {
            onCameraPermissionResult(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the raw result into onPermissionsGranted, onPermissionsDenied and
        // the annotated task.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
