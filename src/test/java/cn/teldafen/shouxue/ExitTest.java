/*
 * Opens the title's exit entry (index 5). The right soft key cancels back to menuState 0 and fire
 * reopens it; the left soft key then confirms, and the process ends.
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
public class ExitTest {
	@Test
	public void noReturnsAndYesEndsTheGame() {
		Phone phone = Steps.toTitle(false);
		Menu menu = Menu.getInstance();
		Steps.openTitleEntry(phone, 5);
		assertEquals(5, menu.menuState);
		phone.key("rsoft");
		assertEquals(0, menu.menuState);
		// menuPoint still rests on the exit entry after the cancel, so fire alone reopens it.
		phone.key("fire");
		assertEquals(5, menu.menuState);
		phone.key("lsoft");
		assertTrue(phone.until(phone::ended, Steps.LONG));
		assertTrue(phone.told.toString().contains("process ended"));
	}
}
