/*
 * Implements EncryptionManager with AES in CBC mode and PKCS5 padding under a fixed class key. It
 * puts a random IV in front of the ciphertext and Base64-encodes the whole. The one-argument
 * methods forward to the two-argument ones with that key and turn any exception into an empty
 * string; the two-argument ones throw.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSAesCbcCryptoManager implements EncryptionManager {
    private static final String encryptionKey = "PLACEHOLDER_KEY_";

    // Output is Base64 of the 16-byte IV followed by the ciphertext
    public String encrypt(final String value, final String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        Key keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        // No IV is passed, so the cipher picks a random one; it is read back through getParameters
        // so decrypt can later be given the same IV.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        AlgorithmParameters params = cipher.getParameters();
        byte[] encrypted = cipher.doFinal(value.getBytes(("UTF-8")));

        IvParameterSpec ivParameterSpec = params.getParameterSpec(IvParameterSpec.class);
        byte[] iv = ivParameterSpec.getIV();
        // Example: a 5-byte plaintext pads to one 16-byte block, so raw holds 16 IV bytes plus 16
        // ciphertext bytes, 32 in all, which Base64 turns into 44 characters.
        byte[] raw = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, raw, 0, iv.length);
        System.arraycopy(encrypted, 0, raw, iv.length, encrypted.length);

        return Base64.encodeToString(raw, Base64.NO_WRAP);
    }

    @Override
    public String encrypt(final String plainText) {
        String encryptedText = "";

        try {
            encryptedText = encrypt(plainText, encryptionKey);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedText;
    }

    public String decrypt(final String encryptedValue, final String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = new byte[16];
        byte[] keyBytesFromSource = key.getBytes("UTF-8");
        // The key bytes go into a fixed 16-byte array: longer keys are cut to their first 16 bytes
        // and shorter ones stay zero-filled at the end.
        System.arraycopy(keyBytesFromSource, 0, keyBytes, 0, keyBytesFromSource.length > keyBytes.length ? keyBytes.length : keyBytesFromSource.length);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        int ivSize = 16;
        byte[] iv = new byte[ivSize];

        byte[] encrypted = Base64.decode(encryptedValue, Base64.NO_WRAP);

        // An input that decodes to fewer than 16 bytes gives a negative size, and the array
        // creation throws; the one-argument decrypt catches that and returns an empty string.
        int realEncryptedSize = encrypted.length - ivSize;
        byte[] realEncryptData = new byte[realEncryptedSize ];

        System.arraycopy(encrypted, 0, iv, 0, ivSize);
        System.arraycopy(encrypted, ivSize , realEncryptData, 0, realEncryptedSize);

        IvParameterSpec algParams = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, algParams);
        byte[] decrypted = cipher.doFinal(realEncryptData );
        return new String(decrypted, "UTF-8");
    }

    @Override
    public String decrypt(final String cipherText) {
        String decryptText = "";

        try {
            decryptText = decrypt(cipherText, encryptionKey);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return decryptText;
    }
}
