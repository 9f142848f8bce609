/*
 * Parcelable type with no fields; describeContents reports no special contents.
 */
package com.ixvozo.appwall.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
