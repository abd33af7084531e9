/*
 * Holds generated permission name constants for this package, which the app can reference when
 * declaring or checking its custom push-message permissions.
 */
package com.up360.parents.android.activity;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.up360.parents.android.activity.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.up360.parents.android.activity.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.up360.parents.android.activity.permission.MIPUSH_RECEIVE";
    public static final String activity = "getui.permission.GetuiService.com.up360.parents.android.activity";
  }
}
