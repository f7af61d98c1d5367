/*
 * A category received from the API through Gson and passed between components as a Parcelable. For
 * a fixed set of ids, displayName and iconRes replace the server name and image with a local
 * string and drawable. Any other id falls back to the server name and a generic list icon.
 * writeToParcel and CREATOR must handle the same four fields in the same order.
 */
package com.dordezo.dnsfirewall.repository.model.api

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.helpers.StringResources
import com.dordezo.dnsfirewall.R

data class APICategory(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("active")
    val active: Boolean
) : Parcelable {

    fun isActive(): Boolean {
        return active
    }

    /**
     * Selection is by id, not by name. Id 76 yields the CATEGORY_ADULT_CONTENT string whatever
     * name the server sent, while an id such as 99 shows name unchanged.
     */
    val displayName: String
        get() = when (id) {
            15 -> StringResources.getString(R.string.CATEGORY_DOWNLOAD_FILE_HOSTING)
            76 -> StringResources.getString(R.string.CATEGORY_ADULT_CONTENT)
            68 -> StringResources.getString(R.string.CATEGORY_DRUGS_AND_ALCOHOL)
            67 -> StringResources.getString(R.string.CATEGORY_GAMBLING)
            75 -> StringResources.getString(R.string.CATEGORY_MALWARE_ADS)
            65 -> StringResources.getString(R.string.CATEGORY_FAKE_NEWS)
            64 -> StringResources.getString(R.string.CATEGORY_SOCIAL)
            17 -> StringResources.getString(R.string.CATEGORY_GAMES)
            18 -> StringResources.getString(R.string.CATEGORY_MARKET_SHOPPING)
            21 -> StringResources.getString(R.string.CATEGORY_SUSPICIOUS_DOMAINS)
            else -> name
        }

    @get:DrawableRes
    val iconRes: Int
        get() = when (id) {
            15 -> R.drawable.category_download
            76 -> R.drawable.category_adult
            68 -> R.drawable.category_drugs
            67 -> R.drawable.category_gambling
            75 -> R.drawable.category_malware
            65 -> R.drawable.category_fake_news
            64 -> R.drawable.category_social
            17 -> R.drawable.category_games
            18 -> R.drawable.category_market_shopping
            21 -> R.drawable.category_suspicious_domains
            else -> R.drawable.ic_custom_list
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // image may be null and Parcel carries null strings through, whereas name is asserted
        // non-null with !! when read back.
        dest.writeString(image)
        dest.writeInt(if (active) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<APICategory> = object : Parcelable.Creator<APICategory> {
            // Reads int, string, string, int in writeToParcel's order. active becomes true for any
            // non-zero int.
            override fun createFromParcel(source: Parcel) = APICategory(
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<APICategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
