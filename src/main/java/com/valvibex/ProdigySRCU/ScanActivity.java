/*
 * Shows the devices found by DeviceDiscover and opens IR1Activity for a device that already has a
 * pairing record. onCreate builds the screen in code and opens IR1Activity right away if
 * PairingRecordDao's cursor has any row, then runs scan. scan empties arrayList, which
 * ServerListAdapter holds by reference, and refills it with one Hashtable per found device, each
 * marked paired or not by a lookup on its ip. Tapping a row either connects with the stored record
 * or shows the pairing dialog. That dialog's OK button calls pair with the typed code, and pair
 * saves the returned device id before opening IR1Activity.
 */
package com.valvibex.ProdigySRCU;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ScanActivity extends ALiPlayActivity {

	/**
	 * Pairing-record store, looked up by ip; its rows expose ip, port and device_id columns.
	 */
	private PairingRecordDao dao;
	/**
	 * Row index saved when the pairing dialog is shown; pair reads arrayList at this index, so it
	 * must be set before pair runs.
	 */
	private int _curPos;
    private UnitTranslator unitTranslator;
    private ListView listView;
    /**
     * The same list object is handed to ServerListAdapter, so every change here has to be followed
     * by notifyDataSetChanged on the list view's adapter.
     */
    private List<Hashtable<String, String>> arrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
        Log.v("ALiPlayActivity","onCreateDialog");
  
        unitTranslator=new UnitTranslator(this);
        arrayList=new ArrayList<Hashtable<String, String>>();
        dao = new PairingRecordDao(this);
        
        //Layout Design
        RelativeLayout layoutBg=(RelativeLayout) findViewById(R.id.serverListLayout);
        RelativeLayout.LayoutParams params_layout;
       
        TextView AutoDiscoveryText=new TextView(this);
        // Sizes and margins go through unitTranslator, so design-unit numbers such as 124 and 125
        // are scaled to the screen.
        params_layout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,unitTranslator.getYPosPixel(124));
        params_layout.topMargin=unitTranslator.getYPosPixel(125);
        AutoDiscoveryText.setTextSize(unitTranslator.fontSizeRate(50));
        AutoDiscoveryText.setText("Auto Discovery");
        AutoDiscoveryText.setGravity(Gravity.CENTER);
        AutoDiscoveryText.setTextColor(Color.argb(255,255,255,255));
        AutoDiscoveryText.setBackgroundColor(Color.TRANSPARENT);
        
        layoutBg.addView(AutoDiscoveryText, params_layout);
        
        ImageView BgAutoDiscovery=new ImageView(this);
        params_layout= new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(149),unitTranslator.getYPosPixel(124));
        params_layout.leftMargin=unitTranslator.getXPosPixel(571);
        params_layout.topMargin=unitTranslator.getYPosPixel(106);
        BgAutoDiscovery.setBackgroundColor(Color.TRANSPARENT);
        layoutBg.addView(BgAutoDiscovery,params_layout);
        
        ImageView logoIcon=new ImageView(this);
        params_layout= new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(74),unitTranslator.getYPosPixel(60));
        params_layout.leftMargin=unitTranslator.getYPosPixel(50);
        params_layout.topMargin=unitTranslator.getYPosPixel(138);
        logoIcon.setImageResource(R.drawable.wifi);
        layoutBg.addView(logoIcon,params_layout);
        
        ImageButton refreshButton=new ImageButton(this);
        params_layout= new RelativeLayout.LayoutParams(unitTranslator.getXPosPixel(59),unitTranslator.getYPosPixel(60));
        params_layout.leftMargin=unitTranslator.getXPosPixel(615);
        params_layout.topMargin=unitTranslator.getYPosPixel(138);
        refreshButton.setBackgroundDrawable(createSelector(R.drawable.refresh,R.drawable.refresh));
        
        layoutBg.addView(refreshButton,params_layout);
        // Refresh restarts discovery; scan clears the existing rows before searching again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scan();
			}
		});

        listView = new ListView(this);
        params_layout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_layout.topMargin = unitTranslator.getYPosPixel(230);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setCacheColorHint(Color.argb(0x34, 255, 255, 255));
        layoutBg.addView(listView,params_layout);
        // The adapter gets arrayList itself, not a copy, which is why rows added later appear
        // after notifyDataSetChanged.
        ServerListAdapter adapter = new ServerListAdapter(ScanActivity.this, arrayList);
        listView.setAdapter(adapter);

        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, View serverListRow, int position, long id) {
				Log.d("listview", "click arg2 " + position);
				// position indexes arrayList directly, because the adapter's items and ids are
				// list positions.
				Hashtable<String, String> server = arrayList.get(position);
				
				Log.d("listview", "ip " + server.get("ip"));
				Cursor cursor = dao.find(server.get("ip"));
				// A record for this ip means the device was paired before: reconnect with the
				// stored ip, port and device id and open IR1Activity. Otherwise remember the row
				// and ask for a pairing code.
				if(cursor!=null&&cursor.moveToFirst())
				{
					ALiPlayConnection.connection(cursor.getString(cursor.getColumnIndex("ip")), cursor.getString(cursor.getColumnIndex("port")),cursor.getString(cursor.getColumnIndex("device_id")));
					Intent intent = new Intent();
					intent.setClass(ScanActivity.this, IR1Activity.class);
					startActivity(intent);
				}
				else
				{
					_curPos = position;
					Dialog d = createPairingDialog();
					d.show();
				}
				if (cursor != null) cursor.close();
			}
        	
        });
        
        // If any pairing record exists, the first one is connected and IR1Activity is opened at
        // startup; scan still runs below either way.
        Cursor cursor = dao.cursor();
        if (cursor.moveToFirst()) {
        	ALiPlayConnection.connection(cursor.getString(cursor.getColumnIndex("ip")), cursor.getString(cursor.getColumnIndex("port")),cursor.getString(cursor.getColumnIndex("device_id")));
        	Intent intent = new Intent();
			intent.setClass(ScanActivity.this, IR1Activity.class);
			startActivity(intent);
		}
        cursor.close();

        scan();
	}
	
    /**
     * Clears the list and refreshes the adapter before discovery starts, so stale rows disappear
     * while the waiting dialog is up. Discovery runs inside performOnWorkerThread. Each
     * onDeviceFound callback builds a row and posts its add through performOnMainThread. After
     * DeviceDiscover.scan returns, one more refresh is posted and the waiting dialog is dismissed.
     */
    private void scan() {
        showWaitingDialog();
        arrayList.clear();
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        
    	performOnWorkerThread(new Runnable() {
			
			public void run() {
				Log.d("TEST","SCAN");
				
				new DeviceDiscover(new DeviceDiscover.OnDeviceFoundListener() {
					
					public void onDeviceFound(String alias, String ip, String port,
							String model, String version) {
						 // Row keys are paired, alias, ip, port, model and version; paired is
						 // either "paired" or empty, and the adapter needs it set on every row.
						 final Hashtable<String, String> server = new Hashtable<String, String>();
                         
                         Cursor cursor = dao.find(ip);
                         if (cursor.moveToFirst()) {
                        	 server.put("paired", "paired");
                         }
                         else
                        	 server.put("paired", "");
                         cursor.close();
                         
                         server.put("alias", alias);
                         server.put("ip", ip);
                         server.put("port", port);
                         server.put("model", model);
                         server.put("version", version);
                         // Each row is appended on the main thread, which tells the adapter at
                         // once, so the list view never sees arrayList change behind its back.
                         performOnMainThread(new Runnable() {
                        	 public void run() {
                        		 arrayList.add(server);
                        		 ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                        	 }
                         });
                         Log.d("TEST","SCAN " + alias + " " + ip + " " + model + " " + version);
                         
					}
				}).scan();
				
				// A last refresh once discovery has returned, after any per-device posts.
				performOnMainThread(new Runnable() {
					
					public void run() {
						((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
					}
				});
				dismissWaitingDialog();
			}
		});
    	
	}

	/**
	 * Pairs with the row at _curPos using the typed code. A negative result.retval goes to
	 * showErrorMessage. Otherwise result.data is cast to the device id string, and the record is
	 * updated or, if update returns false, added. The connection is then reopened with that id and
	 * IR1Activity is started.
	 */
	void pair(final String pairingCode)
    {
    	performOnWorkerThread(new Runnable() {			
			public void run() {				
				// ip and port are captured here as finals so the main-thread block below can store
				// and reconnect with the same values.
				Hashtable<String, String> server = arrayList.get(_curPos);
                final String ip = server.get("ip");
                final String port = server.get("port");
				
				final ALiPlayConnection.ConnectionResult result = ALiPlayConnection.connection(ip,port).pairWithDevice(pairingCode);
				if ( result.retval < 0 ) {
					showErrorMessage(result.retval);
				} else {
					
					performOnMainThread(new Runnable() {    					
    					
    					public void run() {
    						String device_id = (String)result.data;
    						String alias =  arrayList.get(_curPos).get("alias");
    						PairingRecordDao dao = new PairingRecordDao(ScanActivity.this);
    						// update returns whether a record for this device id was found; only
    						// when it returns false is a new record added with the row's alias.
    						boolean existed = dao.update(device_id,ip,port);
    						if (!existed)
    							dao.add(device_id,alias,ip,port);
    						
    						Log.v("ScanActivity","device id: " + device_id);
							ALiPlayConnection.connection(ip, port,device_id);
							Intent intent = new Intent();
							intent.setClass(ScanActivity.this, IR1Activity.class);
							startActivity(intent);
						}
					});    					
				}    				
			}
		});
    }
    
    // Does nothing; the dialog is dismissed by the button itself.
    public class OnClickListenerNOP implements DialogInterface.OnClickListener
    {

		public void onClick(DialogInterface dialog, int which) {
		}
    }
    
    /**
     * Builds a dialog that cannot be dismissed with back or an outside tap. Cancel does nothing
     * beyond closing it. OK passes the typed text to pair unchanged, even when it is empty.
     */
    Dialog createPairingDialog()
    {
    	LayoutInflater factory = LayoutInflater.from(this);
        View pairingDialogView = factory.inflate(R.layout.pairing_dialog, null);
        final EditText editText = (EditText) pairingDialogView.findViewById(R.id.edit_text);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pairingDialogView);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel",new OnClickListenerNOP());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {            	
            	pair(editText.getText().toString());   
            }
        });  
        
        return builder.create();
    }
    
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
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
