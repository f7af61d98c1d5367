/*
 * Loads the native wrapper library when the class is first used and exposes native calls to start
 * and stop a client and read its last IP. startClientSync turns the callback-driven native start
 * into a blocking call that returns whether onStart fired before anything else released it.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2;

import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "unused"})
public class Wise2Client {
    public static final String TAG = "Wise2Client";

    static {
        System.loadLibrary("wise2-client-wrapper");
    }

    public static String getTag() {
        return TAG;
    }

    // Starts the native client and blocks until it reports start or termination.
    public static boolean startClientSync(final String clientConfigData) {
        final boolean[] connected = {false};
        // One permit, taken right away, so the second acquire below waits until either callback
        // releases it.
        final Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return connected[0];
        }
        startClient(clientConfigData, new Wise2ClientCallback() {
            @Override
            public void onStart() {
                getTag();
                connected[0] = true;
                semaphore.release();
            }

            @Override
            public void onTerminate(boolean error) {
                if (error) {
                    getTag();
                    connected[0] = false;
                }
                // A termination without error releases the waiter but leaves the flag as it was,
                // so the result stays false unless onStart ran first.
                semaphore.release();
            }
        });
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return connected[0];
        }
        return connected[0];
    }

    public static native void startClient(String clientConfigData, Wise2ClientCallback callback);

    public static native void stopClient();

    @Nullable
    public static native String getLastIp();

}
