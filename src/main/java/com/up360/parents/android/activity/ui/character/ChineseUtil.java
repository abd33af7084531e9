/*
 * Lazily loads two typefaces from the app's assets and keeps each in a static field, so later
 * calls return the same object whatever context they pass.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Typeface;

public class ChineseUtil {

    private static Typeface typeface_cn;
    private static Typeface typeface_pinyin;

    public static Typeface getCnFont(Context ctx) {
        // Only the first caller's context is used to read the asset; later calls skip the load.
        if (typeface_cn == null) {
            typeface_cn = Typeface.createFromAsset(ctx.getAssets(), "fonts/fangzheng.ttf");
        }
        return typeface_cn;
    }

    public static Typeface getPinYinFont(Context ctx) {
        if (typeface_pinyin == null) {
            typeface_pinyin = Typeface.createFromAsset(ctx.getAssets(), "fonts/UP360.ttf");
        }
        return typeface_pinyin;
    }
}
