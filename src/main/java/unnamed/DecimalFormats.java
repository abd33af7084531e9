/*
 * Formats doubles as root-locale plain or scientific strings. createFormat builds the plain
 * format. formatCached keeps one per thread for each fraction count below four, formatScientific
 * keeps one scientific format per thread, and formatDecimals builds a new one on each call.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Provides functions to convert decimal numbers to formatted strings.
 */
public final class DecimalFormats {

    public static final DecimalFormatSymbols EXPONENT_SYMBOLS;
    static {
        DecimalFormatSymbols exponentSymbols = new DecimalFormatSymbols(Locale.ROOT);
        exponentSymbols.setExponentSeparator("e");
        EXPONENT_SYMBOLS = exponentSymbols;
    }

    public static final DecimalFormatSymbols EXPONENT_SYMBOLS_PLUS;
    static {
        DecimalFormatSymbols exponentSymbols = new DecimalFormatSymbols(Locale.ROOT);
        exponentSymbols.setExponentSeparator("e+");
        EXPONENT_SYMBOLS_PLUS = exponentSymbols;
    }

    public static final ThreadLocal<DecimalFormat>[] FORMAT_CACHE;

    public static final ThreadLocal<DecimalFormat>SCIENTIFIC_CACHE;

    /**
     * Pattern "0" gives at least one integer digit and no fraction. A positive count raises the
     * minimum, and with it the maximum, so exactly that many digits show, rounded half up: with a
     * count of 0, 2.5 gives "3".
     */
    public static final DecimalFormat createFormat(int fractionsCount) {

        DecimalFormat format = new DecimalFormat("0", EXPONENT_SYMBOLS);
        if (fractionsCount > 0) {
            format.setMinimumFractionDigits(fractionsCount);
        }
        format.setRoundingMode(RoundingMode.HALF_UP);

        return format;
    }

    static {
        ThreadLocal<DecimalFormat>[] formatCache = new ThreadLocal[4];
        for (int i = 0; i < formatCache.length; i++) {
            formatCache[i] = new ThreadLocal<>();
        }
        FORMAT_CACHE = formatCache;

        SCIENTIFIC_CACHE = new ThreadLocal<>();
    }

    @Nullable
    public static final String formatScientific(double number) {

        // The instance belongs to the calling thread, so switching its symbols below changes no
        // other thread's format. With two fraction digits, 12345 gives "1.23e+4" and 0.005 gives
        // "5.00e-3".
        DecimalFormat scientificFormat = SCIENTIFIC_CACHE.get();
        if (scientificFormat == null) {
            scientificFormat = new DecimalFormat("0E0", EXPONENT_SYMBOLS);
            scientificFormat.setMinimumFractionDigits(2);
            SCIENTIFIC_CACHE.set(scientificFormat);
        }
        // Values with a magnitude of at least 1 get an explicit '+' in the exponent.
        scientificFormat.setDecimalFormatSymbols((number>=1 || number<=-1) ? EXPONENT_SYMBOLS_PLUS : EXPONENT_SYMBOLS);
        return scientificFormat.format(number);
    }

    @Nullable
    public static final String formatCached(double number, int fractionsCount) {
        DecimalFormat format;
        // Counts 0 to 3 reuse the calling thread's cached format, and larger counts build a
        // throwaway one. The count must not be negative, because it indexes the cache array.
        if (fractionsCount < FORMAT_CACHE.length) {
            ThreadLocal<DecimalFormat> cache = FORMAT_CACHE[fractionsCount];
            format = cache.get();
            if (format == null) {
                format = createFormat(fractionsCount);
                cache.set(format);
            }
        } else {
            format = createFormat(fractionsCount);
        }
        return format.format(number);
    }

    @Nullable
    public static final String formatDecimals(double number, int decimalsCount) {
        // Only the maximum is set, so trailing zeros drop: with a count of 2, 2.456 gives "2.46"
        // and 2.5 gives "2.5".
        DecimalFormat numberFormat = createFormat(0);
        numberFormat.setMaximumFractionDigits(decimalsCount);
        return numberFormat.format(number);
    }

}
