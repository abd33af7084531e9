// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; what the visitor may do with a session.
package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {
    public boolean canCloseSession;
    public boolean canQuitQueue;

    public SessionLifeCycleOptions setCanCloseSession(boolean canCloseSession) {
        this.canCloseSession = canCloseSession;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean canQuitQueue) {
        this.canQuitQueue = canQuitQueue;
        return this;
    }
}
