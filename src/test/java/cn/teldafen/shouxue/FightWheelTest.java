package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightWheelTest {
	@Test
	public void upAndDownChooseTheHeroTheDirectionsTurnTheWheelAndFirePicks() {
		Phone phone = PlaySteps.toServant(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		assertArrayEquals("吕望 and 鬼仆", new byte[] { 0, 2 }, HeroControl.followId);
		// {key, the hero it chooses}: 鬼仆 below 吕望, and round again
		for (String t : new String[] { "down 1", "down 0", "up 1", "up 0" }) {
			int at = f.curHeroIndex;
			PlaySteps.press(phone, t.split(" ")[0], () -> f.curHeroIndex != at);
			assertEquals(t, Integer.parseInt(t.split(" ")[1]), f.curHeroIndex);
		}
		PlaySteps.press(phone, "fire", () -> f.fightState == Fight.STATE_HERO);
		assertEquals("the wheel", 1, f.partState);
		assertEquals("on 攻击", 0, PlaySteps.wheel());

		// {key, entry it reaches}: 0 攻击, 1 技能, 2 商店, 3 逃跑, 4 物品, 5 秒杀
		String[] turns = { "up 2", "up 5", "up 3", "up 0", "left 1", "left 4", "left 0", "right 4", "right 1",
				"right 0", "down 3", "down 5", "down 2", "down 0" };
		for (String t : turns) {
			int at = PlaySteps.wheel();
			PlaySteps.press(phone, t.split(" ")[0], () -> PlaySteps.wheel() != at);
			assertEquals(t, Integer.parseInt(t.split(" ")[1]), PlaySteps.wheel());
		}

		// fire picks: {entry, the screen it opens}; the right soft key comes back to the wheel
		int[][] picks = { { 0, Fight.SELECT_ENEMY }, { 1, Fight.SELECT_SKILL }, { 2, Fight.HERO_SHOP },
				{ 4, Fight.SELECT_PROP } };
		for (int[] p : picks) {
			PlaySteps.turn(phone, p[0]);
			PlaySteps.press(phone, "fire", () -> f.partState != 1);
			assertEquals("entry " + p[0], p[1], f.partState);
			PlaySteps.press(phone, "rsoft", () -> f.partState == 1);
		}
		assertEquals("吕望 still chooses", 0, f.curHeroIndex);
	}
}
