/*
 * Result of a request: code, message and a string map of params, with checks for success and for a
 * second-factor demand.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a KS request: a response code (200 is success), a message (the reply body or the
 * error text) and the error's params.
 */
public interface KSResponse {

    int getResponseCode();

    void setResponseCode(int responseCode);

    String getResponseMessage();

    void setResponseMessage(String responseMessage);

    Map<String, String> getParams();

    void setParams(HashMap<String, String> params);

    /**
     * KSDefaultResponse counts only code 200 as success.
     */
    boolean isResultSuccessful();

    /** True when the server asks for a second factor (603, 607): the message then holds the whole reply. */
    boolean isResultRequireTfa();
}
