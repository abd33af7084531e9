/*
 * Wraps an object array as a fixed-size List that is backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils
{
    public static <T> List<T> toList(T[] objArray) {
        return Arrays.asList(objArray);
    }
}
