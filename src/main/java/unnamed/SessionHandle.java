package unnamed;

import java.io.IOException;

/**
 * 会话句柄
 *
 */
public interface SessionHandle {

    /**
     * 标记时间戳
     *
     * @param timestamp
     */
    void setTimeStamp(long timestamp);

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    long getTimeStamp();

    /**
     * 会话是否失活
     *
     * @return 是否失活
     */
    boolean isExpired();

    /**
     * 会话句柄是否关闭
     */
    boolean isClosed();

    /**
     * 重新打开会话
     *
     * @return 新的会话
     * @throws IOException 异常
     */
    SessionHandle reopen() throws IOException;

    /**
     * 关闭会话
     */
    void onClose();
}
