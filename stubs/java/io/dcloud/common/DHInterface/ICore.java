// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): the runtime core's handle and the listener told when it is ready.
package io.dcloud.common.DHInterface;

public interface ICore {

    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
