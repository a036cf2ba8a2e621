/*
 * Holds the email, device ID and reason for deleting an account, and is Parcelable so it can be
 * passed between Android components.
 */
package com.belvara.medcare.models.api.accountsetting.deleteaccount

import android.os.Parcel
import android.os.Parcelable

data class DeleteAccountParam (
    val Email: String,
    val AccountMobileDeviceID: Int,
    val reason: String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, and a null string becomes the text
     * "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Email)
        parcel.writeInt(AccountMobileDeviceID)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this factory by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<DeleteAccountParam> {
        override fun createFromParcel(parcel: Parcel): DeleteAccountParam {
            return DeleteAccountParam(parcel)
        }

        override fun newArray(size: Int): Array<DeleteAccountParam?> {
            return arrayOfNulls(size)
        }
    }
}
