package com.dordezo.dnsfirewall.ui.screens.onboarding.welcome

import com.android.billingclient.api.ProductDetails

/**
 * The store's formatted price of a product (its first subscription phase, or its one-time offer).
 */
fun ProductDetails.priceText(): String =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        ?: oneTimePurchaseOfferDetails?.formattedPrice
        ?: ""
