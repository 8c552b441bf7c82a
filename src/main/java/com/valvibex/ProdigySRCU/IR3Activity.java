/*
 * Builds a remote-control screen of image buttons placed at fixed design coordinates inside one
 * RelativeLayout. UnitTranslator scales each width, height and margin to pixels, and
 * createSelector builds each background from a normal drawable and a matching "_s" drawable. Most
 * clicks log a line and pass one KEYS constant to the inherited keyCommand. The num and menu
 * buttons, and left or right swipes on the bare background, open IR1Activity or IR2Activity
 * instead and then finish this screen.
 */
package com.valvibex.ProdigySRCU;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class IR3Activity extends ALiPlayActivity {

	/**
	 * Set in onCreate before any button is placed, since every size and margin below goes through
	 * it; the rows of buttons tile to 720 design units across.
	 */
	private UnitTranslator unitTranslator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById on the next line, or the lookup finds no view and every
		// addView below fails.
		setContentView(R.layout.ir_one);

		unitTranslator = new UnitTranslator(this);

		// Buttons are added in code with explicit margins, so their positions come only from the
		// LayoutParams built here, not from rules in the layout file.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ir1_RelativeLayout);

		//pwr
		ImageButton btnPwr = new ImageButton(this);
		// Top row at 106, 150 units tall: pwr covers 0..285, tv/radio 285..503 (285+218) and mute
		// 503..720 (503+217).
		RelativeLayout.LayoutParams btnPwrLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(285), unitTranslator.getYPosPixel(150));
		btnPwrLayoutParams.leftMargin = unitTranslator.getXPosPixel( 0 );
		btnPwrLayoutParams.topMargin = unitTranslator.getYPosPixel( 106 );
		btnPwr.setBackgroundDrawable( createSelector( R.drawable.pwr, R.drawable.pwr_s ) );
		layout.addView( btnPwr, btnPwrLayoutParams );

		// Every key button follows this pattern: log the click, then hand one KEYS constant to
		// keyCommand from ALiPlayActivity.
		btnPwr.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click powerBtn" );
				keyCommand(KEYS.V_KEY_POWER);
			}
		} );

		//tv/radio
		ImageButton btnTVRadio = new ImageButton(this);
		RelativeLayout.LayoutParams btnTVRadioLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(150));
		btnTVRadioLayoutParams.leftMargin = unitTranslator.getXPosPixel( 285 );
		btnTVRadioLayoutParams.topMargin = unitTranslator.getYPosPixel( 106 );
		btnTVRadio.setBackgroundDrawable( createSelector( R.drawable.tv_radio, R.drawable.tv_radio_s ) );
		layout.addView( btnTVRadio, btnTVRadioLayoutParams );

		btnTVRadio.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click tv/radio btn" );

				keyCommand(KEYS.V_KEY_TVRADIO);
			}
		} );

		//mute
		ImageButton btnMute = new ImageButton(this);
		RelativeLayout.LayoutParams btnMuteLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(217), unitTranslator.getYPosPixel(150));
		btnMuteLayoutParams.leftMargin = unitTranslator.getXPosPixel( 503 );
		btnMuteLayoutParams.topMargin = unitTranslator.getYPosPixel( 106 );
		btnMute.setBackgroundDrawable( createSelector( R.drawable.mute, R.drawable.mute_s ) );
		layout.addView( btnMute, btnMuteLayoutParams );

		btnMute.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click mute btn" );
				keyCommand(KEYS.V_KEY_MUTE);
			}
		} );

		//slow
		ImageButton btnSlow = new ImageButton(this);
		// Slow ends at 469+251 = 720 and closes the row at 715, after SR (0..251) and SF
		// (251..469).
		RelativeLayout.LayoutParams btnSlowLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(131));
		btnSlowLayoutParams.leftMargin = unitTranslator.getXPosPixel( 469 );
		btnSlowLayoutParams.topMargin = unitTranslator.getYPosPixel( 715 );
		btnSlow.setBackgroundDrawable( createSelector( R.drawable.slow, R.drawable.slow_s ) );
		layout.addView( btnSlow, btnSlowLayoutParams );

		btnSlow.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click slow btn" );
				keyCommand(KEYS.V_KEY_SLOW);
			}
		} );

		//FR
		ImageButton btnFR = new ImageButton(this);
		// The FR row starts at 584 and is 131 tall, so it ends at 715, where the SR row starts;
		// the two rows stack with no gap.
		RelativeLayout.LayoutParams btnFRLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(131));
		btnFRLayoutParams.leftMargin = unitTranslator.getXPosPixel( 0 );
		btnFRLayoutParams.topMargin = unitTranslator.getYPosPixel( 584 );
		btnFR.setBackgroundDrawable( createSelector( R.drawable.fr, R.drawable.fr_s ) );
		layout.addView( btnFR, btnFRLayoutParams );

		btnFR.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click fr btn" );
				// FR sends V_KEY_FB, and SR and SF below send V_KEY_BACK_STEP and V_KEY_STEP, so
				// the key names do not follow the button names.
				keyCommand(KEYS.V_KEY_FB);
			}
		} );

		//FF
		ImageButton btnFF = new ImageButton(this);
		// FR, FF and rec tile 0..251, 251..469 and 469..720, like the row below.
		RelativeLayout.LayoutParams btnFFLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(131));
		btnFFLayoutParams.leftMargin = unitTranslator.getXPosPixel( 251 );
		btnFFLayoutParams.topMargin = unitTranslator.getYPosPixel( 584 );
		btnFF.setBackgroundDrawable( createSelector( R.drawable.ff, R.drawable.ff_s ) );
		layout.addView( btnFF, btnFFLayoutParams );

		btnFF.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click ff btn" );
				keyCommand(KEYS.V_KEY_FF);
			}
		} );

		//SR
		ImageButton btnSR = new ImageButton(this);
		RelativeLayout.LayoutParams btnSRLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(131));
		btnSRLayoutParams.leftMargin = unitTranslator.getXPosPixel( 0 );
		btnSRLayoutParams.topMargin = unitTranslator.getYPosPixel( 715 );
		btnSR.setBackgroundDrawable( createSelector( R.drawable.sr, R.drawable.sr_s ) );
		layout.addView( btnSR, btnSRLayoutParams );

		btnSR.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click sr btn" );
				keyCommand(KEYS.V_KEY_BACK_STEP);
			}
		} );

		//SF
		ImageButton btnSF = new ImageButton(this);
		RelativeLayout.LayoutParams btnSFLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(131));
		btnSFLayoutParams.leftMargin = unitTranslator.getXPosPixel( 251 );
		btnSFLayoutParams.topMargin = unitTranslator.getYPosPixel( 715 );
		btnSF.setBackgroundDrawable( createSelector( R.drawable.sf, R.drawable.sf_s ) );
		layout.addView( btnSF, btnSFLayoutParams );

		btnSF.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click sf btn" );
				keyCommand(KEYS.V_KEY_STEP);
			}
		} );

		//stop
		ImageButton btnStop = new ImageButton(this);
		// Stop and play share the row at 357, each 308 wide: play spans 39..347 and stop spans
		// 373..681, leaving 26 units between them.
		RelativeLayout.LayoutParams btnStopLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(308), unitTranslator.getYPosPixel(164));
		btnStopLayoutParams.leftMargin = unitTranslator.getXPosPixel( 373 );
		btnStopLayoutParams.topMargin = unitTranslator.getYPosPixel( 357 );
		btnStop.setBackgroundDrawable( createSelector( R.drawable.stop, R.drawable.stop_s ) );
		layout.addView( btnStop, btnStopLayoutParams );

		btnStop.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click stop btn" );
				keyCommand(KEYS.V_KEY_STOP);
			}
		} );

		//play
		ImageButton btnPlay = new ImageButton(this);
		RelativeLayout.LayoutParams btnPlayLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(308), unitTranslator.getYPosPixel(164));
		btnPlayLayoutParams.leftMargin = unitTranslator.getXPosPixel( 39 );
		btnPlayLayoutParams.topMargin = unitTranslator.getYPosPixel( 357 );
		btnPlay.setBackgroundDrawable( createSelector( R.drawable.play, R.drawable.play_s ) );
		layout.addView( btnPlay, btnPlayLayoutParams );

		btnPlay.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click play btn" );
				keyCommand(KEYS.V_KEY_PLAY);
			}
		} );

		//exit
		ImageButton btnExit = new ImageButton(this);
		// Exit and info share the row at 892, with exit spanning 144..307 and info 398..561.
		RelativeLayout.LayoutParams btnExitLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		btnExitLayoutParams.leftMargin = unitTranslator.getXPosPixel( 144 );
		btnExitLayoutParams.topMargin = unitTranslator.getYPosPixel( 892 );
		btnExit.setBackgroundDrawable( createSelector( R.drawable.p_exit, R.drawable.p_exit_s ) );
		layout.addView( btnExit, btnExitLayoutParams );

		btnExit.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click exit btn" );
				keyCommand(KEYS.V_KEY_EXIT);
			}
		} );

		//info
		ImageButton btnInfo = new ImageButton(this);
		RelativeLayout.LayoutParams btnInfoLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		btnInfoLayoutParams.leftMargin = unitTranslator.getXPosPixel( 398 );
		btnInfoLayoutParams.topMargin = unitTranslator.getYPosPixel( 892 );
		btnInfo.setBackgroundDrawable( createSelector( R.drawable.info, R.drawable.info_s ) );
		layout.addView( btnInfo, btnInfoLayoutParams );

		btnInfo.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click info btn" );
				keyCommand(KEYS.V_KEY_INFOR);
			}
		} );

        //rec
        ImageButton btnRec = new ImageButton(this);
        RelativeLayout.LayoutParams btnRecLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(131));
        btnRecLayoutParams.leftMargin = unitTranslator.getXPosPixel( 469 );
        btnRecLayoutParams.topMargin = unitTranslator.getYPosPixel( 584 );
        btnRec.setBackgroundDrawable( createSelector( R.drawable.rec, R.drawable.rec_s ) );
        layout.addView( btnRec, btnRecLayoutParams );

        btnRec.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick( View view ) {
                Log.d( "IR3", "click info btn" );
                keyCommand(KEYS.V_KEY_RECORD);
            }
        } );

		//num
		ImageButton btnNum = new ImageButton(this);
		// Bottom row at 1150 splits 720 into three tiles 240 wide: num at 0, menu at 240 and pvr
		// at 480.
		RelativeLayout.LayoutParams btnNumLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		btnNumLayoutParams.leftMargin = unitTranslator.getXPosPixel( 0 );
		btnNumLayoutParams.topMargin = unitTranslator.getYPosPixel( 1150 );
		btnNum.setBackgroundDrawable( createSelector( R.drawable.n123_n, R.drawable.n123_s ) );
		layout.addView( btnNum, btnNumLayoutParams );

		btnNum.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click num btn" );
				// Opens IR1Activity, the same screen a right-to-left swipe reaches, but this path
				// uses the push_right animations.
				Intent intent = new Intent();
				intent.setClass(IR3Activity.this, IR1Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				// Finishing after startActivity replaces this screen instead of stacking it, so
				// Back does not walk through every page visited.
				finish();

			}
		} );

		//menu
		ImageButton btnMenu = new ImageButton(this);
		RelativeLayout.LayoutParams btnMenuLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		btnMenuLayoutParams.leftMargin = unitTranslator.getXPosPixel( 240 );
		btnMenuLayoutParams.topMargin = unitTranslator.getYPosPixel( 1150 );
		btnMenu.setBackgroundDrawable( createSelector( R.drawable.menu_n, R.drawable.menu_s ) );
		layout.addView( btnMenu, btnMenuLayoutParams );

		btnMenu.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click menu btn" );
				Intent intent = new Intent();
				// Opens IR2Activity, the same target as a left-to-right swipe.
				intent.setClass(IR3Activity.this, IR2Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		} );

		//pvr
		ImageButton btnPVR = new ImageButton(this);
		RelativeLayout.LayoutParams btnPVRLayoutParams = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		btnPVRLayoutParams.leftMargin = unitTranslator.getXPosPixel( 480 );
		btnPVRLayoutParams.topMargin = unitTranslator.getYPosPixel( 1150 );
		btnPVR.setBackgroundDrawable( createSelector( R.drawable.pvr_s, R.drawable.pvr_n ) );
		layout.addView( btnPVR, btnPVRLayoutParams );

		btnPVR.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				Log.d( "IR3", "click pvr btn" );

			}
		} );

		// The touch listener records the gesture and the click listener below reads it, so both
		// must sit on the same view; touches that land on a button go to that button, so only
		// gestures on bare background count.
		final SwipeDetector swipeDetector = new SwipeDetector();
		layout.setOnTouchListener( swipeDetector );
		layout.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v ) {
				// A click that ended a swipe is routed by its direction; a plain tap on the
				// background only logs.
				if( swipeDetector.swipeDetected() ) {
					Log.d( "TEST", "swip " + swipeDetector.getAction() );
					// LR opens IR2Activity with push_right animations and RL opens IR1Activity
					// with push_left ones; any other direction does nothing.
					if( swipeDetector.getAction() == SwipeDetector.Action.LR ) {
						Intent intent = new Intent();
						intent.setClass(IR3Activity.this, IR2Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
						finish();
					}
					else if( swipeDetector.getAction() == SwipeDetector.Action.RL ) {
						Intent intent = new Intent();
						intent.setClass(IR3Activity.this, IR1Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						finish();
					}
				}
				else
				{
					Log.d( "TEST", "normal click");
				}
			}
		} );

	} // end onCreate


	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The settings item is consumed with no action; every other item goes to the default
			// handling.
			case R.id.action_settings:
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}



}
