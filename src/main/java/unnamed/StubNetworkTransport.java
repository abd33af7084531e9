package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.enterprise.inject.Alternative;

@Alternative
public class StubNetworkTransport implements MessageRouter
{
    public TransportConfiguration configuration;
    public ProtocolProvider router;
    public int responseIndex;
    public List<IncomingMessage> messages;
    public List<OutgoingMessage> searchRequests;
    public List<Registration> registrations;
    public List<StreamRequest> outgoingRequests;
    public List<byte[]> sentData;
    
    public StubNetworkTransport(final TransportConfiguration configuration, final ProtocolProvider router) {
        // responseIndex starts at -1 so that the first sendRequest reads canned response 0.
        // resetResponseIndex restores -1 so the canned array is replayed from the start.
        this.responseIndex = -1;
        this.messages = new ArrayList<IncomingMessage>();
        this.searchRequests = new ArrayList<OutgoingMessage>();
        this.registrations = new ArrayList<Registration>();
        this.outgoingRequests = new ArrayList<StreamRequest>();
        this.sentData = new ArrayList<byte[]>();
        this.configuration = configuration;
        this.router = router;
    }
    
    @Override
    public ProtocolProvider getProtocolProvider() {
        return this.router;
    }
    
    @Override
    public void shutdown() throws RoutingException {
    }
    
    @Override
    public boolean isEnabled() throws RoutingException {
        return false;
    }
    
    @Override
    public boolean disable() throws RoutingException {
        return false;
    }
    
    @Override
    public boolean enable() throws RoutingException {
        return false;
    }
    
    @Override
    public TransportConfiguration getConfiguration() {
        return this.configuration;
    }
    
    /**
     * This getter and the ones below return the live lists, so callers see later additions and may
     * clear them between steps.
     */
    public List<byte[]> getSentData() {
        return this.sentData;
    }
    
    @Override
    public void sendMessage(final OutgoingMessage searchRequest) throws RoutingException {
        this.searchRequests.add(searchRequest);
    }
    
    // Answers with the next canned response if any are set, otherwise builds one
    @Override
    public StreamResponse sendRequest(final StreamRequest request) throws RoutingException {
        // The request is logged before the index moves, so even a call that fails on the array
        // lookup is recorded. With three canned responses, a fourth call reads index 3 and throws
        // ArrayIndexOutOfBoundsException unless resetResponseIndex was called first.
        // getCannedResponses is called twice, so an override should return the same array each
        // time.
        this.outgoingRequests.add(request);
        ++this.responseIndex;
        return (this.getCannedResponses() != null) ? this.getCannedResponses()[this.responseIndex] : this.createResponse(request);
    }
    
    @Override
    public void addRegistration(final Registration subscription) {
        this.registrations.add(subscription);
    }
    
    @Override
    public void handleStartFailure(final StartupException registry) throws StartupException {
    }
    
    @Override
    public void receive(final IncomingMessage message) {
        this.messages.add(message);
    }
    
    @Override
    public List<BoundAddress> getActiveAddresses(final InetAddress preferredAddress) throws RoutingException {
        try {
            // preferredAddress is ignored. getByName on a literal IP only parses it and does no
            // lookup, and the checked UnknownHostException is rethrown unchecked.
            return Arrays.asList(new BoundAddress(InetAddress.getByName("127.0.0.1"), 0));
        }
        catch (UnknownHostException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public void broadcast(final byte[] data) {
        this.sentData.add(data);
    }
    
    public List<IncomingMessage> getMessages() {
        return this.messages;
    }
    
    public List<OutgoingMessage> getSearchRequests() {
        return this.searchRequests;
    }
    
    public List<Registration> getRegistrations() {
        return this.registrations;
    }
    
    public List<StreamRequest> getOutgoingRequests() {
        return this.outgoingRequests;
    }
    
    public void resetResponseIndex() {
        this.responseIndex = -1;
    }
    
    /**
     * Returning null makes sendRequest fall back to createResponse. A subclass returns an array
     * here to script replies in call order.
     */
    public StreamResponse[] getCannedResponses() {
        return null;
    }
    
    /**
     * Fallback reply builder used only when no canned responses exist. It receives the request so
     * an override can tailor the answer.
     */
    public StreamResponse createResponse(final StreamRequest request) {
        return null;
    }
}
