/*
 * Carries a customer ID and an integer agreement value through an Android Parcel, writing the
 * string first and then the int.
 */
package com.belvara.medcare.models.api.privacypolicy

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi

data class SavePrivacyPolicyAgreementParam(
    val CustomerID: String,
    val IsAgree: Int) :
    Parcelable {
    /**
     * Reads in the same order writeToParcel writes; a null string turns into the text "null"
     * through toString() instead of failing.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    constructor(parcel: Parcel) : this(
        CustomerID = parcel.readString().toString(),
        IsAgree = parcel.readInt()
    )

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Changing this order without changing the Parcel constructor would make reads return the
        // wrong fields.
        parcel.writeString(CustomerID)
        parcel.writeInt(IsAgree)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SavePrivacyPolicyAgreementParam> {
        @RequiresApi(Build.VERSION_CODES.Q)
        override fun createFromParcel(parcel: Parcel): SavePrivacyPolicyAgreementParam {
            return SavePrivacyPolicyAgreementParam(parcel)
        }

        override fun newArray(size: Int): Array<SavePrivacyPolicyAgreementParam?> {
            return arrayOfNulls(size)
        }
    }
}
