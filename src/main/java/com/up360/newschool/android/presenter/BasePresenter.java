/*
 * Base for presenters that gives each subclass a SharedPreferencesUtils and an
 * ActivityIntentUtils, both built from the Context passed to the constructor.
 */
package com.up360.newschool.android.presenter;

import android.content.Context;

import com.up360.newschool.android.utils.ActivityIntentUtils;
import com.up360.newschool.android.utils.SharedPreferencesUtils;

public class BasePresenter {
    public SharedPreferencesUtils sharedPreferencesUtils;
    public ActivityIntentUtils activityIntentUtils;

    public BasePresenter(Context context){
        sharedPreferencesUtils=new SharedPreferencesUtils(context);
        activityIntentUtils=new ActivityIntentUtils(context);
    }
}
