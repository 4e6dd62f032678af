/*
 * Holds a text area's position and size, converting values from a 480 by 854 design space to
 * device pixels. The constructor reads the display size and derives the scale factors; the x, y,
 * width and height setters multiply by them, so getters return screen pixels.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.DisplayMetrics;

public class EditTextAreaInfo {
	private String message;
	private DisplayMetrics dm = new DisplayMetrics();
	private int win_width_px;
	private int win_height_px;
	private float x;
	private float y;
	private int width;
	private int height;
	private int line_num;
	private float scalex;
	private float scaley;
	
	public DisplayMetrics getDm() {
		return dm;
	}
	public int getHeight() {
		return height;
	}
	public int getLine_num() {
		return line_num;
	}
	public String getMessage() {
		return message;
	}
	public int getWidth() {
		return width;
	}
	public int getWin_height_px() {
		return win_height_px;
	}
	public int getWin_width_px() {
		return win_width_px;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public void setHeight(int height) {
		// Scaled then truncated: on a 1280 px tall screen scaley is about 1.499, so 100 becomes
		// 149.
		this.height = (int) (height*scaley);
	}
	public void setLine_num(int line_num) {
		this.line_num = line_num;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setWidth(int width) {
		this.width = (int) (width*scalex);
	}
	/**
	 * Changing the window size later does not recompute the scale factors, which are fixed in the
	 * constructor.
	 */
	public void setWin_height_px(int win_height_px) {
		this.win_height_px = win_height_px;
	}
	public void setWin_width_px(int win_width_px) {
		this.win_width_px = win_width_px;
	}
	public void setX(float x) {
		this.x = x*scalex;
	}
	public void setY(float y) {
		this.y = y*scaley;
	}
	public EditTextAreaInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		win_width_px = dm.widthPixels;
		win_height_px = dm.heightPixels;
		//坐标是相对于cocos-我的项目配置480*854设定的。
		scalex = (float) (win_width_px/ 480.0);
		scaley = (float) (win_height_px/ 854.0);
	}
	
	
}
