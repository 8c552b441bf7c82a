/*
 * Converts between a 720x1280 design layout, density-independent units and device pixels for one
 * Activity's window. The constructor reads the display's scaled density and the window's visible
 * frame, then derives a horizontal and a vertical ratio against the reference size. The position
 * and font helpers multiply by those stored ratios, while the dip conversions read the current
 * density on each call.
 */
package com.valvibex.ProdigySRCU;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

public class UnitTranslator
{
	private float standardWidth = 720.0f;// 标准宽度
	private float standardHeight = 1280.0f;// 标准高度
	private int screenWidth = 1;
	private int screenHeight = 1;

	private float xScale = 1.0f;
	private float yScale = 1.0f;

	private Activity context;// 上下文

	private float scaleDensity = 1.0f;// scaledDensity
	
	public UnitTranslator(Context context)
	{
		// The cast requires an Activity; any other Context throws ClassCastException.
		this.context = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		this.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		scaleDensity = dm.scaledDensity;
		Log.e("scaledDensity", String.valueOf(scaleDensity));
		Rect frame = new Rect();
		this.context.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		screenWidth = frame.width();
		screenHeight = frame.height();
		// For example, a visible frame 1080 pixels wide gives an xScale of 1.5.
		xScale = screenWidth / standardWidth;
		yScale = screenHeight / standardHeight;
	}

	public float getxScale()
	{
		return xScale;
	}

	public float getyScale()
	{
		return yScale;
	}
	
	/**
	 * 计算出真实屏幕的尺寸 然后换算出所占的像素值 之后的数值都起就是在原点之上增减
	 */
	public int dip2px(float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest integer; 10 dip at
		// density 2.75 gives 27.5 + 0.5, which truncates to 28.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 用于已知像素值换算出在屏幕上的数值大小
	 */
	public int px2dip(float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Scales a horizontal position from the 720x1280 layout to screen pixels;
	 * a non-zero position never becomes 0.
	 */
	public int getXPosPixel(int pos)
	{
		int pixel = (int) (pos * xScale);
		return (pixel == 0 && pos != 0) ? 1 : pixel;
	}

	/**
	 * Scales a vertical position from the 720x1280 layout to screen pixels;
	 * a non-zero position never becomes 0.
	 */
	public int getYPosPixel(int pos)
	{
		int pixel = (int) (pos * yScale);
		return (pixel == 0 && pos != 0) ? 1 : pixel;
	}

	/**
	  * 功能描述：使用比例改变字体大小，并维持最小13的大小(即字像素号)
	  */
	 public int fontSizeRate(int fontSize)
	 {
		 // For example, 40 with an xScale of 1.5 and a scaledDensity of 3 gives 20; any result
		 // below 13 is raised to 13.
		 int tmpFontSize = (int) (fontSize * xScale / scaleDensity);
		 if(tmpFontSize < 13)
			 return 13;
		 else
			 return tmpFontSize;
	 }
 
}
