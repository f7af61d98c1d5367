/*
 * Builds a device record from a JSON object, keeping an upper-cased device identifier, a traffic
 * count, a name and a platform; a missing key leaves its field null or zero. Equality and hashing
 * use only the identifier, so two records with the same identifier but different names or traffic
 * are equal and land in the same hash bucket.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAccountDevice {

    private static final String LOG_TAG = "KSAccountDevice";
    private String identifier;
    private long traffic;
    private String name;
    private String platform;


    public KSAccountDevice(JSONObject vpnDeviceJSON) throws JSONException {
        new StringBuilder().append("VPNUAccountDevice from ").append(LogUtils.prepareJson(vpnDeviceJSON.toString()));

        // Upper-casing here makes identifiers such as "ab12" and "AB12" compare equal in equals
        // and hashCode.
        identifier = vpnDeviceJSON.has("deviceid") ? vpnDeviceJSON.getString("deviceid").toUpperCase() : null;
        traffic = vpnDeviceJSON.has("traffic") ? vpnDeviceJSON.getLong("traffic") : 0;
        name = vpnDeviceJSON.has("name") ? vpnDeviceJSON.getString("name") : null;
        platform = vpnDeviceJSON.has("platform") ? vpnDeviceJSON.getString("platform") : null;
    }

    @Override
    public boolean equals(Object o) {
        // Compares identifiers only; name, platform and traffic play no part.
        return (o instanceof KSAccountDevice) && ((KSAccountDevice) o).getIdentifier().equals(getIdentifier());
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public long getTraffic() {
        return traffic;
    }

    @Override
    public int hashCode() {return getIdentifier().hashCode();}

    //region SETTERS

    public void setIdentifier(String identifier) {this.identifier = identifier;}

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setTraffic(long traffic) {
        this.traffic = traffic;
    }

    //endregion
}
