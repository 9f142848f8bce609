package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Dropbox v1 Android SDK's DropboxAPI (not served; its servers are gone). A local
 * folder serves as the account: the system property "dropbox.stub.root", else
 * &lt;external storage&gt;/DropboxStub. Paths are taken from that root; "//" and "." collapse, ".."
 * is refused with status 403, a missing path gives status 404, a file system failure
 * DropboxIOException, and any call on an unlinked session DropboxUnlinkedException.
 */
public class DropboxAPI {
	private final AndroidAuthSession session;

	public DropboxAPI(AndroidAuthSession session) {
		this.session = session;
	}

	/** The session. */
	public AndroidAuthSession getSession() {
		return session;
	}

	/** The folder that serves as the account. */
	public static File root() {
		String root = System.getProperty("dropbox.stub.root");
		return root != null ? new File(root) : new File(Environment.getExternalStorageDirectory(), "DropboxStub");
	}

	static String normalise(String path) throws DropboxServerException {
		StringBuilder result = new StringBuilder();
		for (String part : path.split("/")) {
			if (part.equals(".."))
				throw new DropboxServerException(403, "Outside the account: " + path);
			if (part.length() > 0 && !part.equals("."))
				result.append('/').append(part);
		}
		return result.length() == 0 ? "/" : result.toString();
	}

	private File file(String normalised) throws DropboxException {
		if (!session.isLinked())
			throw new com.dropbox.client2.exception.DropboxUnlinkedException("Not linked");
		return new File(root(), normalised);
	}

	private File existing(String normalised) throws DropboxException {
		File f = file(normalised);
		if (!f.exists())
			throw new DropboxServerException(404, "Not found: " + normalised);
		return f;
	}

