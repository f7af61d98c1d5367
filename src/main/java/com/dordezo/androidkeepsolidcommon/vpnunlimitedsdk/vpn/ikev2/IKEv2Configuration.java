/*
 * Parcelable wrapper that carries the JSON settings across a Parcel as one string and rebuilds the
 * JSONObject on the other side.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IKEv2 server configuration as the configinfo reply's "config" object, kept whole.
 */
public class IKEv2Configuration implements Parcelable {
    private final JSONObject settings;

    public IKEv2Configuration(JSONObject settings) {
        this.settings = settings;
    }

    /**
     * Malformed JSON read back yields an empty JSONObject instead of an exception, so bad text
     * does not stop the object from being created.
     */
    protected IKEv2Configuration(Parcel in) {
        JSONObject json;
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
        settings = json;
    }

    /**
     * Returns the held JSONObject itself, so changes made through it show up in this
     * configuration.
     */
    public JSONObject getSettings() {
        return settings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(settings.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IKEv2Configuration> CREATOR = new Creator<IKEv2Configuration>() {
        @Override
        public IKEv2Configuration createFromParcel(Parcel in) {
            return new IKEv2Configuration(in);
        }

        @Override
        public IKEv2Configuration[] newArray(int size) {
            return new IKEv2Configuration[size];
        }
    };
}
