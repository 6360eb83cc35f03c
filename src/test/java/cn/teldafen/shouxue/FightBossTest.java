package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightBossTest {
	@Test
	public void theBossAndItsWolfHaveTheirOwnHpAndAfterTheWinTheStoryGoesOn() {
		Phone phone = PlaySteps.toBoss(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		assertEquals("a story fight", 1, Fight.isGutFight);
		assertArrayEquals("鬼王 and a 野狼", new byte[] { 3, 0 }, f.enemySaveId);
		assertArrayEquals("each its own hp", new int[] { World.enemyList[3][4], World.enemyList[0][4] }, f.enemyHp);
		assertArrayEquals(f.enemyHp, f.enemyMaxHp);
		assertArrayEquals(World.enemyNameIndex[3], f.enemyNameIndex[0]);
		assertArrayEquals(World.enemyNameIndex[0], f.enemyNameIndex[1]);
		assertEquals("the boss music", 2, Sound.nCurrentSoundIndex);

		// What is checked here is the win, not the hero's luck: a chain of the boss's holds can fell
		// the lone hero, so the boss is kept held and the hero starts each turn at full HP.
		int max = HeroControl.hp[0];
		while (PlaySteps.choosing(phone)) {
			FightSkillTest.holdBoss(f);
			HeroControl.hp[0] = (short) max;
			PlaySteps.act(phone, false);
		}
		PlaySteps.win(phone);
		assertTrue("won", f.isWin);
		assertEquals("鬼王终于倒下了。", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals("the boss beaten", 2, World.taskInfo[12]);
		assertEquals("前往山洞 done", -1, World.taskInfo[1]);
		assertEquals("a level up on the way", 4, HeroControl.lv[0]);
	}
}
