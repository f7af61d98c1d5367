/*
 * Holds a user's account profile parsed from one of two JSON layouts and passes it between Android
 * components as a Parcelable. The v1 layout, chosen by the flag in the two-argument constructor,
 * carries name, first-login, invites, owner and personal fields. The v2 layout, also used by the
 * one-argument constructor, carries the numeric user id instead. Both throw JSONException when a
 * required key is absent, and both leave isGuest null unless its key is present. Parcel writing
 * and both read paths share one fixed field order, so any new field must go in the same place in
 * all three.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAccountUserInfo implements Parcelable {

    private String autologinUrl;

    private boolean confirmed;

    private boolean firstLogin;

    private boolean invitesAvailable;

    private String name;

    private boolean needConfirmation;

    /**
     * Stays 0 under v1 parsing, since only parseV2 sets it, and is -1 under v2 when "user_id" is
     * missing.
     */
    public int ksId;

    private String userName;

    private long registrationDateTime;

    private Integer ownerId; // only in v1
    private String ownerUserName; // only in v1

    private String firstName; // only in v1
    private String lastName; // only in v1
    private String company; // only in v1

    /**
     * Has three states: null means the payload had no "is_guest" key, which is distinct from an
     * explicit false.
     */
    @Nullable
    private Boolean isGuest;

    public KSAccountUserInfo(JSONObject json, boolean isV1) throws JSONException {
        if (isV1) {
            parse(json);
        } else {
            parseV2(json);
        }
    }

    public KSAccountUserInfo(JSONObject json) throws JSONException {
        parseV2(json);
    }

    private void parse(JSONObject json) throws JSONException {
        this.needConfirmation = json.optBoolean("need_confirmation", false);
        // getBoolean and getString throw JSONException when their key is missing, which aborts
        // construction; optBoolean above falls back to false instead.
        this.confirmed = json.getBoolean("confirmed");

        this.firstLogin = json.getBoolean("firstlogin");
        this.invitesAvailable = json.getBoolean("invites_available");

        this.name = json.getString("name");
        this.userName = json.getString("username");

        this.autologinUrl = json.getString("autologin_url");

        // Optional fields that are present but empty become null, as do absent ones; owner_id is
        // read as text for the length check and then as an int, so "42" yields 42.
        this.ownerId = json.has("owner_id") && json.getString("owner_id").length() > 0 ? json.getInt("owner_id") : null;
        this.ownerUserName = json.has("owner_username") && json.getString("owner_username").length() > 0 ? json.getString("owner_username") : null;

        this.firstName = json.has("firstname") && json.getString("firstname").length() > 0 ? json.getString("firstname") : null;
        this.lastName = json.has("lastname") && json.getString("lastname").length() > 0 ? json.getString("lastname") : null;

        this.company = json.has("company") && json.getString("company").length() > 0 ? json.getString("company") : null;

        // Read as a double and truncated to long, so a value of 1500.9 is stored as 1500; a
        // missing key gives 0.
        this.registrationDateTime = (long) json.optDouble("registration_datetime", 0);

        if (json.has("is_guest")) {
            this.isGuest = json.optBoolean("is_guest");
        }
    }

    private void parseV2(JSONObject json) throws JSONException {
        this.confirmed = json.getBoolean("confirmed");
        this.needConfirmation = json.optBoolean("need_confirmation", false);
        this.userName = json.getString("username");

        // Only the v2 layout supplies the numeric id; -1 marks it as absent.
        this.ksId = json.optInt("user_id", -1);
        this.autologinUrl = json.getString("autologin_url");

        this.registrationDateTime = (long) json.optDouble("registration_datetime", 0);

        if (json.has("is_guest")) {
            this.isGuest = json.optBoolean("is_guest");
        }
    }

    public KSAccountUserInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: four flag bytes, name, ksId, userName,
        // registration time, autologin URL, owner id, owner name, first name, last name, company
        // and guest flag.
        needConfirmation = in.readByte() != 0;
        confirmed = in.readByte() != 0;
        firstLogin = in.readByte() != 0;
        invitesAvailable = in.readByte() != 0;
        name = in.readString();
        ksId = in.readInt();
        userName = in.readString();
        registrationDateTime = in.readLong();
        autologinUrl = in.readString();
        // readValue restores the null that writeValue recorded, which a plain readInt could not
        // represent.
        ownerId = (Integer) in.readValue(Integer.class.getClassLoader());
        ownerUserName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
        isGuest = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<KSAccountUserInfo> CREATOR = new Creator<KSAccountUserInfo>() {
        @Override
        public KSAccountUserInfo createFromParcel(Parcel in) {
            return new KSAccountUserInfo(in);
        }

        @Override
        public KSAccountUserInfo[] newArray(int size) {
            return new KSAccountUserInfo[size];
        }
    };

    public String getAutologinUrl() {
        return autologinUrl;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isInvitesAvailable() {
        return invitesAvailable;
    }

    public long getRegistrationDateTime() {
        return registrationDateTime;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public int getKsId() {
        return ksId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    @Nullable
    public Boolean getGuest() {
        return isGuest;
    }

    public void setKsId(int ksId) {
        this.ksId = ksId;
    }

    public void setRegistrationDateTime(long registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Repeats the constructor's read sequence so an existing instance can be refilled; the order
     * must stay matched to writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        needConfirmation = source.readByte() != 0;
        confirmed = source.readByte() != 0;
        firstLogin = source.readByte() != 0;
        invitesAvailable = source.readByte() != 0;
        name = source.readString();
        ksId = source.readInt();
        userName = source.readString();
        registrationDateTime = source.readLong();
        autologinUrl = source.readString();
        ownerId = (Integer) source.readValue(Integer.class.getClassLoader());
        ownerUserName = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        company = source.readString();
        isGuest = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes, 1 for true and 0 for false, and read back by testing for
        // non-zero.
        dest.writeByte((byte) (needConfirmation ? 1 : 0));
        dest.writeByte((byte) (confirmed ? 1 : 0));
        dest.writeByte((byte) (firstLogin ? 1 : 0));
        dest.writeByte((byte) (invitesAvailable ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(ksId);
        dest.writeString(userName);
        dest.writeLong(registrationDateTime);
        dest.writeString(autologinUrl);
        // writeValue is used for the nullable Integer and Boolean so that a null survives the
        // round trip.
        dest.writeValue(ownerId);
        dest.writeString(ownerUserName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
        dest.writeValue(isGuest);
    }

    @Override
    public String toString() {
        // Lists every parcelled field, so the output shows which layout filled the object: fields
        // only the v1 layout sets read null after v2 parsing.
        return "KSAccountUserInfo{" +
                "needConfirmation=" + needConfirmation +
                ", confirmed=" + confirmed +
                ", firstLogin=" + firstLogin +
                ", invitesAvailable=" + invitesAvailable +
                ", name='" + name + '\'' +
                ", ksId=" + ksId +
                ", userName='" + userName + '\'' +
                ", registrationDateTime=" + registrationDateTime +
                ", autologinUrl='" + autologinUrl + '\'' +
                ", ownerId=" + ownerId +
                ", ownerUserName='" + ownerUserName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", company='" + company + '\'' +
                ", isGuest=" + isGuest +
                '}';
    }

}
