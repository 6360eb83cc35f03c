/*
 * Plays the 鬼仆 story fight, 吕望 and 鬼仆 against three phantoms, through to a loss. It checks a heal
 * aimed at 鬼仆, the size of 鬼仆's blows, and a heal on 吕望 that skips the fallen 鬼仆. After the loss
 * the story goes on with 鬼仆 gone and 吕望 at 10 HP. A second loss, to the 山贼, opens the unpaid 全体复活
 * pay screen and ends at the title, whose on-screen arrow still moves the cursor.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightLoseTest {
	/**
	 * 鬼仆 (hero id 2) joins at party position 1 for the story fight. The heal 吕望 aims at him,
	 * and each of his blows (one hit, heroAttFrame row 2), follow his id, not his position; once
	 * he has fallen, 吕望's heal on himself passes him by.
	 */
	@Test
	public void aLostStoryFightGoesOnAndALostMapFightEndsUnpaidAtTheTitle() throws Exception {
		Phone phone = PlaySteps.toServant(Steps.toTitle(true));
		Fight f = Fight.getInstance();
		// isGutFight 2 marks a story fight whose loss lets the story continue; FightBossTest's
		// boss fight has 1.
		assertEquals("a fight that may be lost", 2, Fight.isGutFight);
		assertArrayEquals(new byte[] { 0, 2 }, HeroControl.followId);
		assertArrayEquals(new byte[] { 3, 3, 3 }, f.enemySaveId);
		// The test takes getSoulCurrentValue(1, 1) as 鬼仆's max HP and (1, 3) as his attack, using
		// his party position 1.
		int max = HeroControl.getSoulCurrentValue(1, 1);
		int a = HeroControl.getSoulCurrentValue(1, 3);
		// Expected blow is calculate[16][0] * a * a / (a + the phantom's defence enemyList[3][7]);
		// with a factor of 1, a 40 and defence 10 that is 1600 / 50 = 32 in integer division.
		int blow = HeroControl.calculate[16][0] * a * a / (a + World.enemyList[3][7]);
		// Hurt beforehand, so the heal does not wait on where the phantoms' blows fall.
		HeroControl.hp[2] = (short) (max * 3 / 4);
		boolean healed = false, fallen = false;
		int blows = 0, turns = 0;
		while (PlaySteps.choosing(phone)) {
			int hp = HeroControl.hp[2], hero = HeroControl.hp[0];
			turns += f.curHeroIndex == 0 ? 1 : 0;
			// Heals only once, on 吕望's turn, and only while 鬼仆 is hurt and standing (heState
			// column 0 not -1).
			if (f.curHeroIndex == 0 && !healed && hp < max && f.heState[2][0] != -1) {
				PlaySteps.command(phone, 1);
				// Down moves the skill cursor to point2 1, then down again moves the target to
				// toMySelfIndex 1, 鬼仆.
				PlaySteps.press(phone, "down", () -> Menu_Role.point2 == 1);
				PlaySteps.press(phone, "fire", () -> f.attStep == 1);
				PlaySteps.press(phone, "down", () -> f.toMySelfIndex == 1);
				PlaySteps.press(phone, "fire", () -> f.attStep != 1);
				// 吕望 starts with 64 mp; the heal costs 10.
				assertEquals("吕望 pays", 64 - 10, HeroControl.mp[0]);
				assertTrue("heals", phone.until(() -> HeroControl.hp[2] != hp, Steps.LONG));
				// The heal is a fifth of max HP, capped: with max 200 and hp 150, min(200, 150 +
				// 40) = 190.
				assertEquals("鬼仆 healed", Math.min(max, hp + max / 5), HeroControl.hp[2]);
				assertEquals("吕望 not", hero, HeroControl.hp[0]);
				healed = true;
				continue;
			}
			// 鬼仆 is felled only after he has struck at least once, or after the phantoms have
			// felled him, so the blow check has had a chance to run.
			if (f.curHeroIndex == 0 && healed && !fallen && (blows > 0 || f.heState[2][0] == -1)) {
				// 鬼仆 falls as a phantom's blow would fell him; 吕望's 回春术 on himself passes him by.
				f.loseBlood(1, 1, HeroControl.hp[2]);
				// Half of 吕望's max HP leaves room for the heal to show as a change.
				int half = HeroControl.getNpcCurrentValue(0, 0, 1) / 2;
				HeroControl.hp[0] = (short) half;
				FightSkillTest.cast(phone, 1);
				PlaySteps.press(phone, "fire", () -> f.attStep != 1); // the caster first
				assertTrue("吕望 heals", phone.until(() -> HeroControl.hp[0] != half, Steps.LONG));
				assertEquals("the fallen 鬼仆 stays down", 0, HeroControl.hp[2]);
				fallen = true;
				continue;
			}
			PlaySteps.command(phone, 0);
			int t = f.curEnemyIndex, before = f.enemyHp[t];
			// curHeroIndex 1 is 鬼仆's turn; only his blows are measured against the formula.
			boolean servant = f.curHeroIndex == 1;
			PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
			assertTrue("strikes", phone.until(() -> f.partState != Fight.HERO_ATTACK && f.partState != Fight.SELECT_ENEMY
					|| f.fightState != Fight.STATE_HERO, Steps.LONG));
			if (servant && f.enemyHp[t] < before) {
				blows++;
				int hit = before - f.enemyHp[t];
				// Each measured blow may differ from the formula by up to 5 either way.
				assertTrue("鬼仆's blow " + hit + " of " + blow, Math.abs(hit - blow) <= 5);
			}
		}
		// The loop ends when no hero is left to choose, that is, when the party has fallen; all
		// three events must have happened by then.
		assertTrue("healed " + healed + " in " + turns + " turns of 吕望, blows " + blows + ", fallen " + fallen,
				healed && blows > 0 && fallen);
		assertFalse(f.isWin);
		assertTrue("the end", phone.until(() -> Play.isDrawDialog, Steps.LONG));
		assertEquals("全军覆没!", new String(Dialog.getInstance().dialogChar));
		// Fire on 全军覆没! leaves the fight, and the story's next line follows instead of a game
		// over.
		PlaySteps.press(phone, "fire", () -> Play.getInstance().playState != Play.STATE_FIGHT);
		assertEquals("the story goes on", "幻影散了。鬼王就在北边，公子多加小心。", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals(2, World.taskInfo[20]);
		assertArrayEquals("鬼仆 left", new byte[] { 0 }, HeroControl.followId);
		assertEquals("up with 10 hp", 10, HeroControl.hp[0]);
		assertTrue("the cave's music again", FightEncounterTest.plays(phone, "l/6.mid"));

		// with 10 hp into the 山贼: no story fight, so the fall ends at the unpaid 全体复活
		PlaySteps.meetBandit(phone);
		// Attacks every turn; the loop ends when no hero is left to choose.
		while (PlaySteps.choosing(phone)) {
			PlaySteps.command(phone, 0);
			PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		}
		assertTrue("the end again", phone.until(() -> Play.isDrawDialog, Steps.LONG));
		assertEquals("全军覆没!", new String(Dialog.getInstance().dialogChar));
		// The pay screen's result: 2 is the unpaid answer; the game then goes to the title.
		PlaySteps.press(phone, "fire", () -> phone.told.toString().contains("全体复活"));
		assertTrue("全体复活 answers unpaid", phone.until(() -> phone.told.toString().contains(
				"activity: com.PayCanvasActivity | 全体复活 | 复活当前所有队员。并赠送2000金钱。\nresult: 2\n"), Steps.LONG));
		Menu menu = Menu.getInstance();
		assertTrue("the title", phone.until(() -> GameMain.getInstance().curS == menu, Steps.LONG));
		// The title's on-screen buttons are checked with playState back at 0.
		assertEquals("its buttons' play state", 0, Play.getInstance().playState);
		int at = menu.menuPoint;
		// (258, 557) is the on-screen right arrow; menuPoint moves one step and wraps at the
		// number of menu words.
		phone.tap(258, 557);
		assertEquals("the on-screen right arrow answers", (at + 1) % menu.menuWord.length, menu.menuPoint);
	}
}
