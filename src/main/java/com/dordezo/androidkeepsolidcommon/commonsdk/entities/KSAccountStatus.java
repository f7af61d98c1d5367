/*
 * Parses an account status JSON object into real and virtual location data, module flags,
 * timestamps, trial and lifetime flags, and a list of available protocols. Absent sections leave
 * their fields null, false or zero, and the mere presence of a "virtual_location" object marks the
 * VPN as active. Time remaining is computed on demand from the expiry and current timestamps, and
 * isExpired and isLifetimeSubscription both build on getSecondsLeft. The time-left text and the
 * offline limit can be replaced after parsing through their setters.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.DateComponents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSAccountStatus {

    private static final String LOG_TAG = "KSAccountStatus";

    private List<String> availableProtocol;
    private KSLocationCoordinate2D coordinates;
    private KSLocationCoordinate2D virtualCoordinates;
    private long currentDate;
    private long expiredDate;
    private long offlineLimitSeconds;
    private boolean expired;
    private boolean vpnActive;
    private String realIP;
    private String serverIP;
    private String currentRegion;
    private String city;
    private String country;
    private String vpnRegionDescription;
    private String timeLeftString;
    private boolean rotatorAvailable;
    private boolean firewallAvailable;
    private boolean trialPeriod;
    private boolean mdLifetime;

    public KSAccountStatus(JSONObject jsonObject) {
        JSONObject realLocationJSON = jsonObject.optJSONObject("real_location");

        if (realLocationJSON != null) {
            // optJSONObject returns null when "coordinates" is missing; the coordinate constructor
            // catches the resulting failure and keeps both values at 0.
            coordinates = new KSLocationCoordinate2D(realLocationJSON.optJSONObject("coordinates"));
            realIP = realLocationJSON.optString("ip", null);
            country = realLocationJSON.optString("country", null);
            city = realLocationJSON.optString("city", null);
        }

        JSONObject vpnLocationJSON = jsonObject.optJSONObject("virtual_location");

        // VPN activity is inferred only from the presence of this object, not from any flag in the
        // payload.
        vpnActive = vpnLocationJSON != null;

        if (vpnLocationJSON != null) {
            virtualCoordinates = new KSLocationCoordinate2D(vpnLocationJSON.optJSONObject("coordinates"));
            serverIP = vpnLocationJSON.optString("ip", null);
            // Within the virtual location, "country" becomes currentRegion and "city" becomes
            // vpnRegionDescription.
            currentRegion = vpnLocationJSON.optString("country", null);
            vpnRegionDescription = vpnLocationJSON.optString("city", null);
        }

        JSONObject modulesJson = jsonObject.optJSONObject("modules");
        if (modulesJson != null) {
            firewallAvailable = modulesJson.optBoolean("firewall", false);
            // The defaults depend on whether the section exists: with "modules" present but no
            // "proto_rotator" key the rotator counts as available, while a missing "modules"
            // section leaves both flags false.
            rotatorAvailable = modulesJson.optBoolean("proto_rotator", true);
        }

        offlineLimitSeconds = jsonObject.optLong("offline_limit_in_seconds", 0);
        expiredDate = jsonObject.optLong("expired_timestamp", 0);
        currentDate = jsonObject.optLong("today_timestamp", 0);

        parseAvailableProtocols(jsonObject);

        trialPeriod = jsonObject.optBoolean("trial_period", false);
        mdLifetime = jsonObject.optBoolean("md_lifetime", false);
    }

    private void parseAvailableProtocols(JSONObject jsonObject) {
        // The list is created before the try, so callers get an empty list rather than null when
        // the key is missing; a failure partway through keeps the protocols added so far.
        availableProtocol = new ArrayList<>();

        try {
            if (jsonObject.has("available_protocols")) {
                JSONArray protocolsJSON = jsonObject.getJSONArray("available_protocols");
                for (int i = 0; i < protocolsJSON.length(); i++) {
                    availableProtocol.add(protocolsJSON.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> getAvailableProtocol() {
        return availableProtocol;
    }

    public String getCity() {
        return city;
    }

    public KSLocationCoordinate2D getCoordinates() {
        return coordinates;
    }

    public String getCountry() {
        return country;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public long getOfflineLimitSeconds() {
        return offlineLimitSeconds;
    }

    public String getRealIP() {
        return realIP;
    }

    public long getSecondsLeft() {
        // Clamps negative differences to zero: expiry 1000 with current 400 gives 600, while
        // expiry 300 with current 400 gives 0.
        long left = expiredDate - currentDate;
        return left < 0 ? 0 : left;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getTimeLeftString() {
        return timeLeftString;
    }

    public KSLocationCoordinate2D getVirtualCoordinates() {
        return virtualCoordinates;
    }

    public String getVpnRegionDescription() {
        return vpnRegionDescription;
    }

    public boolean isExpired() {
        // Derived from the timestamps rather than a stored flag, so when both are missing (0 minus
        // 0) the account counts as expired.
        return getSecondsLeft() <= 0;
    }

    public boolean isFirewallAvailable() {
        return firewallAvailable;
    }

    public boolean isLifetimeSubscription() {
        // Returns false before DateComponents is created when nothing is left; any exception it
        // throws also leads to false.
        if (getSecondsLeft() <= 0) return false;

        try {
            DateComponents dateComponents = new DateComponents(getSecondsLeft());
            int years = dateComponents.years();

            // A remaining span for which DateComponents reports more than 50 years is treated as a
            // lifetime subscription.
            return years > 50;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean isMdLifetime() {
        return mdLifetime;
    }

    public boolean isRotatorAvailable() {
        return rotatorAvailable;
    }

    public boolean isTrialPeriod() {
        return trialPeriod;
    }

    public boolean isVpnActive() {
        return vpnActive;
    }

    public void setOfflineLimitSeconds(long offlineLimitSeconds) {this.offlineLimitSeconds = offlineLimitSeconds;}

    public void setTimeLeftString(String timeLeftString) {
        this.timeLeftString = timeLeftString;
    }
}
