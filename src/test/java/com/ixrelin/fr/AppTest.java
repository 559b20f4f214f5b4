/*
 * Base class for the Robolectric tests. Before any test runs, awaitStub blocks until the API stub
 * at Contants.URL accepts a connection. waitFor lets tests wait for work that runs on background
 * threads and lands on the main looper.
 */
package com.ixrelin.fr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrelin.fr.utils.Contants;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs on Robolectric against the API stub that the build starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void awaitStub() throws Exception {
		URL url = new URL(Contants.URL);
		// The loop makes up to 301 attempts 100 ms apart, about 30 seconds, then rethrows the last
		// IOException.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket(url.getHost(), url.getPort())) {
				return;
			} catch (IOException e) {
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
	}

	/** Runs the main thread, and lays out, until done holds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// This runs at most 200 rounds. Each round idles the main looper for 20 ms and then sleeps
		// 20 ms so background threads can post work. If done still does not hold afterwards, the
		// assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
