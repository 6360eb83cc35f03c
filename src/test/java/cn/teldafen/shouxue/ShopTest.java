/*
 * Talks to the 货郎 at x 312 in a new game. His gift must bring the first drug row to 4. The test
 * then buys two of it, after which money is 900 and the row holds 6. Next it asks for five 还魂丹 at
 * 200 each, 1000 in all. The 金钱不够 line must then open the money pack. The phone hands back that
 * screen's own result, 2, so the game returns to the shop with the money unchanged.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void thePedlarsGiftAndShopBuyForMoneyOrOpenTheUnpaidMoneyPack() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.upTo(phone, 312, 300); // 货郎
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.press(phone, "fire", () -> Dialog.getInstance().type == -10); // his gift
		// wordsId is read by reflection through Steps.field, and 56 is the 获得物品 caption.
		assertEquals("caption 获得物品", 56, Steps.field(Dialog.class, Dialog.getInstance(), "wordsId"));
		assertEquals(4, HeroControl.drugBag[0][1]);
		Play play = Play.getInstance();
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.press(phone, "fire", () -> play.playState == Play.STATE_SHOP);
		PlaySteps.press(phone, "fire", () -> mr.shopState == 1);
		phone.key("left");
		PlaySteps.change(phone, "right", () -> Menu_Role.point5);
		// Quantity starts at 1, so one right gives 2.
		assertEquals("quantity 2 (from 1)", 2, Menu_Role.point5);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("购买成功！", PlaySteps.line(phone));
		assertEquals(900, HeroControl.money);
		assertTrue(phone.until(() -> mr.shopState == 0, Steps.LONG));
		assertEquals("the bag grows", 6, HeroControl.drugBag[0][1]);

		PlaySteps.change(phone, "right", () -> Menu_Role.point2);
		PlaySteps.change(phone, "right", () -> Menu_Role.point2); // 还魂丹, 200
		PlaySteps.press(phone, "fire", () -> mr.shopState == 1);
		// Four steps right from quantity 1 make 5, worth 1000, more than the 900 left.
		for (int i = 0; i < 4; i++) {
			PlaySteps.change(phone, "right", () -> Menu_Role.point5);
		}
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("金钱不够！", PlaySteps.line(phone));
		assertTrue("the money pack", phone.until(() -> phone.told.indexOf("金钱礼包") >= 0, Steps.LONG));
		// The screen is unpaid here: this phone returns the started activity's own result code.
		assertTrue("unpaid: the shop again", phone.until(() -> phone.told.indexOf("result: 2") >= 0
				&& play.playState == Play.STATE_SHOP, Steps.LONG));
		assertEquals(900, HeroControl.money);
		PlaySteps.press(phone, "rsoft", () -> mr.shopState == 0);
		PlaySteps.press(phone, "rsoft", PlaySteps::inControl);
	}
}
