/*
 * Sorts ranges of long, byte, short and int arrays in place by recursive quicksort, ordering
 * values as unsigned numbers. Each public sortXArray entry point checks the array for null, turns
 * its exclusive end into an inclusive one and calls the matching sortX. sortX calls partitionX and
 * then recurses into the two halves that partitionX reports. Elements are read and written only
 * through the UnsignedXArray get and set helpers. Longs and ints are compared by
 * UnsignedComparisons; bytes and shorts are masked to a non-negative int first.
 */
package unnamed;

public final class ArraySortKt
{
    /**
     * Hoare-style partition of the inclusive range left..right around the value at the middle
     * index. It scans inward from both ends, swaps pairs that are on the wrong side and returns
     * the final left. Every element before that index is no greater than the pivot, and every
     * element from it onward is no less.
     */
    @ExperimentalUnsigned
    public static final int partitionLongs(final long[] array, int left, int right) {
        // (left + right) / 2 picks the middle index; for left 0 and right 9 it is 4. The pivot
        // value is copied out here, so later swaps that move its slot do not change it.
        final long pivot = UnsignedLongArray.get(array, (left + right) / 2);
        // The inner scans need no bounds checks, because the pivot, or an element already swapped
        // past it, stops each scan. The outer loop ends once left has passed right.
        while (left <= right) {
            while (UnsignedComparisons.compareLongs(UnsignedLongArray.get(array, left), pivot) < 0) {
                ++left;
            }
            while (UnsignedComparisons.compareLongs(UnsignedLongArray.get(array, right), pivot) > 0) {
                --right;
            }
            // The check is repeated because the two scans may already have crossed; swapping then
            // would move elements back to the wrong side.
            if (left <= right) {
                final long tmp = UnsignedLongArray.get(array, left);
                UnsignedLongArray.set(array, left, UnsignedLongArray.get(array, right));
                UnsignedLongArray.set(array, right, tmp);
                ++left;
                --right;
            }
        }
        return left;
    }
    
    @ExperimentalUnsigned
    public static final int partitionBytes(final byte[] array, int left, int right) {
        final byte pivot = UnsignedByteArray.get(array, (left + right) / 2);
        // Masking with 255 reads a byte as unsigned. Byte -1 becomes 255, so it sorts after 127
        // instead of before 0.
        final int n = 255;
        final int n2 = pivot & n;
        while (left <= right) {
            while (ArgChecks.compare(UnsignedByteArray.get(array, left) & n, n2) < 0) {
                ++left;
            }
            while (ArgChecks.compare(UnsignedByteArray.get(array, right) & n, n2) > 0) {
                --right;
            }
            if (left <= right) {
                final byte tmp = UnsignedByteArray.get(array, left);
                UnsignedByteArray.set(array, left, UnsignedByteArray.get(array, right));
                UnsignedByteArray.set(array, right, tmp);
                ++left;
                --right;
            }
        }
        return left;
    }
    
    @ExperimentalUnsigned
    public static final int partitionShorts(final short[] array, int left, int right) {
        final short pivot = UnsignedShortArray.get(array, (left + right) / 2);
        // Masking with 65535 reads a short as unsigned, so short -1 becomes 65535 and sorts last.
        final int pivotValue = pivot & 65535;
        while (left <= right) {
            while (ArgChecks.compare(UnsignedShortArray.get(array, left) & 65535, pivotValue) < 0) {
                ++left;
            }
            while (ArgChecks.compare(UnsignedShortArray.get(array, right) & 65535, pivotValue) > 0) {
                --right;
            }
            if (left <= right) {
                final short tmp = UnsignedShortArray.get(array, left);
                UnsignedShortArray.set(array, left, UnsignedShortArray.get(array, right));
                UnsignedShortArray.set(array, right, tmp);
                ++left;
                --right;
            }
        }
        return left;
    }
    
