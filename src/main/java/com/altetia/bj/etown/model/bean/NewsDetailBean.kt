/*
 * Parcelable carrier of a news target. The Parcel constructor must read the five fields in the
 * order writeToParcel writes them, and CREATOR rebuilds instances through it.
 */
package com.altetia.bj.etown.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * What NewsDetailActivity opens: type "1" is news, "2" live or other; isExist is a record's extis
 * (news lists pass false).
 */
data class NewsDetailBean(
    val id: String,
    val type: String,
    val isExist: Boolean = false,
    val title: String = "",
    val cover: String? = null
) : Parcelable {

    /**
     * Null id, type or title strings read back as empty strings so those non-null fields hold;
     * cover alone may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // isExist is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isExist) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(cover)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewsDetailBean> {
        override fun createFromParcel(parcel: Parcel): NewsDetailBean = NewsDetailBean(parcel)

        override fun newArray(size: Int): Array<NewsDetailBean?> = arrayOfNulls(size)
    }
}
