/*
 * Lists the three discovery requests a model sends to the server.
 */
package com.up360.parents.android.model.interfaces;

public interface DiscoveryModel {
    void updateVersionH5(String module, String h5version);
    void homeLinkH5();
    void loginOfDiscovery();
}
