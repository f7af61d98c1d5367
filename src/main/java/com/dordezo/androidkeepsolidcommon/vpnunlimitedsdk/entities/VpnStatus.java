/*
 * Wraps an integer connection state code and derives facts from it: a progress percentage, whether
 * the connection is between settled states, whether a new attempt can start from it, and a
 * readable label. The code is mutable through setStatusCode, and every query reads the current
 * value, so one instance can follow a connection over time.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VpnStatus {
    /**
     * Equals the value getConnectionProgress returns for CONNECTED.
     */
    public static final int MAX_PROGRESS = 100;

    public static final int UNKNOWN = 0;
    public static final int DISABLED = 1;
    public static final int CONNECTING = 2;
    public static final int AUTHORIZATION = 3;
    public static final int CONFIGURING = 4;
    public static final int CONNECTED = 7;
    public static final int TUN_ERROR = 8;
    public static final int AUTH_FAILED = 9;
    public static final int EXECUTABLES_NOT_LINKED = 10;
    public static final int WAITING_FOR_NETWORK = 11;

    private int statusCode;

    public VpnStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Handshake steps advance by 25 (CONNECTING 25, AUTHORIZATION 50, CONFIGURING 75, CONNECTED
     * 100); error, waiting and unrecognised codes all report 0, so progress resets to 0 after a
     * failure.
     */
    public int getConnectionProgress() {
        switch (statusCode) {
            case CONNECTING:
                return 25;
            case AUTHORIZATION:
                return 50;
            case CONFIGURING:
                return 75;
            case CONNECTED:
                return 100;
            default:
                return 0;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Only the three settled states return false; everything else, including TUN_ERROR,
     * WAITING_FOR_NETWORK and an unrecognised value such as 42, counts as intermediate.
     */
    public boolean isIntermediateState() {
        switch (statusCode) {
            case UNKNOWN:
            case DISABLED:
            case CONNECTED:
                return false;
            default:
                return true;
        }
    }

    /**
     * True for DISABLED and the three failure codes; note TUN_ERROR is both intermediate and
     * recoverable, while WAITING_FOR_NETWORK is intermediate but not recoverable.
     */
    public boolean isRecoverableState() {
        switch (statusCode) {
            case DISABLED:
            case AUTH_FAILED:
            case TUN_ERROR:
            case EXECUTABLES_NOT_LINKED:
                return true;
            default:
                return false;
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        String strStatus;
        switch (statusCode) {
            case UNKNOWN:
            // default shares the Unknown label, so any unrecognised code prints as Unknown and
            // strStatus is always assigned before return.
            default:
                strStatus = "Unknown";
                break;
            case DISABLED:
                strStatus = "Disabled";
                break;
            case CONNECTING:
                strStatus = "Connecting";
                break;
            case AUTHORIZATION:
                strStatus = "Authorization";
                break;
            case CONFIGURING:
                strStatus = "Configuring";
                break;
            case CONNECTED:
                strStatus = "Connected";
                break;
            case TUN_ERROR:
                strStatus = "TUN Error";
                break;
            case AUTH_FAILED:
                strStatus = "Server authorization failed";
                break;
            case EXECUTABLES_NOT_LINKED:
                strStatus = "Executables were not linked";
                break;
            case WAITING_FOR_NETWORK:
                strStatus = "Waiting for network";
                break;
        }
        return strStatus;
    }

    /**
     * Source retention only: the annotation is dropped at compile time and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateCode {}
}
