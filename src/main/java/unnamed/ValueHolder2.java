/*
 * Serializable ValueSupplier that always reports a value as present and returns exactly the object
 * it was built with, null included.
 */
package unnamed;

import java.io.Serializable;

/** Implementation of {@link ValueSupplier} which just returns an underlying object.
 *
 * @param <T> is the type of object.
 */
public final class ValueHolder2<T> implements ValueSupplier<T>, Serializable {
    /**
     * Fixed at construction; getValue and toString both read it.
     */
    public final T value;

    /**
     * Creates a new instance with the given value.
     *
     * @param value is the value to return.
     */
    public ValueHolder2(T value) {
        this.value = value;
    }


    @Override
    public T getValue() {
        return value;
    }

    @Override
    @Nullable2 public String toString() {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        return String.valueOf(getValue());
    }

    @Override
    public boolean isPresent() {
        // Always true, even when the held value is null.
        return true;
    }
}
