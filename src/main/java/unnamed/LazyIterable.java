/*
 * Iterable over indexed items. Each iterator() call invokes the stored producer again and wraps
 * the returned iterator in an IndexedIterator, so each pass starts from whatever new iterator the
 * producer supplies.
 */
package unnamed;

import java.util.Iterator;

public final class LazyIterable<T> implements Iterable<IndexedItem<T>>, MappedMarker {
    public final Producer<Iterator<T>> iteratorFactory;

    public LazyIterable(@NeverNull final Producer<? extends Iterator<? extends T>> iteratorFactory) {
        ArgChecks.checkParameterNotNull(iteratorFactory, "iteratorFactory");
        // The double cast only relaxes the generic type; the same producer object is stored.
        this.iteratorFactory = (Producer<Iterator<T>>)(Producer)iteratorFactory;
    }

    @Override
    @NeverNull
    public Iterator<IndexedItem<T>> iterator() {
        return new IndexedIterator<T>(this.iteratorFactory.invoke());
    }
}
