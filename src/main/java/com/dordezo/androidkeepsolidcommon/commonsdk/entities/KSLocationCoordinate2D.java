/*
 * Stores a longitude and latitude pair, built directly or from a JSON object, and writes it back
 * into JSON under a "location" key. Equality compares both doubles through Double.compare, and
 * hashCode hashes their bit patterns in the same way, so equal objects share a hash.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class KSLocationCoordinate2D {
    private double longitude;
    private double latitude;

    public KSLocationCoordinate2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * A null object or missing keys leave both values at 0: the NullPointerException from has() on
     * null is caught, and a failure while reading latitude keeps a longitude already read.
     */
    public KSLocationCoordinate2D(JSONObject jsonObject) {
        try {
            this.longitude = jsonObject.has("longitude") ? jsonObject.getDouble("longitude") : 0.f;
            this.latitude = jsonObject.has("latitude") ? jsonObject.getDouble("latitude") : 0.f;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void appendToJson(JSONObject json) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("latitude", this.latitude);
        // put replaces any existing "location" entry in the caller's object.
        json.put("location", jsonObject);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return longitude + ", " + latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o != null && getClass() == o.getClass())) {
            return false;
        }

        KSLocationCoordinate2D that = (KSLocationCoordinate2D) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values that hashCode uses.
        if (Double.compare(that.longitude, longitude) != 0)
            return false;

        return Double.compare(that.latitude, latitude) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(longitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

}
