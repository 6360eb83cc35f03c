/*
 * Plays a new game until the party holds 龙晶, 阴魂 and a member, then saves to slot 1 through the
 * 土地公. It takes more tasks so the live state differs, quits to the title through the 系统 menu,
 * loads slot 1 and compares the two states. state() packs scene, position, money, bags, party,
 * tasks and chest flags into one string, so any difference shows in the failure message.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
	@Test
	public void continueLoadsTheSlotAsItWasSaved() {
		Phone phone = Steps.toTitle(false);
		PlaySteps.joinChief(PlaySteps.newGame(phone));
		PlaySteps.upTo(phone, 72, 360); // 龙晶
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		PlaySteps.upTo(phone, 104, 360); // 阴魂
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		PlaySteps.upTo(phone, 360, 300); // 土地公 saves to slot 1; fire goes on
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.page(phone);
		assertEquals("存档成功!", PlaySteps.line(phone));
		String saved = state();
		PlaySteps.toControl(phone);

		// The six tasks taken after the save make the final comparison meaningful: a load that
		// restored nothing would leave this changed state and fail.
		PlaySteps.upTo(phone, 408, 300); // 告示牌: six more tasks
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.toControl(phone);
		assertTrue("tasks taken since", !saved.equals(state()));
		PlaySteps.menu(phone, -1); // 系统, 退出
		PlaySteps.toState(phone, "fire", Menu_Role.ONE);
		// Each of the three down presses waits for point1 to move, which brings the cursor to 退出.
		for (int i = 0; i < 3; i++) {
			PlaySteps.change(phone, "down", () -> Menu_Role.point1);
		}
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		PlaySteps.press(phone, "fire", () -> GameMain.getInstance().curS == Menu.getInstance());
		// Slot 1 is row 0 of rmsLoaderInfo; its column 0 indexes Script.worldName.
		assertEquals("slot 1 in 青石村", "青石村", Script.worldName[World.rmsLoaderInfo[0][0]]);
		PlaySteps.load(phone, 0);
		assertEquals("scene, place, money, 龙晶, 阴魂, bags, party, tasks, chests", saved, state());
	}

	private static String state() {
		S_Hero h = PlaySteps.hero();
		return World.worldIndex + " " + h.px + "," + h.py + " money " + HeroControl.money + " lj " + HeroControl.lj
				+ " yh " + HeroControl.yh + " drugs " + Arrays.deepToString(HeroControl.drugBag) + " props "
				+ Arrays.deepToString(HeroControl.propBag) + " party " + Arrays.toString(HeroControl.followId)
				+ " tasks " + Arrays.deepToString(World.taskArrray) + " boxes " + Arrays.toString(World.isBoxOpen);
	}
}
