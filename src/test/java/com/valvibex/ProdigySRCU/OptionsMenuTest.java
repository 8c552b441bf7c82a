/*
 * Builds each of the four screens, fills a RoboMenu through onCreateOptionsMenu, and checks that
 * Settings exists and that selecting it is consumed. finishWork then lets anything the selection
 * posted to the worker thread run before the next screen.
 */
package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;

import android.view.Menu;
import android.view.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Every screen inflates menu "my", and its Settings item is consumed. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
	@Test
	public void everyScreenHasSettingsAndConsumesIt() throws Exception {
		for (Class<? extends ALiPlayActivity> screen : java.util.List.of(
				ScanActivity.class, IR1Activity.class, IR2Activity.class, IR3Activity.class)) {
			ALiPlayActivity activity = Robolectric.buildActivity(screen).setup().get();
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			MenuItem settings = menu.findItem(R.id.action_settings);
			// The screen's class name is the assertion message, so a failure names the screen.
			assertEquals(screen.getSimpleName(), "Settings", settings.getTitle().toString());
			assertTrue(activity.onOptionsItemSelected(settings));
			Helpers.finishWork(activity);
		}
	}
}
