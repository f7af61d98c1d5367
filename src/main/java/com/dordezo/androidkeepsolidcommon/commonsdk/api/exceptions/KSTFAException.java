/*
 * Carries the two-factor details sent with a failed response. The constructor parses the response
 * message as JSON and pulls out social-login data, TFA statuses, the recovery-key count, the
 * hardware key list and hardware auth data. If the message is not valid JSON, the stack trace is
 * printed and every field keeps its default: nulls, zero recovery keys and an empty key list.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSTFAException extends KSException {

    private TFAStatuses tfaStatuses;
    private int recoveryKeysLeft;
    private List<String> hardwareKeys = new ArrayList<>();
    private JSONObject tfaAuthData;
    private TFASocialRelatedData socialRelatedData;

    public KSTFAException(KSResponse ksResponse) {
        super(ksResponse);

        JSONObject tfaDataJson = null;
        try {
            tfaDataJson = new JSONObject(ksResponse.getResponseMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (tfaDataJson != null) {
            JSONObject stats = tfaDataJson.optJSONObject("auth_social_related_data");

            // Social data stays null when its object is missing; unlike the statuses below, it is
            // not constructed from null.
            if(stats != null) {
                socialRelatedData = new TFASocialRelatedData(stats);
            }

            stats = tfaDataJson.optJSONObject("tfa_statuses");
            // Built even when "tfa_statuses" is absent, in which case optJSONObject yields null
            // and that null is passed to the constructor.
            tfaStatuses = new TFAStatuses(stats);

            // A missing or non-numeric value gives 0.
            recoveryKeysLeft = tfaDataJson.optInt("tfa_recovery_keys_left", 0);

            JSONArray hardwareKeysArr = tfaDataJson.optJSONArray("tfa_hardware_keys");

            if (hardwareKeysArr != null) {
                for (int i = 0, size = hardwareKeysArr.length(); i < size; i++) {
                    try {
                        hardwareKeys.add(hardwareKeysArr.getString(i));
                    } catch (JSONException exc) {
                        // entries that cannot be read as strings are skipped
                    }
                }
            }

            tfaAuthData = tfaDataJson.optJSONObject("tfa_hardware_data");
        }
    }

    @Override
    public String getMessage() {
        // Returns fixed text regardless of the response content.
        return "No TFA token provided!";
    }

    public TFAStatuses getTfaStatuses() {
        return tfaStatuses;
    }

    public int getRecoveryKeysLeft() {
        return recoveryKeysLeft;
    }

    public List<String> getHardwareKeys() {
        return hardwareKeys;
    }

    public JSONObject getTfaAuthData() {
        return tfaAuthData;
    }

    public void setHardwareKeys(List<String> hardwareKeys) {
        // Replaces the list by reference, so later changes to the caller's list show through
        // getHardwareKeys.
        this.hardwareKeys = hardwareKeys;
    }

    public void setRecoveryKeysLeft(int recoveryKeysLeft) {
        this.recoveryKeysLeft = recoveryKeysLeft;
    }

    public void setTfaAuthData(JSONObject tfaAuthData) {
        this.tfaAuthData = tfaAuthData;
    }

    public TFASocialRelatedData getSocialRelatedData() {
        return socialRelatedData;
    }
}
