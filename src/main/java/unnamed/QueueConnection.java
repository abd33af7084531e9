/*
 * A connection with no socket, driven by an in-memory queue. Senders wrap request bytes in an
 * ExchangeTask and add it to the queue; processNext takes tasks one at a time and hands each to
 * getProcessor(). When a task runs it parses the bytes, walks the chain of packets, stores the
 * parser's request as its result and releases its latch. sendAndWait blocks on that latch up to
 * the 30000 ms timeout set in the constructor and returns whatever result the task holds then,
 * which is null if the task has not finished. Tasks from enqueueRequest have no latch, so nobody
 * waits on them.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueueConnection extends ConnectionBase
{
    public static final Log LOG = LogFactory.getLog(QueueConnection.class);
    
    public static Log getLog() {
        return LOG;
    }

    public QueueConnection() {
        this.setTimeout(30000);
    }



    public final BlockingQueue<ExchangeTask> queue = new LinkedBlockingQueue<ExchangeTask>();
    
    
    @Override
    public void open() throws IOException {        
    }

    /**
     * Encodes as UTF-8, keeps the handler open after the run and returns at once; no result is
     * ever collected.
     */
    public void enqueueRequest(String request) throws IOException {
        ExchangeTask task = new ExchangeTask(new ByteArrayBody(request, "UTF-8"), true, null);
        queue.add(task);
    }
    
    public String sendForString(String request) throws Exception {
        return sendForStringWithFlag(request, false);
    }
    
    /**
     * Encodes and decodes with ISO-8859-1, one byte per character; returns null when no result
     * arrived before the timeout.
     */
    public String sendForStringWithFlag(String request, boolean hasMoreRequest) throws Exception {
        ByteArrayBody result = sendAndWait(new ByteArrayBody(request, "ISO-8859-1"), hasMoreRequest);
        if (result == null) {
            return null;
        }
        return result.toString("ISO-8859-1");
    }
    
    @Override
    public void processNext(int timeout) throws java.io.IOException, InterruptedException {
        ExchangeTask task = queue.take(); // take request from queue
        this.getProcessor().process(task);
    }
    
    public ByteArrayBody sendAndWait(ByteArrayBody request, boolean hasMoreRequest) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        ExchangeTask task = new ExchangeTask(request, hasMoreRequest, latch);
        this.queue.add(task);
        // The await result is ignored, so a timeout and a finished task both fall through to read
        // the result.
        latch.await(this.getTimeout(), TimeUnit.MILLISECONDS);
        return task.getResult();
    }
    
    /** no real connection object used, so just give this connection */
    @Override
    public Object getConnection() {
        return this;
    }

    @Override
    public int getLocalPort() {
        return -1;
    }
    
    @Override
    public void close() throws java.io.IOException {
    }

    
    /**
     * result is volatile because the thread running the task writes it and the thread in
     * sendAndWait reads it.
     */
    public class ExchangeTask implements Runnable {
        public final ByteArrayBody request;
        public volatile ByteArrayBody result;
        public final boolean keepOpen;
        public final CountDownLatch latch;
        
        public ExchangeTask(ByteArrayBody request, boolean keepOpen, CountDownLatch latch) {
            this.request = request;
            this.keepOpen = keepOpen;
            this.latch = latch;
        }
        
        public ByteArrayBody getResult() {
            return this.result;
        }
        
        @Override
        public void run() {
            try {
                // Whenever a packet other than the parser's current one is added, the outer
                // connection swaps the old one for the new one before the parser records it.
                MessageParser parser = new MessageParser(this.request.getBytes(), 1024) {
                    @Override
                    public void addHandler(Packet packet) {
                        if (this.getConnection() != null && packet != this.getConnection()) {
                            QueueConnection.this.replaceConnection(getConnection(), packet);
                        }
                        super.addHandler(packet);
                    }
                };
                parser.setNoEnd(true);
                ConnectionHandler handler1 = new ConnectionHandler(QueueConnection.this, parser, getRetryCount());
                parser.addHandler(handler1);
                QueueConnection.this.registerHandler(handler1);
                // The handler stays registered only for a keepOpen task that finishes without an
                // exception; otherwise the finally block unregisters it.
                boolean stayOpen = this.keepOpen;
                try {
                    // handle packets until the buffer is drained or the parser closes
                    while (parser.getBuffer().length()> 0 && parser.isOpen()) {
                        // Advances along the chain until getNext returns the same packet, adding
                        // each new packet as a handler on the way.
                        while (true) {
                            Packet current = parser.getConnection();
                            Packet next = current.getNext();
                            if (next == current) {
                                break;
                            }
                            parser.addHandler(next);
                        }
                    }
                } catch(java.io.IOException ioex) {
                    getLog().warn(ioex);
                    stayOpen = false;
                } catch(Exception ex) {
                    getLog().error(ex);
                    stayOpen = false;
                } finally {
                    if (!stayOpen) {
                        QueueConnection.this.unregisterHandler(handler1);
                    }
                    // Set in finally, so a task that failed while handling packets still reports
                    // what the parser held.
                    this.result = parser.getRequest();
                }
            } finally {
                // Counted down in the outer finally, so a waiter wakes even if building the parser
                // throws; tasks from enqueueRequest have no latch.
                if (this.latch != null) {
                    this.latch.countDown();
                }
            }
        }
        
    }

}
