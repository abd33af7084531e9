/*
 * Shared colour constants as ARGB ints in 0xAARRGGBB form, ready for Android setters such as
 * setTextColor. The nested class holds the brand colour as a hex string, for APIs that parse
 * colour strings.
 */
package com.up360.parents.android.utils;

public class ColorUtils {

    public static class S {
        /**
         * Same colour as the int UP360_MAIN_COLOR below; the two are separate literals and have to
         * be kept equal by hand.
         */
        public static final String UP360_MAIN_COLOR = "#37bb52";
    }

    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;

    public static final int BG_GRAY_F7 = 0xFFF7F7F7;
    public static final int BG_GRAY_F4 = 0xFFF4F4F4;
    public static final int BG_GRAY_C6 = 0xFFC6C6F6;
    /**
     * The alpha byte 0xB2 makes this black partly transparent, so content behind a popup stays
     * faintly visible.
     */
    public static final int POPUPWINDOW_BACKGROUND_B2 = 0xB2000000;

    public static final int LINE_GRAY_CCC = 0xFFCCCCCC;
    public static final int LABEL_GRAY =    0xFFAAAAAA;
    public static final int TEXT_GRAY_999 = 0xFF999999;
    public static final int TEXT_GRAY_666 = 0xFF666666;
    public static final int TEXT_RED =      0xFFFC6156;
    public static final int TEXT_YELLOW =   0xFFFF9500;
    public static final int TEXT_YELLOW_LIGHT =   0xFFFF7800;
    public static final int TEXT_BLUE =     0xFF557FCD;
    public static final int TEXT_BLACK = 0xFF333333;
    public static final int UP360_MAIN_COLOR = 0xFF37BB52;
    public static final int YELLOW_GRADIENT_BEGIN = 0xFFFFC300;
    public static final int YELLOW_GRADIENT_END = 0xFFFF9500;
    public static final int BG_YELLOW = 0xFFF5A623;


    public static final int GREEN_GRADIENT_BEGIN = 0xFF4CD966;
    public static final int GREEN_GRADIENT_END = 0xFF3AB886;
    public static final int GREEN_GRADIENT_BEGIN_SHEET_REPORT = 0xFF4CD96B;
    public static final int GREEN_GRADIENT_END_SHEET_REPORT = 0xFF3AB876;
    /**
     * Same RGB values as the green gradient pair above, but with 0xB2 alpha instead of 0xFF, so
     * both ends are partly transparent.
     */
    public static final int GREEN_GRADIENT_BEGIN_ALPHA = 0xB24CD966;
    public static final int GREEN_GRADIENT_END_ALPHA = 0xB23AB886;
}
