package com.altetia.bj.etown.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description : 频道栏目; type "1" is a news channel, else live. edit 1 marks a fixed channel;
 * sort and edit are set locally for the fixed channels.
 */
data class ChannelCategoryEntity(
    val id: String = "",
    val name: String = "",
    val nav: String = "",
    val type: String = "",
    var edit: Int = 0,
    var sort: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nav)
        parcel.writeString(type)
        parcel.writeInt(edit)
        parcel.writeInt(sort)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelCategoryEntity> {
        override fun createFromParcel(parcel: Parcel): ChannelCategoryEntity = ChannelCategoryEntity(parcel)

        override fun newArray(size: Int): Array<ChannelCategoryEntity?> = arrayOfNulls(size)
    }
}
