/*
 * Opens title entry 4, the music level menu, and steps the level with right and left. Level 1
 * starts a player at volume 2. Seven more presses stop at level 6 with volume 12. Six lefts bring
 * the level to 0, which leaves no player, and the right soft key returns to the title menu.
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
public class MusicMenuTest {
	@Test
	public void levelsFromOffToSixAndTheVolumeFollows() {
		Phone phone = Steps.toTitle(false);
		Steps.openTitleEntry(phone, 4);
		assertEquals(4, Menu.getInstance().menuState);
		phone.key("right");
		assertEquals(1, Sound.soundLevel);
		// Volume is twice the level in both checks: level 1 gives 2, and level 6 gives 12.
		assertTrue(phone.until(() -> Steps.player() != null && Steps.volume() == 2, Steps.LONG));
		// Seven presses from level 1 would pass 6, so this checks the upper bound.
		for (int i = 0; i < 7; i++) {
			phone.key("right");
		}
		assertEquals("at most 6", 6, Sound.soundLevel);
		assertTrue(phone.until(() -> Steps.volume() == 12, Steps.LONG));
		for (int i = 0; i < 6; i++) {
			phone.key("left");
		}
		assertEquals("0 is off", 0, Sound.soundLevel);
		assertTrue(phone.until(() -> Steps.player() == null, Steps.LONG));
		phone.key("rsoft");
		assertEquals(0, Menu.getInstance().menuState);
	}
}
