/*
 * Immutable logging settings built through the nested Builder. Setters fill the builder; build()
 * then replaces any unset strategy, adapter, printer or converter map with a ServiceFactory
 * default and copies every field into the final config. A config can be turned back into a builder
 * for edits. At log time it answers whether a priority passes and which converter handles a
 * content object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogConfig2 {
    public final int minLevel;
    public final String tag;
    public final boolean showThreadInfo;
    public final boolean showMethodInfo;
    public final String methodName;
    public final int methodOffset;
    public final boolean showBorder;
    public final StringSource formatStrategy;
    public final LogAdapter logAdapter;
    public final ThrowableFormatter diskAdapter;
    public final Printer printer;
    public final StackTraceProvider stackTraceProvider;
    public final SinkStrategy sinkStrategy;
    public final Map<Class<?>, KeyProvider<?>> converters;
    public final List<RequestFilter> interceptors;

    /**
     * Fields are read through the static Builder accessors. The converter map and interceptor list
     * are stored by reference, so adding to the builder after build() also changes this config.
     */
    public LogConfig2(Builder builder) {
        this.minLevel = Builder.getMinLevel(builder);
        this.tag = Builder.getTag(builder);
        this.showThreadInfo = Builder.isShowThreadInfo(builder);
        this.showMethodInfo = Builder.isShowMethodInfo(builder);
        this.methodName = Builder.getMethodName(builder);
        this.methodOffset = Builder.getMethodOffset(builder);
        this.showBorder = Builder.isShowBorder(builder);
        this.formatStrategy = Builder.getFormatStrategy(builder);
        this.logAdapter = Builder.getLogAdapter(builder);
        this.diskAdapter = Builder.getDiskAdapter(builder);
        this.printer = Builder.getPrinter(builder);
        this.stackTraceProvider = Builder.getStackTraceProvider(builder);
        this.sinkStrategy = Builder.getSinkStrategy(builder);
        this.converters = Builder.getConverterMap(builder);
        this.interceptors = Builder.getInterceptors(builder);
    }

    /**
     * Static accessor used by the copy constructor in Builder.
     */
    public static Map getConverters(LogConfig2 config) {
        return config.converters;
    }

    /**
     * Looks up a converter for the content's class, walking up its superclasses.
     */
    public <T> KeyProvider<? super T> findConverter(T content) {
        // A config whose map is null has no converter to return. Through build() the map is never
        // null, since applyDefaults fills it.
        if (this.converters == null) {
            return null;
        }
        // Content must not be null, since getClass is called on it.
        Class key = content.getClass();
        KeyProvider converter;
        do {
            converter = this.converters.get(key);
            // Walks the superclass chain only, not interfaces. For an Integer with a converter
            // registered under Number, the loop misses Integer and then hits Number. A converter
            // registered for an interface type is never found, and the loop stops after Object,
            // whose superclass is null.
            key = key.getSuperclass();
        } while (converter == null && key != null);
        return converter;
    }

    public boolean isLoggable(int priority) {
        // With the default minimum of Integer.MIN_VALUE every priority passes. With minLevel 4,
        // priority 3 is rejected and 4 is accepted.
        return priority >= this.minLevel;
    }

    public static class Builder {
        /**
         * The lowest int, so an unconfigured builder filters nothing.
         */
        public static final int DEFAULT_MIN_LEVEL = Integer.MIN_VALUE;
        public static final String DEFAULT_TAG = "X-LOG";
        public int minLevel = DEFAULT_MIN_LEVEL;
        public String tag = DEFAULT_TAG;
        public boolean showThreadInfo;
        public boolean showMethodInfo;
        public String methodName;
        public int methodOffset;
        public boolean showBorder;
        public StringSource formatStrategy;
        public LogAdapter logAdapter;
        public ThrowableFormatter diskAdapter;
        public Printer printer;
        public StackTraceProvider stackTraceProvider;
        public SinkStrategy sinkStrategy;
        public Map<Class<?>, KeyProvider<?>> converters;
        public List<RequestFilter> interceptors;

        public Builder() {
        }

        /**
         * Copies a built config for editing. The converter map and interceptor list are
         * duplicated, so additions here leave the source config untouched; the other fields are
         * shared references.
         */
        public Builder(LogConfig2 logConfig) {
            this.minLevel = logConfig.minLevel;
            this.tag = logConfig.tag;
            this.showThreadInfo = logConfig.showThreadInfo;
            this.showMethodInfo = logConfig.showMethodInfo;
            this.methodName = logConfig.methodName;
            this.methodOffset = logConfig.methodOffset;
            this.showBorder = logConfig.showBorder;
            this.formatStrategy = logConfig.formatStrategy;
            this.logAdapter = logConfig.logAdapter;
            this.diskAdapter = logConfig.diskAdapter;
            this.printer = logConfig.printer;
            this.stackTraceProvider = logConfig.stackTraceProvider;
            this.sinkStrategy = logConfig.sinkStrategy;
            if (LogConfig2.getConverters(logConfig) != null) {
                this.converters = new HashMap(LogConfig2.getConverters(logConfig));
            }
            if (logConfig.interceptors != null) {
                this.interceptors = new ArrayList(logConfig.interceptors);
            }
        }

        /**
         * The LogConfig2 constructor reads its fields through static accessors like this one.
         */
        public static int getMinLevel(Builder builder) {
            return builder.minLevel;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static Printer getPrinter(Builder builder) {
            return builder.printer;
        }

        public static StackTraceProvider getStackTraceProvider(Builder builder) {
            return builder.stackTraceProvider;
        }

        public static SinkStrategy getSinkStrategy(Builder builder) {
            return builder.sinkStrategy;
        }

        public static Map getConverterMap(Builder builder) {
            return builder.converters;
        }

        public static List getInterceptors(Builder builder) {
            return builder.interceptors;
        }

        public static boolean isShowThreadInfo(Builder builder) {
            return builder.showThreadInfo;
        }

        public static boolean isShowMethodInfo(Builder builder) {
            return builder.showMethodInfo;
        }

        public static String getMethodName(Builder builder) {
            return builder.methodName;
        }

        public static int getMethodOffset(Builder builder) {
            return builder.methodOffset;
        }

        public static boolean isShowBorder(Builder builder) {
            return builder.showBorder;
        }

        public static StringSource getFormatStrategy(Builder builder) {
            return builder.formatStrategy;
        }

        public static LogAdapter getLogAdapter(Builder builder) {
            return builder.logAdapter;
        }

        public static ThrowableFormatter getDiskAdapter(Builder builder) {
            return builder.diskAdapter;
        }

        public Builder minLevel(int minLevel2) {
            this.minLevel = minLevel2;
            return this;
        }

        public Builder tag(String tag2) {
            this.tag = tag2;
            return this;
        }

        public Builder enableThreadInfo() {
            this.showThreadInfo = true;
            return this;
        }

        public Builder disableThreadInfo() {
            this.showThreadInfo = false;
            return this;
        }

        /**
         * Setting only an offset also turns method info on, with a null method name.
         */
        public Builder methodOffset(int methodOffset2) {
            methodInfo(null, methodOffset2);
            return this;
        }

        public Builder methodInfo(String method, int methodOffset2) {
            this.showMethodInfo = true;
            this.methodName = method;
            this.methodOffset = methodOffset2;
            return this;
        }

        /**
         * Resets the name and offset too, back to a fresh builder's values.
         */
        public Builder disableMethodInfo() {
            this.showMethodInfo = false;
            this.methodName = null;
            this.methodOffset = 0;
            return this;
        }

        public Builder enableBorder() {
            this.showBorder = true;
            return this;
        }

        public Builder disableBorder() {
            this.showBorder = false;
            return this;
        }

        public Builder formatStrategy(StringSource formatStrategy2) {
            this.formatStrategy = formatStrategy2;
            return this;
        }

        public Builder logAdapter(LogAdapter logAdapter2) {
            this.logAdapter = logAdapter2;
            return this;
        }

        public Builder diskAdapter(ThrowableFormatter diskAdapter2) {
            this.diskAdapter = diskAdapter2;
            return this;
        }

        public <T> Builder addConverter(Class<T> type, KeyProvider<? super T> converter) {
            // The first added converter starts from a copy of the defaults, so registering one
            // type keeps every default. A later put for the same class replaces the earlier
            // converter.
            if (this.converters == null) {
                this.converters = new HashMap(ServiceFactory.defaultConverters());
            }
            this.converters.put(type, converter);
            return this;
        }

        public Builder printer(Printer printer2) {
            this.printer = printer2;
            return this;
        }

        public Builder stackTraceProvider(StackTraceProvider stackTraceProvider2) {
            this.stackTraceProvider = stackTraceProvider2;
            return this;
        }

        public Builder addInterceptor(RequestFilter interceptor) {
            if (this.interceptors == null) {
                // The list is created on first use; interceptors keep insertion order, and
                // duplicates are allowed.
                this.interceptors = new ArrayList();
            }
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder sinkStrategy(SinkStrategy sinkStrategy2) {
            this.sinkStrategy = sinkStrategy2;
            return this;
        }

        public Builder converters(Map<Class<?>, KeyProvider<?>> converters2) {
            // Replaces the whole map, defaults included, and keeps the caller's map itself, so a
            // following addConverter writes into it. Passing null makes build() fall back to the
            // defaults.
            this.converters = converters2;
            return this;
        }

        public Builder interceptors(List<RequestFilter> interceptors2) {
            // Stores the caller's list directly, so a following addInterceptor appends to it. If
            // the list is null, that call creates a fresh one.
            this.interceptors = interceptors2;
            return this;
        }

        public LogConfig2 build() {
            // Defaults are written into this builder's own fields first, so they remain set if the
            // builder is reused for another build().
            applyDefaults();
            return new LogConfig2(this);
        }

        /**
         * Each null slot gets its ServiceFactory default. Interceptors get no default and stay
         * null when unset; minLevel and tag already start from their field defaults.
         */
        private void applyDefaults() {
            if (this.formatStrategy == null) {
                this.formatStrategy = ServiceFactory.defaultFormatStrategy();
            }
            if (this.logAdapter == null) {
                this.logAdapter = ServiceFactory.defaultLogAdapter();
            }
            if (this.diskAdapter == null) {
                this.diskAdapter = ServiceFactory.defaultDiskAdapter();
            }
            if (this.printer == null) {
                this.printer = ServiceFactory.defaultPrinter();
            }
            if (this.stackTraceProvider == null) {
                this.stackTraceProvider = ServiceFactory.defaultStackTraceProvider();
            }
            if (this.sinkStrategy == null) {
                this.sinkStrategy = ServiceFactory.defaultSinkStrategy();
            }
            if (this.converters == null) {
                // Copied, so that additions through this builder go into a new HashMap rather than
                // the map ServiceFactory returned.
                this.converters = new HashMap(ServiceFactory.defaultConverters());
            }
        }
    }
}
