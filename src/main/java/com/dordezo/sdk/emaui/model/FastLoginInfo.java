/*
 * Holds an email and two flags, converts them to and from JSON under the keys email, afterReg and
 * marketingAccepted, and compares instances by all three fields. Because the keys match in both
 * directions, a round trip through toJson and fromJson gives an equal object.
 */
package com.dordezo.sdk.emaui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginInfo {
    private String email;
    private boolean afterRegistration;
    private boolean marketingAccepted;

    public FastLoginInfo(String email, boolean afterRegistration, boolean marketingAccepted) {
        this.email = email;
        this.afterRegistration = afterRegistration;
        this.marketingAccepted = marketingAccepted;
    }

    /**
     * Returns null instead of throwing when any of the three keys is missing or holds an unusable
     * value. All three keys are required.
     */
    static public FastLoginInfo fromJson(JSONObject json) {
        FastLoginInfo info = null;
        try {
            String email = json.getString("email");
            boolean afterReg = json.getBoolean("afterReg");
            boolean marketingAccepted = json.getBoolean("marketingAccepted");
            info = new FastLoginInfo(email, afterReg, marketingAccepted);
        } catch (JSONException exception) {

        }
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FastLoginInfo that = (FastLoginInfo) o;

        if (afterRegistration != that.afterRegistration) return false;
        if (marketingAccepted != that.marketingAccepted) return false;
        // Assumes email is non-null, since both equals and hashCode call methods on it.
        return email.equals(that.email);
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination. An email with hash h and flags true and false
        // gives 31*(31h+1)+0, which is 961h+31.
        int result = email.hashCode();
        result = 31 * result + (afterRegistration ? 1 : 0);
        result = 31 * result + (marketingAccepted ? 1 : 0);
        return result;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put declares JSONException. If it is thrown, the stack trace is printed and
        // the partly filled object is still returned.
        try {
            json.put("email", email);
            json.put("afterReg", afterRegistration);
            json.put("marketingAccepted", marketingAccepted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAfterRegistration() {
        return afterRegistration;
    }

    public boolean isMarketingAccepted() {
        return marketingAccepted;
    }

    public void setAfterRegistration(boolean afterRegistration) {
        this.afterRegistration = afterRegistration;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMarketingAccepted(boolean marketingAccepted) {
        this.marketingAccepted = marketingAccepted;
    }
}
