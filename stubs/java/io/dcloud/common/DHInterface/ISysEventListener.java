// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): the host's system events handed to the runtime.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onActivityResult
    }
}
