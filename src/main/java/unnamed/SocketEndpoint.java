package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Mutable endpoint; fields and setters accept any value without range checks.
 */
public class SocketEndpoint implements RemoteEndpoint {

    /**
     * The InetAddress of the remote host.
     */
    public InetAddress address;

    /**
     * The port number used to connect to the remote host
     */
    public int port;

    /**
     * The size of the buffer.
     */
    public int bufferSize;

    /**
     * This constructor takes an InetAddress object, port number
     * to connect to and the size of the buffer.
     *
     * @param address    The address of the remote host
     * @param port       The port number to connect to
     * @param bufferSize The size of the buffer
     */
    public SocketEndpoint(InetAddress address,
                          int port,
                          int bufferSize) {
        this.address = address;
        this.port = port;
        this.bufferSize = bufferSize;
    }

    /**
     * This constructor is a shortcut to specify default of 640
     * for the <em>bufferSize</em> parameter.
     *
     * @param address The address of the remote host
     * @param port    The port number to connect to
     */
    public SocketEndpoint(InetAddress address,
                          int port) {
        // Same as the three-argument constructor with a buffer size of 640.
        this(address, port, 640);
    }

    /**
     * This constructor convert the hostname passed as a String
     * to an instance InetAddress to create a RemoteEndpoint object.
     *
     * @param hostname   A String that represent a valid hostname or IP Address
     * @param port       The port number to connect to
     * @param bufferSize The size of the buffer
     * @throws UnknownHostException If the hostname cannot be resolved
     */
    public SocketEndpoint(String hostname,
                          int port,
                          int bufferSize) throws UnknownHostException {
        // InetAddress.getByName may perform a blocking name lookup and throws UnknownHostException
        // when the name cannot be resolved. An IP literal is only parsed.
        this(InetAddress.getByName(hostname), port, bufferSize);
    }

    /**
     * This constructor convert the hostname passed as a String
     * to an instance InetAddress to create a RemoteEndpoint object.
     *
     * @param hostname A String that represent a valid hostname or IP Address
     * @param port     The port number to connect to
     * @throws UnknownHostException If the hostname cannot be resolved
     */
    public SocketEndpoint(String hostname,
                          int port) throws UnknownHostException {
        // Same lookup as above, with the 640 buffer size default.
        this(InetAddress.getByName(hostname), port, 640);
    }

    @Override
    public int getFamily() {
        return bufferSize;
    }

    @Override
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Setters replace the value in place, so anything already holding this endpoint sees the
     * change.
     */
    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int getPort() {
        return port;
    }
}
