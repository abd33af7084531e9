package unnamed;

/**
 * 用户信息模型的接口.
 *
 */
public interface IdentifiedUser {

    /**
     * 获取用户ID.
     *
     * @return 用户ID.
     */
    String getId();

    /**
     * 获取用户的真实名.
     *
     * @return 用户的真实名.
     */
    String getName();

    /**
     * 获取用户的头像图片路径.
     *
     * @return 用户的头像图片路径.
     */
    String getAvatar();
}
