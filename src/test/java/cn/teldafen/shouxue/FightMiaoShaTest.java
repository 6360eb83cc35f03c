/*
 * Picks the instant-kill command (index 5) in a bandit fight without paying. Its pay screen
 * answers result 2, and the fight returns to the command choice with fightMiaoSha 0 and every
 * enemy's HP unchanged. A normal attack then hands the turn to the enemies.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightMiaoShaTest {
	@Test
	public void unpaidTheInstantKillOpensItsPayPointAndTheFightGoesOn() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		// A copy is taken because enemyHp itself is compared after the pay screen returns.
		int[] hp = f.enemyHp.clone();
		PlaySteps.command(phone, 5);
		assertTrue("its pay point answers unpaid", phone.until(() -> phone.told.toString().contains(
				"activity: com.PayCanvasActivity | 秒杀敌人 | 发送短信，可立即获得战斗胜利！并赠送2000金钱。\nresult: 2\n"), Steps.LONG));
		assertTrue("back at the wheel", phone.until(() -> Play.getInstance().playState == Play.STATE_FIGHT
				&& f.fightState == Fight.STATE_HERO && f.partState == 1, Steps.LONG));
		assertEquals("no charge", 0, Fight.fightMiaoSha);
		assertArrayEquals("nobody hurt", hp, f.enemyHp);
		PlaySteps.command(phone, 0);
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		assertTrue("the fight goes on", phone.until(() -> f.fightState == 3, Steps.LONG));
	}
}
