package com.box.onecloud.android;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.cydenex.ui.MainView;
import com.cydenex.ui.OneCloudReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A Box request broadcast opens MainView, which extracts the Box file by its extension. */
@RunWith(RobolectricTestRunner.class)
public class OneCloudTest {

	/**
	 * getBytes uses the platform charset; the text is ASCII, so the reads in the tests compare
	 * equal.
	 */
	private static final byte[] TEXT = "from box".getBytes();

	private static Intent request(String action, String name) {
		Intent intent = new Intent(action);
		intent.setType("application/octet-stream");
		// The extra points at a file under root(), which need not exist; the gone.zip test relies
		// on that.
		intent.putExtra(BoxOneCloudReceiver.EXTRA_ONE_CLOUD, new OneCloudData(new File(root(), name).getPath(), "application/octet-stream"));
		return intent;
	}

	/** Delivers the request to the receiver the manifest declares for it; returns the intent it starts MainView with. */
	private static Intent broadcast(Intent request) {
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(request, 0);
		// The receiver must be resolved from the manifest filter, so that filter is tested, not
		// just the class.
		assertEquals(OneCloudReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new OneCloudReceiver().onReceive(RuntimeEnvironment.getApplication(), request);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainView.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void extract(Intent request) {
		new OneCloudArchiveManager(RuntimeEnvironment.getApplication()).handleOneCloud(broadcast(request));
		settle();
		// Idling the main looper after settle shows any toast posted there before the asserts run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(root(), path).toPath()));
	}

	@Test
	public void viewingAZipOpensMainViewAndExtractsIt() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root(), "box.zip")))) {
			zip.putNextEntry(new ZipEntry("boxed/a.txt"));
			zip.write(TEXT);
		}
		controllerFor(broadcast(request("com.box.android.VIEW_FILE", "box.zip")));
		assertEquals("from box", read("AndroZip/boxed/a.txt"));
		assertEquals("box.zip extracted to " + new File(root(), "AndroZip"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tarGzipAndRarAreExtracted() throws Exception {
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(root(), "box.tar")))) {
			TarArchiveEntry entry = new TarArchiveEntry("t/b.txt");
			// The size must be set before putArchiveEntry, since writing past the declared size
			// fails.
			entry.setSize(TEXT.length);
			tar.putArchiveEntry(entry);
			tar.write(TEXT);
			tar.closeArchiveEntry();
		}
		extract(request("com.box.android.EDIT_FILE", "box.tar"));
		assertEquals("from box", read("AndroZip/t/b.txt"));

		try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(new File(root(), "notes.gzip")))) {
			gzip.write(TEXT);
		}
		extract(request("com.box.android.EDIT_FILE", "notes.gzip"));
		// A gzip file unpacks next to itself with .new added, not into AndroZip; both .gzip and
		// .gz names are checked.
		assertEquals("from box", read("notes.gzip.new"));
		assertEquals("notes.gzip unpacked", ShadowToast.getTextOfLatestToast());
		try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(new File(root(), "notes.gz")))) {
			gzip.write(TEXT);
		}
		extract(request("com.box.android.EDIT_FILE", "notes.gz"));
		assertEquals("from box", read("notes.gz.new"));

		Files.write(new File(root(), "box.rar").toPath(), rar("r.txt", TEXT));
		extract(request("com.box.android.EDIT_FILE", "box.rar"));
		assertEquals("from box", read("AndroZip/r.txt"));
	}

	@Test
	public void aBoxFileThatCantBeReadIsReported() {
		extract(request("com.box.android.VIEW_FILE", "gone.zip"));
		// Only the message prefix is fixed; the reason that follows it may vary.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't extract gone.zip: "));
	}

	/** A RAR 4 archive holding one stored file, then the end block. */
	private static byte[] rar(String name, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00 }, 0, 7);
		block(out, new byte[] { 0x73, 0, 0, 13, 0, 0, 0, 0, 0, 0, 0 });
		CRC32 crc = new CRC32();
		crc.update(data);
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		h.write(0x74);
		le(h, 0x8000, 2);
		// 32 bytes of fixed header plus the name, so r.txt gives 37.
		le(h, 32 + name.length(), 2);
		// Packed and unpacked sizes are equal because the file is stored, not compressed.
		le(h, data.length, 4);
		le(h, data.length, 4);
		h.write(0);
		le(h, crc.getValue(), 4);
		le(h, 0x21, 4);
		h.write(20);
		h.write(0x30);
		le(h, name.length(), 2);
		le(h, 0x20, 4);
		h.write(name.getBytes(), 0, name.length());
		block(out, h.toByteArray());
		out.write(data, 0, data.length);
		block(out, new byte[] { 0x7b, 0, 0x40, 7, 0 });
		return out.toByteArray();
	}

	private static void block(ByteArrayOutputStream out, byte[] header) {
		CRC32 crc = new CRC32();
		crc.update(header);
		// Each block starts with the low 16 bits of its header's CRC32.
		le(out, crc.getValue() & 0xffff, 2);
		out.write(header, 0, header.length);
	}

	private static void le(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write((int) (value >> (8 * i)) & 0xff);
	}
}
