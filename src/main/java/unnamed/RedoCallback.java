/*
 * Engine callback that wraps each result in a JsonMessage for its assignment and hands the message
 * on, returning 0 every time.
 */
package unnamed;

import com.lanvatia.AIEngine;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.output.JsonMessage;

import java.util.concurrent.TimeUnit;

public class RedoCallback implements AIEngine.aiengine_callback {

    public final CoreExecutor sink;
    public final Assignment assignment;

    public RedoCallback(CoreExecutor sink, Assignment assignment) {
        this.sink = sink;
        this.assignment = assignment;
    }

    @Override
    public int run(byte[] usrdata, int usrdata_sz, byte[] output, int output_sz) {
        // With no assignment, the output is discarded.
        if (assignment != null) {
            JsonMessage msg = new JsonMessage(usrdata, output, output_sz, assignment);
            // Waits at most 1000 ms, and the result of the offer is not checked.
            assignment.offerMessage(msg, 1000, TimeUnit.MILLISECONDS);
        }
        return 0;
    }
}
