/*
 * Answers the music question with the right soft key (no). The logo must then reach state 3 with
 * level 0 and no player, and a tap must move on to the title menu.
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
public class MusicNoTest {
	@Test
	public void noLeavesMusicOff() {
		Phone phone = Steps.toMusicQuestion();
		phone.key("rsoft");
		assertTrue(phone.until(() -> Logo.logoState == 3, Steps.LONG));
		// Half a second lets any late start of a player show before the null check.
		phone.waitMs(500);
		assertEquals(0, Sound.soundLevel);
		assertNull(Steps.player());
		phone.tap(300, 100);
		assertTrue(phone.until(() -> GameMain.getInstance().curS == Menu.getInstance(), Steps.LONG));
	}
}
