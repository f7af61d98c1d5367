/*
 * Holds one store purchase and derives two things from it: whether it renews, and the extra
 * parameters for validation.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import androidx.annotation.Nullable;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A store purchase to validate: the receipt (the store's purchase data and signature as JSON), an
 * id for this validation and the store's purchase token.
 */
public class KSPurchaseItem {

    private final String receipt;
    private final String purchaseID;
    private final String token;

    public KSPurchaseItem(String receipt, String purchaseID, String token) {
        this.receipt = receipt;
        this.purchaseID = purchaseID;
        this.token = token;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getPurchaseID() {
        return purchaseID;
    }

    /** A renewing subscription: the store's purchase data inside the receipt says autoRenewing. */
    public boolean isSubscription() {
        try {
            // The receipt nests JSON in a string: the outer object's INAPP_PURCHASE_DATA value is
            // parsed again. A missing key becomes "{}", so the result is false. For example,
            // {"INAPP_PURCHASE_DATA":"{\"autoRenewing\":true}"} gives true.
            JSONObject purchaseData = new JSONObject(new JSONObject(receipt).optString("INAPP_PURCHASE_DATA", "{}"));
            return purchaseData.optBoolean("autoRenewing", false);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isNeedCharge() {
        return false;
    }

    @Nullable
    public HashMap<String, String> getAdditionalInfo() {
        // Without a token there is no map at all, not an empty one.
        if (token == null) {
            return null;
        }
        // A new map on each call, holding only purchaseToken, so the caller may change it.
        HashMap<String, String> info = new HashMap<>();
        info.put("purchaseToken", token);
        return info;
    }
}
