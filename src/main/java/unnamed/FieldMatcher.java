/*
 * Turns a yes/no match test into a filter that drops a matching record by returning null and
 * passes any other record through unchanged.
 */
package unnamed;

public abstract class FieldMatcher implements RequestFilter {
  @Override
  public LogRecord transform(LogRecord request) {
    return matches(request) ? null : request;
  }

  public abstract boolean matches(LogRecord request);
}
