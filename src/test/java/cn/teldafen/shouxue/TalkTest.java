/*
 * Talks to the village chief from a new game and checks that each answer to his question gets its
 * own reply. The lower choice gives his hesitant line and returns control, while moving up from
 * the first choice wraps to the last, which ends the game at the title menu; the title's on-screen
 * right arrow still answers there.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {
	@Test
	public void theChiefTalksAsksAndEachAnswerHasItsReply() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.toNpc(phone, 104);
		assertTrue("his name", phone.until(() -> Play.getInstance().isTip
				&& new String(Dialog.getInstance().tipChar).equals("老村长"), Steps.LONG));
		Dialog d = Dialog.getInstance();
		PlaySteps.retry(phone, () -> phone.tap(181, 512), () -> Play.isDrawDialog); // the on-screen fire
		assertTrue(PlaySteps.line(phone).startsWith("公子来了。"));
		assertEquals("老村长 speaks", 1, d.type);
		// A tap inside the dialog turns its page; pageIndex 1 means the first page was turned.
		PlaySteps.retry(phone, () -> phone.tap(180, 300), () -> d.pageIndex == 1); // taps turn its pages
		PlaySteps.page(phone);
		// Down from the first choice picks the second, 不愿意.
		PlaySteps.choose(phone, "down", "fire");
		assertEquals("不愿意: his reply", "我……还没想好。", PlaySteps.line(phone));
		PlaySteps.toControl(phone);

		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.page(phone);
		PlaySteps.choose(phone, "up", "fire"); // wraps to 回家睡觉
		assertEquals("算了，我还是回家睡觉吧。", PlaySteps.line(phone));
		PlaySteps.page(phone);
		PlaySteps.page(phone);
		Menu menu = Menu.getInstance();
		assertTrue("the game ends at the title (50)", phone.until(() -> GameMain.getInstance().curS == menu, Steps.LONG));
		PlaySteps.retry(phone, () -> phone.tap(258, 557), () -> menu.menuPoint == 1); // its on-screen arrow answers
	}
}
