/*
 * Walks a new game onto the east path and checks its trigger: a screen shake, then a message, the
 * copper key (id 11 in propBag) and the task changes. Walking off and back again gives nothing
 * more, and the key then opens the locked chest and is used up.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriggerTest {
	@Test
	public void theEastPathFiresOnceAndItsKeyOpensTheLockedChest() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		HeroControl hc = HeroControl.getInstance();
		PlaySteps.walkTo(phone, "up", 420);
		PlaySteps.walk(phone, "right", 400);
		// A one-element array because the lambda can capture only an effectively final local; the
		// |= keeps a shake seen at any poll, even one that ended before the dialog opened.
		boolean[] shook = { false };
		assertTrue(phone.until(() -> (shook[0] |= Play.isScreenShake) && Play.isDrawDialog, Steps.LONG));
		assertTrue("shakes first (60)", shook[0]);
		assertEquals("地面晃了一下……咦，草丛里有东西在发光。", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals("the copper key (5)", 1, hc.getGoodsIdNum(HeroControl.propBag, 11));
		assertEquals("task 0 done", -1, World.taskInfo[0]);
		assertEquals(1, World.taskInfo[11]);

		PlaySteps.walkTo(phone, "left", 300);
		PlaySteps.walkTo(phone, "right", 400);
		phone.waitMs(1000);
		assertTrue("fires once", PlaySteps.inControl());
		assertEquals(1, hc.getGoodsIdNum(HeroControl.propBag, 11));

		PlaySteps.walkTo(phone, "left", 240);
		PlaySteps.openChest(phone, 408);
		assertEquals("还魂丹", 1, hc.getGoodsIdNum(HeroControl.drugBag, 2));
		assertEquals("the key is spent", 0, hc.getGoodsIdNum(HeroControl.propBag, 11));
		assertEquals("open", 1, PlaySteps.box(60).curA);
	}
}
