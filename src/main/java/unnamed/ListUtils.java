/*
 * Static helpers that treat a null collection like an empty one. hasNoItems is another name for
 * isEmpty, and size returns 0 for null.
 */
package unnamed;

import java.util.Collection;

/**
 * Null-safe checks of a list: null counts as empty.
 */
public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean hasNoItems(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
