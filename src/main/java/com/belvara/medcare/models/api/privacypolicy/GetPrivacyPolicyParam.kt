/*
 * Wraps an optional customer ID so it can be passed through an Android Parcel, which writes and
 * reads back just that one string.
 */
package com.belvara.medcare.models.api.privacypolicy

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi

data class GetPrivacyPolicyParam(val CustomerID:String?) : Parcelable {
	/**
	 * Reads back the single string that writeToParcel wrote, so a null CustomerID comes back as
	 * null.
	 */
	@RequiresApi(Build.VERSION_CODES.Q)
	constructor(parcel: Parcel) : this(parcel.readString()) {
	}

	@RequiresApi(Build.VERSION_CODES.Q)
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(CustomerID)
	}

	/**
	 * Nothing here holds a file descriptor, so no content flags are reported.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<GetPrivacyPolicyParam> {
		@RequiresApi(Build.VERSION_CODES.Q)
		override fun createFromParcel(parcel: Parcel): GetPrivacyPolicyParam {
			return GetPrivacyPolicyParam(parcel)
		}

		override fun newArray(size: Int): Array<GetPrivacyPolicyParam?> {
			return arrayOfNulls(size)
		}
	}
}
