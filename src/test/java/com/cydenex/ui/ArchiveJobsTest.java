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
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	/** A plain zip of name/text pairs. */
	static File zip(String path, String... entries) throws Exception {
		File f = new File(root(), path);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return f;
	}

	/** Text of an entry of a zip, extracted with zip4j (with the password, if given). */
	static String entry(File zip, String name, String password) throws Exception {
		ZipFile z = new ZipFile(zip);
		if (password != null)
			z.setPassword(password);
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
		assertEquals("beta", entry(zip, "Docs/b.txt", null));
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
			entry(zip, "a.txt", "wrong");
			fail("a wrong password opens the entry");
		} catch (Exception expected) {
		}
	}

	@Test
	public void aesZipIsWrittenWithA256BitKey() throws Exception {
		File a = file("a.txt", "alpha");
		MainView view = open();
		String target = new File(root(), "aes.zip").getAbsolutePath();
		view.zipTask = new ZipArchiver(view, target, true);
		view.zipTask.addZipListener(view);
		view.zipTask.zipSingleWithOptions(a.getAbsolutePath(), target, "secret", 1);
		settle();
		assertEquals(view.getString(R.string.copy_fail), toast()); // result 10
		FileHeader header = new ZipFile(target).getFileHeader("a.txt");
		assertEquals(Zip4jConstants.ENC_METHOD_AES, header.getEncryptionMethod());
		assertEquals(Zip4jConstants.AES_STRENGTH_256, header.getAesExtraDataRecord().getAesStrength());
		assertEquals("alpha", entry(new File(target), "a.txt", "secret"));
	}

	@Test
	public void zipOfAMissingFileReportsFailure() throws Exception {
		MainView view = open();
		String target = new File(root(), "none.zip").getAbsolutePath();
		view.zipTask = new ZipArchiver(view, target, true);
		view.zipTask.addZipListener(view);
		ArrayList<String> files = new ArrayList<String>();
		files.add(new File(root(), "missing.txt").getAbsolutePath());
		view.zipTask.zipFiles(files, target);
		settle();
		assertEquals(view.getString(R.string.no_delete), toast()); // result 11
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

		click(view, "x.zip");
		clickItem(1); // to a folder: pick it, then confirm
		click(view, "Out");
		confirm(view);
		assertEquals("beta", read(new File(root(), "Out/sub/b.txt")));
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
		ZipParameters p = new ZipParameters();
		p.setEncryptFiles(true);
		p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		p.setPassword("secret");
		ArrayList<File> files = new ArrayList<File>();
		files.add(a);
		new ZipFile(new File(root(), "e.zip")).addFiles(files, p);
		a.delete();
		MainView view = open();
		click(view, "e.zip");
		clickItem(0);
		enter("wrong"); // the password dialog
		assertEquals(view.getString(R.string.file_renamed), toast()); // result 3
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
}
