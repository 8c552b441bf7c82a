package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowDialog;

class Helpers {
	/** Waits until the screen's worker thread has run what was posted to it, then runs what that posted back. */
	static void finishWork(ALiPlayActivity activity) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		activity.performOnWorkerThread(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text that the latest dialog shows. */
	static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** stubs/ReceiverStandIn.java run as a process on 127.0.0.1, and the lines it prints. */
	static class Receiver {
		static final String ALIAS = "Lounge", CODE = "2468";
		final String port;
		final Process process;
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

		Receiver() throws Exception {
			this(freePort());
		}

		static String freePort() throws Exception {
			try (ServerSocket free = new ServerSocket(0)) {
				return String.valueOf(free.getLocalPort());
			}
		}

		Receiver(String port) throws Exception {
			this.port = port;
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			process = new ProcessBuilder(java, "stubs/ReceiverStandIn.java", "127.0.0.1", port, ALIAS, CODE)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Thread reader = new Thread(() -> {
				try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = out.readLine()) != null;)
						lines.add(line);
				} catch (Exception e) {
					// the process ended
				}
			});
			reader.setDaemon(true);
			reader.start();
			next("ready");
		}

		/** The next printed line that starts with the request's name. */
		String next(String request) throws InterruptedException {
			for (String line; (line = lines.poll(30, TimeUnit.SECONDS)) != null;)
				if (line.startsWith(request + " "))
					return line;
			throw new AssertionError("the receiver printed no " + request);
		}

		/** A device id that the receiver issued. */
		String pair() {
			return (String) ALiPlayConnection.connection("127.0.0.1", port).pairWithDevice(CODE).data;
		}

		void stop() throws InterruptedException {
			process.destroy();
			process.waitFor();
		}
	}
}
