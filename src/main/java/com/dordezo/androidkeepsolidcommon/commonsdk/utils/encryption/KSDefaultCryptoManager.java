/*
 * Implements EncryptionManager on top of AesCbcWithIntegrity. Keys come from a seed and the same
 * SDK_SALT preference that CryptoManager uses, so both classes read and write one stored salt. The
 * constructor loads or creates that salt and caches it in a field. Each encrypt or decrypt call
 * checks the cache again, falls back to preferences, then to a fresh salt. The one-argument
 * methods use CryptoManager.defPassword as the seed, and every failure returns an empty string.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class KSDefaultCryptoManager implements EncryptionManager {
    private final static String LOG_TAG = KSDefaultCryptoManager.class.getSimpleName();

    /**
     * Cached salt: null or empty until loaded, then reused so that preferences are not read on
     * every call.
     */
    private String salt = null;

    public KSDefaultCryptoManager() throws GeneralSecurityException {
        final KSPreferencesManager prefs = KSPreferencesManager.getInstance();
        salt = prefs.getPreference("SDK_SALT");
        // TextUtils.isEmpty covers both a null and an empty stored value.
        if (TextUtils.isEmpty(salt)) {
            salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
            prefs.savePreference("SDK_SALT", salt);
        }
    }

    @Override
    public String encrypt(String plainText) {
        return encrypt(CryptoManager.defPassword, plainText);
    }

    @Override
    public String decrypt(String cipherText) {
        return decrypt(CryptoManager.defPassword, cipherText);
    }

    public String encrypt(String seed, String plainText) {
        String encryptedText = "";

        try {
            final KSPreferencesManager prefs = KSPreferencesManager.getInstance();
            // Short-circuit: preferences are only read when the cached salt is empty, and the
            // assignment inside the condition refreshes the cache. A salt is generated only when
            // both are empty.
            if(TextUtils.isEmpty(salt) && TextUtils.isEmpty((salt = prefs.getPreference("SDK_SALT")))) {
                salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                prefs.savePreference("SDK_SALT", salt);
            }

            final AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);
            final AesCbcWithIntegrity.CipherTextIvMac cipherResult = AesCbcWithIntegrity.encrypt(plainText, key);
            encryptedText = cipherResult.toString();

            new StringBuilder().append("seed = ").append(seed);
            new StringBuilder().append("salt = ").append(salt);
            new StringBuilder().append("data = ").append(plainText);
            new StringBuilder().append("result = ").append(encryptedText);
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encryptedText;
    }

    public String decrypt(String seed, String cipherText) {
        String text = "";

        try {
            final KSPreferencesManager prefs = KSPreferencesManager.getInstance();
            // A salt created here differs from the one any earlier ciphertext was made under, so
            // the key derived from it will not match that text.
            if(TextUtils.isEmpty(salt) && TextUtils.isEmpty((salt = prefs.getPreference("SDK_SALT")))) {
                salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                prefs.savePreference("SDK_SALT", salt);
            }

            final AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);
            final AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(cipherText);
            text  = AesCbcWithIntegrity.decryptString(cipherTextIvMac, keys);

            new StringBuilder().append("seed = ").append(seed);
            new StringBuilder().append("salt = ").append(salt);
            new StringBuilder().append("data = ").append(cipherText);
            new StringBuilder().append("result = ").append(text);
        }
        catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return text;
    }

}
