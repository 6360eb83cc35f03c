/*
 * Uses a 止血散 at full HP: it is refused with 当前无需使用！, the bag keeps 3 and the turn stays open.
 * After the hero has been hit, the same drug heals by propList[0][2] up to the maximum, takes one
 * from the bag and passes the turn to the enemies. drug() is the key path for item use.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightItemTest {
	/** From the hero's turn: 物品, the first drug (止血散), fire, and fire again on the hero. */
	static void drug(Phone phone) {
		Fight f = Fight.getInstance();
		PlaySteps.command(phone, 4);
		// attStep 1 is the target choice; the second fire leaves it with the hero as the target.
		PlaySteps.press(phone, "fire", () -> f.attStep == 1);
		PlaySteps.press(phone, "fire", () -> f.attStep != 1);
	}

	@Test
	public void aDrugHealsTheHeroLeavesTheBagAndEndsTheTurn() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		int max = HeroControl.hp[0];
		drug(phone);
		assertEquals("当前无需使用！", new String(Dialog.getInstance().dialogChar));
		assertTrue(phone.until(() -> f.partState == 1 && !Play.isDrawDialog, Steps.LONG));
		assertEquals("kept", 3, HeroControl.drugBag[0][1]);
		assertEquals("still the hero's turn", Fight.STATE_HERO, f.fightState);

		// An attack ends the turn so the enemies can hurt the hero, giving the drug something to
		// heal.
		PlaySteps.command(phone, 0);
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		assertTrue("hit", phone.until(() -> HeroControl.hp[0] < max, 2 * Steps.LONG));
		assertTrue(PlaySteps.choosing(phone));
		int hurt = HeroControl.hp[0];
		drug(phone);
		assertTrue("the enemies' turn", phone.until(() -> f.fightState == 3, Steps.LONG));
		// Capped at max: with max 200 and hurt 150, 150 + 80 = 230 becomes 200.
		assertEquals("止血散 heals 80", Math.min(max, hurt + World.propList[0][2]), HeroControl.hp[0]);
		assertEquals("one left the bag", 2, HeroControl.drugBag[0][1]);
	}
}
