/*
 * Carries an id token, a login and a refresh token, built from a JSON object, from explicit values
 * or from a Parcel. Any of the three may be null, as the getters declare, and equals and hashCode
 * treat two nulls as equal. Parcel writing and reading both use the order idToken, login,
 * refreshToken, and that order must stay aligned if fields change.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class TFASocialRelatedData implements Parcelable {
    private String idToken;
    private String login;
    private String refreshToken;

    public TFASocialRelatedData(JSONObject jsonObject) {
        // optString with a null fallback returns null for a missing key, so absent tokens are kept
        // as null rather than empty text.
        this.idToken = jsonObject.optString("id_token", null);
        this.login = jsonObject.optString("login", null);
        this.refreshToken = jsonObject.optString("refresh_token", null);
    }

    public TFASocialRelatedData(String idToken, String login, String refreshToken) {
        this.idToken = idToken;
        this.login = login;
        this.refreshToken = refreshToken;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }

    public TFASocialRelatedData(Parcel in) {
        // Reads in the order writeToParcel writes; readString returns the null that writeString
        // stored for a null field.
        idToken = in.readString();
        login = in.readString();
        refreshToken = in.readString();
    }

    public static final Creator<TFASocialRelatedData> CREATOR = new Creator<TFASocialRelatedData>() {
        @Override
        public TFASocialRelatedData createFromParcel(Parcel in) {
            return new TFASocialRelatedData(in);
        }

        @Override
        public TFASocialRelatedData[] newArray(int size) {
            return new TFASocialRelatedData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idToken);
        dest.writeString(login);
        dest.writeString(refreshToken);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TFASocialRelatedData that = (TFASocialRelatedData) o;

        if (idToken != null ? !idToken.equals(that.idToken) : that.idToken != null) return false;
        if (login != null ? !login.equals(that.login) : that.login != null) return false;
        return refreshToken != null ? refreshToken.equals(that.refreshToken) : that.refreshToken == null;
    }

    @Override
    public int hashCode() {
        int result = idToken != null ? idToken.hashCode() : 0;
        result = 31 * result + (login != null ? login.hashCode() : 0);
        // Combines all three fields with the usual multiplier of 31, using 0 for null, which keeps
        // it consistent with equals comparing the same three fields.
        result = 31 * result + (refreshToken != null ? refreshToken.hashCode() : 0);
        return result;
    }
}
