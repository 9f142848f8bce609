package com.ixvozo.toolkit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvozo.toolkit.ServiceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void messageReachesFeatureItNames() {
		ServiceRunner runner = new ServiceRunner();
		ServiceRunner.Recorder recorder = new ServiceRunner.Recorder();
		runner.service.addFeature(recorder);
		runner.startFeatures();
		// no Play services here: registration is not possible and no id is kept
		assertEquals("", RegistrationStore.getRegistrationId(app));
		// This is cleared after start, so only the push below can set it again.
		recorder.license = null;

		// a push for the licence feature (7000) makes it ask the licence server again
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("feature_id", "7000");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast runs on the main looper; the pump then delivers what it started to the
		// service.
		runner.pump();
		assertNotNull(recorder.license);

		// the old GCM library's service hands messages on the same way
		recorder.license = null;
		// The intent service is driven directly with the same push.
		Robolectric.buildIntentService(TKGCMIntentService.class, push).create().handleIntent();
		runner.pump();
		assertNotNull(recorder.license);

		// a message without a feature id goes nowhere
		recorder.license = null;
		// A message with no feature_id must reach no feature.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		runner.pump();
		assertNull(recorder.license);
	}
}
