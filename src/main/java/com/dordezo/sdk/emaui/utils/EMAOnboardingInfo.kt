/*
 * Parcelable carrier of the onboarding pages. Each page is flattened to its text for the parcel
 * and rebuilt from it, and the image resource id follows the pages.
 */
package com.dordezo.sdk.emaui.utils

import android.os.Parcel
import android.os.Parcelable

/** Pages the host hands the module's onboarding (a text each) and the image shown with them. */
class EMAOnboardingInfo(val pages: List<Page>, val imageRes: Int) : Parcelable {

    class Page(val text: String)

    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!.map { Page(it) },
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written in the order the parcel constructor reads it: the string list first, then the
        // int.
        dest.writeStringList(pages.map { it.text })
        dest.writeInt(imageRes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EMAOnboardingInfo> {
        override fun createFromParcel(parcel: Parcel) = EMAOnboardingInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<EMAOnboardingInfo>(size)
    }
}
