/*
 * Iterates a float array from index 0 to its end, yielding primitive floats through FloatIterator.
 */
package unnamed;

import kotlin.collections.FloatIterator;
import org.jetbrains.annotations.NotNull;

import java.util.NoSuchElementException;

public final class FloatArrayIterator extends FloatIterator
{
    public final float[] array;
    public int index;
    
    public FloatArrayIterator(@NotNull final float[] array) {
        super();
        this.index = 0;
        this.array = array;
    }
    
    @Override
    public float nextFloat() {
        try {
            // Post-increment returns the current element and then advances the index.
            return this.array[this.index++];
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // Stepping back leaves index at array.length, so hasNext stays false after a failed
            // call.
            --this.index;
            throw new NoSuchElementException(ex.getMessage());
        }
    }
    
    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }
}
