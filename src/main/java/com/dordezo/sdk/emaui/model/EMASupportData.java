/*
 * Parcelable pair of a login string and the last response code. A non-zero code can be turned back
 * into a KSException whose response comes from a LocalizedResponseProvider.
 */
package com.dordezo.sdk.emaui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;

public class EMASupportData implements Parcelable
{
    private final int lastResponseCode;
    private final String userEmail;

    /**
     * The vpnLogin argument is stored as userEmail and is returned by getUserEmail.
     */
    public EMASupportData(String vpnLogin, int lastResponseCode)
    {
        this.userEmail = vpnLogin;
        this.lastResponseCode = lastResponseCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Nullable
    public KSException getLastResponseAsException(@NonNull LocalizedResponseProvider provider)
    {
        // A code of 0 means no response is recorded, so no exception is built and null is
        // returned.
        if (lastResponseCode == 0)
            return null;

        // The code is wrapped in a default response first, and the provider then supplies the
        // localized response that the new exception carries.
        KSDefaultResponse response = new KSDefaultResponse(lastResponseCode);
        KSResponse localizedResponse = provider.getLocalizedResponse(response);

        return new KSException(localizedResponse);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The string is written before the int, and the parcel constructor must read them in that
        // same order.
        dest.writeString(this.userEmail);
        dest.writeInt(this.lastResponseCode);
    }

    public EMASupportData(Parcel in)
    {
        this.userEmail = in.readString();
        this.lastResponseCode = in.readInt();
    }

    public static final Creator<EMASupportData> CREATOR = new Creator<EMASupportData>()
    {
        @Override
        public EMASupportData createFromParcel(Parcel source)
        {
            return new EMASupportData(source);
        }

        @Override
        public EMASupportData[] newArray(int size)
        {
            return new EMASupportData[size];
        }
    };

    public int getLastResponseCode()
    {
        return lastResponseCode;
    }

    public String getUserEmail()
    {
        return userEmail;
    }
}
