/*
 * Parcelable record of how an authentication ended, with user info and a set of flags that callers
 * read through getters and can change through setters. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. userCanceled is neither written nor read, so after
 * a Parcel round trip it is always false. isFastLogin survives a round trip but is left out of
 * toString.
 */
package com.dordezo.sdk.emaui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;

public class EMAResult implements Parcelable {
    private boolean authSuccess;
    private int authType;
    private boolean authorizedAfterRegistration;
    private boolean guestMergeRegistration;
    private boolean marketingMailingAccepted;
    private KSAccountUserInfo ksAccountUserInfo;
    private boolean guestLogin;
    /**
     * Not written to the Parcel, so it is lost when an instance is rebuilt from one.
     */
    private boolean userCanceled;

    /**
     * Set only through setFastLogin. The constructor leaves it at false.
     */
    private boolean isFastLogin;

    /**
     * marketingMailingAccepted is set to false here. isFastLogin and userCanceled keep Java's
     * default value of false.
     */
    public EMAResult(boolean authSuccess, int authType,
                     boolean authorizedAfterRegistration, boolean guestMergeRegistration,
                     KSAccountUserInfo ksAccountUserInfo, boolean guestLogin) {
        this.authSuccess = authSuccess;
        this.authType = authType;
        this.authorizedAfterRegistration = authorizedAfterRegistration;
        this.guestMergeRegistration = guestMergeRegistration;
        this.ksAccountUserInfo = ksAccountUserInfo;
        this.guestLogin = guestLogin;
        this.marketingMailingAccepted = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0. The order of writes here is the layout that
        // the parcel constructor must follow field by field.
        dest.writeByte((byte) (this.authSuccess ? 1 : 0));
        dest.writeInt(this.authType);
        dest.writeByte((byte) (this.authorizedAfterRegistration ? 1 : 0));
        dest.writeByte((byte) (this.guestMergeRegistration ? 1 : 0));
        // The user info may be null. writeParcelable records null, and readParcelable then gives
        // null back.
        dest.writeParcelable(this.ksAccountUserInfo, flags);
        dest.writeByte((byte) (this.guestLogin ? 1 : 0));
        dest.writeByte((byte) (this.marketingMailingAccepted ? 1 : 0));
        dest.writeByte((byte) (this.isFastLogin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EMAResult(Parcel in) {
        // Any non-zero byte reads as true.
        this.authSuccess = in.readByte() != 0;
        this.authType = in.readInt();
        this.authorizedAfterRegistration = in.readByte() != 0;
        this.guestMergeRegistration = in.readByte() != 0;
        // The class loader of KSAccountUserInfo is passed so that the nested parcelable's class
        // can be found while reading.
        this.ksAccountUserInfo = in.readParcelable(KSAccountUserInfo.class.getClassLoader());
        this.guestLogin = in.readByte() != 0;
        this.marketingMailingAccepted = in.readByte() != 0;
        this.isFastLogin = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field for rebuilding instances and
     * arrays from a Parcel.
     */
    public static final Creator<EMAResult> CREATOR = new Creator<EMAResult>() {
        @Override
        public EMAResult createFromParcel(Parcel source) {
            return new EMAResult(source);
        }

        @Override
        public EMAResult[] newArray(int size) {
            return new EMAResult[size];
        }
    };

    public int getAuthType() {
        return authType;
    }

    public KSAccountUserInfo getKsAccountUserInfo() {
        return ksAccountUserInfo;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public boolean isAuthorizedAfterRegistration() {
        return authorizedAfterRegistration;
    }

    public boolean isFastLogin() {
        return isFastLogin;
    }

    public boolean isGuestLogin() {
        return guestLogin;
    }

    public boolean isGuestMergeRegistration() {
        return guestMergeRegistration;
    }

    public boolean isMarketingMailingAccepted() {
        return marketingMailingAccepted;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setAuthorizedAfterRegistration(boolean authorizedAfterRegistration) {
        this.authorizedAfterRegistration = authorizedAfterRegistration;
    }

    public void setFastLogin(boolean fastLogin) {
        isFastLogin = fastLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public void setGuestMergeRegistration(boolean guestMergeRegistration) {
        this.guestMergeRegistration = guestMergeRegistration;
    }

    public void setKsAccountUserInfo(KSAccountUserInfo ksAccountUserInfo) {
        this.ksAccountUserInfo = ksAccountUserInfo;
    }

    public void setMarketingMailingAccepted(boolean marketingMailingAccepted) {
        this.marketingMailingAccepted = marketingMailingAccepted;
    }

    public void setUserCanceled(boolean userCanceled) {
        this.userCanceled = userCanceled;
    }

    @Override
    public String toString() {
        // isFastLogin is not part of this string, but userCanceled is.
        return "EMAResult{" +
                "authSuccess=" + authSuccess +
                ", authType=" + authType +
                ", authorizedAfterRegistration=" + authorizedAfterRegistration +
                ", guestMergeRegistration=" + guestMergeRegistration +
                ", marketingMailingAccepted=" + marketingMailingAccepted +
                ", ksAccountUserInfo=" + ksAccountUserInfo +
                ", guestLogin=" + guestLogin +
                ", userCanceled=" + userCanceled +
                '}';
    }
}
