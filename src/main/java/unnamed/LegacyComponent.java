/*
 * Deprecated subclass that adds nothing, so it behaves exactly like TimestampFlattener.
 */
package unnamed;

@Deprecated
public class LegacyComponent extends TimestampFlattener {
}
