package unnamed;

import java.util.concurrent.Future;

/**
 * A {@link Future} for an asynchronous load that is also a {@link ResourceTarget}.
 *
 * @param <R> The type of resource that will be loaded.
 */
public interface PendingResult<R> extends Future<R>, ResourceTarget<R> {}
