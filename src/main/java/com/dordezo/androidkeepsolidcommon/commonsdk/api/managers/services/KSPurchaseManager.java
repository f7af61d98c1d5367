/*
 * Contract for validating a purchase item, either blocking or as a Future with an optional
 * callback. Each form has an overload that also takes a purchase type string, for which the two
 * constants below serve as values; the shorter overload takes no type.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Future;

public interface KSPurchaseManager {
    String AMAZON_PURCHASE_TYPE = "app_amazon_purchase";
    String GOOGLE_PLAY_PURCHASE_TYPE = "google_play_purch";

    boolean validatePurchaseItem(@NonNull KSPurchaseItem purchaseItem) throws KSException;
    boolean validatePurchaseItem(@NonNull KSPurchaseItem purchaseItem, @NonNull String purchaseType) throws KSException;
    Future<Boolean> validatePurchaseItemAsync(@NonNull KSPurchaseItem purchaseItem, @Nullable VPNUCallback<Boolean> completion);
    Future<Boolean> validatePurchaseItemAsync(@NonNull KSPurchaseItem purchaseItem, @NonNull String purchaseInApp, @Nullable VPNUCallback<Boolean> completion);
}
