/*
 * Parcelable record of an ad's nine string fields. The Parcel constructor reads them in exactly
 * the order writeToParcel writes them, and CREATOR rebuilds an entity through that constructor.
 */
package com.altetia.bj.etown.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description : 广告 (advertType "1".."7" picks the target; advertPositionId "1"/"2" the list slot).
 * Parcelable because the splash ad travels to MainActivity as the "ad_entity" extra.
 */
data class BannerAdEntity(
    val activityType: String = "",
    val advertCover: String = "",
    val advertPositionId: String = "",
    val advertType: String = "",
    val advertTypeId: String = "",
    val advertTypeName: String = "",
    val advertTypeNav: String = "",
    val name: String = "",
    val url: String = ""
) : Parcelable {

    /**
     * Any null readString result becomes an empty string, matching the defaults, so every field
     * stays non-null. Because all nine fields are strings, swapping two write calls would not
     * fail; it would silently move values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Keep in step with the Parcel constructor; a new field needs a write here and a read there at
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityType)
        parcel.writeString(advertCover)
        parcel.writeString(advertPositionId)
        parcel.writeString(advertType)
        parcel.writeString(advertTypeId)
        parcel.writeString(advertTypeName)
        parcel.writeString(advertTypeNav)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BannerAdEntity> {
        override fun createFromParcel(parcel: Parcel): BannerAdEntity = BannerAdEntity(parcel)

        override fun newArray(size: Int): Array<BannerAdEntity?> = arrayOfNulls(size)
    }
}
