/*
 * Encrypts and decrypts strings with a key derived from a caller-supplied seed and an app-wide
 * salt kept in preferences under SDK_SALT. encrypt creates and stores that salt on first use,
 * while decrypt needs it to exist already, so nothing can be decrypted before something has been
 * encrypted. Both methods catch crypto failures and return an empty string instead.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class CryptoManager {
    private final static String LOG_TAG = CryptoManager.class.getSimpleName();

    /**
     * Shared default seed; KSDefaultCryptoManager passes it when a caller supplies none.
     */
    static final String defPassword = "DEFAULT_PASSWORD_PLACEHOLDER";

    public static String encrypt(String seed, String plainText) {
        String encryptedText = "";

        try {
            final KSPreferencesManager prefs = KSPreferencesManager.getInstance();
            String salt = prefs.getPreference("SDK_SALT");
            // An empty stored salt means nothing has been encrypted yet, so a new one is generated
            // and saved, letting later decrypt calls rebuild the same key.
            if (salt.equals("")) {
                salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                prefs.savePreference("SDK_SALT", salt);
            }

            final AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);
            new StringBuilder().append("keys: ").append(key.toString());
            new StringBuilder().append("salt: ").append(salt);
            new StringBuilder().append("seed: ").append(seed);
            new StringBuilder().append("data: ").append(plainText);

            final AesCbcWithIntegrity.CipherTextIvMac cipherResult = AesCbcWithIntegrity.encrypt(plainText, key);
            encryptedText = cipherResult.toString();
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encryptedText;
    }

    public static String decrypt(String seed, String cipherText) {
        String text = "";

        final KSPreferencesManager prefs = KSPreferencesManager.getInstance();
        final String salt = prefs.getPreference("SDK_SALT");
        // Without the saved salt the key used at encryption cannot be derived again, so the empty
        // result is returned without trying.
        if (salt.equals("")) {
            return text;
        }

        try {
            final AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);
            // Parses the string form that encrypt produced with CipherTextIvMac.toString.
            final AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(cipherText);
            text  = AesCbcWithIntegrity.decryptString(cipherTextIvMac, keys);
        }
        catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return text;
    }

}
