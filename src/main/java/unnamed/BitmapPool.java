/*
 * Pools reusable buffers in three lock-free queues: one for the small capacity, one for the large
 * capacity and one for any other size. All three share a single pooledCount, which maxSize caps.
 * release sorts a cleared buffer into a queue. allocate, allocateDefault and get poll the fitting
 * queue and create a new buffer when it is empty.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapPool extends AbstractBufferAllocator {

   /**
    * Counts the buffers held across all three queues. It rises on release and falls whenever a
    * pooled buffer is handed out or dropped.
    */
   public final AtomicInteger pooledCount = new AtomicInteger();

   public final Queue<Buffer> primaryQueue;

   public final Queue<Buffer> secondaryQueue;

   public final Queue<Buffer> overflowQueue;

   public final int maxSize;

   public final boolean firstKindPooled;

   public final boolean secondKindPooled;

   public BitmapPool(Buffers.BufferType preferredBufferType, int smallCapacity, Buffers.BufferType secondPreferredBufferType, int largeCapacity, Buffers.BufferType maximumBufferType, int maxSize) {
      super(preferredBufferType, smallCapacity, secondPreferredBufferType, largeCapacity, maximumBufferType);
      this.primaryQueue = new ConcurrentLinkedQueue<Buffer>();
      this.secondaryQueue = new ConcurrentLinkedQueue<Buffer>();
      this.overflowQueue = new ConcurrentLinkedQueue<Buffer>();
      // Small-capacity requests are served from primaryQueue only when the preferred type equals
      // the maximum type; otherwise they go through the overflow path.
      this.firstKindPooled = preferredBufferType == maximumBufferType;
      this.secondKindPooled = secondPreferredBufferType == maximumBufferType;
      this.maxSize = maxSize;
   }

   @Override
   public Buffer allocate(int initialCapacity) {
      if (firstKindPooled && initialCapacity == this.getSmallCapacity()) {
         return allocateDefault();
      }
      if (secondKindPooled && initialCapacity == this.getLargeCapacity()) {
         return get();
      }

      // Polls until a buffer of exactly the requested capacity turns up. Every other buffer polled
      // on the way leaves the pool for good and is counted out.
      Buffer buffer = overflowQueue.poll();
      while (buffer != null && buffer.capacity() != initialCapacity) {
         pooledCount.decrementAndGet();
         buffer = overflowQueue.poll();
      }
      if (buffer == null) {
         buffer = newWithCapacity(initialCapacity);
      }
      else {
         pooledCount.decrementAndGet();
      }
      return buffer;
   }

   @Override
   public Buffer allocateDefault() {
      Buffer buffer = primaryQueue.poll();
      if (buffer == null) {
         buffer = newSmall();
      }
      else {
         pooledCount.decrementAndGet();
      }
      return buffer;
   }

   @Override
   public void release(Buffer buffer) {
      buffer.clear();

      // Immutable or read-only buffers are cleared but never pooled, and they leave the count
      // unchanged.
      if (buffer.isImmutable() || buffer.isReadOnly()) return;

      // A slot is reserved first and given back if the limit is exceeded, so concurrent releases
      // cannot hold more than maxSize. For example, with maxSize 2 and count 2 the increment
      // yields 3, which is undone, and the buffer is not pooled.
      int value = pooledCount.incrementAndGet();

      if (value > maxSize) {
         pooledCount.decrementAndGet(); // dropped
      }
      else if (matchesSmall(buffer)) {
         primaryQueue.add(buffer);
      }
      else if (matchesLarge(buffer)) {
         secondaryQueue.add(buffer);
      }
      else {
         overflowQueue.add(buffer);
      }
   }

   @Override
   public Buffer get() {
      Buffer buffer = secondaryQueue.poll();
      if (buffer == null) {
         buffer = newLarge();
      }
      else {
         pooledCount.decrementAndGet();
      }
      return buffer;
   }

   @Override
   public String toString() {
      return String.format("%s [%d/%d@%d,%d/%d@%d,%d/%d@-]", BitmapPool.class.getSimpleName(), primaryQueue.size(), maxSize, smallCapacity, secondaryQueue.size(), maxSize, largeCapacity, overflowQueue.size(), maxSize);
   }
}
