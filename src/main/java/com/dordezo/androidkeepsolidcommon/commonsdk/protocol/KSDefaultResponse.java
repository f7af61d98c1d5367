/*
 * Plain mutable KSResponse: a code, a message and a never-null params map, with success meaning
 * exactly 200 and a second factor meaning 603 or 607.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

import java.util.HashMap;
import java.util.Map;

public class KSDefaultResponse implements KSResponse {

    private int responseCode;
    private String responseMessage;
    /**
     * Never null: it starts empty, and setParams replaces null with an empty map.
     */
    private HashMap<String, String> params = new HashMap<>();

    public KSDefaultResponse(int responseCode) {
        this(responseCode, "");
    }

    public KSDefaultResponse(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public KSDefaultResponse(Exception exception, int responseCode) {
        // A null exception gives "", but an exception's own getMessage may still be null.
        this(responseCode, exception != null ? exception.getMessage() : "");
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public Map<String, String> getParams() {
        // The live map is returned, so changes made by the caller change this response.
        return params;
    }

    @Override
    public void setParams(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    @Override
    public boolean isResultSuccessful() {
        // Only exact 200 counts, so 201 or 204 read as failures.
        return responseCode == 200;
    }

    @Override
    public boolean isResultRequireTfa() {
        return responseCode == 603 || responseCode == 607;
    }

    @Override
    public String toString() {
        // A code of 404 with message "x" prints as KSDefaultResponse{404, x}.
        return "KSDefaultResponse{" + responseCode + ", " + responseMessage + "}";
    }
}
