/*
 * Follows getCause links to the deepest throwable, returning the input itself when it has no
 * cause, and rejects null.
 */
package unnamed;

public class Throwables {

  public static Throwable getRootCause(Throwable throwable) throws IllegalArgumentException {
    if (throwable == null) {
      throw new IllegalArgumentException("Cannot unwrap null throwable");
    }
    Throwable root = throwable;

    while (throwable != null) {
      root = throwable;
      throwable = throwable.getCause();
    }

    return root;
  }
}
