/*
 * Package-private helper with one static converter.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import java.util.Base64;

/**
 * Turns the base64 keys of the JSON into the hex form the WireGuard UAPI text takes.
 */
final class Keys {
    private Keys() {
    }

    /**
     * Input must be non-empty base64 that decodes to exactly 32 bytes. Each byte becomes two hex
     * digits, 64 characters in all.
     */
    static String toHex(String base64) throws JsonParseException {
        if (base64 == null || base64.isEmpty()) {
            throw new JsonParseException("Key is missing");
        }
        byte[] key;
        try {
            key = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new JsonParseException("Bad key");
        }
        if (key.length != 32) {
            throw new JsonParseException("Bad key length");
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : key) {
            // b >> 4 sign-extends a negative byte, and & 0xf clears that: b = -1 gives index 15
            // for both digits.
            sb.append(WireGuardManager.HEX_DIGITS[(b >> 4) & 0xf]).append(WireGuardManager.HEX_DIGITS[b & 0xf]);
        }
        return sb.toString();
    }
}
