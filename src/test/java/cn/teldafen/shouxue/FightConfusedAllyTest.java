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
	 * Each turn starts with everyone at full HP: a third of his turns he strikes the enemies as
	 * usual, and a fight won or lost before his third confused blow would end the test early.
	 */
	@Test
	public void theConfusedHerosOwnCountdownEndsHisConfusion() {
		Phone phone = PlaySteps.toServant(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		f.heState[0][2] = -1;
		short[] full = HeroControl.hp.clone();
		int blows = 0;
		while (f.heState[0][2] == -1 && f.heState[0][0] != -1 && f.heState[2][0] != -1) {
			if (!PlaySteps.choosing(phone)) {
				break;
			}
			System.arraycopy(full, 0, HeroControl.hp, 0, full.length);
			for (int i = 0; i < f.enemy.length; i++) {
				f.enemyHp[i] = f.enState[i][0] != -1 ? f.enemyMaxHp[i] : f.enemyHp[i];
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
		assertEquals("three blows, not fight state " + f.fightState + " with hp " + java.util.Arrays.toString(HeroControl.hp), 3, blows);
	}
}
