/*
 * Adds nothing to LinearLayoutManager; it is built only from a context and keeps the default
 * vertical orientation.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout of the wrong-question list.
 */
public class CustomLinearManager extends LinearLayoutManager {
    public CustomLinearManager(Context context) {
        super(context);
    }
}
