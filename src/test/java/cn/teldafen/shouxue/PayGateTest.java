package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayGateTest {
	static final String GATE = "activity: com.PayCanvasActivity | 正版开通 | 吕望一心复国，却不知体内正邪二气早已暗潮涌动，"
			+ "玄魔重生，真龙觉醒，七界浩劫将至。开通游戏，改变轮回宿命，看正邪谁主沉浮？\n";
	static final String[] CHOICE = { "是否开通正版继续游戏？", "开通", "以后再说" };

	/**
	 * From the village's start (x 240) into the cave and below the 神秘人 (NPC 3 at 96,280),
	 * facing him. He talks of the gate once the boss is beaten: that story flag is set here, as
	 * the boss fight (FightBossTest) is won by chance and a lost one would end the game.
	 */
	static void toMysteryMan(Phone phone) {
		PlaySteps.toCave(phone);
		World.taskInfo[12] = 2;
		PlaySteps.walk(phone, "up", 310);
		PlaySteps.walk(phone, "left", 96);
		PlaySteps.walk(phone, "up", 0);
		assertEquals("below the 神秘人", 286, PlaySteps.hero().py);
	}

	/** Talks to the one the hero faces and pages on until the choice answers keys. */
	static void talkToChoice(Phone phone) {
		long end = System.currentTimeMillis() + Steps.LONG;
		while (!Dialog.isSelectDialog) {
			assertTrue("a choice", System.currentTimeMillis() < end);
			if (Play.isDrawDialog) {
				PlaySteps.page(phone);
			} else if (PlaySteps.inControl()) {
				phone.key("fire");
			} else {
				phone.waitMs(100);
			}
		}
		PlaySteps.choose(phone);
		assertArrayEquals(CHOICE, (String[]) Steps.field(Dialog.class, Dialog.getInstance(), "selectString"));
	}

	/** Picks 开通 and waits for the pay screen's answer and the choice to come back. */
	static void open(Phone phone, int times) {
		PayListTest.press(phone, "fire", () -> count(phone, GATE) == times);
		assertTrue("the pay screen answers", phone.until(() -> count(phone, GATE + "result: 2\n") == times, Steps.LONG));
		PlaySteps.choose(phone);
		assertEquals(Play.STATE_SCRIPT, Play.getInstance().playState);
		Script script = Script.getInstance();
		assertEquals("held at the gate", 91, script.eventArray[script.eventIndex][0]);
		assertEquals("unpaid", 0, Sms.smsRms[0]);
	}

	/** Opens the role menu on its 系统 tab (its first entry, 存档, chosen). */
	static Menu_Role system(Phone phone) {
		Menu_Role role = Menu_Role.getInstance();
		PayListTest.press(phone, "lsoft", () -> Play.getInstance().playState == Play.STATE_PAUSE_MENU);
		PayListTest.press(phone, "left", () -> role.proState == Menu_Role.PROPERTY_SYSTEM);
		PayListTest.press(phone, "fire", () -> role.menuState == Menu_Role.ONE);
		return role;
	}

	static int count(Phone phone, String text) {
		return phone.told.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void unpaidTheStoryStaysAtTheGateAndItsChoiceComesBackAlsoAfterALoad() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		toMysteryMan(phone);
		byte[] record = PayListTest.smsRecord();
		Menu_Role role = system(phone);
		PayListTest.press(phone, "fire", () -> role.menuState == Menu_Role.TWO);
		PayListTest.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("saved before the gate", "存档成功!", PlaySteps.line(phone));
		PayListTest.press(phone, "fire", () -> !Play.isDrawDialog);
		PayListTest.press(phone, "rsoft", () -> role.menuState == Menu_Role.ONE);
		PayListTest.press(phone, "rsoft", () -> role.menuState == Menu_Role.NONE);
		PayListTest.press(phone, "rsoft", PlaySteps::inControl);

		talkToChoice(phone);
		open(phone, 1);
		open(phone, 2);
		PayListTest.press(phone, "down", () -> Dialog.getInstance().selectIndex == 2);
		PayListTest.press(phone, "fire", () -> !Dialog.isSelectDialog);
		assertEquals("以后再说", "那就等你想好了再来。", PlaySteps.line(phone));
		PlaySteps.toControl(phone);
		assertEquals("正版开通 still to do", 1, World.taskInfo[2]);
		assertArrayEquals("tianzi_s unchanged", record, PayListTest.smsRecord());

		system(phone);
		for (int i = 1; i <= 3; i++) {
			int n = i;
			PayListTest.press(phone, "down", () -> Menu_Role.point1 == n);
		}
		PayListTest.press(phone, "fire", () -> Play.isDrawDialog);
		assertEquals("是否退出游戏？", PlaySteps.line(phone));
		PayListTest.press(phone, "fire", () -> GameMain.getInstance().curS == Menu.getInstance());
		PlaySteps.load(phone, 0);
		assertEquals("the cave", 1, World.worldIndex);
		assertEquals("before the offer", 0, World.taskInfo[13]);
		talkToChoice(phone);
		open(phone, 3);
		assertArrayEquals(record, PayListTest.smsRecord());
	}
}
