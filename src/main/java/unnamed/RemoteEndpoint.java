package unnamed;

import java.net.InetAddress;

/**
 * 远程端点接口
 */
public interface RemoteEndpoint {
  /**
   * Returns the address family.
   *
   * @see #getAddress()
   * @return the address family
   */
  public int getFamily();

  /**
   * Returns the IP address.
   *
   * @see #getFamily()
   * @return the IP address
   */
  public InetAddress getAddress();

  /**
   * Returns the port number used by this endpoint
   *
   * @return the port number
   */
  public int getPort();
}
