/*
 * Builds a multiline text box as a native Android view laid over the game screen, placed from an
 * EditTextAreaInfo, and reads its text back plain or GBK percent-encoded. The constructor builds
 * and attaches the view at once. The static methods do not touch this view; they forward keyboard
 * and text requests to Cocos2dxGLSurfaceView.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.gamesdk.lib.R;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EditTextArea {
	private EditTextAreaInfo areaInfo;
	private EditText _inputEditText;
	private FrameLayout _layout;
	private Activity _activity;
	
	/**
	 * Maps a nibble to an uppercase hex digit: 0-9 add 48 to reach '0'-'9', 10-15 add 55 to reach
	 * 'A'-'F', so 11 becomes 'B'.
	 */
	private char ToHex(char ch){
		return (char) (ch > 9 ? ch + 55 : ch + 48);
	}
	
	/**
	 * Percent-encodes every char except digits, ASCII letters and - _ . ~, and turns spaces into
	 * '+'. Each char must be at most 0xFF so ch>>4 and ch%16 are single nibbles, which
	 * getInputTextEnc gets by decoding bytes as ISO-8859-1. Example: '@' (0x40) becomes %40.
	 */
	private String UrlEncode(String str){
		String retStr = "";
		int mLength=str.length();
		char[] chars = str.toCharArray();
        for(int i = 0; i < mLength; i++){
            //判断是否为无需编码的字符
        	System.out.println("---chars[i]="+(int) chars[i]);
            if (!((chars[i] >= '0' && chars[i] <= '9')
            		|| (chars[i] >= 'a' && chars[i] <= 'z')
            		|| (chars[i] >= 'A' && chars[i] <= 'Z')
            		|| chars[i] == '-' || chars[i] == '_' || chars[i] == '.' || chars[i] == '~')){
            	if(chars[i]==' '){
            		retStr+="+";
            	}else{
            		retStr+='%';
            		retStr+=ToHex((char)(chars[i]>>4));
            		retStr+=ToHex((char)(chars[i]%16));
            	}
            }else{
            	retStr+=chars[i];
            }
        }
        return retStr;
	}
	public static void closeKeyBoard(){
		Cocos2dxGLSurfaceView.closeIMEKeyboard();
	}
	public static boolean getKeyBoardStatue(){
		return Cocos2dxGLSurfaceView.getKeyBoardStatue();
	}
	public static void openKeyBoard(int id,String text,int x,int y) {
		System.out.println("--------openKeyBoard-----------");
		Cocos2dxGLSurfaceView.setAreaTextContent(text);
		Cocos2dxGLSurfaceView.setKeyBoardFuncId(id);
		Cocos2dxGLSurfaceView.setTouchEventFuncId(x);
		Cocos2dxGLSurfaceView.openAreaIMEKeyboard(y);
	}
	public static void setAreaTextContent(String text){
		Cocos2dxGLSurfaceView.setAreaTextForNotOpen(text);
	}
	public static void setInputMode(int mode){
		System.out.println("--------setInputMode-----------");
		Cocos2dxGLSurfaceView.setCocos2dxEditTextModel(mode, 2, 0);
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void init(){
		// Builds the view only when none exists; otherwise it just shows the existing one again.
		if(_layout==null){
			_layout = new FrameLayout(_activity);
			_layout.setBackgroundResource(R.drawable.public_input);
			// Size and left margin come from areaInfo, already in screen pixels. The top margin
			// treats y as the box's vertical centre: a 1708 px screen with y 800 and height 200
			// gives 1708-800-100 = 808.
			android.widget.FrameLayout.LayoutParams layoutp = new FrameLayout.LayoutParams(areaInfo.getWidth(), areaInfo.getHeight());
			layoutp.leftMargin = (int) (areaInfo.getX());
			//cocos左下角坐标系，转换到android需要转换。
			layoutp.topMargin = (int) (areaInfo.getWin_height_px()-areaInfo.getY()-(areaInfo.getHeight()/2));
			_inputEditText = new EditText(_activity);
			_inputEditText.setGravity(Gravity.TOP);
			_inputEditText.setTextSize(13.0f);
			_inputEditText.setMinLines(areaInfo.getLine_num());
			_inputEditText.setBackground(null);
			_inputEditText.setTypeface(Typeface.MONOSPACE);  
			_inputEditText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			
			// The EditText fills the framed background minus a 15 px inset at top and left, with
			// its own padding and background removed so only the frame's drawable shows.
			android.widget.FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			_inputEditText.setPadding(0, 0, 0, 0);
			p.topMargin = 15 ;
			p.leftMargin=15;
			_layout.addView(_inputEditText,p);
			// addContentView layers the frame over the existing content instead of replacing it.
			_activity.addContentView(_layout,layoutp);
			_inputEditText.setHint("请输入您遇到的问题");
		}else{
			setEditBoxLayouVisible(true);
		}
	}
	public EditTextArea(Activity activity ,EditTextAreaInfo areaInfo) {
		this._activity = activity;
		this.areaInfo = areaInfo;
		init();
	}
	
	public String getInputText(){
		if(_inputEditText != null) return _inputEditText.getText().toString();
		return "";
	}
	
	/**
	 * GBK bytes are re-read as ISO-8859-1 so each byte becomes one char, then escaped, so a
	 * Chinese character gives two %XX pairs. Returns an empty string if there is no EditText or
	 * the charset is unsupported.
	 */
	public String getInputTextEnc(){
		String temp = "";
		if(_inputEditText != null){
			String text = _inputEditText.getText().toString();
			try {
				text = new String(text.getBytes("gbk"),"iso8859-1");
				text = UrlEncode(text);
				temp = text;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				temp="";
			}
		}
		return temp;
	}
	
	public void setEditBoxLayouVisible(boolean is){
		// GONE rather than INVISIBLE, so the hidden box takes no layout space.
		if(_layout!=null) _layout.setVisibility(is ? View.VISIBLE : View.GONE);
	}
}
