/*
 * Opens the title's continue entry (index 1) before anything has been saved. It checks that column
 * 2 of rmsLoaderInfo is 0 for all three slots, that fire on the second slot loads nothing, and
 * that the right soft key goes back.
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
public class ContinueEmptyTest {
	@Test
	public void emptySlotsLoadNothing() {
		Phone phone = Steps.toTitle(false);
		Menu menu = Menu.getInstance();
		Steps.openTitleEntry(phone, 1);
		assertEquals(1, menu.menuState);
		for (int slot = 0; slot < 3; slot++) {
			assertEquals(0, World.rmsLoaderInfo[slot][2]);
		}
		phone.key("down");
		phone.key("fire");
		// 300 ms gives a load time to start; the current screen must still be the menu afterwards.
		phone.waitMs(300);
		assertEquals(1, menu.menuState);
		assertTrue(GameMain.getInstance().curS == menu);
		phone.key("rsoft");
		assertEquals(0, menu.menuState);
	}
}
