/*
 * Opens the third title entry (index 2), checks that the about text is the first line shown, that
 * down and up move startLine by one each way, and that the right soft key returns to menuState 0.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void aboutScrollsAndReturns() {
		Phone phone = Steps.toTitle(false);
		Menu menu = Menu.getInstance();
		Steps.openTitleEntry(phone, 2);
		assertEquals(2, menu.menuState);
		assertEquals(menu.about_Word[0], menu.strTimu[0]);
		// startLine is the first text line drawn, so one down press must scroll the text by
		// exactly one line.
		phone.key("down");
		assertEquals(1, menu.startLine);
		phone.key("up");
		assertEquals(0, menu.startLine);
		phone.key("rsoft");
		assertEquals(0, menu.menuState);
	}
}
