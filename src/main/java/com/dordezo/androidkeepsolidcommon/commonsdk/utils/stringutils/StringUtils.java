/*
 * Loads a string from resources, or takes a given string, and replaces every SettingsKey key name
 * in it with the matching text from the current KSStringProvider.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

import app.settings.SettingsKey;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class StringUtils {
    private final static String LOG_TAG = StringUtils.class.getSimpleName();

    public static String convertString(@NonNull String value) {
        return replaceKsKeys(value);
    }

    public static String getStringById(@NonNull Context context, @StringRes int strId) {
        // A null context gives an empty string instead of a lookup.
        if (context == null) {
            return "";
        }
        return replaceKsKeys(context.getString(strId));
    }

    public static String getStringById(@NonNull Resources res, @StringRes int strId) {
        if (res == null) {
            return "";
        }
        return replaceKsKeys(res.getString(strId));
    }

    // Replaces every placeholder key found in the source with the provider's project string
    private static String replaceKsKeys(String source) {
        String result = source;
        for (SettingsKey config : SettingsKey.values()) {
            // The test is on the original source, not on result. If a replacement inserts the name
            // of another key that the source lacked, that name stays. Keys are tried in
            // SettingsKey declaration order.
            if (source.contains(config.getKeyName())) {
                result = result.replace(config.getKeyName(), KSStringProviderManager.getInstance().getStringProvider().getProjectStringByKey(config));
            }
        }

        return result;
    }
}
