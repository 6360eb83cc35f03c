package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightHoldTest {
	/**
	 * The boss's blows hold now and then (状态 4). The hero keeps the fight going with 回春术 and
	 * bought 回气丹 until a hold lands; held and alone, the hero loses three turns, then acts again.
	 * Meanwhile the boss is kept held and the hero starts them at full HP: blows of both enemies
	 * through three lost turns, or a new hold in the round the old one wears off, could fell him.
	 */
	@Test
	public void aHoldShowsOnTheLoneHeroAndWearsOffAfterThreeRounds() {
		Phone phone = PlaySteps.toBoss(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		int max = HeroControl.hp[0];
		PlaySteps.buy(phone, 1, 10);
		assertEquals("ten 回气丹", 12, HeroControl.drugBag[1][1]);

		S_MySprite icon = ((S_MySprite[]) Steps.field(Fight.class, f, "tackHeroCopy"))[0];
		while (f.heState[0][4] != -1) {
			assertTrue("the fight goes on", PlaySteps.choosing(phone));
			PlaySteps.stall(phone);
			assertTrue(phone.until(() -> f.heState[0][4] == -1 || f.fightState != 3, 2 * Steps.LONG));
		}
		assertFalse("shown", icon.isHide);
		assertEquals("as 定", 3, icon.curA);
		HeroControl.hp[0] = (short) max;
		int[] counted = { 0 };
		boolean came = phone.settled(() -> {
			FightSkillTest.holdBoss(f);
			counted[0] = Math.max(counted[0], f.heroTackNum[0][3]);
			return f.fightState == Fight.STATE_SELECT_HERO && !Play.isDrawDialog || f.fightState == Fight.STATE_OVER;
		}, 2 * Steps.LONG);
		assertTrue("the hero acts again, not " + f.fightState + "/" + f.partState + " at hp " + HeroControl.hp[0] + " after "
				+ counted[0], came && f.fightState == Fight.STATE_SELECT_HERO);
		assertEquals("after three turns held", 2, counted[0]);
		assertEquals("worn off", 0, f.heState[0][4]);
	}
}
