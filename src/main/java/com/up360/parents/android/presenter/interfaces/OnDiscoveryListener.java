/*
 * Callbacks through which the model returns parsed discovery results; a null UpdateVersion stands
 * for a server result of 0.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.UpdateVersion;

public interface OnDiscoveryListener {
    public void onUpdateVersionSuccess(UpdateVersion updateVersion);
    public void onHomeLinkH5Success(String homeLink1, String homeLink2, String homeLink_baoming);
    public void onLoginOfDiscoverySuccess(int deviceId);
}
