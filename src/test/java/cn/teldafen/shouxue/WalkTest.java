/*
 * Holds the right key with a raw key-down event and no key-up, then checks that the hero runs,
 * animates, stops at the east wall while the key is still held and stands once it is let go. It
 * then walks the hero into the fence and up past the top of the view to check that the camera
 * follows on both axes.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {
	@Test
	public void holdingRunsTheHeroWallsStopItAndTheCameraFollows() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		S_Hero hero = PlaySteps.hero();
		assertEquals(0, Play.viewX);
		phone.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue("runs right", phone.until(() -> hero.px > 300 && hero.curA == 7, Steps.LONG));
		int frame = hero.frameIndex;
		assertTrue("animated", phone.until(() -> hero.frameIndex != frame, Steps.LONG));
		assertTrue("the east wall", phone.until(() -> hero.px == 457, Steps.LONG));
		phone.waitMs(300);
		assertEquals("stays stopped while held", 457, hero.px);
		phone.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue("stands", phone.until(() -> hero.curA == 3, Steps.LONG));
		// With the hero at 457 and the view at 120, he stands 457 − 120 = 337 pixels into the
		// screen.
		assertEquals("the camera at the map's east edge", 120, Play.viewX);

		PlaySteps.walk(phone, "up", 300);
		assertEquals("the fence's cells stop it", 550, hero.py);
		PlaySteps.walk(phone, "down", 600);
		PlaySteps.walk(phone, "left", 240);
		PlaySteps.walk(phone, "up", 200);
		assertTrue(hero.py < 220);
		assertEquals("the camera keeps it 80 px inside the top", 80, hero.py - Play.viewY);
	}
}
