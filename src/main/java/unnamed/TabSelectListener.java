/*
 * Callback for two per-position events, retry and timeout.
 */
package unnamed;

public interface TabSelectListener {
	public void onRetry(int position);

	public void onTimeout(int position);
}
