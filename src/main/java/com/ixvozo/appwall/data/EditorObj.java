/*
 * Holds one entry's display strings in public fields that callers set directly; rating is kept as
 * text, not a number.
 */
package com.ixvozo.appwall.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EditorObj implements Parcelable {

	public String url;
	public String iconUrl;
	public String title;
	public String category;
	public String description;
	public String rating;

	public EditorObj() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
