/*
 * A user domain entry from the API, holding an id, the domain string and an allowed flag, made
 * Parcelable with a hand-written write and read pair.
 */
package com.dordezo.dnsfirewall.repository.model.api

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class APIUserDomain(
        @SerializedName("id")
        val id: Long,
        @SerializedName("domain")
        val domain: String,
        @SerializedName("allowed")
        val allowed: Boolean
) : Parcelable {

    fun isAllowed(): Boolean {
        return allowed
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(domain)
        // allowed is stored as 1 or 0.
        dest.writeInt(if (allowed) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<APIUserDomain> = object : Parcelable.Creator<APIUserDomain> {
            // Reads long, string, int in writeToParcel's order. domain is asserted non-null, and
            // allowed is true for any non-zero int.
            override fun createFromParcel(source: Parcel) = APIUserDomain(
                    source.readLong(),
                    source.readString()!!,
                    source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<APIUserDomain>(size)
        }
    }
}
