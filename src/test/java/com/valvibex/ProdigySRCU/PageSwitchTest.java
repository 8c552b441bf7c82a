package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom tabs and the swipes on the background move between IR1, IR2 and IR3. */
@RunWith(RobolectricTestRunner.class)
public class PageSwitchTest {

	interface Gesture {
		void on(RelativeLayout background);
	}

	/** The page that the gesture opens, or null when it stays; a page that is left finishes. */
	static Class<?> after(Class<? extends Activity> page, Gesture gesture) {
		Activity activity = Robolectric.buildActivity(page).setup().get();
		gesture.on((RelativeLayout) activity.findViewById(R.id.ir1_RelativeLayout));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(next != null, activity.isFinishing());
		return next == null ? null : classOf(next);
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Gesture tab(final int index) {
		return new Gesture() {
			public void on(RelativeLayout background) {
				// The three tabs are the last buttons that each page adds. A finger touches the
				// window at the tab's centre, so a tab outside the window gets no click.
				View tab = background.getChildAt(background.getChildCount() - 3 + index);
				int[] at = new int[2];
				tab.getLocationInWindow(at);
				float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
				View window = background.getRootView();
				long t = SystemClock.uptimeMillis();
				touch(window, t, MotionEvent.ACTION_DOWN, x, y);
				touch(window, t + 50, MotionEvent.ACTION_UP, x, y);
			}
		};
	}

	static Gesture drag(final float fromX, final float toX, final float toY) {
		return new Gesture() {
			public void on(RelativeLayout background) {
				long t = SystemClock.uptimeMillis();
				// y 20 is above the first row of buttons, on the bare background
				touch(background, t, MotionEvent.ACTION_DOWN, fromX, 20);
				touch(background, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (20 + toY) / 2);
				touch(background, t + 100, MotionEvent.ACTION_UP, toX, toY);
			}
		};
	}

	static void touch(View v, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static final Gesture LEFT_TO_RIGHT = drag(40, 280, 20), RIGHT_TO_LEFT = drag(280, 40, 20);

	@Test
	public void tabsAndSwipesMoveBetweenThePages() {
		assertNull(after(IR1Activity.class, tab(0)));
		assertEquals(IR2Activity.class, after(IR1Activity.class, tab(1)));
		assertEquals(IR3Activity.class, after(IR1Activity.class, tab(2)));
		assertEquals(IR3Activity.class, after(IR1Activity.class, LEFT_TO_RIGHT));
		assertEquals(IR2Activity.class, after(IR1Activity.class, RIGHT_TO_LEFT));

		assertEquals(IR1Activity.class, after(IR2Activity.class, tab(0)));
		assertNull(after(IR2Activity.class, tab(1)));
		assertEquals(IR3Activity.class, after(IR2Activity.class, tab(2)));
		assertEquals(IR1Activity.class, after(IR2Activity.class, LEFT_TO_RIGHT));
		assertEquals(IR3Activity.class, after(IR2Activity.class, RIGHT_TO_LEFT));

		assertEquals(IR1Activity.class, after(IR3Activity.class, tab(0)));
		assertEquals(IR2Activity.class, after(IR3Activity.class, tab(1)));
		assertNull(after(IR3Activity.class, tab(2)));
		assertEquals(IR2Activity.class, after(IR3Activity.class, LEFT_TO_RIGHT));
		assertEquals(IR1Activity.class, after(IR3Activity.class, RIGHT_TO_LEFT));
	}

	@Test
	public void aTapOrAShortOrUpwardMoveIsNoSwipe() {
		assertNull(after(IR1Activity.class, drag(100, 100, 20)));
		assertNull(after(IR2Activity.class, drag(100, 160, 20)));
		// further up than sideways
		assertNull(after(IR3Activity.class, drag(100, 220, 200)));
	}
}
