/*
 * Carries a destination tag and optional arguments between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order and
 * form, and CREATOR rebuilds instances through that constructor.
 */
package com.altetia.bj.etown.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.altetia.bj.etown.model.resp.ChannelCategoryResp

/**
 * Tells ContainerActivity which fragment to host (tag) and carries that fragment's arguments.
 * isExist defaults to true, so only records of deleted content pass false.
 */
data class ContainerBean(
    val tag: String,
    val title: String? = null,
    val imageUrl: String? = null,
    val id: String? = null,
    val count: Int? = null,
    val content1: String? = null,
    val content2: String? = null,
    val index: Int = 0,
    val isComment: String? = null,
    val isExist: Boolean = true,
    val parentId: String? = null,
    val channelData: ChannelCategoryResp? = null
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; reordering or adding a field requires
     * changing both, or every later value is read from the wrong slot. A null tag comes back as an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readParcelable(ChannelCategoryResp::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(id)
        parcel.writeValue(count)
        parcel.writeString(content1)
        parcel.writeString(content2)
        parcel.writeInt(index)
        parcel.writeString(isComment)
        parcel.writeByte(if (isExist) 1 else 0)
        parcel.writeString(parentId)
        // writeParcelable also handles a null channelData, and the constructor reads it back with
        // ChannelCategoryResp's class loader.
        parcel.writeParcelable(channelData, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android looks up a static CREATOR field to rebuild the class from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContainerBean> {
        override fun createFromParcel(parcel: Parcel): ContainerBean = ContainerBean(parcel)

        override fun newArray(size: Int): Array<ContainerBean?> = arrayOfNulls(size)
    }
}
