/*
 * Pairs an Android account with a creator id and a numeric auth type parsed from text. Equality
 * and hashing use only the account and the creator id, so two instances that differ only in auth
 * type are equal.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.accounts.Account;

public class KSIDAccount {
    private Account account;
    private String  creatorId;
    private int     authType;

    public KSIDAccount(Account account, String creatorId, String authType) {
        this.account = account;
        this.creatorId = creatorId;

        try {
            // "2" gives 2; null, empty or non-numeric text such as "abc" throws
            // NumberFormatException and falls back to 0.
            this.authType = Integer.parseInt(authType);
        } catch( NumberFormatException ex) {
            this.authType = 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares exact classes, so a subclass instance never equals a base instance.
        if (!(o != null && getClass() == o.getClass())) {
            return false;
        }

        KSIDAccount that = (KSIDAccount) o;

        if (account != null ? !account.equals(that.account): that.account != null)
            return false;

        return creatorId != null ? creatorId.equals(that.creatorId) : that.creatorId == null;

    }

    @Override
    public int hashCode() {
        int result = account != null ? account.hashCode(): 0;
        result = 31 * result + (creatorId != null ? creatorId.hashCode(): 0);
        return result;
    }

    public Account getAccount() {
        return account;
    }

    public int getAuthType() {
        return authType;
    }

    public String getCreatorId() {
        return creatorId;
    }

}
