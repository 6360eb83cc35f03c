/*
 * Pauses and resumes the activity through the Robolectric controller on the title screen.
 * pauseGame is set on pause and stays set after resume. Only a tap clears it, leaving the title
 * menu current.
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
public class PauseResumeTest {
	@Test
	public void pauseScreenUntilATapAfterResume() {
		Phone phone = Steps.toTitle(false);
		phone.controller.pause();
		// 300 ms lets the game loop see the lifecycle change before the flag is read.
		phone.waitMs(300);
		assertTrue(GameMain.pauseGame);
		phone.controller.resume();
		phone.waitMs(300);
		assertTrue("the pause screen stays", GameMain.pauseGame);
		phone.tap(50, 50);
		assertFalse(GameMain.pauseGame);
		assertTrue(GameMain.getInstance().curS == Menu.getInstance());
	}
}
