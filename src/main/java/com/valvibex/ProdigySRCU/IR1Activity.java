/*
 * Builds a full-screen remote-control keypad in code and maps each on-screen button to a key
 * command or to another remote screen. onCreate loads the layout, then adds every ImageButton to
 * one RelativeLayout at a fixed design position that is first passed through the UnitTranslator.
 * Most buttons call the inherited keyCommand with a KEYS constant. The menu and pvr buttons, and a
 * left or right swipe on the background, start IR2Activity or IR3Activity and finish this one. The
 * swipe path depends on a SwipeDetector that observes touches before the layout's click handler
 * runs.
 */
package com.valvibex.ProdigySRCU;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

//SRC Universe 화면1
public class IR1Activity extends ALiPlayActivity {

	/**
	 * Created once in onCreate with this activity as its context, then used for every width,
	 * height and margin below, so all positions share one conversion.
	 */
	private UnitTranslator unitTranslator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent class is set up before any layout or button exists; keyCommand and
		// createSelector come from that class.
		super.onCreate(savedInstanceState);
		// Must come before findViewById below, because the RelativeLayout is only found once this
		// layout has been inflated.
		setContentView(R.layout.ir_one);
		
		//화면 단위값 => 픽셀값으로 변경하는 객체
		unitTranslator = new UnitTranslator(IR1Activity.this);

