/*
 * Pooled wrapper around one reused TiledBitmapCanvas, tracking its byte size and a synchronized
 * reference count; instances link to one another through next. load fills the canvas, destroy
 * releases it and zeroes both counters, while recycle only clears it.
 */
package unnamed;

public class BitmapResource implements PooledResource<TiledBitmapCanvas>, ValueHolder<BitmapResource> {
    public BitmapResource next;
    public int byteSize = 0;
    public int referenceCount = 0;
    public final TiledBitmapCanvas holder = new TiledBitmapCanvas();
    public boolean pinned;

    @Override
    public void load(int width, int height, int row, boolean flag, int count) {
        this.holder.reset(width, height, row, flag, count);
        // Size is computed after reset, so it reflects the newly loaded bitmap; for example 400
        // row bytes at height 300 gives 120000.
        this.byteSize = this.holder.bitmap.getRowBytes() * this.holder.bitmap.getHeight();
    }

    @Override
    public synchronized void acquire() {
        this.referenceCount++;
    }

    @Override
    public synchronized void release() {
        this.referenceCount--;
    }

    @Override
    public void recycle() {
        // Clears the canvas but leaves byteSize and referenceCount as they are.
        this.holder.clear();
    }

    @Override
    public synchronized boolean hasReferences() {
        return this.referenceCount > 0;
    }

    @Override
    public TiledBitmapCanvas get() {
        // Returns null while the canvas holds no bitmap.
        return this.holder.bitmap == null ? null : this.holder;
    }

    @Override
    public BitmapResource getValue() {
        return this.next;
    }

    @Override
    public void setNext(BitmapResource elem) {
        this.next = elem;
    }

    @Override
    public int size() {
        return this.byteSize;
    }

    @Override
    public void setEnabled(boolean flag) {
        this.pinned = flag;
    }

    @Override
    public boolean isEmpty() {
        return this.pinned;
    }

    @Override
    public void destroy() {
        if (this.holder != null) {
            this.holder.release();
        }
        this.byteSize = 0;
        this.referenceCount = 0;
    }

    @Override
    public int getSampleSize() {
        return this.holder.height;
    }

    @Override
    public int getFrameCount() {
        return this.holder.width;
    }
}
