package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightConfusedHeroTest {
	/**
	 * The 山贼's blows confuse now and then. The lone hero stalls until confused (meeting the 山贼
	 * again when a fight has none), then strikes with 破空斩: its mana is paid once, and the turn
	 * counts toward the confusion's end.
	 */
	@Test
	public void theLoneConfusedHeroPaysTheSkillOnce() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		S_MySprite bandit = World.getInstance().mySprite[Script.getInstance().getNpcIndex(1)];
		PlaySteps.buy(phone, 1, 10);
		while (true) {
			assertTrue("the hero's turn", PlaySteps.choosing(phone));
			if (f.heState[0][2] == -1 && HeroControl.mp[0] >= 12) {
				break;
			}
			boolean bandits = false;
			for (int i = 0; i < f.enemy.length; i++) {
				bandits |= f.enemySaveId[i] == 1 && f.enState[i][0] != -1;
			}
			if (bandits) {
				PlaySteps.stall(phone);
			} else {
				PlaySteps.win(phone);
				assertTrue("the 山贼 is back", phone.until(() -> !bandit.isHide, 2 * Steps.LONG));
				PlaySteps.meetBandit(phone);
			}
		}
		int mp = HeroControl.mp[0];
		PlaySteps.command(phone, 1);
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_SKILL);
		assertEquals("破空斩 aims at an enemy", Fight.SELECT_ENEMY, f.partState);
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		assertEquals("paid once", mp - 12, HeroControl.mp[0]);
		assertEquals("one turn toward the end", 1, f.heroTackNum[0][1]);
	}
}
