/*
 * Drives a new game to the bandit fight and checks the shop reached from the fight's wheel. Buying
 * one 止血散 shows a success note, takes 50 money and raises the first drug stack to 4. An order for
 * 21 more is refused with a note and leads to the money pack's pay point. Once that screen
 * answers, the test expects to be back in the fight's shop with money and bag unchanged. It then
 * leaves the shop and attacks so the fight carries on.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightShopTest {
	@Test
	public void buyingInTheFightWorksAndShortMoneyOpensTheUnpaidMoneyPack() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		// Taken before any buy, so both later money checks compare against it: one buy costs 50
		// and the refused one costs nothing.
		int money = HeroControl.money;
		PlaySteps.command(phone, 2);
		assertEquals("the shop", Fight.HERO_SHOP, f.partState);
		PlaySteps.press(phone, "fire", () -> f.attStep == 1);
		PlaySteps.press(phone, "fire", () -> f.attStep == 2);
		assertEquals("购买成功！", new String(Dialog.getInstance().dialogChar));
		assertEquals("one 止血散 paid", money - 50, HeroControl.money);
		assertTrue("and in the bag", phone.until(() -> HeroControl.drugBag[0][1] == 4, Steps.LONG));
		assertTrue(phone.until(() -> f.attStep == 0 && !Play.isDrawDialog, Steps.LONG));

		PlaySteps.press(phone, "fire", () -> f.attStep == 1);
		// Each right press raises the amount by one. Waiting for point5 to reach n makes every
		// press count once, ending at 21.
		for (int i = 2; i <= 21; i++) {
			int n = i;
			PlaySteps.press(phone, "right", () -> Menu_Role.point5 == n);
		}
		PlaySteps.press(phone, "fire", () -> f.attStep == 2);
		// At 50 each, 21 come to 1050, which the hero's remaining money does not cover.
		assertEquals("21 cost 1050", "金钱不够！", new String(Dialog.getInstance().dialogChar));
		assertTrue("the money pack's pay point", phone.until(() -> phone.told.toString().contains(
				"activity: com.PayCanvasActivity | 金钱礼包 | 立刻获得10000金钱，并赠送2000金钱。\nresult: 2\n"), Steps.LONG));
		assertTrue("back in the fight's shop", phone.until(() -> Play.getInstance().playState == Play.STATE_FIGHT
				&& f.fightState == Fight.STATE_HERO && f.partState == Fight.HERO_SHOP, Steps.LONG));
		assertEquals("nothing paid or bought", money - 50, HeroControl.money);
		assertEquals(4, HeroControl.drugBag[0][1]);
		// The right soft key goes back to the wheel (partState 1), where command 0 attacks.
		PlaySteps.press(phone, "rsoft", () -> f.partState == 1);
		PlaySteps.command(phone, 0);
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		assertTrue("the fight goes on", phone.until(() -> f.fightState == 3, Steps.LONG));
	}
}
