/*
 * Marker interface that joins ComponentCallbacks and ComponentOptions and adds no members.
 */
package unnamed;

@Deprecated
public interface DeprecatedEventSource extends ComponentCallbacks, ComponentOptions {
}
