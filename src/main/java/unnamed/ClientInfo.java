/*
 * Holds the client version, read once from VersionManager when the class loads.
 */
package unnamed;

/**
 * 客户端版本信息
 * 
 *
 */
public class ClientInfo {
    public static String clientVersion = VersionManager.getInstance().getVersion();
}
