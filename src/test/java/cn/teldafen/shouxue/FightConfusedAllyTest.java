package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightConfusedAllyTest {
	/**
	 * 吕望 is marked confused as a 山贼's blow would leave him (none fights here), beside 鬼仆 in the
	 * story fight. His confused blows fall on 鬼仆, and they count down his confusion, not 鬼仆's.
	 */
	@Test
	public void theConfusedHerosOwnCountdownEndsHisConfusion() {
		Phone phone = PlaySteps.toServant(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		f.heState[0][2] = -1;
		int blows = 0;
		while (f.heState[0][2] == -1 && f.heState[0][0] != -1 && f.heState[2][0] != -1) {
			if (!PlaySteps.choosing(phone)) {
				break;
			}
			boolean lw = f.curHeroIndex == 0;
			int hp = HeroControl.hp[2];
			PlaySteps.command(phone, 0);
			PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
			boolean confused = lw && f.partState == Fight.HERO_HUNLUAN;
			if (confused) {
				blows++;
				assertTrue("on 鬼仆", phone.until(() -> HeroControl.hp[2] < hp, Steps.LONG));
			}
			assertTrue(phone.until(() -> f.fightState != Fight.STATE_HERO || f.partState == 1, Steps.LONG));
			assertEquals("鬼仆's countdown untouched", 0, f.heroTackNum[2][1]);
			if (confused) {
				assertEquals("吕望 counts his blows", blows % 3, f.heroTackNum[0][1]);
				assertEquals("the third ends his confusion", blows == 3 ? 0 : -1, f.heState[0][2]);
			}
		}
		assertTrue("blows " + blows, blows > 0);
	}
}
