/*
 * Plays a new game up to the chest that holds 阴魂 and checks the soul-point page of the role menu.
 * Points spent on an attribute raise it, the minus side or the right soft key hands them back, and
 * once the 确定强化？ prompt is accepted the spending stays. HeroControl.yh is the point stock, and the
 * values at indices 1 and 3 of getSoulCurrentValue(0, n) are compared with readings taken before
 * any spending, so the test holds whatever the starting attributes are.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoulTest {
	@Test
	public void soulPointsGoOnAttributesComeBackUntilConfirmedAndThenStay() {
		Phone phone = Steps.toTitle(false);
		PlaySteps.joinChief(PlaySteps.newGame(phone));
		PlaySteps.upTo(phone, 104, 360);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		assertEquals("the chest's 阴魂", 5, HeroControl.yh);
		// Read before spending so that every later check is relative to them.
		int hp = HeroControl.getSoulCurrentValue(0, 1), atk = HeroControl.getSoulCurrentValue(0, 3);
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.menu(phone, 2);
		assertEquals("鬼魂 with 鬼影 along", Menu_Role.PROPERTY_SOUL, mr.proState);
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		PlaySteps.change(phone, "down", () -> Menu_Role.point3);
		PlaySteps.change(phone, "down", () -> Menu_Role.point3);
		// Worked: two fires on the starting row and one after two moves down spend 3 of the 5
		// points, leaving 2, with hp up 2 × 10 and attack up 2.
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		assertEquals(hp + 20, HeroControl.getSoulCurrentValue(0, 1));
		assertEquals(atk + 2, HeroControl.getSoulCurrentValue(0, 3));
		assertEquals(2, HeroControl.yh);
		// Moving point2 left picks the minus side, and one fire there returns the attack point, so
		// yh goes from 2 to 3.
		PlaySteps.change(phone, "left", () -> Menu_Role.point2);
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		assertEquals("minus takes one back", atk, HeroControl.getSoulCurrentValue(0, 3));
		assertEquals(3, HeroControl.yh);
		// Leaving before confirming returns everything still spent, so hp's two points bring yh
		// back to 5.
		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		assertEquals("back takes all back", hp, HeroControl.getSoulCurrentValue(0, 1));
		assertEquals(5, HeroControl.yh);

		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.change(phone, "fire", () -> HeroControl.yh);
		for (int i = 0; i < 4; i++) {
			PlaySteps.change(phone, "down", () -> Menu_Role.point3);
		}
		// After four moves down, fire opens the confirmation prompt, state THREE, instead of
		// spending.
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		assertEquals("确定强化？", PlaySteps.line(phone));
		PlaySteps.toState(phone, "rsoft", Menu_Role.TWO);
		PlaySteps.toState(phone, "fire", Menu_Role.THREE);
		// The right soft key at the prompt went back to TWO without committing; this second fire
		// commits, and the menu then falls back to ONE.
		PlaySteps.press(phone, "fire", () -> mr.menuState != Menu_Role.THREE);
		assertTrue("committed", phone.until(() -> mr.menuState == Menu_Role.ONE, Steps.LONG));
		PlaySteps.toState(phone, "fire", Menu_Role.TWO);
		PlaySteps.toState(phone, "rsoft", Menu_Role.ONE);
		// The one point spent this round survives leaving the page: hp is 10 up and yh is 5 − 1 =
		// 4.
		assertEquals("kept", hp + 10, HeroControl.getSoulCurrentValue(0, 1));
		assertEquals(4, HeroControl.yh);
	}
}
