package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** Ways through play on the map that several tests share, taken as a player would. */
public class PlaySteps {
	/** True while the player walks the map: scene state, no dialog, task list or intro open. */
	static boolean inControl() {
		return Play.getInstance().playState == Play.STATE_SCENE && !Play.isDrawDialog
				&& !Dialog.isSelectDialog && !Play.isTask && !Play.isFlyIntro;
	}

	/** From the title menu, opens a new game and pages through its opening until the map. */
	static Phone newGame(Phone phone) {
		Steps.openTitleEntry(phone, 0);
		Menu menu = Menu.getInstance();
		if (!phone.until(() -> GameMain.getInstance().curS != menu, 2000)) {
			press(phone, "fire", () -> GameMain.getInstance().curS != menu); // a slow frame lost the press
		}
		return toMap(phone);
	}

	/** From the title menu, loads save slot 0..2 and pages on until the map. */
	static Phone load(Phone phone, int slot) {
		Steps.openTitleEntry(phone, 1);
		for (int i = 0; i < slot; i++) {
			phone.key("down");
		}
		phone.key("fire");
		return toMap(phone);
	}

	private static Phone toMap(Phone phone) {
		assertTrue("the map loads", phone.until(() -> GameMain.getInstance().curS == Play.getInstance()
				&& Play.getInstance().playState != Play.STATE_LOAD_SCENE, Steps.LONG));
		return toControl(phone);
	}

	/** Pages through whatever dialogs the story shows until the player walks the map again. */
	static Phone toControl(Phone phone) {
		long end = System.currentTimeMillis() + Steps.LONG;
		while (!inControl()) {
			assertTrue("player control", System.currentTimeMillis() < end);
			if (Play.isDrawDialog && !Dialog.isSelectDialog) {
				phone.key("fire");
			} else {
				phone.waitMs(100);
			}
		}
		return phone;
	}

	/** The hero the player walks. */
	static S_Hero hero() {
		return HeroControl.hero[HeroControl.controlId];
	}

	/**
	 * Holds a direction key until the hero is within a few pixels of target on that axis, is
	 * stopped, or the player loses control (a door, a trigger, a fight). A hold that no frame saw
	 * stops nothing: it is held again.
	 */
	static void walk(Phone phone, String key, int target) {
		boolean across = key.equals("left") || key.equals("right");
		IntSupplier at = across ? () -> hero().px : () -> hero().py;
		int sign = key.equals("right") || key.equals("down") ? 1 : -1;
		for (int i = 0; i < 200 && inControl(); i++) {
			int left = (target - at.getAsInt()) * sign;
			if (left <= 4) {
				return;
			}
			int before = at.getAsInt();
			if (phone.hold(key, Math.min(400, Math.max(30, left * 4))) && at.getAsInt() == before) {
				return;
			}
		}
	}

	private static int fightId() {
		return ((Number) Steps.field(Fight.class, Fight.getInstance(), "fightId")).intValue();
	}

	/** Waits for the next line the story shows and returns its text. */
	static String line(Phone phone) {
		assertTrue("a line", phone.until(() -> Play.isDrawDialog, Steps.LONG));
		return new String(Dialog.getInstance().dialogChar);
	}

	/** Waits for a line, then turns its pages with fire until it closes (or the next replaces it). */
	static void page(Phone phone) {
		assertTrue("a line", phone.until(() -> Play.isDrawDialog, Steps.LONG));
		char[] open = Dialog.getInstance().dialogChar;
		for (int i = 0; i < 20 && Play.isDrawDialog && Dialog.getInstance().dialogChar == open; i++) {
			phone.key("fire");
		}
	}

	/** Waits until the choice's prompt is shown in full, then presses keys (the last confirms). */
	static void choose(Phone phone, String... keys) {
		assertTrue("a choice", phone.until(() -> Dialog.isSelectDialog
				&& Dialog.getInstance().charIndex == Dialog.getInstance().dialogChar.length, Steps.LONG));
		Dialog d = Dialog.getInstance();
		for (String k : keys) {
			int at = d.selectIndex;
			press(phone, k, k.equals("fire") ? () -> !Dialog.isSelectDialog : () -> d.selectIndex != at);
		}
	}

	/** Presses key until done holds; a press that a slow frame never saw is pressed again. */
	static void press(Phone phone, String key, BooleanSupplier done) {
		retry(phone, () -> phone.key(key), done);
	}

