package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for types, kept in class files but not at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Retention2(RetentionPolicy2.BINARY)
@Target2(allowedTargets = ElementType2.CLASS)
public @interface ClassRetained {
}
