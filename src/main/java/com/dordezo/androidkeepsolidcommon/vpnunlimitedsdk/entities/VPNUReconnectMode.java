/*
 * Lists the VPN reconnect modes with fixed int codes that do not follow declaration order. Each
 * mode is parceled by its code and has a display label.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

public enum VPNUReconnectMode implements Parcelable {
    /**turn off reconnect to VPN*/
    OFF (3),

    /**reconnect to VPN on unprotected Wi-Fi*/
    WIFI_UNPROTECTED (2),

    /**reconnect to VPN on Wi-Fi*/
    WIFI (1),

    /**reconnect to VPN on mobile data*/
    MOBILE (4),

    /**always reconnecting to VPN*/
    ALWAYS (0);

    /**
     * Codes are ALWAYS 0, WIFI 1, WIFI_UNPROTECTED 2, OFF 3 and MOBILE 4. These codes, not the
     * ordinals, are written to a Parcel and read back by fromInt.
     */
    private int intVal;

    VPNUReconnectMode(int i) {
        intVal = i;
    }

    public int getIntVal() {
        return intVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this.getIntVal());
    }

    public static final Creator<VPNUReconnectMode> CREATOR = new Creator<VPNUReconnectMode>() {
        public VPNUReconnectMode createFromParcel(Parcel parcel) {
            return VPNUReconnectMode.fromInt(parcel.readInt());
        }

        public VPNUReconnectMode[] newArray(int i) {
            return new VPNUReconnectMode[i];
        }
    };

    /**
     * Reverses getIntVal. Any code outside 0 to 4, for example 7 or -1, falls back to ALWAYS, so
     * reading a parcel never fails on an unknown code.
     */
    public static VPNUReconnectMode fromInt(int value) {
        if (value == 1) {
            return WIFI;
        } else if (value == 2) {
            return WIFI_UNPROTECTED;
        } else if (value == 4) {
            return MOBILE;
        } else if (value == 3) {
            return OFF;
        } else if (value == 0){
            return ALWAYS;
        } else {
            return ALWAYS;
        }
    }

    /**
     * Returns a fixed English label. Every constant has a case, so the empty starting value is
     * never returned.
     */
    public String getStringName() {
        String str = "";

        switch (this) {
            case OFF:
                str = "Off";
                break;
            case WIFI_UNPROTECTED:
                str = "On unprotected WiFi";
                break;
            case WIFI:
                str = "On WiFi";
                break;
            case ALWAYS:
                str = "Always";
                break;
            case MOBILE:
                str = "Mobile";
                break;
        }

        return str;
    }
}
