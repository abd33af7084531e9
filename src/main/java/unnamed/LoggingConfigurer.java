package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Utilities for configuring logging.
 */
public class LoggingConfigurer {
    /** Classpath resource name for the default logging configuration. */
    public static final String DEFAULT_CONFIG_RESOURCE = "default-logging.properties";

    /**
     * Create handlers which have the specified classnames.
     *
     * @param classNames the classnames to create handlers for.
     * @return an array of created handlers.
     * @throws Exception if handler classnames fail to instantiate.
     */
    public static Handler[] createHandlers(final List<String> classNames) throws Exception {

        List<Handler> handlers = new ArrayList<Handler>();

        for (String className : classNames) {
            // Loaded through the context class loader. Each class needs a public no-argument
            // constructor and must extend Handler, otherwise a cast error is thrown. The first
            // failure aborts the loop, so no handlers are returned.
            handlers.add((Handler) Thread.currentThread().getContextClassLoader().loadClass(className).newInstance());
        }

        return handlers.toArray(new Handler[handlers.size()]);
    }

    /**
     * Configure logging using the default config.
     *
     * @throws Exception if configuration fails.
     */
    public static void configureDefault() throws Exception {
        configure(null);
    }

    /**
     * Configure logging.
     *
     * @param configStream optional logging configuration, or null for the default config.
     * @throws Exception if configuration fails.
     */
    public static void configure(InputStream configStream) throws Exception {
        // When this property is set, this method does nothing at all, leaving LogManager's own
        // file-based configuration in force.
        if (System.getProperty("java.util.logging.config.file") != null) {
            return;
        }

        if (configStream == null) {
            configStream = Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream(DEFAULT_CONFIG_RESOURCE);
        }

        // No stream was given and no default resource was found. The current configuration and
        // handlers are left untouched.
        if (configStream == null) {
            return;
        }

        ArrayList<String> handlerClassNames = new ArrayList<String>();
        // The root handlers entry is removed first so LogManager does not create those handlers
        // itself. They are built by createHandlers through the context class loader instead.
        // readConfiguration resets the LogManager, so handlers are attached only after this call.
        LogManager.getLogManager().readConfiguration(stripHandlerProperties(configStream, handlerClassNames));

        replaceRootHandlers(createHandlers(handlerClassNames));
    }

    /**
     * Remove existing handlers on the root logger and replace them with the handlers supplied.
     *
     * @param handlers
     *            handlers to be assigned to the root logger.
     */
    public static void replaceRootHandlers(Handler... handlers) {
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        Handler[] existingHandlers = rootLogger.getHandlers();

        for (Handler existing : existingHandlers) {
            // Uses the snapshot taken before removal, so changing the handler list while iterating
            // is avoided.
            rootLogger.removeHandler(existing);
        }

        for (Handler handler : handlers) {
            // Null entries are skipped. After an empty array, the root logger has no handlers.
            if (handler != null) {
                LogManager.getLogManager().getLogger("").addHandler(handler);
            }
        }
    }

    /**
     * Strip the "handlers" property from the configuration and store its space- or comma-separated values in the given list.
     *
     * @param configStream config stream.
     * @param handlerClassNames a list to populate with the handler class name values that get stripped out.
     * @return an input stream with the remaining configuration lines.
     * @throws IOException if reading the {@link Properties} object from the input fails.
     */
    public static InputStream stripHandlerProperties(InputStream configStream, List<String> handlerClassNames)
            throws IOException {
        Properties props = new Properties();
        props.load(configStream);

        StringBuilder sb = new StringBuilder();
        List<String> handlerConfigLines = new ArrayList<String>();

        for (Map.Entry<Object, Object> property : props.entrySet()) {

            // Only the exact key "handlers" is taken out. Per-logger keys such as "x.handlers"
            // stay in the configuration. Properties keeps one value per key, so this list holds at
            // most one entry.
            if (property.getKey().equals("handlers")) {
                handlerConfigLines.add(property.getValue().toString());
            } else {
                sb.append(escapeProperty(property.getKey().toString(), true));
                sb.append("=");
                sb.append(escapeProperty(property.getValue().toString(), false));
                sb.append("\n");
            }
        }

        for (String handler : handlerConfigLines) {
            String[] klasses = handler.trim().split("[\\s,]+");
            for (String klass : klasses) {
                if (klass.trim().length() > 0) {
                    handlerClassNames.add(klass.trim());
                }
            }
        }

        // ISO-8859-1 matches the encoding that Properties.load, and so readConfiguration, uses for
        // byte streams.
        return new ByteArrayInputStream(sb.toString().getBytes("ISO-8859-1"));
    }

    private static String escapeProperty(String s, boolean isKey) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '=' || c == ':' || c == '#' || c == '!' || (c == ' ' && (isKey || i == 0))) {
                out.append('\\').append(c);
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\f') {
                out.append("\\f");
            } else if (c > 0xff) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

}
