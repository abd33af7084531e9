/*
 * Deprecated base that leaves one abstract handle method reporting a boolean for a delivered
 * resource.
 */
package unnamed;

@Deprecated
public abstract class ResourceHandler<ResourceT> implements ResourceProcessor<ResourceT> {

  public abstract boolean handle(ResourceT resource, Object model,
      ResourceTarget<ResourceT> target, DataSource dataSource, boolean isFirstResource,
      boolean isAlternateCacheKey);
}
