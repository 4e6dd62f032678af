/*
 * Checks EditTextArea on a screen twice the size of its design space. The area's frame is placed
 * and sized from EditTextAreaInfo, its text is read back both plain and encoded, and its
 * visibility toggles. A second test checks that the static keyboard calls write the Lua ids, the
 * text and the input mode into Cocos2dxGLSurfaceView's static fields.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lib.Cocos2dxGLSurfaceView.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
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
		FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) frame.getLayoutParams();
		// Each design value is doubled: left 100 becomes 200, width 200 becomes 400 and height 100
		// becomes 200. y counts from the bottom, so top is 1708 minus 2×400 minus 100, which gives
		// 808.
		assertArrayEquals(new int[] { 200, 1708 - 800 - 100, 400, 200 }, new int[] { at.leftMargin, at.topMargin, at.width, at.height });

		((EditText) frame.getChildAt(0)).setText("中 a~");
		assertEquals("中 a~", area.getInputText());
		// URL form encoding in a two-byte Chinese charset: the Chinese character becomes two
		// escaped bytes, the space becomes a plus sign, and the letter and ~ stay as they are.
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
		assertArrayEquals(new int[] { 7, 8, 9 }, new int[] { keyBoardFuncId, touchEventFuncId, keyboardY });
		assertEquals("hi", areaText);
		EditTextArea.closeKeyBoard();
		assertFalse(EditTextArea.getKeyBoardStatue());
		EditTextArea.setAreaTextContent("next");
		assertEquals("next", areaText);
		// Mode 3 is stored as the triple {3, 2, 0}.
		EditTextArea.setInputMode(3);
		assertArrayEquals(new int[] { 3, 2, 0 }, editTextModel);
	}
}
