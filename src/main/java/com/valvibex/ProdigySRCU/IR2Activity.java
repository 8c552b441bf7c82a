/*
 * Builds one page of an on-screen remote control in code. onCreate fills the RelativeLayout from
 * the ir_one layout with ImageButtons. Each button is sized and placed in a 720-unit-wide design
 * grid, with the values converted through ut. Most buttons pass a KEYS constant to keyCommand,
 * which is inherited from ALiPlayActivity. Two bottom-bar buttons, and horizontal swipes on the
 * layout, start IR1Activity or IR3Activity with a slide animation and then finish this activity.
 */
package com.valvibex.ProdigySRCU;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class IR2Activity extends ALiPlayActivity {
	/**
	 * Built in onCreate before any button is placed, since every size and margin below goes
	 * through its getXPosPixel or getYPosPixel.
	 */
	private UnitTranslator ut;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_one);
		ut=new UnitTranslator(this);
		// Every button is added to this container, and the swipe listeners at the end are set on
		// it too, so it must exist in the ir_one layout.
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.ir1_RelativeLayout);
		//power
		ImageButton pwrBtn = new ImageButton(this);
		// Width and height come first, then the margins. The three top-row buttons share top 106
		// and height 150, and their widths tile the row: power 0 to 285, vf 285 to 503, mute 503
		// to 720.
		RelativeLayout.LayoutParams layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(285), ut.getYPosPixel(150));
		layParam.leftMargin = ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(106);
		// Each button gets a drawable from createSelector built from two resources, so its look
		// changes with its state without any code in the click handler.
		pwrBtn.setBackgroundDrawable(createSelector(R.drawable.pwr, R.drawable.pwr_s));
		r1.addView(pwrBtn,layParam);
		// The handler logs the press and hands the KEYS constant to keyCommand. The code that
		// sends the key lives in the parent activity.
		pwrBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click powerBtn");
				keyCommand(KEYS.V_KEY_POWER);
			}
		});
		//vf
		ImageButton vfBtn = new ImageButton(this);
		// layParam gets a new LayoutParams object for every button rather than being changed in
		// place, because addView keeps the object it was given. Editing the old one would move the
		// button added before.
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(218), ut.getYPosPixel(150));
		layParam.leftMargin = ut.getXPosPixel(285);
		layParam.topMargin = ut.getYPosPixel(106);
		vfBtn.setBackgroundDrawable(createSelector(R.drawable.vf, R.drawable.vf_s));
		r1.addView(vfBtn,layParam);
		vfBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click vf btn");
				keyCommand(KEYS.V_KEY_VIDEO_FORMAT);
			}
		});
		//mute
		ImageButton muteBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(217), ut.getYPosPixel(150));
		layParam.leftMargin = ut.getXPosPixel(503);
		layParam.topMargin = ut.getYPosPixel(106);
		muteBtn.setBackgroundDrawable(createSelector(R.drawable.mute, R.drawable.mute_s));
		r1.addView(muteBtn,layParam);
		muteBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click mute btn");
				keyCommand(KEYS.V_KEY_MUTE);
			}
		});
 
		//red
		ImageButton redBtn = new ImageButton(this);
		// The colour row sits at top 518, height 122, and tiles 720 units: red 0 to 196, green 196
		// to 360, yellow 360 to 524, blue 524 to 720.
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(196), ut.getYPosPixel(122));
		layParam.leftMargin = ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(518);
		redBtn.setBackgroundDrawable(createSelector(R.drawable.red, R.drawable.red_s));
		r1.addView(redBtn,layParam);
		redBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click red btn");
				keyCommand(KEYS.V_KEY_RED);
			}
		});
		//green
		ImageButton greenBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(164), ut.getYPosPixel(122));
		layParam.leftMargin = ut.getXPosPixel(196);
		layParam.topMargin = ut.getYPosPixel(518);
		greenBtn.setBackgroundDrawable(createSelector(R.drawable.green, R.drawable.green_s));
		r1.addView(greenBtn,layParam);
		greenBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click green btn");
				keyCommand(KEYS.V_KEY_GREEN);
			}
		});
		//yellow
		ImageButton yellowBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(164), ut.getYPosPixel(122));
		layParam.leftMargin = ut.getXPosPixel(360);
		layParam.topMargin = ut.getYPosPixel(518);
		yellowBtn.setBackgroundDrawable(createSelector(R.drawable.yellow, R.drawable.yellow_s));
		r1.addView(yellowBtn,layParam);
		yellowBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click yellow btn");
				keyCommand(KEYS.V_KEY_YELLOW);
			}
		});
		//blue
		ImageButton blueBtn= new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(196), ut.getYPosPixel(122));
		layParam.leftMargin = ut.getXPosPixel(524);
		layParam.topMargin = ut.getYPosPixel(518);
		blueBtn.setBackgroundDrawable(createSelector(R.drawable.blue, R.drawable.blue_s));
		r1.addView(blueBtn,layParam);
		blueBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click blue btn");
				keyCommand(KEYS.V_KEY_BLUE);
			}
		});
		//menu
		ImageButton menuBtn= new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(163), ut.getXPosPixel(163));
		// Menu and exit share top 647, fav and epg share top 970. In each pair the left button is
		// at 50 and the right one at 507, so they sit at the corners around the direction pad.
		layParam.leftMargin = ut.getXPosPixel(50);
		layParam.topMargin = ut.getYPosPixel(647);
		menuBtn.setBackgroundDrawable(createSelector(R.drawable.p_menu, R.drawable.p_menu_s));
		r1.addView(menuBtn,layParam);
		menuBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click menu btn");
				keyCommand(KEYS.V_KEY_MENU);
			}
		});
		//exit
		ImageButton exitBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(163), ut.getXPosPixel(163));
		layParam.leftMargin = ut.getXPosPixel(507);
		layParam.topMargin = ut.getYPosPixel(647);
		exitBtn.setBackgroundDrawable(createSelector(R.drawable.p_exit, R.drawable.p_exit_s));
		r1.addView(exitBtn,layParam);
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click exit btn");
				keyCommand(KEYS.V_KEY_EXIT);
			}
		});
		//fav
		ImageButton favBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(163), ut.getXPosPixel(163));
		layParam.leftMargin = ut.getXPosPixel(50);
		layParam.topMargin = ut.getYPosPixel(970);
		favBtn.setBackgroundDrawable(createSelector(R.drawable.fav, R.drawable.fav_s));
		r1.addView(favBtn,layParam);
		favBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click fav btn");
				keyCommand(KEYS.V_KEY_FAV);
			}
		});
		//epg
		ImageButton epgBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(163), ut.getXPosPixel(163));
		layParam.leftMargin = ut.getXPosPixel(507);
		layParam.topMargin = ut.getYPosPixel(970);
		epgBtn.setBackgroundDrawable(createSelector(R.drawable.epg, R.drawable.epg_s));
		r1.addView(epgBtn,layParam);
		epgBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click epg btn");
				keyCommand(KEYS.V_KEY_EPG);
			}
		});
		//ok
		ImageButton okBtn = new ImageButton(this);
		// The direction pad is centred on OK. Left runs 0 to 251, OK 251 to 469 and right 469 to
		// 720, all at top 825 with height 130. Up sits at 674 with height 151 and ends at 825.
		// Down starts at 955, which is 825 + 130, so the five buttons touch without overlapping.
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(218), ut.getYPosPixel(130));
		layParam.leftMargin = ut.getXPosPixel(251);
		layParam.topMargin = ut.getYPosPixel(825);
		okBtn.setBackgroundDrawable(createSelector(R.drawable.ok, R.drawable.ok_s));
		r1.addView(okBtn,layParam);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click ok btn");
				// The OK button sends V_KEY_ENTER, not a separate OK code.
				keyCommand(KEYS.V_KEY_ENTER);
			}
		});
		//up
		ImageButton upBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(218), ut.getYPosPixel(151));
		layParam.leftMargin = ut.getXPosPixel(251);
		layParam.topMargin = ut.getYPosPixel(674);
		upBtn.setBackgroundDrawable(createSelector(R.drawable.arrow_up, R.drawable.arrow_up_s));
		r1.addView(upBtn,layParam);
		upBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click up btn");
				keyCommand(KEYS.V_KEY_UP);
			}
		});
		//down
		ImageButton downBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(218), ut.getYPosPixel(151));
		layParam.leftMargin = ut.getXPosPixel(251);
		layParam.topMargin = ut.getYPosPixel(955);
		downBtn.setBackgroundDrawable(createSelector(R.drawable.arrow_d, R.drawable.arrow_d_s));
		r1.addView(downBtn,layParam);
		downBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click down btn");
				keyCommand(KEYS.V_KEY_DOWN);
			}
		});
		//l-arrowhead
		ImageButton larrowHead = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(251), ut.getYPosPixel(130));
		layParam.leftMargin = ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(825);
		larrowHead.setBackgroundDrawable(createSelector(R.drawable.arrow_l, R.drawable.arrow_l_s));
		r1.addView(larrowHead,layParam);
		larrowHead.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click left btn");
				keyCommand(KEYS.V_KEY_LEFT);
			}
		});
		//r arrow
		ImageButton rarrow = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(251), ut.getYPosPixel(130));
		layParam.leftMargin= ut.getXPosPixel(469);
		layParam.topMargin = ut.getYPosPixel(825);
		rarrow.setBackgroundDrawable(createSelector(R.drawable.arrow_r, R.drawable.arrow_r_s));
		r1.addView(rarrow,layParam);
		rarrow.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click right btn");
				keyCommand(KEYS.V_KEY_RIGHT);
			}
		});
		//usb
		ImageButton usbBtn = new ImageButton(this);
		// USB and apps split the full width in halves at top 256. Their height of 131 ends at 387,
		// where the zoom/opt/sat row begins. That row tiles 0 to 251, 251 to 469 and 469 to 720.
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(360), ut.getYPosPixel(131));
		layParam.leftMargin = ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(256);
		usbBtn.setBackgroundDrawable(createSelector(R.drawable.usb, R.drawable.usb_s));
		r1.addView(usbBtn,layParam);
		usbBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click usb btn");
				keyCommand(KEYS.V_KEY_USBREMOVE);
			}
		});
		//apps
		ImageButton appsBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(360), ut.getYPosPixel(131));
		layParam.leftMargin = ut.getXPosPixel(360);
		layParam.topMargin = ut.getYPosPixel(256);
		appsBtn.setBackgroundDrawable(createSelector(R.drawable.apps, R.drawable.apps_s));
		r1.addView(appsBtn,layParam);
		appsBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click apps btn");
				keyCommand(KEYS.V_KEY_APPS);
			}
		});
		//zoom
		ImageButton zoomBtn = new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(251), ut.getYPosPixel(131));
		layParam.leftMargin = ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(387);
		zoomBtn.setBackgroundDrawable(createSelector(R.drawable.zoom, R.drawable.zoom_s));
		r1.addView(zoomBtn,layParam);
		zoomBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click zoom btn");
				keyCommand(KEYS.V_KEY_ZOOM);
			}
		});
		//opt
		ImageButton optBtn= new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(218), ut.getYPosPixel(131));
		layParam.leftMargin= ut.getXPosPixel(251);
		layParam.topMargin = ut.getYPosPixel(387);
		optBtn.setBackgroundDrawable(createSelector(R.drawable.opt, R.drawable.opt_s));
		r1.addView(optBtn,layParam);
		optBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click sleep btn");
				keyCommand(KEYS.V_KEY_OPT);
			}
		});
		//sat
		ImageButton satBtn= new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(251), ut.getYPosPixel(131));
		layParam.leftMargin= ut.getXPosPixel(469);
		layParam.topMargin = ut.getYPosPixel(387);
		satBtn.setBackgroundDrawable(createSelector(R.drawable.sat, R.drawable.sat_s));
		r1.addView(satBtn,layParam);
		satBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click time btn");
				keyCommand(KEYS.V_KEY_SAT);
			}
		});
		//n123
		ImageButton numBtn=new ImageButton(this);
		// The bottom bar is three 240-unit buttons at top 1150, making 3 × 240 = 720 units. The
		// left button leads to IR1Activity, the right one to IR3Activity, and the middle one
		// stands for this page.
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(240), ut.getYPosPixel(130));
		layParam.leftMargin= ut.getXPosPixel(0);
		layParam.topMargin = ut.getYPosPixel(1150);
		numBtn.setBackgroundDrawable(createSelector(R.drawable.n123_n, R.drawable.n123_s));
		r1.addView(numBtn,layParam);
		numBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click num btn");
				Intent intent = new Intent();
				// The same navigation as a left-to-right swipe, with the same push_right
				// animations, so either gesture gives the same transition.
				intent.setClass(IR2Activity.this, IR1Activity.class);
				startActivity(intent);
				// overridePendingTransition only applies when it is called right after
				// startActivity or finish. Moving it later would show the default animation
				// instead.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				// Finishing this activity keeps page changes from stacking activities on the back
				// stack. Without it, each page switch would add another remote page behind the
				// current one.
				IR2Activity.this.finish();
			}
		});
		//menu
		ImageButton menuSBtn= new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(240), ut.getYPosPixel(130));
		layParam.leftMargin= ut.getXPosPixel(240);
		layParam.topMargin = ut.getYPosPixel(1150);
		// The two drawables are passed in the opposite order from every other button.
		menuSBtn.setBackgroundDrawable(createSelector(R.drawable.menu_s, R.drawable.menu_n));
		r1.addView(menuSBtn,layParam);
		menuSBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// This handler only logs. It sends no key and starts no activity.
				Log.d("IR2","click menu btn");
			}
		});
		//pvr
		ImageButton pvr=new ImageButton(this);
		layParam=new RelativeLayout.LayoutParams(
				ut.getXPosPixel(240), ut.getYPosPixel(130));
		layParam.leftMargin= ut.getXPosPixel(480);
		layParam.topMargin = ut.getYPosPixel(1150);
		pvr.setBackgroundDrawable(createSelector(R.drawable.pvr_n, R.drawable.pvr_s));
		r1.addView(pvr,layParam);
		pvr.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Log.d("IR2","click pvr btn");
				Intent intent = new Intent();
				intent.setClass(IR2Activity.this, IR3Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				IR2Activity.this.finish();
			}
		});
		// One detector object serves as both the touch listener and the state the click handler
		// reads. swipeDetected and getAction report what the touch events recorded, so the handler
		// depends on the touch events reaching the detector before the click fires.
		final SwipeDetector swipeDetector = new SwipeDetector();
		r1.setOnTouchListener(swipeDetector);
		r1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// A click with no swipe only logs. A swipe that is neither LR nor RL also does
				// nothing beyond the log.
				if(swipeDetector.swipeDetected())
				{
					Log.d("TEST","swip "+swipeDetector.getAction());
					// A left-to-right swipe goes to IR1Activity and a right-to-left swipe goes to
					// IR3Activity. These are the same targets and animations as the num and pvr
					// buttons.
					if(swipeDetector.getAction()==SwipeDetector.Action.LR)
					{
						Intent intent = new Intent();
						intent.setClass(IR2Activity.this, IR1Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
						IR2Activity.this.finish();
					}
					else
					if(swipeDetector.getAction()==SwipeDetector.Action.RL)
					{
						Intent intent = new Intent();
						intent.setClass(IR2Activity.this, IR3Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						IR2Activity.this.finish();
					}
				}
				else
				{
					Log.d("TEST","normal click");
				}
			}
		});
	}
	/**
	 * Inflates R.menu.my into the options menu. Returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is reported as handled without doing anything. Any other item falls
		// through to the parent class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
