/*
 * Rebuilds Audio objects through Audio's Parcel constructor and allocates typed arrays for
 * Parcelable unmarshalling.
 */
package com.elvivex.api;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCreator implements Parcelable.Creator<Audio>
{
	public final Audio createFromParcel(Parcel in)
	{
		return new Audio(in);
	}

	public final Audio[] newArray(int size)
	{
		return new Audio[size];
	}
}