	/** Does act (a press or a tap) until done holds, waiting a second for the game after each. */
	static void retry(Phone phone, Runnable act, BooleanSupplier done) {
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			act.run();
			phone.until(done, 1000);
		}
		assertTrue("the game answered", done.getAsBoolean());
	}

	/** Walks as walk does, again while holds that slow frames never saw left the hero short. */
	static void walkTo(Phone phone, String key, int target) {
		boolean across = key.equals("left") || key.equals("right");
		for (int i = 0; i < 5 && inControl() && Math.abs((across ? hero().px : hero().py) - target) > 6; i++) {
			walk(phone, key, target);
		}
	}

	/** From the new game's start, walks up to the NPC that stands at x (老村长 104, 铁匠 376). */
	static void toNpc(Phone phone, int x) {
		walk(phone, "up", 200);
		walkTo(phone, x < hero().px ? "left" : "right", x);
		walk(phone, "up", 0);
	}

	/** From x 214..265 in the village, up through the north door into the cave. */
	static void toCave(Phone phone) {
		long end = System.currentTimeMillis() + Steps.LONG;
		while (World.worldIndex == 0 && inControl() && System.currentTimeMillis() < end) {
			walk(phone, "up", 0);
		}
		boolean in = phone.until(() -> World.worldIndex == 1 && inControl(), Steps.LONG);
		assertTrue("the cave, hero at " + hero().px + "," + hero().py, in);
	}

	/** From a new game: into the cave and right into the 山贼 (map enemy 1, x 380..440, y 460). */
	static Phone toBandit(Phone phone) {
		toCave(newGame(phone));
		return meetBandit(phone);
	}

	/** From the cave's south half, by x 240 up to y 455 and right into the 山贼 until its fight has loaded. */
	static Phone meetBandit(Phone phone) {
		align(phone, true, 240, 20);
		align(phone, false, 453, 10); // its body spans y 440..460
		walkTo(phone, "right", 440);
		return toFight(phone);
	}

	/**
	 * Walks to within tol pixels of target across (x) or along (y): held keys move 20 px or more,
	 * so the last steps are presses shorter than a hold, one frame (10 px) or none each.
	 */
	static void align(Phone phone, boolean across, int target, int tol) {
		IntSupplier at = across ? () -> hero().px : () -> hero().py;
		walk(phone, across ? at.getAsInt() < target ? "right" : "left" : at.getAsInt() < target ? "down" : "up", target);
		for (int i = 0; i < 30 && Math.abs(at.getAsInt() - target) > tol; i++) {
			int code = across ? at.getAsInt() < target ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT
					: at.getAsInt() < target ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
			phone.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			phone.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			phone.waitMs(60);
		}
	}

	/** From a new game: into the cave and north at x 240 into the boss trigger. */
	static Phone toBoss(Phone phone) {
		toCave(newGame(phone));
		walkTo(phone, "up", 150);
		return toFight(phone);
	}

	/** From a new game: into the cave, up to 鬼仆 (NPC 8 at 112,536) and talk: he joins the fight. */
	static Phone toServant(Phone phone) {
		toCave(newGame(phone));
		align(phone, true, 112, 4);
		walkTo(phone, "up", 542);
		press(phone, "fire", () -> Play.isDrawDialog || Play.getInstance().playState == Play.STATE_FIGHT);
		return toFight(phone);
	}

	/** Pages on until a fight has loaded and waits for the player's choice. */
	static Phone toFight(Phone phone) {
		Fight f = Fight.getInstance();
		long end = System.currentTimeMillis() + Steps.LONG;
		while (Play.getInstance().playState != Play.STATE_FIGHT || f.fightState != Fight.STATE_SELECT_HERO) {
			assertTrue("the fight, hero at " + hero().px + "," + hero().py + " in play state "
					+ Play.getInstance().playState, System.currentTimeMillis() < end);
			if (Play.isDrawDialog && Play.getInstance().playState != Play.STATE_FIGHT) {
				phone.key("fire");
			} else {
				phone.waitMs(100);
			}
		}
		return phone;
	}

	/** The command wheel's entry: 0 攻击, 1 技能, 2 商店, 3 逃跑, 4 物品, 5 秒杀. */
	static int wheel() {
		return fightId();
	}

	/** Turns the command wheel to entry id by way of its centre (up 商店, up again 秒杀, left 技能, right 物品, down 逃跑). */
	static void turn(Phone phone, int id) {
		String[] to = { "", "left", "up", "down", "right", "up" };
		String[] back = { "", "right", "down", "up", "left", "down" };
		for (int i = 0; i < 4 && wheel() != id; i++) {
			int at = wheel();
			press(phone, at == 0 || at == 2 && id == 5 ? to[id] : back[at], () -> wheel() != at);
		}
		assertEquals(id, wheel());
	}

	/** Waits for a hero's turn, opens the wheel if it is closed, turns it to entry id and picks it. */
	static void command(Phone phone, int id) {
		ourTurn(phone);
		Fight f = Fight.getInstance();
		press(phone, "fire", () -> f.fightState == Fight.STATE_HERO);
		turn(phone, id);
		press(phone, "fire", () -> f.partState != 1 || Play.isDrawDialog || Play.getInstance().playState != Play.STATE_FIGHT
				|| wheel() != id);
	}

	/** Waits for a hero's turn; fails with the fight's state, and where the game's thread stands, if none comes. */
	static void ourTurn(Phone phone) {
		Fight f = Fight.getInstance();
		if (!choosing(phone)) {
			String game = Thread.getAllStackTraces().entrySet().stream()
					.filter(e -> java.util.Arrays.toString(e.getValue()).contains("gameLoop"))
					.map(e -> e.getKey().getState() + " " + java.util.Arrays.toString(e.getValue())).findFirst().orElse("gone");
			fail("a hero's turn, not fight state " + f.fightState + "/" + f.partState + "/" + f.attStep + " with hp "
					+ HeroControl.hp[0] + (Play.isDrawDialog ? " and a dialog" : "") + "; the game's thread: " + game);
		}
	}

	/** In a fight, waits for a hero's turn (hero selection, or the wheel for the next hero): false once the fight is over. */
	static boolean choosing(Phone phone) {
		Fight f = Fight.getInstance();
		BooleanSupplier turn = () -> !Play.isDrawDialog && (f.fightState == Fight.STATE_SELECT_HERO
				|| f.fightState == Fight.STATE_HERO && f.partState == 1);
		return phone.settled(() -> Play.getInstance().playState != Play.STATE_FIGHT || f.fightState == Fight.STATE_OVER
				|| turn.getAsBoolean(), 2 * Steps.LONG) && Play.getInstance().playState == Play.STATE_FIGHT
				&& turn.getAsBoolean();
	}

	/** Plays the lone hero's turns (see act) until the fight is over, and pages its last dialogs. */
	static void win(Phone phone) {
		while (choosing(phone)) {
			act(phone, false);
		}
		Fight f = Fight.getInstance();
		while (Play.getInstance().playState == Play.STATE_FIGHT) {
			int step = f.partStateEndFigth;
			if (Play.isDrawDialog) {
				press(phone, "fire", () -> f.partStateEndFigth != step || Play.getInstance().playState != Play.STATE_FIGHT);
			} else {
				phone.waitMs(50);
			}
		}
	}

	/**
	 * One turn of the lone hero: 止血散 below 100 hp; 回春术 on the hero below 100 hp, or when
	 * stalling (then 回气丹 first below 10 mp); otherwise an attack on the weakest enemy.
	 */
	static void act(Phone phone, boolean stall) {
		Fight f = Fight.getInstance();
		boolean low = HeroControl.hp[0] < 100;
		int drug = low && row(0) >= 0 ? row(0) : stall && HeroControl.mp[0] < 10 ? row(1) : -1;
		if (drug >= 0) {
			command(phone, 4);
			for (int i = 0; i < drug; i++) {
				int at = i;
				press(phone, "right", () -> Menu_Role.point2 > at);
			}
			press(phone, "fire", () -> f.attStep == 1);
		} else if ((low || stall) && HeroControl.mp[0] >= 10) {
			command(phone, 1);
			press(phone, "down", () -> Menu_Role.point2 == 1);
			press(phone, "fire", () -> f.attStep == 1);
		} else {
			command(phone, 0);
			int t = 0;
			for (int i = 0; i < f.enemy.length; i++) {
				t = f.enState[i][0] != -1 && (f.enState[t][0] == -1 || f.enemyHp[i] < f.enemyHp[t]) ? i : t;
			}
			for (int i = 0; i < f.enemy.length && f.curEnemyIndex != t; i++) {
				int at = f.curEnemyIndex;
				press(phone, "up", () -> f.curEnemyIndex != at);
			}
		}
		press(phone, "fire", () -> f.attStep == 2 || f.partState == Fight.HERO_ATTACK || f.partState == Fight.HERO_HUNLUAN
				|| f.fightState != Fight.STATE_HERO);
	}

	/** On a hero's turn, buys count of the fight shop's slot (0 止血散, 1 回气丹) and leaves the shop. */
	static void buy(Phone phone, int slot, int count) {
		command(phone, 2);
		for (int i = 0; i < slot; i++) {
			phone.key("right");
		}
		phone.key("fire");
		for (int i = 1; i < count; i++) {
			phone.key("right");
		}
		phone.key("fire");
		Fight f = Fight.getInstance();
		assertTrue("bought", phone.until(() -> f.attStep == 0 && !Play.isDrawDialog, Steps.LONG));
		phone.key("rsoft");
	}

	/** The drug bag's row holding item id, or -1. */
	static int row(int id) {
		for (int i = 0; i < HeroControl.drugBag.length; i++) {
			if (HeroControl.drugBag[i][0] == id && HeroControl.drugBag[i][1] > 0) {
				return i;
			}
		}
		return -1;
	}

	/** One turn of the lone hero that keeps the hero up and hurts no enemy while it can (see act); waits for its end. */
	static void stall(Phone phone) {
		act(phone, true);
		Fight f = Fight.getInstance();
		assertTrue("the turn ends", phone.until(() -> f.fightState != Fight.STATE_HERO || f.partState == 1, Steps.LONG));
	}

	/** From x 214..265 in the cave, down through the south door into the village. */
	static void toVillage(Phone phone) {
		long end = System.currentTimeMillis() + Steps.LONG;
		while (World.worldIndex == 1 && inControl() && System.currentTimeMillis() < end) {
			walk(phone, "down", 800);
		}
		assertTrue("the village", phone.until(() -> World.worldIndex == 0 && inControl(), Steps.LONG));
	}

	/** The chest with this id in the scene. */
	static S_MySprite box(int id) {
		for (S_MySprite s : World.getInstance().mySprite) {
			if (s.isBox && s.id == id) {
				return s;
			}
		}
		throw new AssertionError("no chest " + id);
	}

	/** From the village's south part, walks under the chest at x and opens it with fire. */
	static void openChest(Phone phone, int x) {
		walk(phone, "down", 600);
		align(phone, true, x, 6);
		walk(phone, "up", 0);
		assertEquals("stopped below the chest", 556, hero().py);
		press(phone, "fire", () -> Play.isDrawDialog);
	}

	/** From the new game's start, takes 老村长's quest (愿意): 鬼影 joins; back on the map. */
	static void joinChief(Phone phone) {
		walk(phone, "up", 200);
		align(phone, true, 104, 6);
		walk(phone, "up", 0);
		press(phone, "fire", () -> Play.isDrawDialog);
		page(phone);
		choose(phone, "fire");
		toControl(phone);
	}

	/**
	 * Steps down a little, then by the village's middle column (x 240) to y, across to x, and up
	 * against what stands there: the market stall's NPCs from y 300 (货郎 312, 土地公 360, 告示牌
	 * 408), the forge's from y 360 (铸剑师 40, chests 72 and 104).
	 */
	static void upTo(Phone phone, int x, int y) {
		walk(phone, "down", hero().py + 20);
		align(phone, true, 240, 10);
		align(phone, false, y, 10);
		align(phone, true, x, 6);
		for (int i = 0; i < 5 && inControl(); i++) {
			walk(phone, "up", 0);
		}
	}

	/** Opens the role menu (left soft key) and moves n tabs right (n < 0: left). */
	static void menu(Phone phone, int n) {
		press(phone, "lsoft", () -> Play.getInstance().playState == Play.STATE_PAUSE_MENU);
		for (int i = 0; i < Math.abs(n); i++) {
			change(phone, n > 0 ? "right" : "left", () -> Menu_Role.getInstance().proState);
		}
	}

	/** Presses key until the role menu's depth (Menu_Role.menuState) is state. */
	static void toState(Phone phone, String key, int state) {
		press(phone, key, () -> Menu_Role.getInstance().menuState == state);
	}

	/** Presses key until the value read changes; a press that a slow frame never saw is pressed again. */
	static void change(Phone phone, String key, IntSupplier value) {
		int at = value.getAsInt();
		press(phone, key, () -> value.getAsInt() != at);
	}
}
