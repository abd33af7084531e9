/*
 * Wraps a throwable together with a fatal flag, plus a separate mutable value slot required by
 * ValueHolder3. The one-argument constructor marks the error as non-fatal, and the value stays
 * null until setValue is called.
 */
package unnamed;

public class ErrorResult implements ValueHolder3 {

    public final Throwable throwable;
    public final boolean fatal;

    public Object value;


    public ErrorResult(Throwable throwable) {
        this.throwable = throwable;
        this.fatal = false;
    }

    public ErrorResult(Throwable throwable, boolean fatal) {
        this.throwable = throwable;
        this.fatal = fatal;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isFatal() {
        return fatal;
    }
}
