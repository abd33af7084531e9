/*
 * Fixes StringConverter's type parameter to String and adds no members.
 */
package unnamed;

public interface StringSource extends StringConverter<String> {
}
