/*
 * Discovery actions the view can ask its presenter to start.
 */
package com.up360.parents.android.presenter.interfaces;

public interface IDiscoveryPresenter {
    public void updateVersionH5(String module, String h5version);
    public void homeLinkH5();
    public void loginOfDiscovery();
}
