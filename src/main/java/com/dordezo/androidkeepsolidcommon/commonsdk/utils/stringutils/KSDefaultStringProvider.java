/*
 * Default KSStringProvider that supplies fixed text for the company name, the support and feedback
 * addresses, and the privacy, EUA, age-certification and two-factor account links. Every other
 * entry returns null.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

import androidx.annotation.NonNull;

public class KSDefaultStringProvider extends KSStringProvider {

    @Override
    @NonNull
    public String getCompanyName() {
        return "ExampleCorp";
    }

    @Override
    @NonNull
    public String getProductName() {
        return null;
    }

    @Override
    @NonNull
    public String getSupportAddress() {
        return "support@examplecorp.example";
    }

    @Override
    public String getPrivacyLink() {
        // Reached through PRIVACY_LINK in getProjectStringByKey.
        return "https://examplecorp.example/docs-privacy-policy";
    }

    @Override
    public String getEuaLink() {
        // Reached through POLICY_LINK; there is no key named after the EUA.
        return "https://examplecorp.example/docs-eua";
    }

    @Override
    public String getDataUsageLink() {
        // getProjectStringByKey passes this null through unchanged, so KEY_DATA_USAGE_LINK does
        // not resolve to the empty string used for unmatched keys.
        return null;
    }

    @Override
    public String getUserOffice2FaLink() {
        return "https://my.examplecorp.example/account/tfa";
    }

    @Override
    public String getTellFriendLinks() {
        return null;
    }

    @Override
    public String getFAQLink() {
        return null;
    }

    @Override
    public String getDownloadsLink() {
        return null;
    }

    @Override
    public String getAppWebsiteLink() {
        return null;
    }

    @Override
    public String getAppShareLink() {
        return null;
    }

    @Override
    public String getFeedbackAddress() {
        return "feedback@examplecorp.example";
    }

    @Override
    public String getAgeCertificationLink() {
        return "https://examplecorp.example/docs-age-certification";
    }
}
