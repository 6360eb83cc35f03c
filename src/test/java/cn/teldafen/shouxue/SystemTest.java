/*
 * Walks the system page of the role menu from a new game. It saves to the second, empty slot,
 * saves there again through the overwrite prompt, changes the music level, opens help and quits to
 * the title. The save record is checked in World.rmsLoaderInfo, whose row 1 is that second slot,
 * against the world name and today's date.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	@Test
	public void savesAsksBeforeOverwritingSetsMusicShowsHelpAndQuits() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.menu(phone, -1);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.change(phone, "down", () -> Menu_Role.point3);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("slot 2, empty: saved", "存档成功!", PlaySteps.line(phone));
		// Month and day are taken in the GMT+8 zone; Calendar.MONTH counts from 0, hence the + 1,
		// so March is 2 + 1 = 3.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		assertEquals("青石村", Script.worldName[World.rmsLoaderInfo[1][0]]);
		assertEquals(now.get(Calendar.MONTH) + 1, World.rmsLoaderInfo[1][2]);
		assertEquals(now.get(Calendar.DAY_OF_MONTH), World.rmsLoaderInfo[1][3]);
		// The first message is closed; fire on the same slot, now used, brings the overwrite
		// prompt.
		PlaySteps.press(phone, "fire", () -> !Play.isDrawDialog);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("used: asks", "是否覆盖存档？", PlaySteps.line(phone));
		// Play.isDrawDialog is already true for the prompt, so the wait is on the dialog text
		// turning into the success message.
		PlaySteps.press(phone, "fire", () -> "存档成功!".equals(new String(Dialog.getInstance().dialogChar)));
		PlaySteps.press(phone, "fire", () -> !Play.isDrawDialog);

		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		PlaySteps.change(phone, "down", () -> Menu_Role.point1);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		// Each of these presses must move Sound.soundLevel.
		PlaySteps.change(phone, "right", () -> Sound.soundLevel);
		PlaySteps.change(phone, "right", () -> Sound.soundLevel);
		PlaySteps.change(phone, "left", () -> Sound.soundLevel);
		assertEquals("music level", 1, Sound.soundLevel);
		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		PlaySteps.change(phone, "down", () -> Menu_Role.point1);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		// Help is shown through the title Menu's state 3, not a Menu_Role state.
		assertEquals("help text", 3, Menu.getInstance().menuState);
		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		PlaySteps.change(phone, "down", () -> Menu_Role.point1);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("是否退出游戏？", PlaySteps.line(phone));
		PlaySteps.press(phone, "fire", () -> GameMain.getInstance().curS == Menu.getInstance());
	}
}
