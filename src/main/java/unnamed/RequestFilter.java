package unnamed;

/**
 * <p>日志过滤</p>
 */
public interface RequestFilter {

    /**
     * 过滤日志
     * @param record LogRecord
     * @return LogRecord
     */
    LogRecord transform(LogRecord record);
}
