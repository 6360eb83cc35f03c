/*
 * Attacks the last enemy of a bandit fight every turn until it falls, pressing up until
 * curEnemyIndex points at it. Each turn that lowers its HP must also show a damage number, which
 * is read from Fight's private hurtNum by reflection.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightAttackTest {
	@Test
	public void theChosenEnemyTakesEachHitItsNumberShowsAndItFallsAtZero() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		int[][] shown = (int[][]) Steps.field(Fight.class, f, "hurtNum");
		int target = f.enemy.length - 1;
		// A -1 in enState column 0 marks a fallen enemy, which is the only way out of the loop.
		while (f.enState[target][0] != -1) {
			PlaySteps.command(phone, 0);
			assertEquals("choose an enemy", Fight.SELECT_ENEMY, f.partState);
			while (f.curEnemyIndex != target) {
				int at = f.curEnemyIndex;
				PlaySteps.press(phone, "up", () -> f.curEnemyIndex != at);
			}
			int before = f.enemyHp[target];
			PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
			// Waits for the HP to drop, or for the attack to end without one (a miss), before
			// checking the shown number.
			assertTrue(phone.until(() -> f.enemyHp[target] < before || f.partState != Fight.HERO_ATTACK
					&& f.partState != Fight.SELECT_ENEMY, Steps.LONG));
			if (f.enemyHp[target] < before) {
				assertEquals("its number shows", 1, shown[0][0]);
				// The shown number may exceed the HP left: with 30 HP left and 45 shown, the drop
				// is min(30, 45) = 30.
				assertEquals(before - f.enemyHp[target], Math.min(before, shown[0][1]));
			}
			// The next command is only given after the attack phase ends or the enemies' turn
			// begins.
			assertTrue(phone.until(() -> f.partState != Fight.HERO_ATTACK || f.fightState != Fight.STATE_HERO, Steps.LONG));
		}
		assertTrue("it falls", f.enemy[target].isHide);
		assertEquals(0, f.enemyHp[target]);
	}
}
