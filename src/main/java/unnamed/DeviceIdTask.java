/*
 * Runnable that, when run, calls getDeviceId on the given CoreService, passing that service's own
 * Y field.
 */
package unnamed;

import com.lanvatia.core.CoreService;

public class DeviceIdTask implements Runnable {

	public final CoreService service;
	public final boolean flag;
	
	public DeviceIdTask(CoreService service,boolean flag){
		this.service = service;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		service.getDeviceId(service.Y);
	}
	
}
