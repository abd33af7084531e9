/*
 * Single-method callback handed a Context2 that carries ResultData.
 */
package unnamed;

public interface ResultHandler
{
    void handleResult(final Context2<ResultData> p0);
}
