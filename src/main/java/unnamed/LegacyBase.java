/*
 * Deprecated subclass of ConsolePrinter that declares no members of its own.
 */
package unnamed;

@Deprecated
public class LegacyBase extends ConsolePrinter {
}
