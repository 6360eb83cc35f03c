/*
 * Checks the title menu's order and moves. menuPoint indexes menuWord, the keys and the on-screen
 * arrow move it with wrap-around at both ends, and the left soft key or the on-screen fire opens
 * the chosen entry, whose word then becomes menuState.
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
public class TitleMenuTest {
	@Test
	public void keysAndButtonsMoveAndOpen() {
		Phone phone = Steps.toTitle(false);
		Menu menu = Menu.getInstance();
		assertEquals("new, continue, music, help, about, exit", "[0, 1, 4, 3, 2, 5]",
				java.util.Arrays.toString(menu.menuWord));
		phone.key("right");
		assertEquals(1, menu.menuPoint);
		phone.key("left");
		phone.key("left");
		assertEquals("wraps to exit", 5, menu.menuPoint);
		phone.tap(258, 557);
		assertEquals("the on-screen right arrow", 0, menu.menuPoint);
		// Two moves right from 0 reach index 2, whose word is 4, music.
		phone.key("right");
		phone.key("right");
		phone.key("lsoft");
		assertEquals("music opens", 4, menu.menuState);
		phone.key("rsoft");
		assertEquals(0, menu.menuState);
		phone.tap(181, 557);
		assertEquals("the on-screen fire opens music", 4, menu.menuState);
	}
}
