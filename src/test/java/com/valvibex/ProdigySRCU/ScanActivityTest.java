/*
 * Runs ScanActivity against a receiver process started for each test. It checks the list built
 * from discovery replies, pairing through the code dialog, the stored pairing record, and
 * reconnecting from that record. Helpers.finishWork waits for the screen's worker thread and then
 * idles the main looper, so each check follows a finished scan or pairing. Rows are read by view
 * tag, and the icon's drawable tells paired from unpaired. The shared connection that the screen
 * sets up is read back through connection() to see its host and device id.
 */
package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Discovery, pairing and reconnecting, from the launcher screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
	Helpers.Receiver receiver;

	@Before
	public void startReceiver() throws Exception {
		receiver = new Helpers.Receiver();
	}

	@After
	public void stopReceiver() throws Exception {
		receiver.stop();
	}

	/**
	 * Returns the first direct child of the given type in the server list layout; the tests use it
	 * for the list and for the refresh button.
	 */
	static <T extends View> T child(ScanActivity activity, Class<T> type) {
		ViewGroup layout = activity.findViewById(R.id.serverListLayout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (type.isInstance(layout.getChildAt(i)))
				return type.cast(layout.getChildAt(i));
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The alias, ip and icon that the list shows in the row. */
	static String row(ListView list, int position) {
		// populateItems makes the ListView create its row views, so getChildAt can find the row.
		shadowOf(list).populateItems();
		View row = list.getChildAt(position);
		// The icon is told apart by the drawable resource its background was created from: icon1
		// means paired, icon2 unpaired.
		int icon = shadowOf(row.findViewWithTag("icon").getBackground()).getCreatedFromResId();
		return ((TextView) row.findViewWithTag("name")).getText() + " " + ((TextView) row.findViewWithTag("ip")).getText()
				+ (icon == R.drawable.icon1 ? " paired" : icon == R.drawable.icon2 ? " unpaired" : " no icon");
	}

	ScanActivity scanned() throws Exception {
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		// Setup starts a scan that shows a ProgressDialog at once; the dialog must be closed when
		// the worker is done.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
		Helpers.finishWork(activity);
		assertFalse(waiting.isShowing());
		return activity;
	}

	@Test
	public void listsTheReceiverThatAnswersAndScansAgainOnRefresh() throws Exception {
		ScanActivity activity = scanned();
		ListView list = child(activity, ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lounge 127.0.0.1 unpaired", row(list, 0));
		// Confirms that the discovery datagram reached the receiver.
		receiver.next("discover");

		child(activity, ImageButton.class).performClick();
		// The refresh empties the adapter at once, before any reply is handled.
		assertEquals(0, list.getAdapter().getCount());
		// the list view is told of the row as soon as it is found, while the scan still waits
		Dialog waiting = ShadowDialog.getLatestDialog();
		// A one-element array lets the anonymous observer set a flag that the loop can read.
		boolean[] told = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// Replies are handled off the main thread and posted back, so the loop keeps idling the
		// main looper until the adapter notifies; it has no time limit of its own.
		while (!told[0]) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The progress dialog is still showing, so the row appeared before the scan ended.
		assertTrue(waiting.isShowing());
		Helpers.finishWork(activity);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aReplyThatIsNoJsonObjectIsSkipped() throws Exception {
		// Stopping the receiver frees the fixed discovery port for this socket.
		receiver.stop();
		DatagramSocket udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", DeviceDiscover._discoverPort));
		Thread answers = new Thread(() -> {
			try (DatagramSocket socket = udp) {
				DatagramPacket scan = new DatagramPacket(new byte[1024], 1024);
				socket.receive(scan);
				// A reply that is not JSON comes first, then a valid one from the same address;
				// only the second may become a row.
				for (String reply : new String[] { "busy", "{\"alias\": \"Den\", \"port\": \"1\", \"model\": \"m\", \"version\": \"2.0\"}" })
					socket.send(new DatagramPacket(reply.getBytes(), reply.length(), scan.getSocketAddress()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		answers.setDaemon(true);
		answers.start();
		ListView list = child(scanned(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		// The ip shown is the sender's address; the reply body carries none.
		assertEquals("Den 127.0.0.1 unpaired", row(list, 0));
	}

	/**
	 * Clicks the first row, which for an unpaired receiver opens a dialog with a code field, fills
	 * in the code and confirms.
	 */
	void enterCode(ScanActivity activity, String code) throws Exception {
		shadowOf(child(activity, ListView.class)).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the button's listener runs from the main looper
		shadowOf(Looper.getMainLooper()).idle();
		// Then waits for the pairing request on the worker thread and for what it posts back.
		Helpers.finishWork(activity);
	}

	@Test
	public void pairsWithTheRightCodeOnly() throws Exception {
		ScanActivity activity = scanned();
		enterCode(activity, "1111");
		// A wrong code shows the receiver's reason in a dialog, starts nothing and stores no
		// record.
		assertEquals("Fail since code unmatch.", Helpers.message());
		assertTrue(receiver.next("pairing").contains("code=1111"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, new PairingRecordDao(activity).cursor().getCount());

		// The right code opens IR1Activity, stores the receiver's alias, ip and port under the
		// issued id, and gives the shared connection that id.
		enterCode(activity, Helpers.Receiver.CODE);
		assertTrue(receiver.next("pairing").contains("code=" + Helpers.Receiver.CODE));
		assertEquals(IR1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Cursor record = new PairingRecordDao(activity).cursor();
		assertTrue(record.moveToFirst());
		assertEquals("Lounge 127.0.0.1 " + receiver.port, record.getString(record.getColumnIndex("remark")) + " "
				+ record.getString(record.getColumnIndex("ip")) + " " + record.getString(record.getColumnIndex("port")));
		String deviceId = record.getString(record.getColumnIndex("device_id"));
		assertEquals(deviceId, ALiPlayConnection.connection().deviceId());
		assertEquals(ALiPlayConnection.SUCCESS, ALiPlayConnection.connection().testConnection());

		// the row that the list built before pairing is reused, and shows the new state
		ListView list = child(activity, ListView.class);
		assertEquals("Lounge 127.0.0.1 unpaired", row(list, 0));
		// A rescan rebuilds the row's state, and the same row now shows paired.
		child(activity, ImageButton.class).performClick();
		Helpers.finishWork(activity);
		assertEquals("Lounge 127.0.0.1 paired", row(list, 0));
	}

	@Test
	public void reconnectsWithTheStoredRecord() throws Exception {
		// Pairs outside the screen and stores the record directly, before the screen starts.
		String deviceId = receiver.pair();
		new PairingRecordDao(org.robolectric.RuntimeEnvironment.getApplication()).add(deviceId, "Lounge", "127.0.0.1", receiver.port);
		// Points the shared connection elsewhere, so the checks below show that the screen
		// replaced it from the record.
		ALiPlayConnection.connection("nowhere", "1", "someone else");

		ScanActivity activity = scanned();
		// opened at once with the record
		assertEquals(IR1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(deviceId, ALiPlayConnection.connection().deviceId());
		ListView list = child(activity, ListView.class);
		assertEquals("Lounge 127.0.0.1 paired", row(list, 0));

		// and again from the paired row, with no pairing dialog
		ALiPlayConnection.connection("nowhere", "1", "someone else");
		// Clicking a paired row reconnects from the record and opens IR1Activity without a dialog.
		shadowOf(list).performItemClick(0);
		assertEquals(IR1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("127.0.0.1", ALiPlayConnection.connection().host());
		assertEquals(deviceId, ALiPlayConnection.connection().deviceId());
		// SUCCESS shows that the stored id is still accepted by the receiver.
		assertEquals(ALiPlayConnection.SUCCESS, ALiPlayConnection.connection().testConnection());
	}
}
