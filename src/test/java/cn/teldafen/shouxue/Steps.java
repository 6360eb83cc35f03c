package cn.teldafen.shouxue;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

/** Ways through the game that several tests share, taken as a player would. */
public class Steps {
	static final long LONG = 60000;

	/** Boots the game up to the music question. */
	static Phone toMusicQuestion() {
		Phone phone = new Phone(System.out);
		assertTrue("music question", phone.until(() -> Logo.logoState == 2, LONG));
		return phone;
	}

	/** Boots the game, answers the music question, and taps on to the title menu. */
	static Phone toTitle(boolean music) {
		Phone phone = toMusicQuestion();
		long end = System.currentTimeMillis() + LONG;
		do {
			// A press the busy machine drew no frame for is lost, as on a phone: press again.
			assertTrue("tap to continue", System.currentTimeMillis() < end);
			phone.key(music ? "fire" : "rsoft");
		} while (!phone.until(() -> Logo.logoState == 3, 3000));
		do {
			assertTrue("title menu", System.currentTimeMillis() < end);
			phone.tap(180, 320);
		} while (!phone.until(() -> GameMain.getInstance().curS == Menu.getInstance(), 3000));
		return phone;
	}

	/** The music player the game holds, or null. */
	static Player player() {
		return (Player) field(Sound.class, null, "s_currentSound");
	}

	/** The volume level the game set on its player. */
	static int volume() {
		Object control = player().getControl("VolumeControl");
		return (Integer) field(control.getClass(), control, "level");
	}

	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Moves the title menu to the entry whose menuWord value is word and opens it. */
	static void openTitleEntry(Phone phone, int word) {
		Menu menu = Menu.getInstance();
		while (menu.menuWord[menu.menuPoint] != word) {
			phone.key("right");
		}
		phone.key("fire");
	}
}
