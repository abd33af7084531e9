package unnamed;

import androidx.annotation.Nullable;

/**
 * An error which is thrown to indicate that an operation is not implemented.
 */
public final class NotImplementedError extends Error {
    /**
     * The message may be null. The no-argument form supplies a default message.
     */
    public NotImplementedError(@Nullable String message) {
        super(message);
    }

    public NotImplementedError() {
        this("An operation is not implemented.");
    }

}
