package com.cydenex.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.cydenex.util.FileManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Read-only access to a file picked for another app (ACTION_GET_CONTENT):
 * content://com.cydenex.androzip/mimetype/<absolute path>.
 */
public class FileContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Nothing to set up; each call builds what it needs from the URI.
		return true;
	}

	/**
	 * The picked file: the path after the "mimetype" segment
	 */
	private File fileOf(Uri uri) {
		// For the path "/mimetype/sdcard/a.zip" this gives "/sdcard/a.zip". The "mimetype" segment
		// is fixed text, not a MIME type.
		return new File(uri.getPath().substring("/mimetype".length()));
	}

	@Override
	public String getType(Uri uri) {
		return new FileManager(getContext()).mimeTypeOf(fileOf(uri).getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode argument is ignored; files always open read-only.
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileOf(uri);
		MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		// For a missing file, length() is 0, so a row is still returned.
		cursor.addRow(new Object[] {file.getName(), file.length()});
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes of any kind are refused.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
