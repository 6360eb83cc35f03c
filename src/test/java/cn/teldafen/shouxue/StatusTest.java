/*
 * Opens the role page of the pause menu and checks its moves. Left and right move Menu_Role.point1
 * across the party and stop at the last member, down enters the chosen member's skill list held in
 * goodsId, and up from its first skill returns to the member row. stateIndex, a private field read
 * by reflection, is 0 while on that row.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
	@Test
	public void leftAndRightPickTheMemberAndDownItsSkills() {
		Phone phone = Steps.toTitle(false);
		PlaySteps.joinChief(PlaySteps.newGame(phone));
		Menu_Role mr = Menu_Role.getInstance();
		PlaySteps.press(phone, "lsoft", () -> Play.getInstance().playState == Play.STATE_PAUSE_MENU);
		PlaySteps.press(phone, "fire", () -> mr.menuState == Menu_Role.ONE);
		assertEquals("a member to pick", 0, stateIndex());
		PlaySteps.change(phone, "right", () -> Menu_Role.point1);
		assertEquals("鬼影", 1, HeroControl.followId[Menu_Role.point1]);
		// Pressed at the last member, where neither key may change anything, so a fixed wait
		// replaces a wait for a change.
		phone.key("right");
		phone.key("down");
		phone.waitMs(1000);
		assertEquals("stops at the last", 1, Menu_Role.point1);
		assertEquals("鬼影 knows no skill", 0, stateIndex());
		PlaySteps.change(phone, "left", () -> Menu_Role.point1);
		assertEquals("吕望", 0, HeroControl.followId[Menu_Role.point1]);
		PlaySteps.change(phone, "down", StatusTest::stateIndex);
		assertEquals("his skills: 破空斩", 3, Menu_Role.goodsId);
		PlaySteps.change(phone, "down", () -> Menu_Role.goodsId);
		assertEquals("回春术", 5, Menu_Role.goodsId);
		PlaySteps.change(phone, "up", () -> Menu_Role.goodsId);
		PlaySteps.change(phone, "up", StatusTest::stateIndex);
		assertEquals("up from the first skill: the member again", 0, stateIndex());
		PlaySteps.press(phone, "rsoft", () -> mr.menuState == Menu_Role.NONE);
	}

	/**
	 * Steps.field throws an AssertionError if the field is not found.
	 */
	private static int stateIndex() {
		return (Integer) Steps.field(Menu_Role.class, Menu_Role.getInstance(), "stateIndex");
	}
}
