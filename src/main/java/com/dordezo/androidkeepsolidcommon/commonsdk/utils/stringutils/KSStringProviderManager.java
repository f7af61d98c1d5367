/*
 * Keeps one lazily created holder for the string provider, starting with KSDefaultStringProvider.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

/**
 * Holds the provider of the project strings (company name, links); the SDK's defaults until the
 * app sets its own.
 */
public class KSStringProviderManager {

    private static KSStringProviderManager instance;

    /**
     * The default is in place from construction, so the getter is non-null until a caller sets
     * null.
     */
    private KSStringProvider stringProvider = new KSDefaultStringProvider();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized KSStringProviderManager getInstance() {
        if (instance == null) {
            instance = new KSStringProviderManager();
        }
        return instance;
    }

    public KSStringProvider getStringProvider() {
        return stringProvider;
    }

    public void setStringProvider(KSStringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }
}
