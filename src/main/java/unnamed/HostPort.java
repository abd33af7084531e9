/*
 * Holds a host and port in final fields, built directly or parsed from host:port text, and turns
 * them into a socket address; equals and hashCode both use the two fields, so equal pairs work as
 * the same map key.
 */
package unnamed;

import java.net.InetSocketAddress;

public class HostPort {
    public final String host;
    public final int port;

    public HostPort(String host, int port) {
        if (host == null) {
            throw new IllegalArgumentException("Host is null");
        }
        // Trimming here makes parsed and hand-built values compare equal, e.g. a host of " db "
        // becomes "db".
        this.host = host.trim();
        this.port = port;
    }

    public static HostPort parse(String hostPort) {
        String host = hostPort;
        int port = 0;
        // Splits at the first colon only: "db:5432" gives db and 5432, text without a colon keeps
        // port 0, and anything after the colon that is not a plain integer makes parseInt throw
        // NumberFormatException.
        int i = hostPort.indexOf(':');
        if (i >= 0) {
            host = hostPort.substring(0, i);
            port = Integer.parseInt(hostPort.substring(i + 1));
        }
        return new HostPort(host, port);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public InetSocketAddress toSocketAddress() {
        return new InetSocketAddress(getHost(), getPort());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != HostPort.class) {
            return false;
        }
        HostPort other = (HostPort) obj;
        return this.host.equals(other.host) &&
                this.port == other.port;
    }

    @Override
    public int hashCode() {
        int hash = host.hashCode();
        hash = 31 * hash + port;
        return hash;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
