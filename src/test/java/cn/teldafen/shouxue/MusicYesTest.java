/*
 * Answers the music question with the left soft key (yes). The level becomes 2, a player comes up
 * in state 400 at volume 4, and a tap moves on to the title menu.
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
public class MusicYesTest {
	@Test
	public void yesTurnsMusicOnAndStartsTheTitleMusic() {
		Phone phone = Steps.toMusicQuestion();
		phone.key("lsoft");
		assertTrue(phone.until(() -> Logo.logoState == 3, Steps.LONG));
		assertEquals(2, Sound.soundLevel);
		assertTrue(phone.until(() -> Steps.player() != null && Steps.player().getState() == 400, Steps.LONG));
		// Volume 4 is twice level 2, the same ratio the music menu shows.
		assertEquals(4, Steps.volume());
		phone.tap(100, 200);
		assertTrue(phone.until(() -> GameMain.getInstance().curS == Menu.getInstance(), Steps.LONG));
	}
}
