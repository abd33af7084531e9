/*
 * Passes each network state reported through NetworkReceiver's callback a to the held CoreService
 * via setNetState.
 */
package unnamed;

import com.lanvatia.core.CoreService;
import com.lanvatia.cube.android.NetworkReceiver;

public class NetworkChangeListener implements
        NetworkReceiver.b {
    public final CoreService service;

    public NetworkChangeListener(CoreService service) {
        this.service = service;
    }

    @Override
    public void a(NetworkReceiver.a_2 newState) {
        service.setNetState(newState);
    }
}
