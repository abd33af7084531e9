/*
 * Declares a payload plus a readiness check and processing step against an ActionContext.
 */
package unnamed;

public interface PayloadHolder<PAYLOAD> {
  boolean isReady(ActionContext context);

  PAYLOAD getPayload();

  void process(ActionContext context);
}
