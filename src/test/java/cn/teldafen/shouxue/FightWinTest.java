/*
 * Checks the rewards after the bandit fight is won by attacking until no choice is left. Expected
 * exp, money, 龙晶 and 阴魂 are summed from the World.enemyList row of each enemy in enemySaveId,
 * before the fight ends. Each reward dialog's wordsId is recorded for as long as the fight state
 * lasts. The recorded ids are compared with a list that drops the item and level-up entries when
 * those did not happen. Last, the bandit sprite must be hidden on the map, and no new fight may
 * start.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightWinTest {
	/**
	 * Sums column 1, the stack size, over every row of both bags, so any dropped item shows as a
	 * rise in this total.
	 */
	static int goods() {
		int n = 0;
		for (short[][] bag : new short[][][] { HeroControl.drugBag, HeroControl.propBag }) {
			for (short[] row : bag) {
				n += row[1];
			}
		}
		return n;
	}

	@Test
	public void theRewardDialogsGiveWhatTheEnemiesHeldAndTheMapHasLostThem() {
		Phone phone = PlaySteps.toBandit(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		int exp = HeroControl.exp[0], money = HeroControl.money, lj = HeroControl.lj, yh = HeroControl.yh;
		// Columns 3, 2, 9 and 8 of each enemy row give exp, money, 龙晶 and 阴魂, as the asserts below
		// name them.
		for (byte id : f.enemySaveId) {
			exp += World.enemyList[id][3];
			money += World.enemyList[id][2];
			lj += World.enemyList[id][9];
			yh += World.enemyList[id][8];
		}
		// The kill count is expected to grow by the number of enemies in this fight.
		int kills = f.killenemyNum + f.enemy.length, goods = goods();
		while (PlaySteps.choosing(phone)) {
			PlaySteps.command(phone, 0);
			PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		}
		assertTrue(f.isWin);

		List<Object> words = new ArrayList<>();
		while (Play.getInstance().playState == Play.STATE_FIGHT) {
			if (Play.isDrawDialog) {
				// Each page waits for partStateEndFigth to change, so every reward dialog is
				// recorded exactly once.
				int step = f.partStateEndFigth;
				words.add(Steps.field(Dialog.class, Dialog.getInstance(), "wordsId"));
				PlaySteps.press(phone, "fire", () -> f.partStateEndFigth != step);
			} else {
				phone.waitMs(50);
			}
		}
		boolean up = HeroControl.lv[0] > 3, drop = goods() > goods;
		// 51 exp, 52 level up, 54 龙晶, 55 阴魂, 53 money, 56 an item (half the time), 57 an achievement
		List<Object> expect = new ArrayList<>(Arrays.asList(51, 52, 54, 55, 53, 56));
		// The Object cast picks remove(Object) over remove(int). With a drop, 57 is not in the
		// list and nothing goes; without one, 56 goes. The same applies to 52 when there is no
		// level up.
		expect.remove(drop ? (Object) 57 : (Object) 56);
		expect.remove(up ? (Object) 57 : (Object) 52);
		assertEquals(expect, words);
		// After a level up, the stored exp is 150 below the summed total.
		assertEquals("exp", exp, HeroControl.exp[0] + (up ? 150 : 0));
		assertEquals("money", money, HeroControl.money);
		assertEquals("龙晶", lj, HeroControl.lj);
		assertEquals("阴魂", yh, HeroControl.yh);
		assertEquals("toward 击败十个敌人", kills, f.killenemyNum);

		assertTrue(phone.until(PlaySteps::inControl, Steps.LONG));
		S_MySprite bandit = World.getInstance().mySprite[Script.getInstance().getNpcIndex(1)];
		assertTrue("the 山贼 is gone", bandit.isHide);
		// Stays on the map for two seconds so a bandit that was still there would start another
		// fight.
		phone.waitMs(2000);
		assertTrue("and fights no more", PlaySteps.inControl());
	}
}
