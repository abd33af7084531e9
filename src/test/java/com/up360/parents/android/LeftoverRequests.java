/*
 * Acts as a Robolectric TestEnvironmentLifecyclePlugin. Its hook runs before each test's
 * application state is set up, and it polls every 10 ms until running() finds no other thread
 * inside xUtils code. It stops waiting after 15 seconds. running() is public and static, so tests
 * can also call it directly.
 */
package com.up360.parents.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Map;

/**
 * Before a test sets up its application, waits until no request that an earlier test started
 * through the xUtils stand-ins (HttpUtils, BitmapUtils) is still running. Such a request posts its
 * reply to the main looper when it ends: posted before this test resets the looper, the reply is
 * dropped with the earlier test's other messages. Otherwise it would reach this test and close the
 * earlier test's loading dialog, whose window then removes this test's first sync barrier
 * (Robolectric starts the barrier tokens again from 0 for each test), and the new activity's
 * first layout fails.
 */
public class LeftoverRequests implements TestEnvironmentLifecyclePlugin {
    /**
     * Upper bound on the wait; after 15 s, setup goes on even if a request is still running.
     */
    private static final long LONGEST_WAIT_MS = 15000;

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + LONGEST_WAIT_MS;
        while (running() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, so the interrupt stays visible to
                // the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a request is still on its way (a test waits on it before it changes the server). */
    public static boolean running() {
        // A fresh snapshot of all live threads on each call, so a thread that has finished drops
        // out of the next check.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The checking thread itself is skipped.
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                // Any frame from a class under com.lidroid.xutils., anywhere on a thread's stack,
                // counts as a request in progress.
                if (frame.getClassName().startsWith("com.lidroid.xutils.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
