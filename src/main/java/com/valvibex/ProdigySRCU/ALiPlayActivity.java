/*
 * Base activity that sends remote key commands on a private worker thread and reports failures
 * through managed dialogs on the main thread. onCreate starts the HandlerThread that backs
 * _handler, and onDestroy quits it, so worker posts only run between those calls. Failures return
 * to the UI through _mainHandler. Message and confirm dialogs share the _message field: callers
 * set it, showDialog follows, and onPrepareDialog copies it into the dialog each time it is shown.
 * Subclasses override onConfirm to act on the stored confirm code.
 */
package com.valvibex.ProdigySRCU;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

class ALiPlayActivity extends Activity {
	static final String TAG = "ALiPlayActivity";

	HandlerThread _handlerThread;
	Handler _handler;
	String _message;
	int _confirmWhat;
	Runnable _errorMessageRunnable = null;
	
	private boolean _isDestroyed;
	
	/**
	 * Each constant's ordinal is sent as the key code, so inserting or reordering constants
	 * changes what is sent; for example, V_KEY_LEFT is sent as 10.
	 */
	enum KEYS {
		V_KEY_0,
		V_KEY_1,
		V_KEY_2,
		V_KEY_3,
		V_KEY_4,
		V_KEY_5,
		V_KEY_6,
		V_KEY_7,
		V_KEY_8,
		V_KEY_9,
		V_KEY_LEFT,
		V_KEY_RIGHT,
		V_KEY_UP,
		V_KEY_DOWN,
		V_KEY_ENTER,
		V_KEY_MENU,
		V_KEY_EXIT,
		V_KEY_POWER,
		V_KEY_MUTE,
		V_KEY_TVRADIO,
		V_KEY_RECALL,
		V_KEY_ZOOM,
		V_KEY_OPT,
		V_KEY_SAT,
		V_KEY_INFOR,
		V_KEY_C_UP,
		V_KEY_C_DOWN,
		V_KEY_V_UP,
		V_KEY_V_DOWN,
		V_KEY_EPG,
		V_KEY_FAV,
		V_KEY_RED,
		V_KEY_GREEN,
		V_KEY_YELLOW,
		V_KEY_BLUE,
		V_KEY_RECORD,
		V_KEY_STOP,
		V_KEY_PLAY,
		V_KEY_FB,
		V_KEY_FF,
		V_KEY_STEP,
		V_KEY_SLOW,
		V_KEY_VIDEO_FORMAT,
		V_KEY_APPS,
		V_KEY_USBREMOVE,
		V_KEY_BACK_STEP,
		V_KEY_NULL
	}
	
