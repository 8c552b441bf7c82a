/*
 * Feeds a list of Hashtable rows to a ListView and draws each row from server_list_row plus views
 * added in code. getView looks up its child views by tag and creates and attaches each one only if
 * it is absent. A recycled row therefore keeps its views, and only the icon, name and ip are
 * refreshed. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged; updateServers swaps in another list the same way.
 */
package com.valvibex.ProdigySRCU;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.List;

public class ServerListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private View usrView;
	/**
	 * Shared with the caller rather than copied, so getCount and getView read whatever the list
	 * holds at the time of the call.
	 */
	private List<Hashtable<String, String>> serverList;
	private UnitTranslator unitTranslator;
	private Context context;

	public ServerListAdapter(Context context,
			List<Hashtable<String, String>> list) {
		// Cache the LayoutInflater to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);

		serverList = list;
		this.context = context;
		unitTranslator = new UnitTranslator(context);
	}

	/**
	 * Only replaces the reference and triggers no redraw, so the caller has to call
	 * notifyDataSetChanged afterwards.
	 */
	public void updateServers(List<Hashtable<String, String>> serverList) {
		this.serverList = serverList;
	}

	public int getCount() {
		return serverList.size();
	}

	public Object getItem(int position) {
		return serverList.get(position);
	}

	/**
	 * The position doubles as the id, so an id names the same row only while the list order stays
	 * unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given. Each tagged child (icon, line, name, ip) is looked up
	 * first. If it is missing, it is created with scaled size and margins and added to
	 * layoutItemBg. Looking children up by tag keeps recycled rows from gaining duplicate views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout.LayoutParams params;

		if (convertView == null) {
			usrView = mInflater.inflate(R.layout.server_list_row, null);
		} else {
			usrView = convertView;
		}

		RelativeLayout layoutItemBg = (RelativeLayout) usrView
				.findViewById(R.id.layoutServerItemBg);

		ImageView iconImageView = (ImageView) usrView
				.findViewWithTag("icon");
		if (iconImageView == null) {
			iconImageView = new ImageView(context);
			iconImageView.setTag("icon");
			iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			params = new RelativeLayout.LayoutParams(
					unitTranslator.getXPosPixel(88),
					unitTranslator.getYPosPixel(82));
			params.leftMargin = unitTranslator.getXPosPixel(70);
			params.topMargin = unitTranslator.getYPosPixel(10);

			layoutItemBg.addView(iconImageView, params);
		}
		// Set outside the creation block, like the name and ip below, so a reused row view shows
		// the current row's icon. Every row needs a non-null "paired" value, or this comparison
		// throws.
		if (serverList.get(position).get("paired").equalsIgnoreCase("paired"))
			iconImageView.setBackgroundDrawable(parent.getResources()
				.getDrawable(R.drawable.icon1));
		else
			iconImageView.setBackgroundDrawable(parent.getResources()
					.getDrawable(R.drawable.icon2));
		
		// The separator line looks the same on every row, so it is only set up when first created.
		ImageView mLineView = (ImageView) usrView
				.findViewWithTag("line");
		if (mLineView == null) {
			mLineView = new ImageView(context);
			mLineView.setTag("line");
			mLineView.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new RelativeLayout.LayoutParams(
					unitTranslator.getXPosPixel(600),
					unitTranslator.getYPosPixel(2));
			params.leftMargin = unitTranslator.getXPosPixel(50);
			params.topMargin = unitTranslator.getYPosPixel(100);
			mLineView.setBackgroundColor(Color.argb(255, 255, 255, 255));

			layoutItemBg.addView(mLineView, params);
		}

		TextView serverNameTextView = (TextView) usrView
				.findViewWithTag("name");
		if (serverNameTextView == null) {
			serverNameTextView = new TextView(context);
			serverNameTextView.setTag("name");
			serverNameTextView.setSingleLine();
			serverNameTextView.setTextColor(Color.argb(255, 255, 255, 255));
			serverNameTextView.setGravity(Gravity.CENTER_VERTICAL);
			serverNameTextView.setTextSize(unitTranslator.fontSizeRate(30));
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = unitTranslator.getXPosPixel(180);
			params.topMargin = unitTranslator.getYPosPixel(18);
			layoutItemBg.addView(serverNameTextView, params);
		}
		// Name and ip are set on every call, including reused views, so a recycled row never keeps
		// the previous device's text.
		serverNameTextView.setText(serverList.get(position).get("alias"));

		TextView serverIpTextView = (TextView) usrView.findViewWithTag("ip");
		if (serverIpTextView == null) {
			serverIpTextView = new TextView(context);
			serverIpTextView.setTag("ip");
			serverIpTextView.setSingleLine();
			serverIpTextView.setTextColor(Color.argb(255, 124, 178, 179));
			serverIpTextView.setGravity(Gravity.CENTER_VERTICAL);
			serverIpTextView.setTextSize(unitTranslator.fontSizeRate(20));
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = unitTranslator.getXPosPixel(180);
			params.topMargin = unitTranslator.getYPosPixel(58);
			layoutItemBg.addView(serverIpTextView, params);
		}
		serverIpTextView.setText(serverList.get(position).get("ip"));

		return usrView;
	}

}
