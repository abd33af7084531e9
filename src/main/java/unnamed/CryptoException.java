/*
 * Checked security exception whose four constructors only pass an optional message and cause to
 * GeneralSecurityException, so callers can catch it with other security failures.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class CryptoException extends GeneralSecurityException {

  public CryptoException() {
  }

  public CryptoException(String message) {
    super(message);
  }

  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }

  public CryptoException(Throwable cause) {
    super(cause);
  }
}