	static Entry entry(File f, String path, boolean list) {
		Entry e = new Entry();
		e.path = path;
		e.isDir = f.isDirectory();
		e.bytes = e.isDir ? 0 : f.length();
		if (list && e.isDir) {
			e.contents = new ArrayList();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names)
				e.contents.add(entry(new File(f, name), (path.equals("/") ? "" : path) + "/" + name, false));
		}
		return e;
	}

	/** Metadata of a path; a folder's contents when list is set. */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		// fileLimit, hash and rev go unused in this stub. The Dropbox SDK refuses a listing over
		// fileLimit and answers an unchanged hash with status 304.
		String p = normalise(path);
		return entry(existing(p), p, list);
	}

	/** Reads a file. */
	public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
		// rev is ignored here, so the latest content is always read. The Dropbox SDK reads the
		// named revision.
		String p = normalise(path);
		File f = existing(p);
		if (f.isDirectory())
			throw new DropboxServerException(404, "Not a file: " + p);
		try {
			return new DropboxInputStream(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			throw new com.dropbox.client2.exception.DropboxIOException(e.getMessage());
		}
	}

	/** An upload that writes the path, replacing any file there; over 150 MB is refused. */
	public UploadRequest putFileOverwriteRequest(String path, InputStream in, long length, ProgressListener listener) throws DropboxException {
		if (length > 150L * 1024 * 1024)
			throw new com.dropbox.client2.exception.DropboxFileSizeException("Over 150 MB: " + path);
		String p = normalise(path);
		return new UploadRequest(in, length, file(p), p, listener);
	}

	/** An image file scaled down to the size, in the format; other files give status 415. */
	public DropboxInputStream getThumbnailStream(String path, ThumbSize size, ThumbFormat format) throws DropboxException {
		String p = normalise(path);
		Bitmap image = BitmapFactory.decodeFile(existing(p).getPath());
		if (image == null)
			throw new DropboxServerException(415, "Not an image: " + p);
		float scale = Math.min(1f, (float) size.size / Math.max(image.getWidth(), image.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
				Math.max(1, Math.round(image.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(format.format, 100, out);
		return new DropboxInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	public Entry createFolder(String path) throws DropboxException {
		String p = normalise(path);
		File f = file(p);
		if (f.exists())
			throw new DropboxServerException(403, "Already exists: " + p);
		if (!f.mkdirs())
			throw new com.dropbox.client2.exception.DropboxIOException("Couldn't create " + p);
		return entry(f, p, false);
	}

	public void delete(String path) throws DropboxException {
		String p = normalise(path);
		if (p.equals("/"))
			throw new DropboxServerException(403, "The root can't be deleted");
		File f = existing(p);
		deleteTree(f);
		if (f.exists())
			throw new com.dropbox.client2.exception.DropboxIOException("Couldn't delete " + p);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		f.delete();
	}

	public Entry move(String from, String to) throws DropboxException {
		String src = normalise(from);
		String dest = normalise(to);
		File f = existing(src);
		File target = file(dest);
		if (src.equals("/") || target.exists())
			throw new DropboxServerException(403, "Can't move " + src + " to " + dest);
		target.getParentFile().mkdirs();
		if (!f.renameTo(target))
			throw new com.dropbox.client2.exception.DropboxIOException("Couldn't move " + src + " to " + dest);
		return entry(target, dest, false);
	}

	/** A link to the path. */
	public String share(String path) throws DropboxException {
		// This gives a file URI string. The Dropbox SDK's share returns a DropboxLink from the
		// server.
		return Uri.fromFile(existing(normalise(path))).toString();
	}

	/** The account's name: the path of the folder that serves as it. */
	public String accountInfo() throws DropboxException {
		// This gives a path string. The Dropbox SDK's accountInfo returns an Account object.
		return existing("/").getAbsolutePath();
	}

	/**
	 * Stand-in for the Dropbox v1 Android SDK's DropboxAPI.Entry: the metadata of a file or folder
	 * of the local folder that serves as the cloud (see DropboxAPI).
	 */
	public static class Entry {
		/** Size in bytes. */
		public long bytes;
		/** Whether this is a folder. */
		public boolean isDir;
		/** Path from the root, starting with "/". */
		public String path;
		/** Folder contents; null unless the folder was listed. */
		public List contents;

		/** The file name, "" for the root. */
		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** The parent folder's path, ending with "/"; "" for the root. */
		public String parentPath() {
			return path.equals("/") ? "" : path.substring(0, path.lastIndexOf('/') + 1);
		}
	}

	/** Stand-in for the Dropbox v1 Android SDK's DropboxAPI.DropboxInputStream: a file or thumbnail of the local folder. */
	public static class DropboxInputStream extends FilterInputStream {
		DropboxInputStream(InputStream in) {
			super(in);
		}
	}

	/** Stand-in for the Dropbox v1 Android SDK's DropboxAPI.ThumbFormat. */
	public enum ThumbFormat {
		PNG(Bitmap.CompressFormat.PNG);

		final Bitmap.CompressFormat format;

		ThumbFormat(Bitmap.CompressFormat format) {
			this.format = format;
		}
	}

	/** Stand-in for the Dropbox v1 Android SDK's DropboxAPI.ThumbSize: the largest side in pixels. */
	public enum ThumbSize {
		ICON_128x128(128);

		final int size;

		ThumbSize(int size) {
			this.size = size;
		}
	}

	/**
	 * Stand-in for the Dropbox v1 Android SDK's DropboxAPI.UploadRequest: copies the stream into
	 * the local folder that serves as the cloud, telling the listener the bytes sent so far.
	 */
	public static class UploadRequest {
		private final InputStream in;
		private final long length;
		private final File target;
		private final String path;
		private final ProgressListener listener;

		UploadRequest(InputStream in, long length, File target, String path, ProgressListener listener) {
			this.in = in;
			this.length = length;
			this.target = target;
			this.path = path;
			this.listener = listener;
		}

		/** Uploads; a stream shorter than the given length leaves no file and throws DropboxPartialFileException. */
		public Entry upload() throws com.dropbox.client2.exception.DropboxException {
			long sent = 0;
			long told = System.currentTimeMillis();
			target.getParentFile().mkdirs();
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						sent += n;
						if (listener != null && System.currentTimeMillis() - told >= listener.progressInterval()) {
							listener.onProgress(sent, length);
							told = System.currentTimeMillis();
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} catch (IOException e) {
				throw new com.dropbox.client2.exception.DropboxIOException(e.getMessage());
			}
			if (sent != length) {
				target.delete();
				throw new com.dropbox.client2.exception.DropboxPartialFileException("Got " + sent + " of " + length + " bytes for " + path);
			}
			if (listener != null)
				listener.onProgress(sent, length);
			return DropboxAPI.entry(target, path, false);
		}
	}
}
