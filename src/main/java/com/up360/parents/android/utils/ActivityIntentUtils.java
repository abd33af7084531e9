/*
 * Wraps starting screens from one Context behind many alias names, which all funnel into
 * turnToActivity or turnToActivityForReuslt. Extras are attached only when a bundle is given.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens from the given context; the "next" forms also close the current screen.
 */
public class ActivityIntentUtils {
    private final Context context;

    public ActivityIntentUtils(Context context) {
        this.context = context;
    }

    public void turnToActivity(Class<?> cls) {
        turnToActivity(cls, null);
    }

    /**
     * This is the one path all the plain and "next" forms end in.
     */
    public void turnToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Class<?> cls) {
        turnToActivity(cls, null);
    }

    public void open(Class<?> cls) {
        turnToActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        turnToActivity(cls, bundle);
    }

    public void turnToNextActivity(Class<?> cls) {
        turnToNextActivity(cls, null);
    }

    public void turnToNextActivity(Class<?> cls, Bundle bundle) {
        // The new screen is started before the current one is finished; with a non-Activity
        // context nothing is finished.
        turnToActivity(cls, bundle);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void turnToActivityForReuslt(Activity activity, Class<?> cls, int requestCode) {
        turnToActivityForReuslt(activity, cls, null, requestCode);
    }

    public void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        turnToActivityForReuslt(activity, cls, null, requestCode);
    }

    /**
     * Uses the activity passed in, not the stored context, because only an Activity can receive
     * the result in onActivityResult.
     */
    public void turnToActivityForReuslt(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** turnToActivity under the other names the newer screens call. */
    public void start(Class<?> cls) {
        turnToActivity(cls, null);
    }

    public void startWithExtras(Class<?> cls, Bundle bundle) {
        turnToActivity(cls, bundle);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        turnToActivity(cls, bundle);
    }

    /** turnToActivityForReuslt under the name the newer screens call. */
    public void startForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        turnToActivityForReuslt(activity, cls, bundle, requestCode);
    }
}
