/*
 * Starts with sound on, enters the cave and checks its music. It finds the 山贼 sprite and lets it
 * catch the hero, then checks the fight this starts: one or two enemies from enemy rows 0 to 2,
 * each at its table HP and visible, with the fight music playing. plays compares a music file's
 * full bytes against the media of the game's player.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Util;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightEncounterTest {
	/** Waits until the game's player plays the music file at path. */
	static boolean plays(Phone phone, String path) throws Exception {
		// Reads the expected file through the same Util.getInputStream path lookup the game uses.
		byte[] file;
		try (InputStream in = Util.getInputStream(path)) {
			file = in.readAllBytes();
		}
		// 400 is the MIDP Player.STARTED state; the bytes must match exactly, so a different track
		// that is playing still fails.
		return phone.until(() -> Steps.player() != null && Steps.player().getState() == 400
				&& Arrays.equals(file, (byte[]) Steps.field(Player.class, Steps.player(), "media")), Steps.LONG);
	}

	@Test
	public void theBanditChasesTheHeroAndAFightOfItsKindLoads() throws Exception {
		Phone phone = Steps.toTitle(true);
		PlaySteps.newGame(phone);
		PlaySteps.toCave(phone);
		assertTrue("the cave's music", plays(phone, "l/6.mid"));
		S_Enemy bandit = null;
		// Keeps the last S_Enemy among the scene's sprites; if there is none, bandit stays null
		// and the next line fails.
		for (S_MySprite s : World.getInstance().mySprite) {
			bandit = s instanceof S_Enemy ? (S_Enemy) s : bandit;
		}
		assertEquals("山贼", 1, bandit.id);
		PlaySteps.meetBandit(phone);
		// Once the fight begins, the map sprite is set to DIE and hidden, so it no longer stands
		// on the map.
		assertEquals("it left the map", S_Enemy.DIE, bandit.enemyState);
		assertTrue(bandit.isHide);

		Fight f = Fight.getInstance();
		assertEquals(1, f.normalEnemyId);
		assertTrue("one or two against a lone hero", f.enemy.length == 1 || f.enemy.length == 2);
		for (int i = 0; i < f.enemy.length; i++) {
			int id = f.enemySaveId[i];
			// Row 1 is the 山贼 itself; the enemies are drawn from it and the rows on either side.
			assertTrue("from the rows around the 山贼", id >= 0 && id <= 2);
			assertEquals("its table hp", World.enemyList[id][4], f.enemyHp[i]);
			assertEquals(World.enemyList[id][4], f.enemyMaxHp[i]);
			assertTrue(!f.enemy[i].isHide);
		}
		assertTrue("the fight music", plays(phone, "l/1.mid"));
	}
}
