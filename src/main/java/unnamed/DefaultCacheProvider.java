/*
 * Returns one lazily built ViewTarget, reused across calls, for loads that should animate and did
 * not come from the memory cache; every other load gets EmptyResource.get().
 */
package unnamed;

public class DefaultCacheProvider<R> implements CacheProvider<R> {
	public final ViewTarget.ViewCallback factory;
	public ViewTarget<R> cache;

	public DefaultCacheProvider(ViewTarget.ViewCallback factory) {
		this.factory = factory;
	}

	@Override
	public DrawableCallback<R> getCache(DataSource dataSource, boolean shouldAnimate) {
		if (dataSource != DataSource.MEMORY_CACHE && shouldAnimate) {
			if (cache == null) {
				cache = new ViewTarget<>(factory);
			}
			return cache;
		} else {
			return EmptyResource.get();
		}
	}
}
