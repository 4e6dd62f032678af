/*
 * Stand-in for the cocos2d-x engine's GL view (no renderer). queueEvent runs the event at once,
 * in place of the GL thread, and the keyboard calls keep their state so that a run can be read.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView sInstance;

	public static boolean keyboardOpen;
	public static String areaText;
	public static int keyBoardFuncId;
	public static int touchEventFuncId;
	public static int keyboardY;
	public static int[] editTextModel;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}

	public static void closeIMEKeyboard() {
		keyboardOpen = false;
	}

	public static boolean getKeyBoardStatue() {
		return keyboardOpen;
	}

	public static void setAreaTextContent(String text) {
		areaText = text;
	}

	public static void setKeyBoardFuncId(int id) {
		keyBoardFuncId = id;
	}

	public static void setTouchEventFuncId(int id) {
		touchEventFuncId = id;
	}

	public static void openAreaIMEKeyboard(int y) {
		keyboardY = y;
		keyboardOpen = true;
	}

	public static void setAreaTextForNotOpen(String text) {
		areaText = text;
	}

	public static void setCocos2dxEditTextModel(int inputMode, int inputFlag, int returnType) {
		editTextModel = new int[] { inputMode, inputFlag, returnType };
	}
}
