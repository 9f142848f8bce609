package com.box.onecloud.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Box OneCloud Android SDK's OneCloudData (not served; the real one reaches the Box
 * app over AIDL): a local file stands for the Box file. It is read as the input; what is written to
 * the output becomes its new version, saved beside it as &lt;name&gt;.new, made at the first write.
 * As over the real pipe, a file that can't be opened fails on the first read or write.
 */
public class OneCloudData implements Parcelable {
	private final String path;
	private final String mimeType;

	public OneCloudData(String path, String mimeType) {
		this.path = path;
		this.mimeType = mimeType;
	}

	public String getFileName() {
		return new File(path).getName();
	}

	public String getMimeType() {
		return mimeType;
	}

	public InputStream getInputStream() {
		try {
			return new FileInputStream(path);
		} catch (final FileNotFoundException e) {
			return new InputStream() {
				@Override
				public int read() throws IOException {
					throw e;
				}
			};
		}
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			private OutputStream out;

			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (out == null)
					out = new FileOutputStream(path + ".new");
				out.write(b, off, len);
			}

			@Override
			public void close() throws IOException {
				if (out != null)
					out.close();
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(mimeType);
	}

	public static final Parcelable.Creator<OneCloudData> CREATOR = new Parcelable.Creator<OneCloudData>() {
		@Override
		public OneCloudData createFromParcel(Parcel source) {
			return new OneCloudData(source.readString(), source.readString());
		}

		@Override
		public OneCloudData[] newArray(int size) {
			return new OneCloudData[size];
		}
	};
}
