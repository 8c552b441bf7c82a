package com.valvibex.ProdigySRCU;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class Helpers {
	/** Waits until the screen's worker thread has run what was posted to it, then runs what that posted back. */
	static void finishWork(ALiPlayActivity activity) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		activity.performOnWorkerThread(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
