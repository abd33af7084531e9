package unnamed;

/**
 * 容器的索引接口.
 *
 */
public interface IndexedList {

    /**
     * 获取容器开始索引.
     *
     * @return 容器开始索引.
     */
    int getStartIndex();

    /**
     * 获取容器结束索引.
     *
     * @return 容器结束索引.
     */
    int getEndIndex();

    /**
     * 根据索引获取索引的项目.
     *
     * @param index 索引.
     * @return 索引的项目.
     */
    String getItem(int index);
}
