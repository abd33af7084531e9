/*
 * Wraps a channel's read, write and gathered write so that, after each transfer, the registered
 * ChannelListeners are told which bytes moved; connect and disconnect notices go out through the
 * notify methods. Each override records the buffer index before delegating to ChannelBase, then
 * hands listeners the buffer bounded to the transferred range. A listener that throws is logged,
 * and the remaining listeners still get the event. The I/O result is still returned to the caller.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.List;

/**
 * 事件通知信道
 */
public class ChannelEventDispatcher extends ChannelBase {
    public static final Log log = LogFactory.getLog(ChannelEventDispatcher.class);

    /**
     * 监听器
     */
    public final List<ChannelListener> listeners;

    public ChannelEventDispatcher(SocketChannel socketChannel, ChannelManager.Options options, SelectionKey sk, int queueSize, List<ChannelListener> listener) throws IOException {
        super(socketChannel, options, sk, queueSize);
        this.listeners = listener;
    }

    @Override
    public int read(Buffer buffer) throws IOException {
        // The start index must be captured before super.read advances it, so listeners see exactly
        // the bytes just read; a count below 1 (nothing read or end of stream) sends no event.
        int begin = buffer.getIndex();
        int read = super.read(buffer);
        notifyBytesRange(buffer, begin, read);
        return read;
    }

    @Override
    public int write(Buffer buffer) throws IOException {
        // Listeners get the buffer returned by rewind() together with the count written; a count
        // below 1 sends nothing.
        int writed = super.write(buffer);
        notifyBytesRead(buffer, writed);
        return writed;
    }

    /**
     * 通知信道关闭事件
     */
    public void notifyDisconnected() {
        // A null or empty listener list is allowed and turns every notify method into a no-op.
        if (listeners == null || listeners.isEmpty()) return;

        for (ChannelListener cl : listeners) {
            try {
                cl.onDisconnected(channel);
            } catch (Exception e) {
                log.e(e);
            }
        }
    }

    /**
     * 通知输出流事件
     *
     * @param buffer 数据
     * @param len    长度
     */
    public void notifyBytesRead(Buffer buffer, int len) {
        if (listeners == null || listeners.isEmpty() || len < 1) return;

        for (ChannelListener cl : listeners) {
            try {
                Buffer b = buffer.rewind();
                cl.onBytesRead(channel, b);
            } catch (Exception e) {
                log.e(e);
            }
        }
    }

    /**
     * 通知建立连接事件
     */
    public void notifyConnected() {
        if (listeners == null || listeners.isEmpty()) return;

        for (ChannelListener cl : listeners) {
            try {
                cl.onConnected(channel);
            } catch (Exception e) {
                log.e(e);
            }
        }
    }

    /**
     * 通知输出流事件
     *
     * @param buffer 数据
     * @param begin  起始位置
     * @param len    长度
     */
    public void notifyBytesRange(Buffer buffer, int begin, int len) {
        if (listeners == null || listeners.isEmpty() || len < 1) return;

        for (ChannelListener cl : listeners) {
            try {
                // Index and limit are set again for each listener in turn, so a listener that
                // moves the position does not shift the range the next one sees.
                Buffer b = buffer.rewind();
                b.setIndex(begin);
                b.setLimit(begin + len);
                cl.onBytesRange(channel, b);
            } catch (Exception e) {
                log.e(e);
            }
        }
    }

    @Override
    public int writeGather(Buffer head, ByteBuffer headByteBuffer, Buffer content, ByteBuffer dup) throws IOException {
        // Head index, head length and content index are read before the gathered write moves them;
        // the written total is then split head-first.
        int beginHead = head.getIndex();
        int lenHead = head.length();

        int beginContent = content.getIndex();

        int writed = super.writeGather(head, headByteBuffer, content, dup);

        // Example: a head of length 10 with 25 bytes written gives a 10-byte head range and a
        // 15-byte content range; 6 bytes written gives a 6-byte head range and a content length of
        // 0, which notifyBytesRange skips.
        notifyBytesRange(head, beginHead, writed > lenHead ? lenHead : writed);
        notifyBytesRange(content, beginContent, writed > lenHead ? (writed - lenHead) : 0);
        return writed;
    }
}