	public void keyCommand(final KEYS key)
	{
		performOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				// This runs on the worker thread. Only a result other than SUCCESS leads to an
				// error dialog, which is posted back to the main thread.
				int res = ALiPlayConnection.connection().keyCommand(key.ordinal());
				if (res != ALiPlayConnection.SUCCESS) {
					showErrorMessage(res);
				}
			}
		});
	}
	
	public StateListDrawable createSelector(int unselected, int selected) {
		Drawable u = getResources().getDrawable(unselected);
	    Drawable s = getResources().getDrawable(selected);
	    StateListDrawable states = new StateListDrawable();
	    // States are matched in the order they are added, and the first match wins. Focused and
	    // pressed use the selected drawable, and the empty set added last is the fallback. Placed
	    // first, the empty set would match every state.
	    states.addState(new int[]{android.R.attr.state_focused}, s); //focus
	    states.addState(new int[]{android.R.attr.state_pressed}, s); //pressed
	    states.addState(new int[]{}, u); //default
	    return states;
	}

	
	// Lifecycle stuff
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		_handlerThread = new HandlerThread("Worker Thread");
		_handlerThread.start();
		// Runnables passed to performOnWorkerThread run on this looper, off the UI thread, in the
		// order they were posted.
		_handler = new Handler(_handlerThread.getLooper());
		_isDestroyed = false;
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		_isDestroyed = true;
		// After quit, pending and later posts to _handler do not run.
		_handlerThread.quit();
	}
	
	// Threading helpers
	
	// One handler, so that a runnable posted to the main thread can also be removed again.
	Handler _mainHandler = new Handler(Looper.getMainLooper());

	protected void performOnMainThread(Runnable runnable) {
		_mainHandler.post(runnable);
	}
	
	protected void performOnWorkerThread(Runnable runnable) {
		_handler.post(runnable);
	}
	
	protected void cancelOnWorkerThread(Runnable runnable) {
		_handler.removeCallbacks(runnable);
	}
	
	// Dialog helpers
	
	protected final static int DIALOG_ID_BASE = 100;
	/**
	 * These IDs count down from the base, giving 99, 98 and 97.
	 */
	final static int DIALOG_ID_WAITING = DIALOG_ID_BASE - 1;
	final static int DIALOG_ID_MESSAGE = DIALOG_ID_BASE - 2;
	final static int DIALOG_ID_CONFIRM = DIALOG_ID_BASE - 3;
	
	protected void showWaitingDialog() {
		showDialog(DIALOG_ID_WAITING);
	}
	
	protected void dismissWaitingDialog() {
		// needs to work from any thread
		performOnMainThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog(DIALOG_ID_WAITING);
				
			}
		});
	}
	
	protected void showErrorMessage(final int error) {
		// After onDestroy no dialog is shown, so the failure is only logged.
		if (_isDestroyed) {
			Log.v(TAG, "_isDestroyed");
			return;
		}
		
		// An error runnable that is still pending is dropped. A burst of failures therefore shows
		// only the latest one, because _mainHandler is the same handler the runnable was posted
		// to.
		if (_errorMessageRunnable != null) {
			_mainHandler.removeCallbacks(_errorMessageRunnable);
		}
		_errorMessageRunnable = new Runnable() {
			@Override
			public void run() {
				switch (error) {
				case ALiPlayConnection.ERROR_ALREADY:
					_message = "Fail, already exist.";
					break;
				case ALiPlayConnection.ERROR_HAD_PASSED:
					_message = "Fail, time had passed.";
					break;
				case ALiPlayConnection.ERROR_INVALID:
					_message = "Fail, invalid parameters.";
					break;
				case ALiPlayConnection.ERROR_NO_TIMER:
					_message = "Fail, no timer availdate.";
					break;
				case ALiPlayConnection.ERROR_UNPAIRED:
					_message = "Fail since unpaired.";
					break;
				case ALiPlayConnection.ERROR_STATE:
					_message = "Fail since error state.";
					break;
				case ALiPlayConnection.ERROR_UNMATCH:
					_message = "Fail since code unmatch.";
					break;
				case ALiPlayConnection.ERROR_FORMAT:
					_message = "Fail since format.";
					break;
				case ALiPlayConnection.ERROR_NETWORK:
					_message = "Fail since network.";
					break;
				default:
					_message = "Fail, un-handle prompt.";
					break;
				}
				// After the first call, showDialog reuses the cached dialog, and onPrepareDialog
				// refreshes its text from _message.
				showDialog(DIALOG_ID_MESSAGE);
			}
		};
		performOnMainThread(_errorMessageRunnable);
	}

	protected void showConfirmDialog(int what, String message) {
		// The OK listener is built once in onCreateDialog. Storing the code here lets it read the
		// current value when clicked.
		_confirmWhat = what;
		_message = message;
		showDialog(DIALOG_ID_CONFIRM);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The base implementation gives null here, so the dialogs below are built only for the
		// three known IDs.
		Dialog dialog = super.onCreateDialog(id);
		Log.v(TAG, "onCreateDialog");
		if (dialog == null) {
			switch(id) {
			case DIALOG_ID_MESSAGE:
				{	
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// This is a placeholder message; onPrepareDialog sets the real text before
					// every show.
					builder.setMessage("");
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new OnClickListenerNOP());
					dialog = builder.create();
				}
				break;
			case DIALOG_ID_WAITING:
				{
					dialog = new ProgressDialog(this);
					((ProgressDialog)dialog).setMessage("Please wait...");
					dialog.setCancelable(false);
				}
				break;
			case DIALOG_ID_CONFIRM:
				{
	 				AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("");
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface di, int i) {
							Log.v(TAG, "OnPositiveButtonClickListener, id: " + i);
							onConfirm(_confirmWhat);
						}
					});
					builder.setNegativeButton("Cancel", new OnClickListenerNOP());
					dialog = builder.create();
				}
				break;
			default:
				return null;
			}
		}
		return dialog;
	}
	
	/**
	 * The default only logs; subclasses override it to handle the confirmed code.
	 */
	protected void onConfirm(int what) {
		Log.v(TAG, "onConfirm");
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Only these two dialogs show _message, while the waiting dialog keeps its fixed text.
		if (DIALOG_ID_MESSAGE == id || DIALOG_ID_CONFIRM == id) {
			Log.v(TAG, "onPrepareDialog: " + _message);
			((AlertDialog)dialog).setMessage(_message);
		}
	}
	
	/**
	 * A listener that does nothing, so the button simply closes its dialog.
	 */
	public class OnClickListenerNOP implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
}
