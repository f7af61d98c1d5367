/*
 * Two-way string transform: decrypt is meant to undo encrypt.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

public interface EncryptionManager {

    String encrypt(String plainText);

    String decrypt(String cipherText);
}
