package com.valvibex.ProdigySRCU;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches on a page's background and remembers whether the last one was a sideways
 * swipe. It never consumes a touch, so the layout's own click still fires, and the click handler
 * asks swipeDetected() and getAction() what happened.
 */
public class SwipeDetector implements View.OnTouchListener {

	public static enum Action {
		LR, // left to right
		RL, // right to left
		None // a plain tap, or not far enough sideways
	}

	static final int MIN_DISTANCE = 100; // px

	private float downX, downY;
	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			// Only a mostly sideways move counts.
			if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) > Math.abs(deltaY))
				mSwipeDetected = deltaX > 0 ? Action.LR : Action.RL;
			break;
		}
		return false;
	}
}
