package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightSkillTest {
	/** From the hero's turn: 技能, then the skill at row (0 破空斩, 1 回春术), fire. */
	static void cast(Phone phone, int row) {
		PlaySteps.command(phone, 1);
		if (row > 0) {
			PlaySteps.press(phone, "down", () -> Menu_Role.point2 == row);
		}
		Fight f = Fight.getInstance();
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_SKILL || f.attStep == 1 || Play.isDrawDialog);
	}

	/** Keeps 鬼王 (enemy 0) held: its blows could hold the lone hero round after round until he falls. */
	static void holdBoss(Fight f) {
		f.enState[0][4] = -1;
		f.enTackNum[0][3] = 0;
	}

	/** Whether the rectangle holds a pixel in a skill text's colour (chosen or not). */
	static boolean text(Bitmap b, int x0, int x1, int y0, int y1) {
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				int c = b.getPixel(x, y);
				if (c == 0xFFAED8D0 || c == 0xFF959489) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theStrikeAndTheHealCostTheirManaAndShortManaIsRefused() {
		Phone phone = PlaySteps.toBoss(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		assertEquals("a lone hero against two", 2, f.enemy.length);
		int max = HeroControl.hp[0];

		holdBoss(f);
		PlaySteps.command(phone, 1);
		// Its 14-glyph text wraps at the box's 160 px: glyphs 12 and 13 still stand in the first row.
		assertTrue("a full first row", phone.until(() -> text(phone.frame(), 242, 262, 348, 360), Steps.LONG));
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_SKILL);
		assertEquals("破空斩 aims at an enemy", Fight.SELECT_ENEMY, f.partState);
		int t = f.curEnemyIndex;
		int hp = f.enemyHp[t];
		PlaySteps.press(phone, "fire", () -> f.partState != Fight.SELECT_ENEMY);
		assertEquals("its mana", 64 - 12, HeroControl.mp[0]);
		assertTrue("it hits", phone.until(() -> f.enemyHp[t] < hp, Steps.LONG));

		int mp = 64 - 12;
		while (mp >= 10) {
			PlaySteps.ourTurn(phone);
			holdBoss(f);
			HeroControl.hp[0] = (short) (max - max / 5 - 1);
			int before = HeroControl.hp[0];
			cast(phone, 1);
			assertEquals("回春术 aims at an ally", 1, f.attStep);
			assertEquals("the caster first", 0, f.toMySelfIndex);
			PlaySteps.press(phone, "fire", () -> f.attStep != 1);
			mp -= 10;
			assertEquals("its mana", mp, HeroControl.mp[0]);
			assertTrue("it heals", phone.until(() -> HeroControl.hp[0] != before, Steps.LONG));
			assertEquals("a fifth of the most", before + max / 5, HeroControl.hp[0]);
		}
		cast(phone, 1);
		assertTrue("the note", phone.until(() -> Play.isDrawDialog, Steps.LONG));
		assertEquals("真气不足，无法使用!", new String(Dialog.getInstance().dialogChar));
		assertEquals("nothing taken", mp, HeroControl.mp[0]);
		PlaySteps.press(phone, "fire", () -> !Play.isDrawDialog);
		assertEquals("still choosing a skill", Fight.SELECT_SKILL, f.partState);
	}
}