		// Every button is placed inside this one container by absolute left and top margins, so
		// none of them is positioned relative to another view.
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.ir1_RelativeLayout);
		
		//파워버튼 (285 x 150)
		ImageButton powerBtn = new ImageButton(IR1Activity.this);
		// The top row fills the design width with no gaps: power takes 0 to 285, tv/radio 285 to
		// 503 and mute 503 to 720.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(285), unitTranslator.getYPosPixel(150));
		lp.leftMargin = unitTranslator.getXPosPixel(0);
		lp.topMargin = unitTranslator.getYPosPixel(106);
		
		// createSelector gets the plain drawable and its _s variant, and the result becomes the
		// button background rather than its image content.
		powerBtn.setBackgroundDrawable(createSelector(R.drawable.pwr, R.drawable.pwr_s));
		// The button takes its size and margins from lp at this moment.
		rl.addView(powerBtn, lp);
		powerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click powerBtn");
				// Each key button only forwards a KEYS constant to keyCommand; what is sent, and
				// how, is decided in the parent class.
				keyCommand(KEYS.V_KEY_POWER);
				
			}
		});

		//tv, radio 버튼 (218 x 150)
		ImageButton radioBtn = new ImageButton(IR1Activity.this);
		// A new LayoutParams is made for each button instead of changing the old one, because the
		// previous button keeps the params object it was added with, and editing that object would
		// move or resize it.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(150));
		lp.leftMargin = unitTranslator.getXPosPixel(285);
		lp.topMargin = unitTranslator.getYPosPixel(106);
		
		radioBtn.setBackgroundDrawable(createSelector(R.drawable.tv_radio, R.drawable.tv_radio_s));
		rl.addView(radioBtn, lp);
		radioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click tv/radio btn");
				keyCommand(KEYS.V_KEY_TVRADIO);
				
			}
		});
		

		//mute 버튼 (217 x 150)
		ImageButton muteBtn = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(217), unitTranslator.getYPosPixel(150));
		lp.leftMargin = unitTranslator.getXPosPixel(503);
		lp.topMargin = unitTranslator.getYPosPixel(106);
		
		muteBtn.setBackgroundDrawable(createSelector(R.drawable.mute, R.drawable.mute_s));
		rl.addView(muteBtn, lp);
		muteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click mute btn");
				keyCommand(KEYS.V_KEY_MUTE);
				
			}
		});
		
		
		
		//1번 버튼 (251 x 133)
		ImageButton btn1 = new ImageButton(IR1Activity.this);
		// The digit rows stack directly under the top row: 106 plus a height of 150 gives 256,
		// then 256 + 133 = 389, 389 + 110 = 499 and 499 + 110 = 609.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(133));
		lp.leftMargin = unitTranslator.getXPosPixel(0);
		lp.topMargin = unitTranslator.getYPosPixel(256);

		btn1.setBackgroundDrawable(createSelector(R.drawable.n_1, R.drawable.n_1_s));
		rl.addView(btn1, lp);
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 1 btn");
				keyCommand(KEYS.V_KEY_1);
				
			}
		});
		
		//2번 버튼 (218 x 133)
		ImageButton btn2 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(133));
		// The middle column starts where the left one ends: 0 + 251 = 251, and 251 + 218 = 469 is
		// where the right column starts.
		lp.leftMargin = unitTranslator.getXPosPixel(251);
		lp.topMargin = unitTranslator.getYPosPixel(256);
		
		btn2.setBackgroundDrawable(createSelector(R.drawable.n_2, R.drawable.n_2_s));
		rl.addView(btn2, lp);
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 2 btn");
				keyCommand(KEYS.V_KEY_2);
			}
		});
		

		//3번버튼 (251 x 133)
		ImageButton btn3 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(133));
		// The third column starts at 468, one unit left of the 469 used by the rows below, so it
		// overlaps the 2 button by one unit.
		lp.leftMargin = unitTranslator.getXPosPixel(468);
		lp.topMargin = unitTranslator.getYPosPixel(256);
		
		btn3.setBackgroundDrawable(createSelector(R.drawable.n_3, R.drawable.n_3_s));
		rl.addView(btn3, lp);
		btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 3 btn");
				keyCommand(KEYS.V_KEY_3);
				
			}
		});
		

		//4번버튼 (251 x 110)
		ImageButton btn4 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(0);
		lp.topMargin = unitTranslator.getYPosPixel(389);

		btn4.setBackgroundDrawable(createSelector(R.drawable.n_4, R.drawable.n_4_s));
		
		rl.addView(btn4, lp);
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 4 btn");
				keyCommand(KEYS.V_KEY_4);
				
			}
		});
		

		//5번버튼 (218 x 110)
		ImageButton btn5 = new ImageButton(IR1Activity.this);
		// Rows 4 to 9 use a height of 110, shorter than the 133 of the first digit row.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(251);
		lp.topMargin = unitTranslator.getYPosPixel(389);

		btn5.setBackgroundDrawable(createSelector(R.drawable.n_5, R.drawable.n_5_s));
		rl.addView(btn5, lp);
		btn5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 5 btn");
				keyCommand(KEYS.V_KEY_5);
				
			}
		});
		

		//6번버튼 (251 x 110)
		ImageButton btn6 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(469);
		lp.topMargin = unitTranslator.getYPosPixel(389);
		
		btn6.setBackgroundDrawable(createSelector(R.drawable.n_6, R.drawable.n_6_s));
		rl.addView(btn6, lp);
		btn6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 6 btn");
				keyCommand(KEYS.V_KEY_6);
				
			}
		});
		
		
		
		//7번버튼 (251 x 110)
		ImageButton btn7 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(0);
		lp.topMargin = unitTranslator.getYPosPixel(499);

		btn7.setBackgroundDrawable(createSelector(R.drawable.n_7, R.drawable.n_7_s));
		rl.addView(btn7, lp);
		btn7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 7 btn");
				keyCommand(KEYS.V_KEY_7);
				
			}
		});
		

		//8번버튼 (218 x 110)
		ImageButton btn8 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(251);
		lp.topMargin = unitTranslator.getYPosPixel(499);

		btn8.setBackgroundDrawable(createSelector(R.drawable.n_8, R.drawable.n_8_s));
		rl.addView(btn8, lp);
		btn8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 8 btn");
				keyCommand(KEYS.V_KEY_8);
				
			}
		});
		

		//9번버튼 (251 x 110)
		ImageButton btn9 = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(251), unitTranslator.getYPosPixel(110));
		lp.leftMargin = unitTranslator.getXPosPixel(469);
		lp.topMargin = unitTranslator.getYPosPixel(499);
		
		btn9.setBackgroundDrawable(createSelector(R.drawable.n_9, R.drawable.n_9_s));
		rl.addView(btn9, lp);
		btn9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 9 btn");
				keyCommand(KEYS.V_KEY_9);
				
			}
		});
		
		//0번버튼 (218 x 131)
		ImageButton btn0 = new ImageButton(IR1Activity.this);
		// Only the middle column holds a button on this row, at the 0 position below 8.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(218), unitTranslator.getYPosPixel(131));
		lp.leftMargin = unitTranslator.getXPosPixel(251);
		lp.topMargin = unitTranslator.getYPosPixel(609);
		
		btn0.setBackgroundDrawable(createSelector(R.drawable.n_0, R.drawable.n_0_s));
		rl.addView(btn0, lp);
		btn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click 0 btn");
				keyCommand(KEYS.V_KEY_0);
				
			}
		});
		
		
		//이전 버튼 (163 x 163)
		ImageButton prevButton = new ImageButton(IR1Activity.this);
		// Width and height both come from getXPosPixel(163), so they are the same number of pixels
		// and the button stays square whatever the screen's aspect ratio.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		// Recall sits at 68 and info at 488 on the same row as 0; with a width of 163 they end at
		// 231 and 651.
		lp.leftMargin = unitTranslator.getXPosPixel(68);
		lp.topMargin = unitTranslator.getYPosPixel(624);
		
		prevButton.setBackgroundDrawable(createSelector(R.drawable.recall, R.drawable.recall_s));
		prevButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rl.addView(prevButton, lp);
		prevButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click last btn");
				keyCommand(KEYS.V_KEY_RECALL);
				
			}
		});
		
		
		//인포버튼 (163 x 163)
		ImageButton infoButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		lp.leftMargin = unitTranslator.getXPosPixel(488);
		lp.topMargin = unitTranslator.getYPosPixel(624);
		
		infoButton.setBackgroundDrawable(createSelector(R.drawable.info, R.drawable.info_s));
		rl.addView(infoButton, lp);
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click info btn");
				keyCommand(KEYS.V_KEY_INFOR);
				
			}
		});
		
		
		//채널 업버튼 (202 x 164)
		ImageButton chUpButton = new ImageButton(IR1Activity.this);
		// Channel up and down share a column at 469 and stack exactly: 793 + 164 = 957 is the top
		// of the down button.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(202), unitTranslator.getYPosPixel(164));
		lp.leftMargin = unitTranslator.getXPosPixel(469);
		lp.topMargin = unitTranslator.getYPosPixel(793);
		
		chUpButton.setBackgroundDrawable(createSelector(R.drawable.ch_up, R.drawable.ch_up_s));
		rl.addView(chUpButton, lp);
		chUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click ch up btn");
				keyCommand(KEYS.V_KEY_C_UP);
				
			}
		});
		
		//채널 다운버튼 (202 x 164)
		ImageButton chDownButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(202), unitTranslator.getYPosPixel(164));
		lp.leftMargin = unitTranslator.getXPosPixel(469);
		lp.topMargin = unitTranslator.getYPosPixel(957);
		
		chDownButton.setBackgroundDrawable(createSelector(R.drawable.ch_dn, R.drawable.ch_dn_s));
		rl.addView(chDownButton, lp);
		chDownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click ch dn btn");
				keyCommand(KEYS.V_KEY_C_DOWN);
				
			}
		});
		
		//볼륨 업버튼 (202 x 164)
		ImageButton volUpButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(202), unitTranslator.getYPosPixel(164));
		// Volume mirrors the channel pair in the left column at 49, ending at 49 + 202 = 251.
		lp.leftMargin = unitTranslator.getXPosPixel(49);
		lp.topMargin = unitTranslator.getYPosPixel(793);
		
		volUpButton.setBackgroundDrawable(createSelector(R.drawable.vol_up, R.drawable.vol_up_s));
		rl.addView(volUpButton, lp);
		volUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click vol up btn");
				keyCommand(KEYS.V_KEY_V_UP);
				
			}
		});
		
		//볼륨 다운버튼 (202 x 164)
		ImageButton volDownButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(202), unitTranslator.getYPosPixel(164));
		lp.leftMargin = unitTranslator.getXPosPixel(49);
		lp.topMargin = unitTranslator.getYPosPixel(957);
		
		volDownButton.setBackgroundDrawable(createSelector(R.drawable.vol_dn, R.drawable.vol_dn_s));
		rl.addView(volDownButton, lp);
		volDownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click vol dn btn");
				keyCommand(KEYS.V_KEY_V_DOWN);
				
			}
		});
		
		
		//메뉴 버튼 (163 x 163)
		ImageButton menuKeyButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		// The menu key and exit sit in the gap between the two columns: 279 + 163 = 442, clear of
		// the volume pair that ends at 251 and the channel pair that starts at 469.
		lp.leftMargin = unitTranslator.getXPosPixel(279);
		// The menu key starts at 741 and the exit key at 928, so they take the space beside the
		// volume and channel pairs without lining up with their rows.
		lp.topMargin = unitTranslator.getYPosPixel(741);
		
		menuKeyButton.setBackgroundDrawable(createSelector(R.drawable.p_menu, R.drawable.p_menu_s));
		rl.addView(menuKeyButton, lp);
		menuKeyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click menu key btn");
				keyCommand(KEYS.V_KEY_MENU);
				
			}
		});
		
		
		//나가기 버튼 (163 x 163)
		ImageButton exitButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(163), unitTranslator.getXPosPixel(163));
		lp.leftMargin = unitTranslator.getXPosPixel(279);
		lp.topMargin = unitTranslator.getYPosPixel(928);
		
		exitButton.setBackgroundDrawable(createSelector(R.drawable.p_exit, R.drawable.p_exit_s));
		rl.addView(exitButton, lp);
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click exit btn");
				keyCommand(KEYS.V_KEY_EXIT);
				
			}
		});
		
		//123버튼
		ImageButton num123Button = new ImageButton(IR1Activity.this);
		// The bottom row is split into three equal parts of 240 at 0, 240 and 480, filling the 720
		// width.
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		lp.leftMargin = unitTranslator.getXPosPixel(0);
		lp.topMargin = unitTranslator.getYPosPixel(1150);
		
		num123Button.setBackgroundDrawable(createSelector(R.drawable.n123_s, R.drawable.n123_n));
		rl.addView(num123Button, lp);
		num123Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This handler only writes a log line; it sends no key and starts no screen.
				Log.d("IR1", "click num btn");
				
			}
		});
		
		//menu 버튼
		ImageButton menuButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		lp.leftMargin = unitTranslator.getXPosPixel(240);
		lp.topMargin = unitTranslator.getYPosPixel(1150);
		
		menuButton.setBackgroundDrawable(createSelector(R.drawable.menu_n, R.drawable.menu_s));
		rl.addView(menuButton, lp);
		menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click menu btn");
				// Leads to the same screen, with the same left push animation, as a right-to-left
				// swipe on the background.
				Intent nextIntent = new Intent();
				nextIntent.setClass(IR1Activity.this, IR2Activity.class);
				startActivity(nextIntent);
				// Called right after startActivity so the two push animations replace the default
				// transition for this switch.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// This activity ends after starting the next screen, so switching screens replaces
				// it rather than stacking it under the new one.
				finish();
				
			}
		});
		
		
		//pvr 버튼
		ImageButton pvrButton = new ImageButton(IR1Activity.this);
		lp = new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(240), unitTranslator.getYPosPixel(130));
		lp.leftMargin = unitTranslator.getXPosPixel(480);
		lp.topMargin = unitTranslator.getYPosPixel(1150);
		
		pvrButton.setBackgroundDrawable(createSelector(R.drawable.pvr_n, R.drawable.pvr_s));
		rl.addView(pvrButton, lp);
		pvrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("IR1", "click pvr btn");
				Intent nextIntent = new Intent();
				// Leads to IR3Activity with the left push animation, while the left-to-right swipe
				// reaches the same screen with the right push animation.
				nextIntent.setClass(IR1Activity.this, IR3Activity.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		});
		
		// Declared final so the anonymous click listener below can read it; the same instance
		// receives the touches and is then asked about them in onClick.
		final SwipeDetector detector = new SwipeDetector();
		// Touches on the empty background go to the detector, which records whether they formed a
		// swipe before the click handler reads that result.
		rl.setOnTouchListener(detector);
		// The buttons handle their own clicks, so this handler only runs for taps and swipes on
		// areas not covered by a button.
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A detected swipe whose action is neither LR nor RL matches no branch below, so
				// nothing happens for it.
				if(detector.swipeDetected()){
					Log.d("TEST", "swip "+detector.getAction());
					 if(detector.getAction() == SwipeDetector.Action.LR){//오른쪽으로 스와이프
	                	//ir3로 전환
	                	Intent nextIntent = new Intent();
	    				nextIntent.setClass(IR1Activity.this, IR3Activity.class);
	    				startActivity(nextIntent);
	    				// The right push animation is used here to match a left-to-right swipe,
	    				// unlike the other two switches in this file.
	    				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    				// As with the button switches, finish keeps only the new screen.
	    				finish();
	                }else if(detector.getAction() == SwipeDetector.Action.RL){//왼쪽으로 스와이프
	                	//ir2로 전환
	                	Intent nextIntent = new Intent();
	    				nextIntent.setClass(IR1Activity.this, IR2Activity.class);
	    				startActivity(nextIntent);
	    				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    				finish();
					}
				}else{
					//일반적 클릭
					Log.d("TEST", "normal click");
				}
			}
		});

		
		
		
		
	}

	/**
	 * Fills the options menu from R.menu.my; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	/**
	 * Consumes the settings item without doing anything and sends every other item to the parent
	 * class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Returning true marks the settings item as handled, so the parent class never sees it.
		if (id == R.id.action_settings) {
			return true;
		}
		// Any other item, including one the parent class may handle, falls through to the parent's
		// result.
		return super.onOptionsItemSelected(item);
	}	
	
	
	
 

}
