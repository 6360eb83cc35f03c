/*
 * In a new game with 鬼影 in the party, spends 阴魂 in the role menu, leaving his HP 10 below its
 * maximum. It then uses 止血散 from the drug grid on him: the first use fills his HP and takes one
 * from the stack, and the second is refused with a note and takes nothing. Next it sells both 回气丹
 * at 30 each. Last, it checks that a key item can only be shown, with the menu staying on the
 * grid.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
	@Test
	public void aDrugHealsTheChosenMemberOrSaysNoNeedAndStaysOrSells() {
		Phone phone = Steps.toTitle(false);
		PlaySteps.joinChief(PlaySteps.newGame(phone));
		PlaySteps.upTo(phone, 104, 360); // 阴魂 for 鬼影's HP: his bar is then short of full
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.menu(phone, 2);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		// Waits for HeroControl.yh to change, which shows that the fire press spent 阴魂.
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		// Each down press waits for point3 to change, so all four moves count.
		for (int i = 0; i < 4; i++) {
			PlaySteps.change(phone, "down", () -> Menu_Role.point3);
		}
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		PlaySteps.press(phone, "fire", () -> mr.menuState != Menu_Role.THREE);
		assertTrue(phone.until(() -> mr.menuState == Menu_Role.ONE, Steps.LONG));
		// Read here as 鬼影's HP maximum; after the spend, his HP sits exactly 10 below it.
		int max = HeroControl.getSoulCurrentValue(0, 1);
		assertEquals(max - 10, HeroControl.hp[1]);

		PlaySteps.toState(phone, "rsoft", Menu_Role.NONE);
		// Right switches the tab (proState) to the goods pages.
		PlaySteps.change(phone, "right", () -> mr.proState);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		assertEquals("止血散 x3", 3, Menu_Role.allGoodsCount[0]);
		use(phone); // on 鬼影
		assertEquals("healed", max, HeroControl.hp[1]);
		assertEquals(2, HeroControl.drugBag[0][1]);
		use(phone);
		assertEquals("当前无需使用！", PlaySteps.line(phone));
		assertTrue(phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		assertEquals("it stays in the bag", 2, HeroControl.drugBag[0][1]);

		int money = HeroControl.money;
		// One step right in the grid reaches the 回气丹 stack of 2.
		PlaySteps.change(phone, "right", () -> Menu_Role.point2); // 回气丹 x2: sell 2
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		PlaySteps.change(phone, "down", () -> Menu_Role.point5);
		PlaySteps.toState(phone, "fire", Menu_Role.FOUR);
		// The first right raises the sell count to 2. The second right is pressed without waiting
		// for a change, because at the stack's size the count must stay put.
		PlaySteps.change(phone, "right", () -> Menu_Role.point6);
		phone.key("right");
		phone.waitMs(500);
		assertEquals("up to the stack", 2, Menu_Role.point6);
		PlaySteps.press(phone, "fire", () -> mr.menuState != Menu_Role.FOUR);
		assertTrue(phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		// Each 回气丹 sells for 30, so two bring 60.
		assertEquals("2 x 30", money + 60, HeroControl.money);
		assertEquals("sold out", 0, HeroControl.drugBag[1][1]);

		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		PlaySteps.change(phone, "right", () -> Menu_Role.point3);
		// Key items have their own page, whose first entry is item id 12.
		assertEquals("key items: 村长信物", 12, Menu_Role.allGoods[0]);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		// Fire on a key item should open nothing, so there is no state to wait for; the fixed
		// second gives any wrong move time to show.
		phone.key("fire");
		phone.waitMs(1000);
		assertEquals("shown only", Menu_Role.TWO, mr.menuState);
	}

	/** From the drug grid on its first slot: use, on the second member, and back to the grid. */
	private static void use(Phone phone) {
		// Uses the shared Menu_Role instance, the one the test's own asserts read.
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		PlaySteps.toState(phone, "fire", Menu_Role.FOUR);
		// Down moves the target from the first member to the second, 鬼影.
		PlaySteps.change(phone, "down", () -> Menu_Role.point6);
		PlaySteps.press(phone, "fire", () -> mr.menuState != Menu_Role.FOUR);
		// A refused use shows a dialog and leaves the menu where it is, and the caller reads that
		// note; so the return to the grid is awaited only on success.
		if (!Play.isDrawDialog) {
			assertTrue("back on the bag", phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		}
	}
}
