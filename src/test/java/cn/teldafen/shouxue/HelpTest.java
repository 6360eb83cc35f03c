/*
 * Opens title entry 3 and checks the help text: its first line begins the intro story, and its
 * last line is the last key-help line. Two down presses scroll the start line to 2, and the right
 * soft key returns to the title menu (state 0).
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
public class HelpTest {
	@Test
	public void helpShowsTheStoryThenTheKeys() {
		Phone phone = Steps.toTitle(false);
		Menu menu = Menu.getInstance();
		Steps.openTitleEntry(phone, 3);
		assertEquals(3, menu.menuState);
		assertTrue(Play.getInstance().start_Words.startsWith(menu.strTimu[0]));
		// maxLine serves as the line count, so the last line sits at maxLine - 1.
		assertEquals(menu.help_key[menu.help_key.length - 1], menu.strTimu[menu.maxLine - 1]);
		phone.key("down");
		phone.key("down");
		assertEquals(2, menu.startLine);
		phone.key("rsoft");
		assertEquals(0, menu.menuState);
	}
}
