/*
 * Checked exception that carries only an empty message and no other data.
 */
package com.dordezo.dnsfirewall.repository.exceptions;

public final class EMANeedConfirmationException extends Exception
{
    public EMANeedConfirmationException()
    {
        super("");
    }
}
