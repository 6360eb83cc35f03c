/*
 * Plays the game in a Robolectric host with a Phone that answers RESULT_OK (-1) to every activity
 * the game starts. It goes from the music question through the title menu into a new game and buys
 * the 金钱礼包 from the pay list. It checks the money, the saved pay record and that the list stays
 * open. It then takes the gate choice at the mystery man and checks that its pay screen opened
 * once and its task and record are marked -100/-1.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPaidTest {
	@Test
	public void aPaidAnswerGivesTheMoneyPackAndOpensTheGate() {
		// The only paid answer there is: set here, in test code, for every pay screen.
		Phone phone = new Phone(System.out) {
			// Overrides the result code the activity set, so every "result:" line the phone tells
			// reads -1.
			@Override
			protected int result(Activity a) {
				return Activity.RESULT_OK;
			}
		};
		assertTrue("music question", phone.until(() -> Logo.logoState == 2, Steps.LONG));
		PayListTest.press(phone, "rsoft", () -> Logo.logoState == 3);
		// The phone scales (180, 320) from its 360×640 frame, so this taps the middle of the
		// screen.
		phone.tap(180, 320);
		assertTrue("title menu", phone.until(() -> GameMain.getInstance().curS == Menu.getInstance(), Steps.LONG));
		PlaySteps.newGame(phone);
		assertNull("no pay record yet", PayListTest.smsRecord());
		// Kept so the gain can be checked against the pack's own text: 10000 plus 2000 given makes
		// 12000.
		int money = HeroControl.money;

		PayListTest.press(phone, "rsoft", () -> Play.getInstance().playState == Play.STATE_SMS_SHOP);
		// Each down waits for the list's index to move, so a press no frame saw is pressed again
		// before the next.
		PayListTest.press(phone, "down", () -> Sms.smsIndex == 1);
		PayListTest.press(phone, "down", () -> Sms.smsIndex == 2);
		// Counting the phone's "activity:" lines shows the fire started exactly one pay screen.
		PayListTest.press(phone, "fire", () -> PayListTest.count(phone, "activity:") == 1);
		assertTrue("金钱礼包 paid", phone.until(() -> phone.told.toString().contains(
				"activity: com.PayCanvasActivity | 金钱礼包 | 立刻获得10000金钱，并赠送2000金钱。\nresult: -1\n"), Steps.LONG));
		assertTrue("12000 more", phone.until(() -> HeroControl.money == money + 12000, Steps.LONG));
		assertTrue("tianzi_s saved", phone.until(() -> PayListTest.smsRecord() != null, Steps.LONG));
		// The saved record must hold the same bytes as the game's in-memory array.
		assertArrayEquals(Sms.smsRms, PayListTest.smsRecord());
		assertEquals("still the list", Play.STATE_SMS_SHOP, Play.getInstance().playState);
		PayListTest.press(phone, "rsoft", PlaySteps::inControl);

		PayGateTest.toMysteryMan(phone);
		PayGateTest.talkToChoice(phone);
		PayListTest.press(phone, "fire", () -> PayGateTest.count(phone, PayGateTest.GATE) == 1);
		assertTrue("正版开通 paid", phone.until(() -> phone.told.toString().contains(PayGateTest.GATE + "result: -1\n"), Steps.LONG));
		assertEquals("past the gate", "正版已开通，祝你一路顺风！", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals("正版开通 done", -1, World.taskInfo[2]);
		assertEquals(-100, Sms.smsRms[0]);
		assertEquals("saved", -100, PayListTest.smsRecord()[0]);
		// The pay screen counts once, so fire and paging past the gate's line started no second
		// screen.
		assertEquals("the pay screen once", 1, PayGateTest.count(phone, PayGateTest.GATE));
	}
}
