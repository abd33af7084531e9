package unnamed;

import java.io.IOException;

/**
 * A SessionHandle that also supports flush, which may fail with IOException.
 */
public interface Flushable extends SessionHandle {
    void flush() throws IOException;
}
