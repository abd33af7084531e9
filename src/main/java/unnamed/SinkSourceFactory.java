/*
 * Singleton of thin wrappers that forward to Okio's static sink and source factories, each tagged
 * with the extension-function expression to use instead. Every wrapper first checks its arguments
 * for null by parameter name, then returns whatever Okio builds; file, socket and path variants
 * pass on the checked exceptions Okio may throw.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Arrays;

@KotlinDeprecated(message = "changed in Okio 2.x")
public final class SinkSourceFactory {
    /**
     * The class keeps no fields besides this instance, so every call depends only on its
     * arguments.
     */
    public static final SinkSourceFactory INSTANCE = new SinkSourceFactory();

    /**
     * Opens a sink that adds to the end of the file rather than replacing its content.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.appendingSink()", imports = {"okio.appendingSink"}))
    public final Sink appendingSink(@Nullable2 File file) throws FileNotFoundException {
        ArgChecks.checkNotNull(file, "file");
        return Okio.appendingSink(file);
    }

    /**
     * Returns Okio's blackhole sink, which discards writes; there are no arguments, so no null
     * check.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "blackholeSink()", imports = {"okio.blackholeSink"}))
    public final Sink blackholeSink() {
        return Okio.blackholeSink();
    }

    /**
     * Both buffer overloads wrap the given stream in a buffered one; Java picks the overload by
     * the static type of the argument.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "sink.buffer()", imports = {"okio.buffer"}))
    public final BufferedSink buffer(@Nullable2 Sink sink) {
        ArgChecks.checkNotNull(sink, "sink");
        return Okio.buffer(sink);
    }

    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "source.buffer()", imports = {"okio.buffer"}))
    public final BufferedSource buffer(@Nullable2 Source source) {
        ArgChecks.checkNotNull(source, "source");
        return Okio.buffer(source);
    }

    /**
     * Goes through Okio's default-argument form with false as the second argument, matching the
     * replacement expression file.sink().
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.sink()", imports = {"okio.sink"}))
    public final Sink sink(@Nullable2 File file) throws FileNotFoundException {
        ArgChecks.checkNotNull(file, "file");
        return Okio.sink$default(file, false, 1, null);
    }

    /**
     * Adapts an OutputStream so writes to the sink land in that stream.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "outputStream.sink()", imports = {"okio.sink"}))
    public final Sink sink(@Nullable2 OutputStream outputStream) {
        ArgChecks.checkNotNull(outputStream, "outputStream");
        return Okio.sink(outputStream);
    }

    /**
     * Declares IOException, which Okio may raise while reaching the socket's stream.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "socket.sink()", imports = {"okio.sink"}))
    public final Sink sink(@Nullable2 Socket socket) throws IOException {
        ArgChecks.checkNotNull(socket, "socket");
        return Okio.sink(socket);
    }

    /**
     * A null options array fails the check, but an empty one is allowed; the array is copied
     * before the call, so later changes by the caller do not reach Okio.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "path.sink(*options)", imports = {"okio.sink"}))
    public final Sink sink(@Nullable2 Path path, @Nullable2 OpenOption... options) throws IOException {
        ArgChecks.checkNotNull(path, "path");
        ArgChecks.checkNotNull(options, "options");
        return Okio.sink(path, Arrays.copyOf(options, options.length));
    }

    /**
     * Opens the file for reading; FileNotFoundException propagates to the caller.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "file.source()", imports = {"okio.source"}))
    public final Source source(@Nullable2 File file) throws FileNotFoundException {
        ArgChecks.checkNotNull(file, "file");
        return Okio.source(file);
    }

    /**
     * Adapts an InputStream so reads from the source come from that stream.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "inputStream.source()", imports = {"okio.source"}))
    public final Source source(@Nullable2 InputStream inputStream) {
        ArgChecks.checkNotNull(inputStream, "inputStream");
        return Okio.source(inputStream);
    }

    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "socket.source()", imports = {"okio.source"}))
    public final Source source(@Nullable2 Socket socket) throws IOException {
        ArgChecks.checkNotNull(socket, "socket");
        return Okio.source(socket);
    }

    /**
     * Copies options the same way as the path sink variant.
     */
    @Nullable2
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "moved to extension function", replaceWith = @ReplaceWith(expression = "path.source(*options)", imports = {"okio.source"}))
    public final Source source(@Nullable2 Path path, @Nullable2 OpenOption... options) throws IOException {
        ArgChecks.checkNotNull(path, "path");
        ArgChecks.checkNotNull(options, "options");
        return Okio.source(path, Arrays.copyOf(options, options.length));
    }
}
