/*
 * Holds colors as ARGB ints in 0xAARRGGBB form, plus one hex string. Most use alpha FF, which is
 * fully opaque. The B2 values are about 70% opaque, since 0xB2 is 178 of 255. accentHex has the
 * same RGB as COLOR_DEEP_BLUE, 47CF5B. COLOR_SHADE_DARK and COLOR_SHADE_MID are COLOR_TEAL and
 * COLOR_NAVY with that reduced alpha.
 */
package unnamed;

public class ColorPalette {
    public static class AccentColors {
        public static final String accentHex = "#47CF5B";
    }

    public static final int COLOR_DEEP_BLUE = 0xFF47CF5B;
    public static final int COLOR_ORANGE = 0xFFFF9500;
    public static final int COLOR_RED_ORANGE = 0xFFFF7800;
    public static final int COLOR_DARK_RED = 0xFFFC6156;
    public static final int COLOR_SLATE_BLUE = 0xFF557FCD;
    public static final int COLOR_CHARCOAL = 0xFF333333;
    public static final int COLOR_GRAY_DARK = 0xFF666666;
    public static final int COLOR_GRAY_MID = 0xFF999999;
    public static final int COLOR_GRAY_LIGHT = 0xFFF4F4F4;
    public static final int COLOR_GRAY_PALE = 0xFFC6C6F6;
    public static final int COLOR_CREAM = 0xFFF7F7F7;
    public static final int COLOR_SAND = 0xFFF5A623;
    public static final int COLOR_SILVER = 0xFFCCCCCC;
    public static final int COLOR_STEEL = 0xFFAAAAAA;
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_BLACK = 0xFF000000;
    public static final int COLOR_TEAL = 0xFF4CD966;
    public static final int COLOR_NAVY = 0xFF3AB886;
    public static final int COLOR_SHADE_DARK = 0xB24CD966;
    public static final int COLOR_SHADE_MID = 0xB23AB886;
    public static final int COLOR_GOLD = 0xFFFFC300;
    public static final int COLOR_ORANGE_LIGHT = 0xFFFF9500;
    public static final int COLOR_TEAL_LIGHT = 0xFF4CD96B;
    public static final int COLOR_TEAL_DARK = 0xFF3AB876;
    /**
     * Black at alpha B2, which is about 70% opaque.
     */
    public static final int COLOR_OLIVE = 0xB2000000;
}
