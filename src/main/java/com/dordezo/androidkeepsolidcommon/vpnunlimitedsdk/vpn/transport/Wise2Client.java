/*
 * Starts a native client and reports whether it started. connect passes the config path and a
 * callback to the native startClient, then blocks on a one-permit semaphore until the callback
 * reports start or termination, and returns the flag the callback set.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport;

import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;

public class Wise2Client {
    public static final String TAG = "Wise2Client";

    public static String getTag() {
        return TAG;
    }

    static {
        // Runs when the class is first initialized, so the native methods are bound before any
        // call.
        System.loadLibrary("wise2-client-wrapper");
    }

    public native static void startClient(String path, Wise2ClientCallback callback);

    public native static void stopClient();

    @Nullable
    public native static String getLastIp();

    public static boolean connect(String configFilePath) {
        // A one-element array lets the anonymous callback write the result.
        final boolean[] start = {false};
        Semaphore semaphore = new Semaphore(1);
        try {
            // Taking the only permit here makes the acquire after startClient wait for a release
            // from the callback.
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return start[0];
        }

        // The callback releases the semaphore once the native client has started or terminated.
        startClient(configFilePath, new Wise2ClientCallback() {
            @Override
            public void onStart() {

                getTag();
                start[0] = true;
                semaphore.release();
            }

            @Override
            public void onTerminate(boolean reconnect) {
                if (reconnect) {
                    getTag();
                    start[0] = false;
                }

                semaphore.release();
            }
        });
        // Blocks until the callback above has fired.
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // If interrupted while waiting, returns whatever the callback has set so far, false if
            // it has not fired.
            return start[0];
        }
        return start[0];
    }
}
