/*
 * Wraps one non-null object as a Glide Resource without pooling. get returns the object, recycle
 * does nothing, and getSize always reports 1.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import androidx.annotation.NonNull;

public class SimpleResource <T> implements Resource<T>{

    public final T data;
    
    public SimpleResource(@NonNull T data) {
        this.data = Preconditions.checkNotNull(data);
    }
    
    @Override
    @NonNull
    public Class<T> getResourceClass() {
        // Returns the runtime class, which may be a subclass of T; the cast is unchecked.
        return (Class<T>) data.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
