/*
 * Starts a new game via toTitle(true) and follows the chief's quest until 鬼影 joins, checking
 * money, 村长信物, the task entry and the rain. The hero walks right with 鬼影 trailing 50 px behind on
 * the same row, then walks up into the cave. There a picture (insert 4) shows and is skipped with
 * the right soft key, and the cave's music plays. Inside, 鬼影 leaves the party and the rain stops.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartyTest {
	@Test
	public void theChiefsQuestBringsTheSoulWhoFollowsUntilTheCave() throws Exception {
		Phone phone = PlaySteps.newGame(Steps.toTitle(true));
		PlaySteps.joinChief(phone);
		assertEquals("300 in money (46)", 1300, HeroControl.money);
		assertEquals("村长信物 (5)", 1, HeroControl.getInstance().getGoodsIdNum(HeroControl.propBag, 12));
		assertEquals("task 1 (109)", 1, World.taskArrray[0][0]);
		assertTrue("rain (58)", Play.isDrawEffect);
		// effectArg is read by reflection through Steps.field; index 1 of every drop must be at
		// most 360.
		for (short[] drop : (short[][]) Steps.field(Play.class, Play.getInstance(), "effectArg")) {
			assertTrue("drops come in from the top or the right edge", drop[1] <= 360);
		}
		assertArrayEquals("鬼影 joins (40, 17)", new byte[] { 0, 1 }, HeroControl.followId);

		PlaySteps.walkTo(phone, "right", 240);
		S_Hero hero = PlaySteps.hero(), soul = HeroControl.hero[1];
		assertFalse(soul.isHide);
		assertEquals("follows in its steps", hero.py, soul.py);
		// Walking right leaves him 50 px to the left on x, on the same y.
		assertEquals(hero.px - 50, soul.px);

		PlaySteps.walk(phone, "up", 0);
		Play play = Play.getInstance();
		assertTrue("a picture (92)", phone.until(() -> play.isInsert, Steps.LONG));
		assertEquals(4, Play.insertId);
		assertTrue("u/in4 on screen", phone.until(() -> phone.frame().getPixel(5, 5) == 0xFF101018, Steps.LONG));
		// insertTime1 counts the picture's frames; a value under 30 shows it was still early when
		// checked.
		assertTrue("still up, of its 45 frames", play.isInsert && play.insertTime1 < 30);
		PlaySteps.press(phone, "rsoft", () -> !play.isInsert); // the right soft key skips it
		// The skip must zero the counter, or the next picture would start part-way through.
		assertEquals("and leaves no count to shorten the next picture", 0, play.insertTime1);
		// The player's media field is compared byte for byte with l/6.mid, so the test checks
		// which music plays, not only that some does.
		byte[] cave = Util.getInputStream("l/6.mid").readAllBytes();
		assertTrue("the cave's music (77)", phone.until(() -> Steps.player() != null && Arrays.equals(cave,
				(byte[]) Steps.field(Steps.player().getClass(), Steps.player(), "media")), Steps.LONG));
		PlaySteps.toControl(phone);
		hero = PlaySteps.hero();
		assertEquals("the hero stepped in (10)", 680, hero.py);
		assertArrayEquals("鬼影 leaves (18)", new byte[] { 0 }, HeroControl.followId);
		assertTrue(HeroControl.hero[1].isHide);
		assertFalse("no rain in the cave", Play.isDrawEffect);
	}
}
