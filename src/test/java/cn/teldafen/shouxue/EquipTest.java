/*
 * Checks that forging stays locked until the 铸剑师 has spoken, then forges one grade of 真龙宝甲 with
 * the chest's 龙晶. Before that, the menu only shows 此功能尚未开启. Afterwards the forge spends 20 龙晶,
 * adds 4 defence and grants an achievement. A second attempt with the 10 龙晶 left says 龙晶不足 and
 * changes nothing.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipTest {
	@Test
	public void theStoryOpensEquipmentAndFireMakesTheNextGradeForLongjing() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		Menu_Role mr = Menu_Role.getInstance();
		// Role menu entry 1 opens only the locked notice; menuState stays NONE and the notice is
		// closed before leaving with the right soft key.
		PlaySteps.menu(phone, 1);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("此功能尚未开启", PlaySteps.line(phone));
		assertEquals(Menu_Role.NONE, mr.menuState);
		PlaySteps.press(phone, "fire", () -> !Play.isDrawDialog);
		PlaySteps.press(phone, "rsoft", PlaySteps::inControl);

		PlaySteps.upTo(phone, 40, 360); // 铸剑师 (113, 0, 0)
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		assertEquals("严龙 one grade up", 1, HeroControl.heroEquip[0][0][2]);
		assertTrue("严龙新手", HeroControl.isGetSuccess((byte) 8));
		PlaySteps.upTo(phone, 72, 360);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		assertEquals("the chest's 龙晶", 30, HeroControl.lj);

		// Column 4 of getNpcCurrentValue for hero 0 is read before forging, so the +4 check below
		// is relative to whatever defence the hero had.
		int def = HeroControl.getNpcCurrentValue(0, 0, 4);
		PlaySteps.menu(phone, 1);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		// The cursor opens on slot 3 (真龙宝甲), the same index used in heroEquip[0][3].
		assertEquals("the slots, on 真龙宝甲", 3, Menu_Role.point2);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("打造成功", PlaySteps.line(phone));
		assertEquals("获得成就真龙宝甲新手", new String(Dialog.getInstance().dialogChar1));
		assertTrue("made", phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		assertEquals(1, HeroControl.heroEquip[0][3][2]);
		// The chest's 30 less the 20 spent leaves 10, which the next attempt shows is not enough.
		assertEquals("20 龙晶 spent", 10, HeroControl.lj);
		assertEquals("defence up", def + 4, HeroControl.getNpcCurrentValue(0, 0, 4));
		assertTrue(HeroControl.isGetSuccess((byte) 16));
		assertEquals("the next grade", 1, Menu_Role.point3);
		// Fire again with point3 on the next grade; the grade and 龙晶 must stay as they were.
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("龙晶不足", PlaySteps.line(phone));
		assertTrue(phone.until(() -> mr.menuState == Menu_Role.TWO, Steps.LONG));
		assertEquals(1, HeroControl.heroEquip[0][3][2]);
		assertEquals(10, HeroControl.lj);
	}
}
