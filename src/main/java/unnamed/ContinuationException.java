/*
 * Error subclass with no message or cause, so catch blocks for Exception do not catch it.
 */
package unnamed;

public class ContinuationException extends Error {
}
