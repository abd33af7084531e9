/*
 * Runnable UDP server contract: exposes its typed configuration, handles raw packets and
 * request/response pairs, takes a listener, and stops.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.InetAddress;

public interface UdpServer<C extends Dimensions> extends Runnable {
    C getConfiguration();

    void handlePacket(DatagramPacket p);

    void handleRequest(InetAddress remote, UdpRequest udpRequest, UdpResponse udpResponse) throws UdpException;

    void setListener(UdpListener listener);

    void stop();
}
