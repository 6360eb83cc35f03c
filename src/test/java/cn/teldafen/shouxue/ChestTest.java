/*
 * Opens three chests in the village. The first adds 3 止血散 (3 + 3 = 6), the second adds 500 money,
 * and the third stays shut without the 铜钥匙. Fire held on the opened first chest gives nothing
 * more, and after a trip to the cave and back each chest keeps its open or shut state.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChestTest {
	@Test
	public void chestsGiveOnceStayOpenAndTheLockedOneWantsTheKey() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		Dialog d = Dialog.getInstance();
		PlaySteps.openChest(phone, 72);
		assertEquals("宝箱", new String(d.tipChar));
		assertEquals("says what it gave", -10, d.type);
		assertEquals("止血散 3 + 3", 6, HeroControl.drugBag[0][1]);
		assertEquals("open", 1, PlaySteps.box(0).curA);
		PlaySteps.page(phone);
		// The hold lasts 400 ms with 500 ms more to settle, so any second reward dialog or bag
		// change would have appeared by the checks below.
		phone.hold("fire", 400);
		phone.waitMs(500);
		assertFalse("nothing more", Play.isDrawDialog);
		assertEquals(6, HeroControl.drugBag[0][1]);

		PlaySteps.openChest(phone, 136);
		assertEquals(-10, d.type);
		assertEquals("500 in money", 1500, HeroControl.money);
		PlaySteps.page(phone);

		PlaySteps.openChest(phone, 408);
		assertEquals("没有铜钥匙", new String(d.dialogChar));
		// Box 60's curA stays 0 because the key check fails, which keeps the chest shut for a
		// later visit.
		assertEquals("still shut", 0, PlaySteps.box(60).curA);
		PlaySteps.page(phone);

		// Moves away from the chests to x 240 before toCave; DoorTest shows the doors lying at x
		// 240.
		PlaySteps.walk(phone, "down", 600);
		PlaySteps.walkTo(phone, "left", 240);
		PlaySteps.toCave(phone);
		PlaySteps.toVillage(phone);
		assertEquals("still open after coming back", 1, PlaySteps.box(0).curA);
		assertEquals(1, PlaySteps.box(1).curA);
		assertEquals(0, PlaySteps.box(60).curA);
	}
}
