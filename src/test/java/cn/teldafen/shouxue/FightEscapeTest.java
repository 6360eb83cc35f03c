/*
 * Tries to escape a bandit fight until an escape succeeds, then checks that experience, money, 龙晶
 * and 阴魂 are unchanged. It then walks to the boss, whose escape command only shows words row 66
 * and leaves the hero's turn open.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightEscapeTest {
	@Test
	public void aCommonFightIsLeftWithoutRewardsAndTheBossRefuses() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		String before = HeroControl.exp[0] + " " + HeroControl.money + " " + HeroControl.lj + " " + HeroControl.yh;
		while (Play.getInstance().playState == Play.STATE_FIGHT) {
			// Below 40 HP a normal action is taken instead of an escape, since each failed escape
			// gives the enemies a turn.
			if (HeroControl.hp[0] < 40) {
				PlaySteps.act(phone, false);
				continue;
			}
			PlaySteps.command(phone, 3);
			assertEquals("the note", Fight.HERO_ESCAPE, f.partState);
			// noteRender 1 marks a failed escape (words row 60, then the enemies' turn); otherwise
			// row 59 is shown and the map returns, which ends the loop.
			if (Menu_Role.noteRender == 1) {
				assertEquals("逃跑失败", 60, Steps.field(Dialog.class, Dialog.getInstance(), "wordsId"));
				assertTrue("the enemies' turn", phone.until(() -> f.fightState == 3, Steps.LONG));
			} else {
				assertEquals("逃跑成功", 59, Steps.field(Dialog.class, Dialog.getInstance(), "wordsId"));
				assertTrue("back on the map", phone.until(PlaySteps::inControl, Steps.LONG));
			}
		}
		assertEquals("no rewards", before, HeroControl.exp[0] + " " + HeroControl.money + " " + HeroControl.lj + " " + HeroControl.yh);

		// Lines up and walks up to the boss so that contact starts its fight.
		PlaySteps.align(phone, true, 240, 20);
		PlaySteps.walkTo(phone, "up", 150);
		PlaySteps.toFight(phone);
		assertEquals("the boss", 1, f.isBoss);
		PlaySteps.command(phone, 3);
		assertEquals("row 66's words", 66, Steps.field(Dialog.class, Dialog.getInstance(), "wordsId"));
		assertTrue(Play.isDrawDialog);
		PlaySteps.press(phone, "fire", () -> !Play.isDrawDialog);
		assertEquals("still the hero's turn", Fight.STATE_HERO, f.fightState);
		// partState 1 is the command choice that a refused command leaves open.
		assertEquals(1, f.partState);
	}
}
