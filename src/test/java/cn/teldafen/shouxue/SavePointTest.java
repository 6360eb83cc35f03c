/*
 * Walks a new game's hero to 土地公 at x 360 from y 300 and talks. It checks the save line and that
 * slot 0 now records 青石村 (0) with a positive value. A retried tap in the screen's middle must then
 * bring on his next line.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavePointTest {
	@Test
	public void theStorySavesAndATapGoesOn() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.upTo(phone, 360, 300); // 土地公
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.page(phone);
		assertEquals("存档成功!", PlaySteps.line(phone));
		assertEquals("slot 1 used, in 青石村", 0, World.rmsLoaderInfo[0][0]);
		assertTrue(World.rmsLoaderInfo[0][2] > 0);
		// Tapping is repeated up to five times, since a tap that a slow frame missed leaves the
		// line unchanged.
		PlaySteps.retry(phone, () -> phone.tap(180, 320), () -> Play.isDrawDialog
				&& new String(Dialog.getInstance().dialogChar).equals("记好了。累了就回来歇歇。"));
		PlaySteps.toControl(phone);
	}
}
