package unnamed;

/**
 * Defines a factory of {@link TypeHandler}.
 * 
 */
public interface TypeFactory {
  /**
   * Creates and returns the {@link TypeHandler} with the described supported type.
   * 
   * @param metaclass The supported type.
   */
  TypeHandler create(Class<?> metaclass);
}
