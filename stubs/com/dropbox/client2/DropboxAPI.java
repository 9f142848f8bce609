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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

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

	static k entry(File f, String path, boolean list) {
		k e = new k();
		e.g = path;
		e.d = f.isDirectory();
		e.a = e.d ? 0 : f.length();
		if (list && e.d) {
			e.n = new ArrayList();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names)
				e.n.add(entry(new File(f, name), (path.equals("/") ? "" : path) + "/" + name, false));
		}
		return e;
	}

	/** Metadata of a path; a folder's contents when list is set. */
	public k a(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		String p = normalise(path);
		return entry(existing(p), p, list);
	}

	/** Reads a file. */
	public i a(String path, String rev) throws DropboxException {
		String p = normalise(path);
		File f = existing(p);
		if (f.isDirectory())
			throw new DropboxServerException(404, "Not a file: " + p);
		try {
			return new i(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			throw new com.dropbox.client2.exception.DropboxIOException(e.getMessage());
		}
	}

	/** An upload that writes the path, replacing any file there; over 150 MB is refused. */
	public p a(String path, InputStream in, long length, ProgressListener listener) throws DropboxException {
		if (length > 150L * 1024 * 1024)
			throw new com.dropbox.client2.exception.DropboxFileSizeException("Over 150 MB: " + path);
		String p = normalise(path);
		return new p(in, length, file(p), p, listener);
	}

	/** An image file scaled down to the size, in the format; other files give status 415. */
	public i getThumbnailStream(String path, o size, n format) throws DropboxException {
		String p = normalise(path);
		Bitmap image = BitmapFactory.decodeFile(existing(p).getPath());
		if (image == null)
			throw new DropboxServerException(415, "Not an image: " + p);
		float scale = Math.min(1f, (float) size.size / Math.max(image.getWidth(), image.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
				Math.max(1, Math.round(image.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(format.format, 100, out);
		return new i(new ByteArrayInputStream(out.toByteArray()));
	}

	public k createFolder(String path) throws DropboxException {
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

	public k move(String from, String to) throws DropboxException {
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
		return Uri.fromFile(existing(normalise(path))).toString();
	}

	/** The account's name: the path of the folder that serves as it. */
	public String accountInfo() throws DropboxException {
		return existing("/").getAbsolutePath();
	}
}
