/*
 * Checks the back key on the title screen. It pauses the game and shows an exit warning; declining
 * it and tapping the screen resumes play. A second back press that is accepted ends the process
 * and finishes the activity.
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
public class BackKeyTest {
	@Test
	public void backPausesAndAsks() {
		Phone phone = Steps.toTitle(false);
		phone.key("back");
		assertTrue(GameMain.pauseGame);
		assertTrue(phone.told.toString().contains("dialog: 警告 | 是否退出游戏"));
		phone.dialog(false);
		phone.tap(180, 320);
		assertFalse("resumed", GameMain.pauseGame);
		// A right press that moves menuPoint to 1 shows that input reaches the menu again after
		// the pause.
		phone.key("right");
		assertEquals(1, Menu.getInstance().menuPoint);
		phone.key("back");
		phone.dialog(true);
		assertTrue(phone.until(phone::ended, Steps.LONG));
		assertTrue(phone.midlet.isFinishing());
	}
}