    @ExperimentalUnsigned
    public static final int partitionInts(final int[] array, int left, int right) {
        // Ints are compared with UnsignedComparisons.compareInts rather than by Java's signed
        // order.
        final int pivot = UnsignedIntArray.get(array, (left + right) / 2);
        while (left <= right) {
            while (UnsignedComparisons.compareInts(UnsignedIntArray.get(array, left), pivot) < 0) {
                ++left;
            }
            while (UnsignedComparisons.compareInts(UnsignedIntArray.get(array, right), pivot) > 0) {
                --right;
            }
            if (left <= right) {
                final int tmp = UnsignedIntArray.get(array, left);
                UnsignedIntArray.set(array, left, UnsignedIntArray.get(array, right));
                UnsignedIntArray.set(array, right, tmp);
                ++left;
                --right;
            }
        }
        return left;
    }
    
    /**
     * Recursive sort of the inclusive range fromIndex..toIndex. The left part
     * fromIndex..pivotIndex-1 is sorted only if it holds at least two elements, and the right part
     * pivotIndex..toIndex only if pivotIndex is before toIndex. Recursion depth grows with how
     * unevenly the partitions split.
     */
    @ExperimentalUnsigned
    public static final void sortLongs(final long[] array, final int fromIndex, final int toIndex) {
        final int pivotIndex = partitionLongs(array, fromIndex, toIndex);
        if (fromIndex < pivotIndex - 1) {
            sortLongs(array, fromIndex, pivotIndex - 1);
        }
        if (pivotIndex < toIndex) {
            sortLongs(array, pivotIndex, toIndex);
        }
    }
    
    @ExperimentalUnsigned
    public static final void sortBytes(final byte[] array, final int fromIndex, final int toIndex) {
        final int pivotIndex = partitionBytes(array, fromIndex, toIndex);
        if (fromIndex < pivotIndex - 1) {
            sortBytes(array, fromIndex, pivotIndex - 1);
        }
        if (pivotIndex < toIndex) {
            sortBytes(array, pivotIndex, toIndex);
        }
    }
    
    @ExperimentalUnsigned
    public static final void sortShorts(final short[] array, final int fromIndex, final int toIndex) {
        final int pivotIndex = partitionShorts(array, fromIndex, toIndex);
        if (fromIndex < pivotIndex - 1) {
            sortShorts(array, fromIndex, pivotIndex - 1);
        }
        if (pivotIndex < toIndex) {
            sortShorts(array, pivotIndex, toIndex);
        }
    }
    
    @ExperimentalUnsigned
    public static final void sortInts(final int[] array, final int fromIndex, final int toIndex) {
        final int pivotIndex = partitionInts(array, fromIndex, toIndex);
        if (fromIndex < pivotIndex - 1) {
            sortInts(array, fromIndex, pivotIndex - 1);
        }
        if (pivotIndex < toIndex) {
            sortInts(array, pivotIndex, toIndex);
        }
    }
    
    // toIndex is exclusive here; the helpers above take an inclusive end
    @ExperimentalUnsigned
    public static final void sortLongArray(@NeverNull final long[] array, final int fromIndex, final int toIndex) {
        ArgChecks.checkParameterNotNull(array, "array");
        // An empty or reversed range (fromIndex >= toIndex) does nothing. For fromIndex 2 and
        // toIndex 5, indices 2, 3 and 4 are sorted.
        if (fromIndex < toIndex) {
            sortLongs(array, fromIndex, toIndex - 1);
        }
    }
    
    /**
     * Same contract as sortLongArray, with bytes ordered as unsigned through partitionBytes.
     */
    @ExperimentalUnsigned
    public static final void sortByteArray(@NeverNull final byte[] array, final int fromIndex, final int toIndex) {
        ArgChecks.checkParameterNotNull(array, "array");
        if (fromIndex < toIndex) {
            sortBytes(array, fromIndex, toIndex - 1);
        }
    }
    
    /**
     * Same contract as sortLongArray, with shorts ordered as unsigned through partitionShorts.
     */
    @ExperimentalUnsigned
    public static final void sortShortArray(@NeverNull final short[] array, final int fromIndex, final int toIndex) {
        ArgChecks.checkParameterNotNull(array, "array");
        if (fromIndex < toIndex) {
            sortShorts(array, fromIndex, toIndex - 1);
        }
    }
    
    @ExperimentalUnsigned
    public static final void sortIntArray(@NeverNull final int[] array, final int fromIndex, final int toIndex) {
        ArgChecks.checkParameterNotNull(array, "array");
        if (fromIndex < toIndex) {
            sortInts(array, fromIndex, toIndex - 1);
        }
    }
}
