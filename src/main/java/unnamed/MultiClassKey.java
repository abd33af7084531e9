/*
 * Value key made of two required classes and an optional third, with equality and hashing over all
 * three so it can index hash-based maps. The setters overwrite the fields in place, so one
 * instance can be refilled, and its hash code then changes with it.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second) {
        setTypes(first, second);
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        setAllTypes(first, second, third);
    }

    public void setTypes(@NonNull Class<?> first, @NonNull Class<?> second) {
        setAllTypes(first, second, null);
    }

    public void setAllTypes(@NonNull Class<?> first, @NonNull Class<?> second,
            @Nullable Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = true;
        if (this == o) {
            eq = true;
        } else {
            // Exact class comparison, so a subclass instance never equals a MultiClassKey.
            if (o == null || MultiClassKey.class != o.getClass()) {
                eq = false;
            } else {
                MultiClassKey that = (MultiClassKey) o;
                // first and second are dereferenced directly, so they must be non-null as
                // annotated; only third may be null, and two null thirds count as equal.
                if (!first.equals(that.first)) {
                    eq = false;
                } else if (!second.equals(that.second)) {
                    eq = false;
                } else if (!Util.bothNullOrEqual(third, that.third)) {
                    eq = false;
                }
            }
        }
        return eq;
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third adds 0, so keys built as (A, B) and as (A, B, null) hash alike and also
        // compare equal.
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "MultiClassKey{"
                + "first=" + first
                + ", second=" + second
                + '}';
    }
}
