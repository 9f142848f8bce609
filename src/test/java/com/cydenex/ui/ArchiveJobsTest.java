package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.cydenex.util.ZipArchiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * The archive jobs of MainView, from its own dialogs and menus through util's archivers: zip,
 * encrypted zip, extract, view and extract checked entries, tar, gzip, bzip2, rar, and archives
 * handed in by a VIEW intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

	// ---- helpers: archives made by the test ----

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at the end, so the loop stops there. The stream is closed afterwards.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	/** A plain zip of name/text pairs. */
	static File zip(String path, String... entries) throws Exception {
		// Entries come in name/text pairs, so an odd count throws on the missing text.
		File f = new File(root(), path);
		// try-with-resources closes the stream, which writes the central directory the readers
		// need.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return f;
	}

	/** A zip of the files, with standard zip encryption under the password. */
	static void encryptedZip(String path, String password, File... entries) throws Exception {
		ZipParameters p = new ZipParameters();
		p.setEncryptFiles(true);
		p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		p.setPassword(password);
		ArrayList<File> files = new ArrayList<File>();
		for (File f : entries)
			files.add(f);
		// zip4j creates the archive when it does not exist yet.
		new ZipFile(new File(root(), path)).addFiles(files, p);
	}

	/** Text of an entry of a zip, extracted with zip4j (with the password, if given). */
	static String entry(File zip, String name, String password) throws Exception {
		// zip4j is used to read entries, so encrypted entries can be opened too.
		ZipFile z = new ZipFile(zip);
		if (password != null)
			z.setPassword(password);
		// getInputStream fails when the password is wrong.
		return read(z.getInputStream(z.getFileHeader(name)));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/**
	 * MainView in list view. The first listing can finish before the view is attached and is then
	 * dropped (ListFileListLoader posts through the view's handler), so the list is loaded again.
	 */
	static MainView open() {
		MainView view = start("detailed_list");
		view.unzipLView.refreshList(0);
		settle();
		return view;
	}

	static void confirm(MainView view) {
		view.confirmButton.performClick();
		settle();
	}

	// ---- zip ----

	@Test
	public void zipOneFileFromItsMenu() throws Exception {
		file("a.txt", "alpha");
		MainView view = open();
		click(view, "a.txt");
		clickItem(0); // zip
		assertEquals("alpha", entry(new File(root(), "a.zip"), "a.txt", null));
		assertTrue(listed(view).contains("a.zip"));
		assertFalse(view.mProgressHandler.hasMessages(0)); // the progress polling ended with the dialog
	}

	@Test
	public void zipOfAFileWithNoExtensionInAFolderWithADot() throws Exception {
		file("my.dir/notes", "alpha");
		MainView view = open();
		click(view, "my.dir");
		click(view, "notes");
		clickItem(0); // zip
		// With no extension, ".zip" is appended to the whole name. The dot in the folder name must
		// not be taken as the extension.
		File zip = new File(root(), "my.dir/notes.zip");
		assertEquals("alpha", entry(zip, "notes", null));
		// Removing the plain zip makes the encrypted one take the same name, notes.zip, instead of
		// a numbered one.
		zip.delete();
		click(view, "notes");
		clickItem(1); // zip with password
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView().findViewById(R.id.password_field)).setText("secret");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("alpha", entry(zip, "notes", "secret"));
	}

	@Test
	public void zipSeveralCheckedFilesUnderTheTypedName() throws Exception {
		file("a.txt", "alpha");
		file("Docs/b.txt", "beta");
		file("c.txt", "gamma");
		MainView view = open();
		shadowOf(view).clickMenuItem(0); // multiple selection
		clickItem(0); // zip
		click(view, "a.txt");
		click(view, "Docs");
		confirm(view);
		enter("pack");
		File zip = new File(root(), "pack.zip");
		assertEquals("alpha", entry(zip, "a.txt", null));
		// Files inside a checked folder keep the folder in their entry name.
		assertEquals("beta", entry(zip, "Docs/b.txt", null));
		// Unchecked files stay out of the archive.
		assertNull(new ZipFile(zip).getFileHeader("c.txt"));
	}

	@Test
	public void encryptedZipNeedsItsPassword() throws Exception {
		file("a.txt", "alpha");
		MainView view = open();
		click(view, "a.txt");
		clickItem(1); // zip with password
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView().findViewById(R.id.password_field)).setText("secret");
		press(AlertDialog.BUTTON_POSITIVE);
		File zip = new File(root(), "a.zip");
		FileHeader header = new ZipFile(zip).getFileHeader("a.txt");
		assertTrue(header.isEncrypted());
		assertNull(header.getAesExtraDataRecord()); // standard zip encryption
		assertEquals("alpha", entry(zip, "a.txt", "secret"));
		try {
			// Any exception counts, whether it comes from the password check or from reading the
			// data.
			entry(zip, "a.txt", "wrong");
			fail("a wrong password opens the entry");
		} catch (Exception expected) {
		}
	}

	@Test
	public void encryptedZipOfSeveralCheckedFiles() throws Exception {
		file("a.txt", "alpha");
		file("b.txt", "beta");
		MainView view = open();
		shadowOf(view).clickMenuItem(0);
		clickItem(1); // zip with password
		click(view, "a.txt");
		click(view, "b.txt");
		confirm(view);
		enter("pack");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView().findViewById(R.id.password_field)).setText("secret");
		press(AlertDialog.BUTTON_POSITIVE);
		File zip = new File(root(), "pack.zip");
		assertTrue(new ZipFile(zip).isEncrypted());
		assertEquals("beta", entry(zip, "b.txt", "secret"));
	}

	@Test
	public void zipOfAMissingFileReportsFailure() throws Exception {
		MainView view = open();
		String target = new File(root(), "none.zip").getAbsolutePath();
		// The archiver is set up by hand, with a source that does not exist, to reach the failure
		// path the menus never take.
		view.zipTask = new ZipArchiver(view, target, true);
		view.zipTask.addZipListener(view);
		ArrayList<String> files = new ArrayList<String>();
		files.add(new File(root(), "missing.txt").getAbsolutePath());
		view.zipTask.zipFiles(files, target);
		settle();
		assertEquals(view.getString(R.string.no_delete), toast()); // result 11
	}

	@Test
	public void zipWithOptionsAndNoEncryptionWritesAPlainZip() throws Exception {
		File a = file("a.txt", "alpha");
		MainView view = open();
		String target = new File(root(), "plain.zip").getAbsolutePath();
		view.zipTask = new ZipArchiver(view, target, true);
		view.zipTask.addZipListener(view);
		ArrayList<String> files = new ArrayList<String>();
		files.add(a.getAbsolutePath());
		// With encryption off, the password argument is null and no password is applied.
		view.zipTask.zipFilesWithOptions(files, target, false, null, 0);
		settle();
		assertFalse(new ZipFile(target).isEncrypted());
		assertEquals("alpha", entry(new File(target), "a.txt", null));
	}

	@Test
	public void zipAndTarBesideTakenArchiveNamesInAFolderWithADot() throws Exception {
		file("my.docs/plan(draft).txt", "plan");
		file("my.docs/plan(draft).zip", "old");
		file("my.docs/plan(draft).tar", "old");
		MainView view = open();
		click(view, "my.docs");
		click(view, "plan(draft).txt");
		clickItem(0); // zip
		// The number goes before the extension, even when the name already ends in parentheses.
		assertEquals("plan", entry(new File(root(), "my.docs/plan(draft)(1).zip"), "plan(draft).txt", null));
		click(view, "plan(draft).txt");
		clickItem(3); // tar
		TarArchiveInputStream tar = new TarArchiveInputStream(new FileInputStream(new File(root(), "my.docs/plan(draft)(1).tar")));
		assertEquals("plan(draft).txt", tar.getNextTarEntry().getName());
	}

	// ---- extract zip ----

	@Test
	public void extractZipHereAndToAFolder() throws Exception {
		zip("x.zip", "a.txt", "alpha", "sub/b.txt", "beta");
		new File(root(), "Out").mkdirs();
		MainView view = open();
		click(view, "x.zip");
		clickItem(0); // here
		assertEquals("alpha", read(new File(root(), "a.txt")));
		assertEquals("beta", read(new File(root(), "sub/b.txt")));
		assertEquals(view.getString(R.string.file_cop), toast()); // result 0
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(root(), "sub/b.txt").getAbsolutePath()));

		click(view, "x.zip");
		clickItem(1); // to a folder: pick it, then confirm
		click(view, "Out");
		confirm(view);
		assertEquals("beta", read(new File(root(), "Out/sub/b.txt")));
		// The extraction ran behind the extracting dialog.
		assertEquals(view.getString(R.string.extracting_wait), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void apkIsInstalledOrExtractedLikeAZip() throws Exception {
		File apk = zip("app.apk", "AndroidManifest.xml", "manifest");
		MainView view = open();
		click(view, "app.apk");
		clickItem(0); // install
		// Install hands the apk to the package installer instead of extracting it.
		Intent install = shadowOf(view).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		click(view, "app.apk");
		clickItem(1); // extract here
		assertEquals("manifest", read(new File(root(), "AndroidManifest.xml")));
	}

	@Test
	public void brokenZipReportsFailure() throws Exception {
		file("bad.zip", "not a zip at all");
		MainView view = open();
		click(view, "bad.zip");
		clickItem(0);
		assertEquals(view.getString(R.string.file_renamed), toast()); // result 3
	}

	@Test
	public void encryptedZipIsExtractedWithThePasswordOnly() throws Exception {
		File a = file("src/a.txt", "alpha");
		// zip4j stores the entry under the bare file name "a.txt", without "src/".
		encryptedZip("e.zip", "secret", a);
		// Deleting the source means a.txt can only come from the archive.
		a.delete();
		MainView view = open();
		click(view, "e.zip");
		clickItem(0);
		enter("wrong"); // the password dialog
		assertEquals(view.getString(R.string.file_renamed), toast()); // result 3
		// A wrong password may leave an empty or partial a.txt behind. The rule is only that the
		// real content never appears.
		assertFalse(new File(root(), "a.txt").exists() && read(new File(root(), "a.txt")).equals("alpha"));

		click(view, "e.zip");
		clickItem(0);
		enter("secret");
		assertEquals("alpha", read(new File(root(), "a.txt")));
	}

	@Test
	public void viewZipAndExtractTheCheckedEntries() throws Exception {
		zip("x.zip", "a.txt", "alpha", "b.txt", "beta");
		MainView view = open();
		click(view, "x.zip");
		clickItem(2); // view
		assertTrue(listed(view).contains("a.txt"));
		assertTrue(listed(view).contains("b.txt"));
		click(view, "b.txt");
		confirm(view);
		assertEquals("beta", read(new File(root(), "b.txt")));
		assertFalse(new File(root(), "a.txt").exists());
	}

	@Test
	public void checkedEntriesOfAnArchiveThatNoLongerOpensReportFailure() throws Exception {
		File x = zip("x.zip", "a.txt", "alpha", "b.txt", "beta");
		MainView view = open();
		click(view, "x.zip");
		clickItem(2); // view
		click(view, "b.txt");
		// The archive is spoiled after the entry is checked and before the confirm, so the
		// extraction meets a file that no longer opens.
		Files.write(x.toPath(), "not a zip".getBytes("UTF-8"));
		confirm(view);
		assertEquals(view.getString(R.string.file_renamed), toast()); // result 5
	}

	@Test
	public void viewEncryptedZipAndExtractTheCheckedEntriesWithThePassword() throws Exception {
		encryptedZip("cards.zip", "pin1234", file("src/visa.txt", "visa"), file("src/amex.txt", "amex"));
		MainView view = open();
		click(view, "cards.zip");
		clickItem(2); // view
		click(view, "amex.txt");
		confirm(view);
		// The password is asked only after the confirm, once the checked entries are known.
		enter("pin1234"); // the password dialog
		assertEquals("amex", read(new File(root(), "amex.txt")));
		// Only the checked entry is extracted.
		assertFalse(new File(root(), "visa.txt").exists());
	}

	// ---- tar, gzip, bzip2 ----

	@Test
	public void tarOneFileThenUntarItHereAndToAFolder() throws Exception {
		File a = file("a.txt", "alpha");
		new File(root(), "Out").mkdirs();
		MainView view = open();
		click(view, "a.txt");
		clickItem(3); // tar
		TarArchiveInputStream tar = new TarArchiveInputStream(new FileInputStream(new File(root(), "a.tar")));
		assertEquals("a.txt", tar.getNextTarEntry().getName());
		assertEquals("alpha", read(tar));

		a.delete();
		click(view, "a.tar");
		clickItem(0); // untar here
		assertEquals("alpha", read(a));
		assertEquals(view.getString(R.string.toast_file_moved), toast());

		click(view, "a.tar");
		clickItem(1); // untar to a folder
		click(view, "Out");
		confirm(view);
		assertEquals("alpha", read(new File(root(), "Out/a.txt")));
	}

	@Test
	public void untarMakesTheFoldersOfItsEntries() throws Exception {
		// "home/" has an entry of its own, "home/docs/" has none
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(root(), "home.tar")))) {
			tar.putArchiveEntry(new TarArchiveEntry("home/"));
			tar.closeArchiveEntry();
			for (String name : new String[] { "home/todo.txt", "home/docs/a.txt" }) {
				TarArchiveEntry e = new TarArchiveEntry(name);
				// The content is the entry name itself, ASCII, so its char count equals its byte
				// count.
				e.setSize(name.length());
				tar.putArchiveEntry(e);
				tar.write(name.getBytes("UTF-8"));
				tar.closeArchiveEntry();
			}
		}
		MainView view = open();
		click(view, "home.tar");
		clickItem(0); // untar here
		assertEquals("home/todo.txt", read(new File(root(), "home/todo.txt")));
		assertEquals("home/docs/a.txt", read(new File(root(), "home/docs/a.txt")));
		assertEquals(view.getString(R.string.toast_file_moved), toast());
	}

	@Test
	public void untarBesideTakenNamesNumbersTheNewFiles() throws Exception {
		file("notes", "old");
		file("plan(draft).txt", "old");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(root(), "n.tar")))) {
			for (String name : new String[] { "notes", "plan(draft).txt" }) {
				TarArchiveEntry e = new TarArchiveEntry(name);
				// Three bytes, the length of "new".
				e.setSize(3);
				tar.putArchiveEntry(e);
				tar.write("new".getBytes("UTF-8"));
				tar.closeArchiveEntry();
			}
		}
		MainView view = open();
		click(view, "n.tar");
		clickItem(0); // untar here
		// A taken name with no extension gets "(1)" at its end. With an extension, the number goes
		// before it.
		assertEquals("new", read(new File(root(), "notes(1)")));
		assertEquals("new", read(new File(root(), "plan(draft)(1).txt")));
		assertEquals(view.getString(R.string.toast_file_moved), toast());
	}

	@Test
	public void brokenTarReportsFailure() throws Exception {
		// 1024 bytes of 'x', which fill two whole 512-byte tar records that are not a valid
		// header.
		file("bad.tar", new String(new char[1024]).replace('\0', 'x'));
		MainView view = open();
		click(view, "bad.tar");
		clickItem(0);
		assertEquals(view.getString(R.string.toast_file_moved_fail), toast());
	}

	@Test
	public void gzipAFileThenGunzipItHereAndToAFolder() throws Exception {
		File a = file("a.txt", "alpha");
		new File(root(), "Out").mkdirs();
		MainView view = open();
		click(view, "a.txt");
		clickItem(2); // gzip
		assertEquals(view.getString(R.string.toast_file_gzipped), toast());
		assertEquals("alpha", read(new GzipCompressorInputStream(new FileInputStream(new File(root(), "a.txt.gz")))));

		a.delete();
		click(view, "a.txt.gz");
		clickItem(0); // gunzip here
		assertEquals("alpha", read(a));
		assertEquals(view.getString(R.string.toast_file_copied), toast());

		click(view, "a.txt.gz");
		clickItem(1); // gunzip to a folder
		click(view, "Out");
		confirm(view);
		assertEquals("alpha", read(new File(root(), "Out/a.txt")));
	}

	@Test
	public void brokenGzipReportsFailure() throws Exception {
		file("bad.gz", "not gzip");
		MainView view = open();
		click(view, "bad.gz");
		clickItem(0);
		assertEquals(view.getString(R.string.toast_file_copied_fail), toast());
	}

	@Test
	public void bunzip2HereAndToAFolder() throws Exception {
		try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(new File(root(), "b.txt.bz2")))) {
			out.write("beta".getBytes("UTF-8"));
		}
		new File(root(), "Out").mkdirs();
		MainView view = open();
		click(view, "b.txt.bz2");
		clickItem(0); // here
		assertEquals("beta", read(new File(root(), "b.txt")));
		assertEquals(view.getString(R.string.toast_file_untarred), toast());

		click(view, "b.txt.bz2");
		clickItem(1); // to a folder
		click(view, "Out");
		confirm(view);
		assertEquals("beta", read(new File(root(), "Out/b.txt")));
	}

	@Test
	public void brokenBzip2ReportsFailure() throws Exception {
		file("bad.bz2", "not bzip2");
		MainView view = open();
		click(view, "bad.bz2");
		clickItem(0);
		assertEquals(view.getString(R.string.toast_file_untarred_fail), toast());
	}

	// ---- rar ----

	/**
	 * A RAR 4 archive of name/text pairs, stored (method 0x30), written from the published format:
	 * marker block, main header, one file header plus data per entry, end block. A name ending in
	 * "/" is a directory entry.
	 */
	static File rar(String path, String... entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The fixed 7-byte marker block every RAR 4 archive opens with; it has no CRC of its own
		// to compute.
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 });
		// The main header carries 6 reserved zero bytes, so its size field comes to 7 + 6 = 13.
		block(out, 0x73, 0, new byte[6]);
		for (int i = 0; i < entries.length; i += 2) {
			boolean dir = entries[i].endsWith("/");
			// A directory's name is stored without the trailing slash. Names go in as ASCII, so
			// use only ASCII names here.
			byte[] name = entries[i].replaceAll("/$", "").getBytes("US-ASCII");
			byte[] data = entries[i + 1].getBytes("UTF-8");
			CRC32 crc = new CRC32();
			crc.update(data);
			// Fixed file header fields, 25 bytes before the name (4+4+1+4+4+1+1+2+4): packed and
			// unpacked size (both data.length, since the data is stored), host OS, CRC32, file
			// time, version needed to unpack, method 0x30 (stored), name length, and attributes
			// (0x10 for a directory, 0x20 for a file).
			java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(25 + name.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			h.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
					.putInt(0x50210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length)
					.putInt(dir ? 0x10 : 0x20).put(name);
			// 0x8000 marks a long block, whose packed size is read as data following the header.
			// Directory entries also set the 0x00E0 bits, which RAR 4 uses to flag a directory.
			block(out, 0x74, dir ? 0x80E0 : 0x8000, h.array());
			out.write(data);
		}
		// The end block, written whole with its CRC already worked out, because its fields never
		// change.
		out.write(new byte[] { (byte) 0xC4, 0x3D, 0x7B, 0x00, 0x40, 0x07, 0x00 });
		File f = new File(root(), path);
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}

	/** A header block: CRC16 (low half of the CRC32 of the rest), type, flags, size, fields. */
	static void block(ByteArrayOutputStream out, int type, int flags, byte[] fields) throws Exception {
		java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(5 + fields.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		// The size counts the whole header, including the 2 CRC bytes: 2 CRC + 1 type + 2 flags +
		// 2 size = 7 plus the fields. A 30-byte fields array gives 37.
		h.put((byte) type).putShort((short) flags).putShort((short) (7 + fields.length)).put(fields);
		CRC32 crc = new CRC32();
		// The CRC covers everything after the CRC field itself. Only its low 16 bits are written,
		// low byte first.
		crc.update(h.array());
		out.write((int) crc.getValue() & 0xFF);
		out.write((int) (crc.getValue() >> 8) & 0xFF);
		out.write(h.array());
	}

	@Test
	public void unrarHereToAFolderAndTheCheckedEntries() throws Exception {
		// RAR 4 names use backslash separators, so "sub\\c.txt" must come out as sub/c.txt. The
		// "sub/" entry is a directory with no data.
		rar("x.rar", "a.txt", "alpha", "b.txt", "beta", "sub/", "", "sub\\c.txt", "gamma");
		new File(root(), "Out").mkdirs();
		MainView view = open();
		click(view, "x.rar");
		clickItem(0); // here
		assertEquals("alpha", read(new File(root(), "a.txt")));
		assertEquals("beta", read(new File(root(), "b.txt")));
		assertEquals("gamma", read(new File(root(), "sub/c.txt")));
		assertEquals(view.getString(R.string.toast_file_unzipped), toast());

		// The first extraction must be undone, and the list reloaded, so the later checks see only
		// what the checked-entry extraction writes.
		new File(root(), "a.txt").delete();
		new File(root(), "b.txt").delete();
		new File(root(), "sub/c.txt").delete();
		view.unzipLView.refreshList(0);
		settle();
		click(view, "x.rar");
		clickItem(2); // view the entries
		assertTrue(listed(view).contains("a.txt"));
		click(view, "b.txt");
		// The entry is listed under its stored name, backslash included.
		click(view, "sub\\c.txt");
		confirm(view);
		assertEquals("beta", read(new File(root(), "b.txt")));
		assertEquals("gamma", read(new File(root(), "sub/c.txt")));
		assertFalse(new File(root(), "a.txt").exists());

		click(view, "x.rar");
		clickItem(1); // to a folder
		click(view, "Out");
		confirm(view);
		assertEquals("beta", read(new File(root(), "Out/b.txt")));
	}

	@Test
	public void unrarKeepsTheFolderNamesOfItsEntries() throws Exception {
		rar("d.rar", "docs/c.txt", "gamma");
		MainView view = open();
		click(view, "d.rar");
		clickItem(0); // here
		assertEquals("gamma", read(new File(root(), "docs/c.txt")));
	}

	@Test
	public void brokenRarReportsFailure() throws Exception {
		file("bad.rar", "not a rar archive");
		MainView view = open();
		click(view, "bad.rar");
		clickItem(0);
		assertEquals(view.getString(R.string.toast_file_unzipped_fail), toast());
	}

	// ---- archives sent by another app ----

	@Test
	public void archivesSentByAnotherAppAreExtractedIntoAndroZip() throws Exception {
		File tarSource = file("t.txt", "tee");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(root(), "t.tar")))) {
			TarArchiveEntry e = new TarArchiveEntry("t.txt");
			e.setSize(3);
			tar.putArchiveEntry(e);
			tar.write("tee".getBytes("UTF-8"));
			tar.closeArchiveEntry();
		}
		try (OutputStream out = new GzipCompressorOutputStream(new FileOutputStream(new File(root(), "g.txt.gz")))) {
			out.write("gee".getBytes("UTF-8"));
		}
		// the gzip first: AndroZip does not exist yet
		String[][] cases = { { "g.txt.gz", "g.txt", "gee" }, { "x.zip", "z.txt", "zed" }, { "r.rar", "r.txt", "arr" },
				{ "t.tar", "t.txt", "tee" } };
		zip("x.zip", "z.txt", "zed");
		rar("r.rar", "r.txt", "arr");
		for (String[] c : cases) {
			File archive = new File(root(), c[0]);
			MainView view = controllerFor(new Intent(Intent.ACTION_VIEW, Uri.fromFile(archive))).get();
			// The archive name is the assertion message, so a failure shows which case broke.
			assertEquals(c[0], c[2], read(new File(root(), "AndroZip/" + c[1])));
			// Each finished job must leave the shared static state back at NEUTRAL_STATE before
			// the next intent starts.
			assertSame(com.cydenex.util.OperationState.NEUTRAL_STATE, MainView.viewState);
			view.finish();
		}
	}
}
