/*
 * Usable from Java on types, methods, constructors and annotation types, and on the listed Kotlin
 * targets, and kept at runtime so reflection can read it. Each of the three version strings
 * defaults to empty when left out.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Versions from which the annotated declaration is reported as a warning, as an error, or hidden.
 */
@MustBeDocumented
@KotlinTarget(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
        AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPEALIAS})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.ANNOTATION_TYPE})
@SinceKotlin(version = "1.4")
public @interface VersionMarker {
    String errorSince() default "";

    String hiddenSince() default "";

    String warningSince() default "";
}
