package com.lanravo.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gsf.GcmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's push registration, answered by the push service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanravoPushTest {
	@Test
	public void registrationIdReachesTheSdksGcmService() {
		Application app = RuntimeEnvironment.getApplication();
		Lanravo.registerGCM(app, "4815162342");
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		GcmService.handle(app, request);
		shadowOf(Looper.getMainLooper()).idle();
		Intent handedOn = shadowOf(app).getNextStartedService();
		assertEquals("com.lanravo.android.gcm.SGCMIntentService", handedOn.getComponent().getClassName());
		assertNotNull(handedOn.getStringExtra("registration_id"));
	}
}
