/*
 * Exposes the INSTANCE objects of SinkSourceFactory and SecondarySingleton through static fields
 * and getters, read once when this class initializes.
 */
package unnamed;

/**
 * Exposes the two singleton instances to Java code.
 */
public final class InstanceHolder {
  @NotNull public static final SinkSourceFactory primaryInstance = SinkSourceFactory.INSTANCE;
  @NotNull public static final SecondarySingleton secondaryInstance = SecondarySingleton.INSTANCE;

  @NotNull
  public static final SinkSourceFactory getPrimaryInstance() {
    return primaryInstance;
  }

  @NotNull
  public static final SecondarySingleton getSecondaryInstance() {
    return secondaryInstance;
  }
}
