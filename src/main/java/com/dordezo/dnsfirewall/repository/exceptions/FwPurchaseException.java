/*
 * Checked exception that pairs an integer code with a message. The code is fixed when the
 * exception is built, can be read back through getCode, and appears alongside the message in
 * toString.
 */
package com.dordezo.dnsfirewall.repository.exceptions;

public final class FwPurchaseException extends Exception
{
    private final int code;

    public FwPurchaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public final int getCode()
    {
        return code;
    }

    @Override
    public String toString() {
        return "FwPurchaseException(code=" + code + ", message=" + getMessage() + ")";
    }
}
