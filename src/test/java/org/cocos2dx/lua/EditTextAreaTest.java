package org.cocos2dx.lua;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditTextAreaTest {
	@Test
	@Config(qualifiers = "w960dp-h1708dp-mdpi") // twice the 480*854 design space
	public void areaIsPlacedScaledReadsEncodesAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditTextAreaInfo info = new EditTextAreaInfo(activity);
		info.setX(100);
		info.setY(400);
		info.setWidth(200);
		info.setHeight(100);
		info.setLine_num(3);
		EditTextArea area = new EditTextArea(activity, info);
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout frame = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
		assertArrayEquals(new int[] { 200, 1708 - 800 - 100, 400, 200 },
				new int[] { params.leftMargin, params.topMargin, params.width, params.height });

		((EditText) frame.getChildAt(0)).setText("中 a~");
		assertEquals("中 a~", area.getInputText());
		assertEquals("%D6%D0+a~", area.getInputTextEnc());
		area.setEditBoxLayouVisible(false);
		assertEquals(View.GONE, frame.getVisibility());
		area.setEditBoxLayouVisible(true);
		assertEquals(View.VISIBLE, frame.getVisibility());
	}

	@Test
	public void keyboardCallsReachTheEngine() {
		EditTextArea.openKeyBoard(7, "hi", 8, 9);
		assertTrue(EditTextArea.getKeyBoardStatue());
		assertArrayEquals(new int[] { 7, 8, 9 }, new int[] { Cocos2dxGLSurfaceView.keyBoardFuncId,
				Cocos2dxGLSurfaceView.touchEventFuncId, Cocos2dxGLSurfaceView.keyboardY });
		assertEquals("hi", Cocos2dxGLSurfaceView.areaText);
		EditTextArea.closeKeyBoard();
		assertFalse(EditTextArea.getKeyBoardStatue());
		EditTextArea.setAreaTextContent("next");
		assertEquals("next", Cocos2dxGLSurfaceView.areaText);
		EditTextArea.setInputMode(3);
		assertArrayEquals(new int[] { 3, 2, 0 }, Cocos2dxGLSurfaceView.editTextModel);
	}
}
