/*
 * Reads the status number from a registration status reply.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONObject;

/**
 * Reply of "user_registration_status": 1 the address is unknown, 2 the account has a password,
 * 3 it signs in with a one-time password.
 */
public class KSRegistrationStatus {

    private final int status;

    public KSRegistrationStatus(JSONObject json) {
        // A missing or non-numeric status gives 0, which is none of the three documented values.
        status = json.optInt("status", 0);
    }

    public int getStatus() {
        return status;
    }
}
