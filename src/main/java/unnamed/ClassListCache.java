/*
 * Caches class lists keyed by three classes and guards the map with its own monitor. get recycles
 * one mutable lookup key across calls, while put always stores a new key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public void clear(){
        synchronized (cache){
            cache.clear();
        }
    }

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> firstKey, @NonNull Class<?> secondKey,
                              @NonNull Class<?> thirdKey) {
        // getAndSet(null) hands the shared key to one caller at a time, so a concurrent caller
        // sees null and allocates its own key.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(firstKey, secondKey, thirdKey);
        } else {
            key.setAllTypes(firstKey, secondKey, thirdKey);
        }

        final List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        reusableKey.set(key);
        return result;
    }

    public void put(@NonNull Class<?> firstKey, @NonNull Class<?> secondKey,
                    @NonNull Class<?> thirdKey, @NonNull List<Class<?>> result) {
        synchronized (cache) {
            // A stored key must be a new instance, because get rewrites the reusable key with
            // setAllTypes on its next call and that would change a key already in the map.
            cache.put(new MultiClassKey(firstKey, secondKey, thirdKey), result);
        }
    }
}
