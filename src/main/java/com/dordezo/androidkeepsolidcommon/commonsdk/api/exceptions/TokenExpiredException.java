/*
 * A checked exception that carries only a message, with no response or cause attached.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

public class TokenExpiredException extends Exception {

    public TokenExpiredException(final String message) {
        super(message);
    }
}
