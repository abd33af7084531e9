/*
 * Annotation for methods and constructors holding a pure flag and two strings, defaulting to false
 * and empty; kept in class files, not readable at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface FunctionContract {
    boolean pure() default false;

    String value() default "";

    String mutates() default "";
}
