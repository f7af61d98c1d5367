/*
 * DNS statistics from the API: an enabled flag plus counts for today and the last month. The
 * counts are formatted for display through formatCount.
 */
package com.dordezo.dnsfirewall.repository.model.api

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.helpers.formatCount

data class APIDnsStatistic(
        @SerializedName("is_enabled") val enable: Boolean,
        @SerializedName("today") val today: Long,
        @SerializedName("last_month") val lastMonth: Long
) : Parcelable {

    fun isEnabled() = enable

    fun getTodayText(): String {
        return formatCount(today)
    }

    fun getLastMonthText(): String {
        return formatCount(lastMonth)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enable) 1 else 0)
        dest.writeLong(today)
        dest.writeLong(lastMonth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<APIDnsStatistic> {

            // Fields are read in the exact order writeToParcel wrote them (int, long, long).
            // Reordering either side would shift the values. enable is true for any non-zero int.
            override fun createFromParcel(p: Parcel): APIDnsStatistic {
                val parcelEnabled = p.readInt()
                val parcelToday = p.readLong()
                val parcelLastMonth  = p.readLong()
                return APIDnsStatistic(parcelEnabled != 0, parcelToday, parcelLastMonth)
            }

            override fun newArray(size: Int) = arrayOfNulls<APIDnsStatistic>(size)
        }
    }

}
