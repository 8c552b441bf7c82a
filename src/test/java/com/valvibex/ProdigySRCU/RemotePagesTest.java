package com.valvibex.ProdigySRCU;

import static com.valvibex.ProdigySRCU.ALiPlayActivity.KEYS.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each key button of the three remote pages, and the messages of failed requests. */
@RunWith(RobolectricTestRunner.class)
public class RemotePagesTest {
	Helpers.Receiver receiver;

	@Before
	public void pairWithReceiver() throws Exception {
		receiver = new Helpers.Receiver();
		ALiPlayConnection.connection("127.0.0.1", receiver.port, receiver.pair());
	}

	@After
	public void stopReceiver() throws Exception {
		receiver.stop();
	}

	/** Presses every key button of the page, in the order the page places them, and returns what the receiver got. */
	List<ALiPlayActivity.KEYS> pressAllKeys(Class<? extends ALiPlayActivity> page) throws Exception {
		ALiPlayActivity activity = Robolectric.buildActivity(page).setup().get();
		ViewGroup background = activity.findViewById(R.id.ir1_RelativeLayout);
		// the last three buttons are the page tabs
		for (int i = 0; i < background.getChildCount() - 3; i++)
			background.getChildAt(i).performClick();
		Helpers.finishWork(activity);
		List<ALiPlayActivity.KEYS> got = new ArrayList<ALiPlayActivity.KEYS>();
		Pattern key = Pattern.compile("key=(\\d+)");
		for (int i = 0; i < background.getChildCount() - 3; i++) {
			Matcher m = key.matcher(receiver.next("key_command"));
			assertTrue(m.find());
			got.add(ALiPlayActivity.KEYS.values()[Integer.parseInt(m.group(1))]);
		}
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		return got;
	}

	@Test
	public void numberPadSendsItsKeys() throws Exception {
		assertEquals(Arrays.asList(V_KEY_POWER, V_KEY_TVRADIO, V_KEY_MUTE, V_KEY_1, V_KEY_2, V_KEY_3, V_KEY_4, V_KEY_5,
				V_KEY_6, V_KEY_7, V_KEY_8, V_KEY_9, V_KEY_0, V_KEY_RECALL, V_KEY_INFOR, V_KEY_C_UP, V_KEY_C_DOWN,
				V_KEY_V_UP, V_KEY_V_DOWN, V_KEY_MENU, V_KEY_EXIT), pressAllKeys(IR1Activity.class));
	}

	@Test
	public void navigationPageSendsItsKeys() throws Exception {
		assertEquals(Arrays.asList(V_KEY_POWER, V_KEY_VIDEO_FORMAT, V_KEY_MUTE, V_KEY_RED, V_KEY_GREEN, V_KEY_YELLOW,
				V_KEY_BLUE, V_KEY_MENU, V_KEY_EXIT, V_KEY_FAV, V_KEY_EPG, V_KEY_ENTER, V_KEY_UP, V_KEY_DOWN, V_KEY_LEFT,
				V_KEY_RIGHT, V_KEY_USBREMOVE, V_KEY_APPS, V_KEY_ZOOM, V_KEY_OPT, V_KEY_SAT), pressAllKeys(IR2Activity.class));
	}

	@Test
	public void playbackPageSendsItsKeys() throws Exception {
		assertEquals(Arrays.asList(V_KEY_POWER, V_KEY_TVRADIO, V_KEY_MUTE, V_KEY_SLOW, V_KEY_FB, V_KEY_FF,
				V_KEY_BACK_STEP, V_KEY_STEP, V_KEY_STOP, V_KEY_PLAY, V_KEY_EXIT, V_KEY_INFOR, V_KEY_RECORD),
				pressAllKeys(IR3Activity.class));
	}

	/** The message that the page shows after its power key fails. */
	static String failedKey() throws Exception {
		// Each failure on a new page: Robolectric runs onPrepareDialog only when it first shows a dialog.
		IR1Activity activity = Robolectric.buildActivity(IR1Activity.class).setup().get();
		((ViewGroup) activity.findViewById(R.id.ir1_RelativeLayout)).getChildAt(0).performClick();
		Helpers.finishWork(activity);
		return Helpers.message();
	}

	@Test
	public void aFailedKeyShowsTheMessageOfItsCode() throws Exception {
		ALiPlayConnection.connection("127.0.0.1", receiver.port, "not issued");
		assertEquals("Fail since unpaired.", failedKey());
		receiver.stop();
		assertEquals("Fail since network.", failedKey());
	}
}
