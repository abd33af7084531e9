/*
 * Returns the given text as a SpannableString, so callers can treat it like any other span.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Message text for the chat lists, as a Spannable so that smiley images could sit in it; the app
 * names no smiley codes, so the text comes back as it is.
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty span instead of an exception.
        return new SpannableString(text == null ? "" : text);
    }
}
