/*
 * Typed view over an incoming request message that reads notification fields from its headers:
 * external interface MAC, location URL, max age, USN device identifier, and the alive or byebye
 * subtype. Each accessor fetches the first header of a given type and header class and casts its
 * value to the expected type. When no such header exists, it returns null, or false for the two
 * flags. The constructor only passes the source message to the superclass.
 */
package unnamed;

import java.net.URL;

public class NotificationMessage extends IncomingMessage<RequestOperation>
{
    public NotificationMessage(final IncomingMessage<RequestOperation> sourceMessage) {
        super(sourceMessage);
    }
    
    public byte[] getExtIfaceMac() {
        final MessageHeader extIfaceMac = (MessageHeader)this.getHeaders().getFirstHeader(MessageHeader.Type.EXT_IFACE_MAC, MacAddressHeader.class);
        if (extIfaceMac != null) {
            return (byte[])extIfaceMac.getValue();
        }
        return null;
    }
    
    public URL getLocationUrl() {
        final MessageHeader location = (MessageHeader)this.getHeaders().getFirstHeader(MessageHeader.Type.LOCATION, LocationUrlHeader.class);
        if (location != null) {
            return (URL)location.getValue();
        }
        return null;
    }
    
    public Integer getMaxAge() {
        final MessageHeader maxAge = (MessageHeader)this.getHeaders().getFirstHeader(MessageHeader.Type.MAX_AGE, CacheMaxAgeHeader.class);
        if (maxAge != null) {
            return (Integer)maxAge.getValue();
        }
        return null;
    }
    
    // The USN may come in any of several header forms; each is tried in turn
    public DeviceUdn getUsn() {
        // The first matching form wins. UDN-only and root-device forms already carry a DeviceUdn.
        // Device-type and service-type forms carry a pair whose UDN is extracted. If no form is
        // present, null is returned.
        MessageHeader usn = this.getHeaders().getFirstHeader(MessageHeader.Type.USN, UdnUsnHeader.class);
        if (usn != null) {
            return (DeviceUdn)usn.getValue();
        }
        usn = this.getHeaders().getFirstHeader(MessageHeader.Type.USN, RootDeviceUsnHeader.class);
        if (usn != null) {
            return (DeviceUdn)usn.getValue();
        }
        usn = this.getHeaders().getFirstHeader(MessageHeader.Type.USN, DeviceTypeUsnHeader.class);
        if (usn != null) {
            return ((UdnDeviceType)usn.getValue()).getUdn();
        }
        usn = this.getHeaders().getFirstHeader(MessageHeader.Type.USN, ServiceTypeUsnHeader.class);
        if (usn != null) {
            return ((UdnServiceType)usn.getValue()).getUdn();
        }
        return null;
    }
    
    /**
     * Both flags are false when the NTS header is absent, so a message can be neither alive nor
     * byebye.
     */
    public boolean isAlive() {
        final MessageHeader nts = (MessageHeader)this.getHeaders().getFirstHeader(MessageHeader.Type.NTS, NotificationSubtypeHeader.class);
        return nts != null && ((NotificationKind)nts.getValue()).equals(NotificationKind.ALIVE);
    }
    
    public boolean isByebye() {
        final MessageHeader nts = (MessageHeader)this.getHeaders().getFirstHeader(MessageHeader.Type.NTS, NotificationSubtypeHeader.class);
        return nts != null && ((NotificationKind)nts.getValue()).equals(NotificationKind.BYEBYE);
    }
}
