/*
 * Starts a new game from the title and follows its intro. First comes a black loading screen with
 * white text, then the first dialog lines and the scene-name tip. The chief walks to the hero and
 * back while the camera pans between them. At the end, the test checks the hero's place, the
 * intro-seen flag and the starting drug stacks.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
	/** The loading screen: black, with a tip in white under its title. */
	static boolean loading(Bitmap b) {
		for (int x = 5; x < 200; x++) {
			if (b.getPixel(x, 32) == 0xFFFFFFFF) {
				return b.getPixel(300, 300) == 0xFF000000;
			}
		}
		return false;
	}

	@Test
	public void loadsTheVillageAndItsIntroPlacesTheHero() {
		Phone phone = Steps.toTitle(false);
		Play play = Play.getInstance();
		// Retries the fire hold until Play becomes the current screen, since a single press can be
		// missed.
		PlaySteps.retry(phone, () -> phone.hold("fire", 40), () -> GameMain.getInstance().curS == play); // 新游戏
		assertTrue("the loading screen", phone.until(() -> loading(phone.frame()), Steps.LONG));

		assertEquals("又是平静的一天。", PlaySteps.line(phone));
		assertEquals("吕望 speaks", -2, Dialog.getInstance().type);
		assertTrue("the scene's name", play.isTip);
		assertEquals("青石村", new String(Dialog.getInstance().tipChar));
		S_MySprite chief = World.getInstance().mySprite[Script.getInstance().getNpcIndex(1)];
		assertEquals("placed (49)", 240, PlaySteps.hero().px);
		assertEquals(600, PlaySteps.hero().py);
		// With the hero at y 600 the camera sits at viewY 160. It moves to 0 for the chief and
		// comes back to 160 afterwards.
		assertEquals("camera on the hero (1)", 160, Play.viewY);
		PlaySteps.page(phone);
		assertEquals("吕公子，请留步！", PlaySteps.line(phone));
		assertEquals("camera on the chief (41)", 0, Play.viewY);
		PlaySteps.page(phone);
		// Reads the next line only to wait for it; the chief's place is checked once it shows.
		PlaySteps.line(phone);
		assertEquals("the chief walked to the hero (10)", 560, chief.py);
		assertEquals(240, chief.px);
		assertEquals("camera panned back (31)", 160, Play.viewY);
		PlaySteps.toControl(phone);
		assertEquals("and walked home", 168, chief.py);
		assertEquals(104, chief.px);
		assertEquals("intro seen", 1, World.taskInfo[10]);
		assertEquals(240, PlaySteps.hero().px);
		assertEquals(600, PlaySteps.hero().py);
		// Each row is {drug id, count}: three of drug 0 and two of drug 1.
		assertArrayEquals("the starting drugs", new short[][] { { 0, 3 }, { 1, 2 } }, HeroControl.drugBag);
	}
}
