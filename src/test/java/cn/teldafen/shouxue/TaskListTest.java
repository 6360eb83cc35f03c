/*
 * Talks to the smith, checks that the story put task 0 with state 1 in the first row of
 * World.taskArrray, then opens the task list with key 0. Fire picks the row, Menu_Role state 2,
 * and fire again shows Script.taskList[0][1]. Either the right soft key or 0 again must close the
 * list and give back control.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
	@Test
	public void theSmithsTaskShowsUnderKey0WithItsText() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		PlaySteps.toNpc(phone, 376);
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("年轻人，能帮个忙吗？", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals("the story added task 0 (109)", 0, World.taskArrray[0][0]);
		assertEquals(1, World.taskArrray[0][1]);

		Menu_Role role = Menu_Role.getInstance();
		PlaySteps.press(phone, "0", () -> Play.isTask); // the task list
		// State 1 is the list itself, before a row is picked.
		assertEquals(1, role.menuState);
		PlaySteps.press(phone, "fire", () -> role.menuState == 2); // its row
		PlaySteps.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("its text", Script.taskList[0][1], PlaySteps.line(phone));
		PlaySteps.press(phone, "rsoft", PlaySteps::inControl); // the right soft key closes it
		assertFalse(Play.isTask);

		PlaySteps.press(phone, "0", () -> Play.isTask);
		PlaySteps.press(phone, "0", PlaySteps::inControl); // and so does 0
		assertFalse(Play.isTask);
	}
}
