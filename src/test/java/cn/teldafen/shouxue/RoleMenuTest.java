/*
 * Starts a new game, opens the role menu with the left soft key and checks its tab order. Each
 * step right waits until proState changes, and the tabs must run 状态 (11) → 12, 14, 15, 16 and back
 * round. Two steps left then wrap from 12 past 11 to 系统, and the right soft key returns control.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleMenuTest {
	@Test
	public void leftSoftOpensTheTabsWithoutSoulTabAndRightSoftCloses() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.press(phone, "lsoft", () -> Play.getInstance().playState == Play.STATE_PAUSE_MENU);
		assertEquals("状态 first", Menu_Role.PROPERTY_STATE, mr.proState);
		byte[] seen = new byte[6];
		for (int i = 0; i < seen.length; i++) {
			PlaySteps.change(phone, "right", () -> mr.proState);
			seen[i] = mr.proState;
		}
		// 13 never appears: the 鬼魂 tab is skipped while the hero has no soul.
		assertArrayEquals("装备 物品 任务 系统 (no 鬼魂 without a soul), then round", new byte[] { 12, 14, 15, 16, 11, 12 }, seen);
		PlaySteps.change(phone, "left", () -> mr.proState);
		PlaySteps.change(phone, "left", () -> mr.proState);
		// From 12, the first left gives 11 and the second wraps to the last tab, 16.
		assertEquals("left wraps to 系统", Menu_Role.PROPERTY_SYSTEM, mr.proState);
		PlaySteps.press(phone, "rsoft", PlaySteps::inControl);
	}
}
