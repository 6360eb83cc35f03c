/*
 * Walks through the village's north door into the cave and back again. Each way it checks the
 * scene title, the arrival point and the facing: curA 0 (up) at (240, 760) in the cave, and curA 1
 * (down) at (240, 40) in the village.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
	@Test
	public void theNorthDoorLeadsToTheCaveAndItsSouthDoorBack() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.toCave(phone);
		S_Hero hero = PlaySteps.hero();
		assertEquals("幽暗山洞", new String(Dialog.getInstance().tipChar));
		assertEquals("above the cave's south door", 240, hero.px);
		assertEquals(760, hero.py);
		assertEquals("facing up", 0, hero.curA);
		PlaySteps.toVillage(phone);
		hero = PlaySteps.hero(); // each scene makes its own sprites
		assertEquals("青石村", new String(Dialog.getInstance().tipChar));
		assertEquals("below the village's north door", 240, hero.px);
		assertEquals(40, hero.py);
		assertEquals("facing down", 1, hero.curA);
	}
}
