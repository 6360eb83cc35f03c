/*
 * Has the notice board hand out six tasks, one more than the task window shows, and checks that
 * the window lists the newest first and scrolls to reach the last row. It then claims the 初入江湖
 * achievement reward and checks that pressing for it again adds no money.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	@Test
	public void aTaskOpensAlsoScrolledDownAndARewardIsClaimedOnce() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.upTo(phone, 408, 300); // 告示牌: tasks 3..8, 初入江湖
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		assertEquals("six rows, more than the window's five", 6, World.taskArrray.length);
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.menu(phone, -2);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		// Row 0 holds the newest task, 8, so the six rows run from task 8 down to task 3.
		assertEquals("the newest first", Script.taskList[8][1], PlaySteps.line(phone));
		PlaySteps.page(phone);
		// Five moves take point2 from row 0 to row 5; with five rows visible the first shown row
		// becomes 5 − 5 + 1 = 1, the value of Menu_Role.beginX.
		for (int i = 0; i < 5; i++) {
			PlaySteps.change(phone, "down", () -> Menu_Role.point2);
		}
		assertEquals("scrolled", 1, Menu_Role.beginX);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("the sixth row's task", Script.taskList[3][1], PlaySteps.line(phone));
		PlaySteps.page(phone);

		int money = HeroControl.money;
		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		PlaySteps.change(phone, "right", () -> Menu_Role.point1); // 成就
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("成功领取奖励！", PlaySteps.line(phone));
		assertTrue(phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		assertEquals("初入江湖's 50", money + 50, HeroControl.money);
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		// The second claim should change nothing, so a fixed wait stands in for a wait on a
		// change.
		phone.key("fire");
		phone.waitMs(2000);
		assertEquals("claimed once", money + 50, HeroControl.money);
		assertEquals(2, HeroControl.successArrray[0][1]);
	}
}
