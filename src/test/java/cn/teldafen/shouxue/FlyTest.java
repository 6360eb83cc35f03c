/*
 * Starts a new game, walks into the cave and turns the mount on with key 9. A note confirms it,
 * and a pixel near the hero's feet in either of two colours shows it drawn. The hero then walks
 * right until the first enemy sprite leaves FREE: it must be in ATTACK, then pushed into BACK,
 * with no fight starting. Pressing 9 again shows the off note and clears HeroControl.isFly.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlyTest {
	@Test
	public void key9TurnsTheMountOnItPushesEnemiesOffAndKey9TurnsItOff() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.toCave(phone);
		PlaySteps.walkTo(phone, "up", 460);
		PlaySteps.press(phone, "9", () -> Play.isDrawDialog);
		assertEquals("阴兵借道已开启", PlaySteps.line(phone));
		PlaySteps.page(phone);
		S_Hero hero = PlaySteps.hero();
		assertTrue("the mount at the hero's feet", phone.until(() -> {
			// Screen position is the world position minus the view offset; the pixel sampled lies
			// 15 px left of and 5 px above the hero's point.
			int c = phone.frame().getPixel(hero.px - Play.viewX - 15, hero.py - Play.viewY - 5);
			return c == 0xFFB0C8FF || c == 0xFFE0ECFF;
		}, Steps.LONG));

		S_Enemy enemy = (S_Enemy) Arrays.stream(World.getInstance().mySprite).filter(s -> s.isEnemy).findFirst().get();
		// At most 100 holds of 40 ms each, so an enemy that is never reached fails the assert
		// below rather than hanging.
		for (int i = 0; i < 100 && enemy.enemyState == S_Enemy.FREE; i++) {
			phone.hold("right", 40);
		}
		assertEquals("it touched the hero", S_Enemy.ATTACK, enemy.enemyState);
		assertTrue("and is pushed off", phone.until(() -> enemy.enemyState == S_Enemy.BACK, Steps.LONG));
		assertEquals("no fight", Play.STATE_SCENE, Play.getInstance().playState);

		PlaySteps.press(phone, "9", () -> Play.isDrawDialog);
		assertEquals("阴兵借道已关闭", PlaySteps.line(phone));
		assertFalse(HeroControl.isFly);
	}
}
