/*
 * Models one VPN server entry, built either from explicit values or from a backend JSON object
 * whose missing keys fall back to defaults, and written back out by toJSON. An entry named Optimal
 * is special: its coordinates are dropped on parse, it shows its name as its description, and
 * equals/hashCode treat all such entries as one. Otherwise identity rests on region plus name. The
 * nested DeployStatus turns backend stage codes into three states.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.graphics.Bitmap;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSLocationCoordinate2D;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class VPNUServer {
    public static final String OPTIMAL_SERVER_NAME = "Optimal";
    public static final int DEFAULT_PRIORITY = -1;

    /**
     * Null for Optimal entries parsed from JSON, in which case toJSON writes no location data.
     */
    private KSLocationCoordinate2D coordinates;
    private String name;
    private String description;
    private String region;
    private boolean vps;
    /**
     * Set only by the JSON constructor, where a missing key gives DEFAULT_PRIORITY (-1); the value
     * constructor leaves it at 0.
     */
    private int priority;
    private boolean free;
    /**
     * Stays null when the value constructor is used; getDeployStatus reports null as READY.
     */
    private DeployStatus deployStatus;
    private String iconUrl;
    private Bitmap iconBitmap;
    private boolean isStreaming;
    private boolean p2pRestricted;
    private String streamingUrl;
    private double normalizedWorkload;

    /**
     * vps is unboxed on assignment, so passing null throws NullPointerException; priority,
     * deployStatus and the remaining flags keep Java defaults.
     */
    public VPNUServer(KSLocationCoordinate2D coordinates, String name, String description, String region, Boolean vps) {
        this.coordinates = coordinates;
        this.name = name;
        this.description = description;
        this.region = region;
        this.vps = vps;
    }

    public VPNUServer(JSONObject json) throws JSONException {
        coordinates = new KSLocationCoordinate2D(json.optJSONObject("location"));
        // Missing text keys become "Unknown" rather than null, so isOptimal and getUniqueStringId
        // can dereference name and region.
        name = json.has("name") ? json.getString("name") : "Unknown";
        description = json.has("description") ? json.getString("description") : "Unknown";
        region = json.has("region") ? json.getString("region") : "Unknown";
        priority = json.has("priority") ? json.getInt("priority") : DEFAULT_PRIORITY;
        free = json.optBoolean("isFree");
        // A missing stage defaults to 10, which fromBackVal maps to READY.
        deployStatus = DeployStatus.fromBackVal(json.optInt("stage", 10));
        // The backend reports permission, so the flag is inverted: an absent p2p_allowed key
        // yields p2pRestricted = true.
        p2pRestricted = !json.optBoolean("p2p_allowed", false);
        streamingUrl = json.optString("stream_url", null);
        // Both a missing key and an explicit JSON null give 0, since getDouble throws
        // JSONException on a null value.
        normalizedWorkload = json.has("network_load_normalized") && !json.isNull("network_load_normalized") ?
                json.getDouble("network_load_normalized") : 0;
        iconUrl = json.optString("flag_http_2x", null);
        // Must run after name is parsed because isOptimal reads it.
        if (isOptimal()) {
            coordinates = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VPNUServer) {
            VPNUServer other = (VPNUServer) o;
            // Equality is decided by comparing region+name, and any two Optimal entries are always
            // equal regardless of region. This pairs with hashCode below, which hashes region+name
            // and gives every Optimal entry the same hash.
            return other.getUniqueStringId().equals(this.getUniqueStringId())
                    || (other.isOptimal() && this.isOptimal());
        } else {
            return false;
        }
    }

    public KSLocationCoordinate2D getCoordinates() {
        return coordinates;
    }

    public DeployStatus getDeployStatus() {
        return deployStatus == null ? DeployStatus.READY : deployStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionStr() {
        return isOptimal() ? getName() : description;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public double getNormalizedWorkload() {
        return normalizedWorkload;
    }

    public int getPriority() {
        return priority;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Swaps the XXHDPI token for another variant, e.g. ".../XXHDPI/de.png" becomes
     * ".../winphone/de.png"; a null iconUrl gives null.
     */
    public String getSquareIconURL() {
        return iconUrl == null ? null : iconUrl.replace("XXHDPI", "winphone");
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getUniqueStringId() {
        return getRegion() + getName();
    }

    @Override
    public int hashCode() {
        return isOptimal() ? OPTIMAL_SERVER_NAME.hashCode() : getUniqueStringId().hashCode();
    }

    public boolean isFree() {
        return free;
    }

    /**
     * Exact, case-sensitive match; throws NullPointerException if setName(null) was called.
     */
    public boolean isOptimal() {
        String name = getName();
        return name.equals(OPTIMAL_SERVER_NAME);
    }

    public boolean isP2pRestricted() {
        return p2pRestricted;
    }

    /**
     * Unlike equals, compares region and name separately and gives Optimal no special case, so two
     * Optimal entries in different regions are equal but not the same.
     */
    public boolean isSame(Object o) {
        if (o != null && o instanceof VPNUServer) {
            VPNUServer other = (VPNUServer) o;
            return other.getRegion().equals(this.getRegion()) && other.getName().equals(this.getName());
        } else {
            return false;
        }
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public boolean isVps() {
        return vps;
    }

    public void setCoordinates(KSLocationCoordinate2D coordinates) {
        this.coordinates = coordinates;
    }

    public void setDeployStatus(DeployStatus deployStatus) {
        this.deployStatus = deployStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalizedWorkload(double normalizedWorkload) {
        this.normalizedWorkload = normalizedWorkload;
    }

    public void setP2pRestricted(boolean p2pRestricted) {
        this.p2pRestricted = p2pRestricted;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    public void setVps(boolean vps) {
        this.vps = vps;
    }

    /**
     * Priority, deploy status, p2p and streaming URL are not written, and the JSON constructor
     * reads neither isStreaming nor vps, so a round trip resets priority to -1, status to READY,
     * p2pRestricted to true and vps to false.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        if (coordinates != null) {
            coordinates.appendToJson(json);
        }
        json.put("name", name);
        json.put("description", description);
        json.put("region", region);
        json.put("flag_http_2x", iconUrl);
        json.put("isStreaming", isStreaming);
        json.put("vps", vps ? 1 : 0);
        json.put("isFree", free);
        return json;
    }

    @Override
    public String toString() {
        return "Server: " + name + ", " + region + ", " + description + ", " + coordinates;
    }

    public enum DeployStatus {
        PURCHASED(0), DEPLOY(1), READY(2);

        private int numVal;

        DeployStatus(int numVal) {
            this.numVal = numVal;
        }

        /**
         * Backend codes are a separate scale from numVal: backend 4 yields READY, whose numVal is
         * 2, and unlisted codes such as 0 or 3 land on DEPLOY instead of failing.
         */
        public static DeployStatus fromBackVal(int backVal) {
            switch (backVal) {
                case 1:
                    return PURCHASED;
                case 2:
                case 5:
                    return DEPLOY;
                case 4:
                case 10:
                    return READY;
                default:
                    return DEPLOY;
            }
        }

        /**
         * Returns the enum's own 0 to 2 value, not the backend code it was parsed from.
         */
        public int getNumVal() {
            return numVal;
        }
    }
}
