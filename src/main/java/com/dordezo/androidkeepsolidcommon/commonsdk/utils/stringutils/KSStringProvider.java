/*
 * Defines the project strings an app must supply and maps each SettingsKey to one of them, so that
 * StringUtils can substitute placeholder keys in text. Subclasses only implement the getters, and
 * getProjectStringByKey does the dispatch.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

import app.settings.SettingsKey;

import androidx.annotation.NonNull;

public abstract class KSStringProvider {

    /**
     * Only this getter and the next two are annotated non-null; the link getters may return null,
     * as the default provider does.
     */
    @NonNull
    public abstract String getCompanyName();

    @NonNull
    public abstract String getProductName();

    @NonNull
    public abstract String getSupportAddress();

    public abstract String getPrivacyLink();

    public abstract String getEuaLink();

    public abstract String getDataUsageLink();

    public abstract String getUserOffice2FaLink();

    public abstract String getTellFriendLinks();

    public abstract String getFAQLink();

    public abstract String getDownloadsLink();

    public abstract String getAppWebsiteLink();

    public abstract String getAppShareLink();

    public abstract String getFeedbackAddress();

    public abstract String getAgeCertificationLink();

    /**
     * Returns the getter's value unchanged, including null. A SettingsKey with no case here yields
     * an empty string, and a null config throws NullPointerException from the switch.
     */
    public String getProjectStringByKey(SettingsKey config) {
        switch (config) {

            case COMPANY_NAME:
                return getCompanyName();

            case PRODUCT_NAME:
                return getProductName();

            case SUPPORT_ADDRESS:
                return getSupportAddress();

            case PRIVACY_LINK:
                return getPrivacyLink();

            // POLICY_LINK is served by getEuaLink; there is no separate policy getter.
            case POLICY_LINK:
                return getEuaLink();

            case TELL_FRIEND_LINK:
                return getTellFriendLinks();

            case FAQ_LINK:
                return getFAQLink();

            case DOWNLOADS_LINK:
                return getDownloadsLink();

            case APP_WEBSITE_LINK:
                return getAppWebsiteLink();

            case APP_SHARE_LINK:
                return getAppShareLink();

            case FEEDBACK_ADDRESS:
                return getFeedbackAddress();

            case KEY_AGE_CERT_LINK:
                return getAgeCertificationLink();

            case KEY_DATA_USAGE_LINK:
                return getDataUsageLink();

            case KEY_USER_OFFICE_2FA_LINK:
                return getUserOffice2FaLink();

        }

        return "";
    }
}
