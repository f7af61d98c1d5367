/*
 * Reads a JSON object of per-method states, keyed by numeric method id, into a map of MethodState
 * and a list of the ids that are both enabled and active. Both constructors end in parseFromJson,
 * the only place the three fields are set. writeToParcel writes only the stored JSON string, so
 * the Parcel constructor re-parses it and rebuilds the same map and list.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TFAStatuses implements Parcelable {

    public static final Creator<TFAStatuses> CREATOR = new Creator<TFAStatuses>() {
        @Override
        public TFAStatuses createFromParcel(Parcel in) {
            return new TFAStatuses(in);
        }

        @Override
        public TFAStatuses[] newArray(int size) {
            return new TFAStatuses[size];
        }
    };
    private JSONObject originalJSON;
    private ArrayList<Integer> methodsEnabled;
    private LinkedHashMap<Integer, MethodState> stateMapping;

    /**
     * If the parcel string is not valid JSON, the exception is printed and parseFromJson never
     * runs, so all three fields stay null.
     */
    public TFAStatuses(Parcel in) {
        try {
            JSONObject statuses = new JSONObject(in.readString());
            parseFromJson(statuses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TFAStatuses(JSONObject mfaStatuses) {
        parseFromJson(mfaStatuses);
    }

    /**
     * Only ids 2, 3, 10 and 1 are read, in that order, and any other key in the JSON is ignored.
     * Both collections follow this order, so JSON where ids 1 and 2 are both enabled and active
     * gives methodsEnabled [2, 1]. Missing flags default to false and a missing activated_in to 0.
     * A method that is present but not both enabled and active still goes into stateMapping, but
     * not into methodsEnabled.
     */
    private void parseFromJson(JSONObject jsonObject) {
        this.originalJSON = jsonObject;
        methodsEnabled = new ArrayList<>();
        stateMapping = new LinkedHashMap<>();

        // method ids are checked in this order
        ArrayList<Integer> supportedMethodsIds = new ArrayList<>();
        supportedMethodsIds.add(2);
        supportedMethodsIds.add(3);
        supportedMethodsIds.add(10);
        supportedMethodsIds.add(1);

        for (int methodId : supportedMethodsIds) {
            JSONObject stateJSON = jsonObject.optJSONObject(String.valueOf(methodId));
            if (stateJSON != null) {
                // try get all states from json object
                boolean enabled = stateJSON.optBoolean("is_enabled", false);
                boolean active = stateJSON.optBoolean("is_active", false);
                int activateInSeconds = stateJSON.optInt("activated_in", 0);

                stateMapping.put(methodId, new MethodState(enabled, active, activateInSeconds));
                if (enabled && active) {
                    methodsEnabled.add(methodId);
                }
            }
        }
    }

    public boolean isMethodAvailable(int method) {
        // The int is boxed, so contains compares by Integer equality.
        return getMethodsActive().contains(method);
    }

    public ArrayList<Integer> getMethodsActive() {
        // Returns the internal list itself, so a caller that changes it also changes what
        // isMethodAvailable reports.
        return methodsEnabled;
    }

    public LinkedHashMap<Integer, MethodState> getStateMapping() {
        return stateMapping;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the JSON is written; the list and map are derived from it again on read.
        parcel.writeString(originalJSON.toString());
    }

    public static class MethodState {
        private boolean isEnabled;
        private boolean isActive;
        private int activatedInSeconds;

        public MethodState(boolean isEnabled, boolean isActive, int activatedInSeconds) {
            this.isEnabled = isEnabled;
            this.isActive = isActive;
            this.activatedInSeconds = activatedInSeconds;
        }

        public int getActivatedInSeconds() {
            return activatedInSeconds;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
