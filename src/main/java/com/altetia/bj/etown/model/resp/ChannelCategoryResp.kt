/*
 * Carries the user's chosen and other channel lists between Android components as a Parcelable.
 * The parcel constructor must read the two lists in the same order that writeToParcel writes them.
 */
package com.altetia.bj.etown.model.resp

import android.os.Parcel
import android.os.Parcelable
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity

/**
 * @description: 用户栏目 (chosen channels in order, then the others)
 */
data class ChannelCategoryResp(
    val myColumn: List<ChannelCategoryEntity>?,
    val otherColumn: List<ChannelCategoryEntity>?
) : Parcelable {

    /**
     * Reads myColumn, then otherColumn. createTypedArrayList gives null where writeTypedList wrote
     * a null list, which matches the nullable fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ChannelCategoryEntity.CREATOR),
        parcel.createTypedArrayList(ChannelCategoryEntity.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(myColumn)
        parcel.writeTypedList(otherColumn)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelCategoryResp> {
        override fun createFromParcel(parcel: Parcel): ChannelCategoryResp = ChannelCategoryResp(parcel)

        override fun newArray(size: Int): Array<ChannelCategoryResp?> = arrayOfNulls(size)
    }
}
