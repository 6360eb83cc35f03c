/*
 * Runs the game on a single Canvas with a fixed-rate loop that paints the current Screen, then
 * updates it, and swaps in a queued next Screen at the start of an update. Hardware keys and
 * touches feed one static bitmask, key. A key code goes through convertKey and keyTrans to a Data
 * bit. A touch point is stored and is matched later, when a screen polls isKeyHold or
 * isKeyPressed, against fixed rectangles picked by Play's state. The class also handles pausing
 * from platform show/hide callbacks, a cell-by-cell screen transition, drawing the on-screen
 * buttons, and applying SMS payment results to game state.
 */
package cn.teldafen.shouxue;

import android.view.KeyEvent;

import com.PayInfo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameMain extends Canvas implements Runnable {

	private static GameMain gm;
	/**
	 * Frame budget in milliseconds: gameLoop sleeps off the rest of it, so a pass that finishes
	 * early still takes 40 ms, which is 25 frames per second.
	 */
	static final int RUN_TIME = 40;
	public static byte POINTER_Y;
	/**
	 * Return key code, tested in keyTrans before the switch and mapped to Data.KEY_RETURN.
	 */
	private static final int KEY_RETURN = -11;
	/**
	 * While true, update skips all screen logic and waits for a touch anywhere, and render draws
	 * the pause panel instead of the screen.
	 */
	public static boolean pauseGame = false;
	/**
	 * Bitmask of Data key bits now held. Presses and matched touches OR bits in, releases and
	 * isKeyPressed clear single bits, and releasePointer zeroes the whole mask.
	 */
	public static int key;
	/**
	 * Set by quit. Cleared by a resume touch and by the SMS cancel paths. While set, showNotify
	 * lifts pauseGame without waiting for a touch.
	 */
	public static boolean isSendText = false;

	/**
	 * Raw soft key codes; convertKey and keyTrans also compare absolute values, so positive forms
	 * of these codes are tested as well.
	 */
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	/**
	 * Last touch-down point, or -1 when no touch is pending; keyPointer does nothing while either
	 * coordinate is -1.
	 */
	public static int pKey_PX = -1, pKey_PY = -1;
	/**
	 * Drag point, written by pointerDragged and reset to -1 by releasePointer.
	 */
	private static int pPX = -1, pPY = -1;

	/**
	 * Touch rectangles as {x, y, width, height} on a 360x640 screen. This unsuffixed set is used
	 * in the scene state when no task is shown. With inRect's inclusive edges, FIRE_KEY accepts x
	 * 147 to 215 and y 490 to 534.
	 */
	public static int[] LEFT_SOFT_KEY = { 0, 600, 68, 40 };
	public static int[] RIGHT_SOFT_KEY = { 292, 600, 68, 40 };
	public static int[] FIRE_KEY = { 147, 490, 68, 44 };
	public static int[] UP_KEY = { 154, 430, 54, 54 };
	public static int[] DOWN_KEY = { 154, 538, 54, 54 };
	public static int[] LEFT_KEY = { 81, 484, 54, 54 };
	public static int[] RIGHT_KEY = { 231, 484, 54, 54 };
	public static int[] POINTER_NUM0 = { 70, 600, 40, 40 };// 按键0
	public static int[] POINTER_NUM9 = { 250, 600, 40, 40 };// 按键9

	/**
	 * Set used by the menu, pause menu, shop, SMS shop and task scenes; its arrows and fire sit 46
	 * pixels lower than the first set, e.g. fire at y 536 instead of 490.
	 */
	public static int[] LEFT_SOFT_KEY2 = { 0, 600, 68, 40 };
	public static int[] RIGHT_SOFT_KEY2 = { 292, 600, 68, 40 };
	public static int[] FIRE_KEY2 = { 147, 536, 68, 44 };
	public static int[] UP_KEY2 = { 154, 476, 54, 54 };
	public static int[] DOWN_KEY2 = { 154, 584, 54, 54 };
	public static int[] LEFT_KEY2 = { 81, 530, 54, 54 };
	public static int[] RIGHT_KEY2 = { 231, 530, 54, 54 };
	public static int[] LEFT_SOFT_KEY3 = { 0, 600, 68, 40 };
	public static int[] RIGHT_SOFT_KEY3 = { 292, 600, 68, 40 };
	/**
	 * Covers the whole screen, so update resumes from pause on any touch.
	 */
	public static int[] ANY_KEY = { 0, 0, 360, 640 };

	/**
	 * Set used in fight and in script select dialogs, 11 pixels lower than the first set for
	 * arrows and fire.
	 */
	public static int[] LEFT_SOFT_KEY4 = { 0, 600, 68, 40 };
	public static int[] RIGHT_SOFT_KEY4 = { 292, 600, 68, 40 };
	public static int[] FIRE_KEY4 = { 147, 501, 68, 44 };
	public static int[] UP_KEY4 = { 154, 441, 54, 54 };
	public static int[] DOWN_KEY4 = { 154, 549, 54, 54 };
	public static int[] LEFT_KEY4 = { 81, 495, 54, 54 };
	public static int[] RIGHT_KEY4 = { 231, 495, 54, 54 };

	public static short POINTER_H = 100;

	/**
	 * Button atlas loaded in init; drawPointerCmd and drawChosenKey cut every button image from it
	 * by source rectangle.
	 */
	Image UI_5800;
	/**
	 * Milliseconds counted since the last forced collection; gameLoop adds at least RUN_TIME per
	 * frame.
	 */
	private long runtime;
	/**
	 * Active screen, updated and rendered each frame.
	 */
	Screen curS;
	/**
	 * Screen queued by stateChange. It replaces curS only at the start of the next update, so a
	 * screen that calls stateChange inside its own update finishes that update before it is freed.
	 */
	Screen nextS;
	/**
	 * Frame counter that cycles 0 to 31 and advances once per unpaused update.
	 */
	public static byte timeCount;
	int viewX;
	int viewY;

	/**
	 * If Sms.smsCode() is true, quit only clears isGame, so construction and init still complete
	 * and gameLoop exits on its first check.
	 */
	private GameMain() {
		if (Sms.smsCode()) {
			quit();
		}
		setFullScreenMode(true);
		init();
	}

	/**
	 * Lazy, unsynchronized singleton. isKeyHold dereferences gm directly, so this must have been
	 * called before any screen polls keys.
	 */
	public static GameMain getInstance() {
		if (gm == null) {
			gm = new GameMain();
		}
		return gm;
	}

	/**
	 * When true, gameLoop skips its sleep and frames run back to back.
	 */
	private boolean superMode = false;

	public void setSuperMode(boolean isSuperMode) {
		superMode = isSuperMode;
	}

	boolean isLoad = false;

	/**
	 * setCurS makes Logo current and calls its init at once; nothing is freed, since no screen
	 * exists yet.
	 */
	private void init() {
		Sms.config();
		setCurS(Logo.getInstance());
		UI_5800 = Tools.createImage("u/pointer_5800");
	}

	/**
	 * Hiding during play stops sound and sets isPauseGame, which makes gameLoop stop painting and
	 * updating. In the SMS shop, script and fight states pauseGame is left alone, so the game
	 * continues directly on return. In other states keys are also cleared and pauseGame is set, so
	 * the pause panel shows until the player taps.
	 */
	protected void hideNotify() {
		if (isGame) {
			if (Play.getInstance().playState == Play.STATE_SMS_SHOP
					|| Play.getInstance().playState == Play.STATE_SCRIPT
					|| Play.getInstance().playState == Play.STATE_FIGHT) {
				Sound.stopSound();
				isPauseGame = true;
			} else {
				Sound.stopSound();
				key = 0;
				pauseGame = true;
				isPauseGame = true;
			}
		}

	}

	/**
	 * Music is restarted only in the SMS shop, script and fight states and stopped otherwise. Held
	 * keys are dropped. A pending isSendText or the QQ-link property screen also lifts pauseGame.
	 * Clearing isPauseGame last lets gameLoop run again.
	 */
	public void showNotify() {
		if (Play.getInstance().playState == Play.STATE_SMS_SHOP
				|| Play.getInstance().playState == Play.STATE_SCRIPT
				|| Play.getInstance().playState == Play.STATE_FIGHT) {

			Sound.setCurMusic(Sound.nCurrentSoundIndex);
		} else {
			Sound.stopSound();
		}
		key = 0;
		if (isSendText) {
			pauseGame = false;

			Sound.setCurMusic(Sound.nCurrentSoundIndex);
		}
		if (Menu_Role.getInstance().proState == Menu_Role.PROPERTY_QQLINK) {
			pauseGame = false;

			Sound.setCurMusic(Sound.nCurrentSoundIndex);
		}
		isPauseGame = false;
	}

	/**
	 * If the midlet reports that it must exit to serve the request, quit ends the loop. Any
	 * exception is swallowed, so a failed request leaves the game running.
	 */
	public void platformRequest(String url) {
		try {
			if (Midlet.s_midlet.platformRequest(url)) {
				quit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Ends gameLoop after its current pass; run then destroys the midlet.
	 */
	public void quit() {
		isSendText = true;
		isGame = false;
	}

	private boolean isGame = true;
	/**
	 * Volatile because hideNotify and showNotify write it while the loop thread reads it.
	 */
	private volatile boolean isPauseGame = false;

	/**
	 * Each pass advances sound, then repaints and waits for the paint to finish, then updates, so
	 * every frame shows the state left by the previous update. While isPauseGame is set the loop
	 * body is skipped entirely.
	 */
	public void gameLoop() {
		long time_old;
		long time_now;
		while (isGame) {
			if (!isPauseGame) {
				time_old = System.currentTimeMillis();
				Sound.runSound();
				repaint();
				serviceRepaints();
				update();
				time_now = System.currentTimeMillis() - time_old;
				// Adds the larger of the elapsed time and 40. A 25 ms frame adds 40 and sleeps 15;
				// a 60 ms frame adds 60 and does not sleep. At a steady 40 ms the 176th frame
				// passes 7000 and triggers a collection.
				runtime += (time_now > RUN_TIME ? time_now : RUN_TIME);
				if (runtime > 7000) {
					System.gc();
					runtime = 0;
				}
				if (!superMode) {
					if (time_now < RUN_TIME) {
						try {
							Thread.sleep(RUN_TIME - time_now);
						} catch (InterruptedException ex) {
						}
					}
				}
			}
		}
	}

	/**
	 * When unpaused: counter, then any queued screen switch, then the screen's update. When
	 * paused: only a check for the resume touch.
	 */
	private void update()// 逻辑
	{
		if (!pauseGame) {
			// The pre-increment makes 31 become 32, which is stored as 0, so values stay within 0
			// to 31.
			timeCount = (byte) (++timeCount > 31 ? 0 : timeCount);
			if (nextS != null) {
				// The old screen is freed before the new one's init, so both never hold their
				// resources at once.
				if (curS != null) {
					curS.free();
					curS = null;
				}
				curS = nextS;
				nextS = null;
				curS.init();
				nextS = null;
			}
			curS.update();
		} else {
			// A hit also calls releasePointer, which consumes the touch and zeroes key, so the
			// resume tap cannot also press a button on the next poll.
			if (whichKeyPress(ANY_KEY)) {
				key = 0;
				pauseGame = false;
				isSendText = false;

				Sound.setCurMusic(Sound.nCurrentSoundIndex);
			}
		}
	}

	/**
	 * After the screen or the pause panel, the fill and the touch buttons are drawn on top in both
	 * cases; drawKey itself returns early while paused.
	 */
	private void render(Graphics gra) {
		if (!pauseGame) {
			curS.render(gra);
			if (isScreenDark) {
				drawScreenDark(gra);
			}
		} else {
			pauseGameState(gra);
		}
		Draw.fillRect(gra, 0, 0, 640, 360, GameMain.POINTER_H);
		drawKey(gra);
	}

	/**
	 * Draws a framed box at (152, 295), 58 by 30, holding the word for pause. Below it, centred at
	 * x 180 (half the 360-pixel width) near the bottom edge, it draws a line telling the player to
	 * tap the screen to return.
	 */
	public void pauseGameState(Graphics g) {
		g.setFont(Data.FONT_SMALL);
		Draw.fillRect(g, 0, 0, 0, 360, 640);
		Draw.fillRect(g, Data.COLOR_BACK, 152, 295, 58, 30);
		Dialog.getInstance().drawKuang(g, 152, 295, 58, 30);
		Draw.drawString(g, "暂停", 180, 320, Graphics.HCENTER | Graphics.BOTTOM,
				0xAED8D0);
		g.drawString("点击屏幕返回游戏", 180, 630, Graphics.HCENTER
				| Graphics.BOTTOM);
	}

	/**
	 * Argument layout: [0] cell size 45; [1] rows, 639 / 45 + 1 = 15, so 15 rows of 45 cover the
	 * 640-pixel height; [2] direction; [3] cell pattern from Tools.getRandom(0, 7); [4] frame
	 * step, starting at 0. Eight columns of 45 cover the 360-pixel width.
	 */
	public void setScreenDark(int type) {
		screenDarkArg[0] = 45;
		screenDarkArg[1] = ((639 / screenDarkArg[0]) + 1);
		screenDarkArg[2] = type;
		screenDarkArg[3] = Tools.getRandom(0, 7);
		screenDarkArg[4] = 0;
		isScreenDark = true;
	}

	public boolean isScreenDark = false;
	public int[] screenDarkArg = new int[5];

	/**
	 * Each frame draws an 8 by 15 grid of black squares, each centred in its 45-pixel cell. For
	 * direction -1, width starts at 0 and gains (step - offset), so cells grow; for 1, it starts
	 * at 45 and loses it, so cells shrink. Widths are clamped to 0..45. Example: direction -1,
	 * pattern 0, step 10, row 3 gives width 7, drawn 19 pixels into its cell.
	 */
	private void drawScreenDark(Graphics g) {
		g.setColor(0);
		int width = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < screenDarkArg[1]; j++) {

				switch (screenDarkArg[2]) {
				case -1:
					width = 0;
					break;
				case 1:
					width = screenDarkArg[0];
					break;
				default:
					break;
				}

				// The pattern picks each cell's offset: 0 and 1 by row index and its reverse, 2
				// and 3 by column and its reverse, 4 to 7 by halved sums along the two diagonals.
				// Cells with smaller offsets change first.
				switch (screenDarkArg[3]) {
				case 0:
					width += (j - screenDarkArg[4]) * screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 1:
					width += (screenDarkArg[1] - j - screenDarkArg[4])
							* screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 2:
					width += (i - screenDarkArg[4]) * screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 3:
					width += (8 - i - screenDarkArg[4]) * screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 4:
					width += (((i + j) >> 1) - screenDarkArg[4])
							* screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 5:
					width += (((8 - i + j) >> 1) - screenDarkArg[4])
							* screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 6:
					width += (((screenDarkArg[1] + i - j) >> 1) - screenDarkArg[4])
							* screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				case 7:
					width += ((8 - i + screenDarkArg[1] - j >> 1) - screenDarkArg[4])
							* screenDarkArg[2];
					if (width < 0) {
						width = 0;
					} else if (width > screenDarkArg[0]) {
						width = screenDarkArg[0];
					}
					break;
				default:
					break;
				}

				// The operator '-' binds tighter than '>>', so the inset is (45 - width) / 2,
				// which centres the square in its cell.
				g
						.fillRect(screenDarkArg[0] * i
								+ (screenDarkArg[0] - width >> 1),
								screenDarkArg[0] * j
										+ (screenDarkArg[0] - width >> 1),
								width, width);
			}
		}
		// The step rises by 2 per frame, so frames are drawn at steps 0, 2, ... 40 (21 frames)
		// before the effect turns itself off.
		screenDarkArg[4] += 2;
		if (screenDarkArg[4] > 20 * 2) {
			isScreenDark = false;
		}
	}

	/**
	 * Digits 48 to 57, '#' (35), '*' (42) and either sign of the soft key codes pass unchanged.
	 * Every other code goes through getGameAction and becomes one of the MIDP game actions, which
	 * keyTrans maps: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
	 */
	private int convertKey(int keyCode) {
		int code = keyCode;
		if (keyCode >= 48 && keyCode <= 57
				|| Math.abs(keyCode) == Math.abs(LEFT_SOFT)
				|| Math.abs(keyCode) == Math.abs(RIGHT_SOFT) || keyCode == 35
				|| keyCode == 42) {
		} else {
			code = getGameAction(keyCode);
		}

		return code;

	}

	/**
	 * Switches at once and calls init at once, without freeing the previous screen; stateChange
	 * instead defers the switch to update, which frees the old screen first.
	 */
	public void setCurS(Screen screen) {
		curS = screen;
		curS.init();
	}

	public void stateChange(Screen s) {
		nextS = s;
	}

	/**
	 * Resetting the counter postpones the loop's own periodic collection by a full 7000 ms budget.
	 */
	public void gc() {
		System.gc();
		runtime = 0;
	}

	/**
	 * Keypad 2, 4, 5, 6 and 8 share their bits with the game actions, so pressing 2 and pressing
	 * UP set the same bit. Unmapped codes give 0, which leaves key unchanged when ORed in on a
	 * press or when its complement is ANDed on a release.
	 */
	public static int keyTrans(int key) {
		int pkey;
		if (key == KEY_RETURN) {
			pkey = Data.KEY_RETURN;
		} else {
			switch (key) {
			case LEFT_SOFT:
				pkey = Data.KEY_LEFT_SOFT;
				break;

			case RIGHT_SOFT:
				pkey = Data.KEY_RIGHT_SOFT;
				break;

			case 48:
				pkey = Data.KEY_NUM0; // 0
				break;
			case 49:
				pkey = Data.KEY_NUM1; // 1
				break;
			case 50:
				pkey = Data.KEY_UP; // 2
				break;
			case 51:
				pkey = Data.KEY_NUM3; // 3
				break;
			case 52:
				pkey = Data.KEY_LEFT; // 4
				break;
			case 53:
				pkey = Data.KEY_FIRE; // 5
				break;
			case 54:
				pkey = Data.KEY_RIGHT; // 6
				break;
			case 55:
				pkey = Data.KEY_NUM7; // 7
				break;
			case 56:
				pkey = Data.KEY_DOWN; // 8
				break;
			case 57:
				pkey = Data.KEY_NUM9; // 9
				break;
			case 35:
				pkey = Data.KEY_POUND; // #
				break;
			case 42:
				pkey = Data.KEY_STAR; // *
				break;
			case 1:
				pkey = Data.KEY_UP; // UP
				break;
			case 6:
				pkey = Data.KEY_DOWN; // DOWN
				break;
			case 2:
				pkey = Data.KEY_LEFT; // LEFT
				break;
			case 5:
				pkey = Data.KEY_RIGHT; // RIGHT
				break;
			case 8:
				pkey = Data.KEY_FIRE; // FIRE
				break;

			default:
				if (Math.abs(key) == Math.abs(LEFT_SOFT)) {
					pkey = Data.KEY_LEFT_SOFT;

				} else if (Math.abs(key) == Math.abs(RIGHT_SOFT)) {
					pkey = Data.KEY_RIGHT_SOFT;

				} else {
					pkey = 0;
				}

				break;
			}
		}

		return pkey;
	}

	public static PayInfo pi;

	public void keyPressed(int keyCode) {
		// A press sets its bit and a release clears only that bit, so several keys can be held at
		// once. Keys come on the event thread: the bits change under the lock the game thread
		// takes to read and clear them.
		synchronized (GameMain.class) {
			key = GameMain.keyTrans((convertKey(keyCode))) | key;
		}

	}

	public void keyReleased(int keyCode) {
		synchronized (GameMain.class) {
			// Only this key's bit is cleared: with FIRE and UP held, releasing UP leaves FIRE set.
			key = (~GameMain.keyTrans((convertKey(keyCode)))) & key;
		}

	}

	/**
	 * Before testing the bit, keyPointer turns a pending touch into a key bit, so a touch
	 * registers only when some screen or drawChosenKey polls. It holds the same class lock as
	 * keyPressed.
	 */
	public static synchronized boolean isKeyHold(int keyCode) {
		gm.keyPointer();
		return (key & keyCode) != 0;
	}

	/**
	 * The back key pauses the midlet and opens its exit dialog. Returning true for every code
	 * marks all key-down events as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.KEYCODE_BACK == keyCode) {
			Midlet.s_midlet.pauseApp();
			Midlet.s_midlet.exitDialog();
		}
		return true;
	}

	/**
	 * One-shot test. A held bit is cleared, so the next poll is false until the key is pressed
	 * again. releasePointer then zeroes the whole mask and the touch point, so any other held keys
	 * are dropped as well.
	 */
	public static synchronized boolean isKeyPressed(int keyCode) {
		boolean pressed = false;
		if (isKeyHold(keyCode)) {
			key = (~keyCode) & key;
			pressed = true;
			if (Play.getInstance().playState == Play.STATE_PAUSE_MENU) {
				Menu_Role.getInstance().isdraw = true;
			}
			releasePointer();
		}
		return pressed;
	}

	/**
	 * Blocks in gameLoop until quit clears isGame, then destroys the midlet and clears its static
	 * reference.
	 */
	public void run() {
		gameLoop();
		Midlet.s_midlet.destroyApp(true);
		Midlet.s_midlet = null;
	}

	/* brush with buffer image */
	public static boolean isDrawBuff = false;
	/**
	 * Once initGameBuff sets this, paint stops drawing the game to the screen: the next paint
	 * renders once into gbuff, and later paints blit fanImage.
	 */
	public static boolean getBuffImage = false;

	public Image gameBuffImage;
	Graphics gbuff;
	public Image fanImage;

	/**
	 * A 360x640 offscreen image. Resetting isDrawBuff makes the next paint fill it.
	 */
	public void initGameBuff() {
		gameBuffImage = Image.createImage(360, 640);
		gbuff = gameBuffImage.getGraphics();
		isDrawBuff = false;
		getBuffImage = true;
	}

	/**
	 * Anchor 20 is TOP | LEFT (16 + 4), so fanImage is placed by its top-left corner at the
	 * origin. In buffer mode the first paint after initGameBuff draws nothing to the screen.
	 */
	protected void paint(Graphics gra) {
		if (getBuffImage) {
			if (!isDrawBuff) {
				render(gbuff);
				isDrawBuff = true;
			} else {
				gra.drawImage(fanImage, 0, 0, 20);
			}
		} else {
			gra.setFont(Data.FONT_SMALL);
			render(gra);
		}
	}

	public void drawOther(Graphics g) {

	}

	public void keyPointerOther() {

	}

	/**
	 * sms 1 is a confirmed payment: the item at Sms.smsArray[Sms.smsIndex] is granted and the SMS
	 * record is saved. Any other value is a cancel or failure. These clear Play.isLogo, then
	 * either return the SMS menu to state 0 (type 0) or restore the state the purchase interrupted
	 * and clear isSendText. The 0 and non-0 cancel paths differ only in the music restart for type
	 * 0.
	 */
	public void updateSmsPay(int sms) {
		if (sms == 1)// 确认
		{
			switch (Sms.smsArray[Sms.smsIndex]) {
			case 0: // 加入刘备，关羽，张飞
				Dialog.isSelectDialog = false;
				Sms.smsRms[0] = -100;
				Script.getInstance().runScript();
				break;
			case 1: // 购买超值卡描述及系统对话

				break;
			case 2: // 钻石不足
				// After granting 12000 money, curMoneyIndex picks the return path: 1 goes back to
				// the shop, with the sub-state chosen by shopType; 2 goes back into the fight.
				HeroControl.getInstance().addMoney(12000);
				Sms.smsRms[2] = 0;
				switch (Sms.getInstance().curMoneyIndex) {
				case 1:
					Play.getInstance().stateChange(5);
					switch (Menu_Role.getInstance().shopType) {
					case 1:
					case 2:
						Menu_Role.getInstance().setShopSate(1);
						break;
					case 3:
						Menu_Role.getInstance().setShopSate(0);
						break;

					}

					break;
				case 2:
					Fight.getInstance().stateChange((byte) 2);
					Play.getInstance().stateChange(3);
					Fight.getInstance().heroStateChange(7);
					break;
				}
				break;
			case 3: // 获取铜钱不足；获取零件不足
				HeroControl.getInstance().addLj(300);
				HeroControl.getInstance().addMoney(2000);
				Sms.smsRms[3] = 0;
				break;
			case 4: // 获取大量铜钱
				Sms.smsRms[4] = -100;
				HeroControl.getInstance().addMoney(2000);
				break;
			case 5: // 铜钱不足；获取大量零件
				HeroControl.getInstance().addYh(200);
				HeroControl.getInstance().addMoney(2000);
				Sms.smsRms[5] = 0;
				break;
			case 6: // 闯关困难
				Fight.fightMiaoSha = 1;
				Sms.smsRms[6] = 0;
				HeroControl.getInstance().addMoney(2000);
				Fight.getInstance().stateChange((byte) 2);
				Play.getInstance().stateChange(3);
				Fight.getInstance().heroStateChange(9);
				Sound.setCurMusic(Sound.nCurrentSoundIndex);
				break;
			case 7: // 获取飞行器后不再提示开启飞行器
				// When smsRms[0] is negative, setHeroFly is called unconditionally; otherwise it
				// is called only if the hero is not already flying.
				if (Sms.smsRms[0] < 0) {
					HeroControl.getInstance().setHeroFly();
				} else {
					if (!HeroControl.isFly) {
						HeroControl.getInstance().setHeroFly();
					}
				}
				Sms.smsRms[7] = -100;
				HeroControl.getInstance().addMoney(2000);
				break;
			case 8: // 复活点
				Sms.smsRms[8] = 0;
				Fight.getInstance().reliveAll();
				HeroControl.getInstance().addMoney(2000);
				Play.getInstance().stateChange(3);
				Fight.getInstance().stateChange((byte) 2);
				Fight.getInstance().partState = 1;
				break;
			case 9: // 跳过释魂大法
				HeroControl.getInstance().addGoods(HeroControl.propBag, 11, 30,
						1);
				HeroControl.getInstance().addMoney(2000);
				Sms.smsRms[9] = 0;
				break;
			}
			// Runs after every confirmed item, including ones that grant nothing, such as item 1.
			World.getInstance().saveRMS_sms();
		} else {
			if (sms == 0) {
				Play.isLogo = false;

				// Type 0 purchases came from the SMS menu, so only that menu is reset. Other types
				// return the player to the game state the purchase prompt interrupted.
				if (Sms.getInstance().type == 0) {
					Sms.getInstance().menuStateChange(0);
				} else {
					switch (Sms.smsArray[Sms.smsIndex]) {
					case 0: // 加入刘备，关羽，张飞
						Play.getInstance().stateChange(6);
						Dialog.isSelectDialog = true;
						Script.getInstance().runScriptUpdate();
						break;
					case 1: // 购买超值卡描述及系统对话
						break;
					case 2: // 钻石不足

						switch (Sms.getInstance().curMoneyIndex) {
						case 1:
							Play.getInstance().stateChange(5);
							switch (Menu_Role.getInstance().shopType) {
							case 1:
							case 2:
								Menu_Role.getInstance().setShopSate(1);
								break;
							case 3:
								Menu_Role.getInstance().setShopSate(0);
								break;

							}

							break;
						case 2:
							Fight.getInstance().stateChange((byte) 2);
							Play.getInstance().stateChange(3);
							Fight.getInstance().heroStateChange(7);
							break;
						}
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 7: // 获取飞行器后不再提示开启飞行器
						Play.getInstance().stateChange(1);
						Sms.getInstance().menuStateChange(0);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 6: // 闯关困难
						Fight.getInstance().stateChange((byte) 2);
						Play.getInstance().stateChange(3);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 8: // 复活点
						Fight.getInstance().returnMenu();
						break;
					}
					isSendText = false;
				}
			} else {
				Play.isLogo = false;

				if (Sms.getInstance().type == 0) {
					Sms.getInstance().menuStateChange(0);
					Sound.setCurMusic(Sound.nCurrentSoundIndex);
				} else {
					switch (Sms.smsArray[Sms.smsIndex]) {
					case 0: // 加入刘备，关羽，张飞
						Play.getInstance().stateChange(6);
						Dialog.isSelectDialog = true;
						Script.getInstance().runScriptUpdate();
						break;
					case 1: // 购买超值卡描述及系统对话
						break;
					case 2: // 钻石不足

						switch (Sms.getInstance().curMoneyIndex) {
						case 1:
							Play.getInstance().stateChange(5);
							switch (Menu_Role.getInstance().shopType) {
							case 1:
							case 2:
								Menu_Role.getInstance().setShopSate(1);
								break;
							case 3:
								Menu_Role.getInstance().setShopSate(0);
								break;

							}

							break;
						case 2:
							Fight.getInstance().stateChange((byte) 2);
							Play.getInstance().stateChange(3);
							Fight.getInstance().heroStateChange(7);
							break;
						}
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 7: // 获取飞行器后不再提示开启飞行器
						Play.getInstance().stateChange(1);
						Sms.getInstance().menuStateChange(0);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 6: // 闯关困难
						Fight.getInstance().stateChange((byte) 2);
						Play.getInstance().stateChange(3);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case 8: // 复活点
						Fight.getInstance().returnMenu();
						break;
					}
					isSendText = false;
				}
			}
		}
	}


	/**
	 * The rectangle set follows Play's state; any other state, or state 0 on a screen other than
	 * the ready Logo or the Menu, returns false. A hit consumes the touch through whichKeyPress.
	 */
	private boolean currPointerLeftSoft() {
		boolean iskey = false;
		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Logo.getInstance() && Logo.logoState == 2) {
				iskey = whichKeyPress(LEFT_SOFT_KEY2);
			}
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(LEFT_SOFT_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			iskey = whichKeyPress(LEFT_SOFT_KEY);

			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:

			iskey = whichKeyPress(LEFT_SOFT_KEY2);
			break;
		case Play.STATE_FIGHT:
			iskey = whichKeyPress(LEFT_SOFT_KEY4);

			break;
		case Play.STATE_SMS_SHOP:

			if (Sms.getInstance().menuState != 5) {
				iskey = whichKeyPress(LEFT_SOFT_KEY2);

			}

			break;

		}
		return iskey;
	}

	/**
	 * In the SMS shop the right soft key is live only in menu states 0, 1, 4 and 6.
	 */
	private boolean curPointerRightSoft() {
		boolean iskey = false;
		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Logo.getInstance() && Logo.logoState == 2) {
				iskey = whichKeyPress(RIGHT_SOFT_KEY2);
			}
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(RIGHT_SOFT_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			iskey = whichKeyPress(RIGHT_SOFT_KEY);

			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(RIGHT_SOFT_KEY2);
			break;
		case Play.STATE_FIGHT:
			iskey = whichKeyPress(RIGHT_SOFT_KEY4);
			break;
		case Play.STATE_SMS_SHOP:

			if (Sms.getInstance().menuState == 0
					|| Sms.getInstance().menuState == 1
					|| Sms.getInstance().menuState == 4
					|| Sms.getInstance().menuState == 6) {
				iskey = whichKeyPress(RIGHT_SOFT_KEY2);
			}
			break;

		}
		return iskey;
	}

	/**
	 * Tested in every state, with no check on Play's state.
	 */
	private static boolean curPointerNum9() {// 按键
		return whichKeyPress(POINTER_NUM9);

	}

	private static boolean curPointerNum0() {// 按键
		return whichKeyPress(POINTER_NUM0);

	}

	/**
	 * In the scene state, Play.isTask switches to the second rectangle set. In the script state
	 * the button is live only while a select dialog is shown. The direction helpers below follow
	 * the same pattern.
	 */
	private boolean curPointerFire() {// 按键
		boolean iskey = false;

		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(FIRE_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask) {
				iskey = whichKeyPress(FIRE_KEY2);
			} else {
				iskey = whichKeyPress(FIRE_KEY);
			}
			break;

		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(FIRE_KEY2);
			break;
		case Play.STATE_FIGHT:
			iskey = whichKeyPress(FIRE_KEY4);

			break;
		case Play.STATE_SMS_SHOP:
			iskey = whichKeyPress(FIRE_KEY2);
			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				iskey = whichKeyPress(FIRE_KEY4);
			}

			break;
		}
		return iskey;
	}

	private boolean curPointerNumUp() {// 按键
		boolean iskey = false;

		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(UP_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask) {
				iskey = whichKeyPress(UP_KEY2);
			} else {
				iskey = whichKeyPress(UP_KEY);
			}
			break;

		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(UP_KEY2);
			break;

		case Play.STATE_FIGHT:
			iskey = whichKeyPress(UP_KEY4);
			break;
		case Play.STATE_SMS_SHOP:
			iskey = whichKeyPress(UP_KEY2);
			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				iskey = whichKeyPress(UP_KEY4);
			}

			break;
		}
		return iskey;
	}

	private boolean curPointerNumDown() {// 按键
		boolean iskey = false;

		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(DOWN_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask) {
				iskey = whichKeyPress(DOWN_KEY2);
			} else {
				iskey = whichKeyPress(DOWN_KEY);
			}
			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(DOWN_KEY2);
			break;

		case Play.STATE_FIGHT:
			iskey = whichKeyPress(DOWN_KEY4);
			break;
		case Play.STATE_SMS_SHOP:
			iskey = whichKeyPress(DOWN_KEY2);
			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				iskey = whichKeyPress(DOWN_KEY4);
			}

			break;
		}
		return iskey;
	}

	private boolean curPointerNumLeft() {// 按键
		boolean iskey = false;

		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(LEFT_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask) {
				iskey = whichKeyPress(LEFT_KEY2);
			} else {
				iskey = whichKeyPress(LEFT_KEY);
			}
			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(LEFT_KEY2);
			break;
		case Play.STATE_FIGHT:
			iskey = whichKeyPress(LEFT_KEY4);
			break;
		case Play.STATE_SMS_SHOP:
			iskey = whichKeyPress(LEFT_KEY2);
			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				iskey = whichKeyPress(LEFT_KEY4);
			}

			break;
		}
		return iskey;
	}

	private boolean curPointerNumRight() {// 按键
		boolean iskey = false;

		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				iskey = whichKeyPress(RIGHT_KEY2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask) {
				iskey = whichKeyPress(RIGHT_KEY2);
			} else {
				iskey = whichKeyPress(RIGHT_KEY);
			}
			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:
			iskey = whichKeyPress(RIGHT_KEY2);
			break;
		case Play.STATE_FIGHT:
			iskey = whichKeyPress(RIGHT_KEY4);
			break;
		case Play.STATE_SMS_SHOP:
			iskey = whichKeyPress(RIGHT_KEY2);
			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				iskey = whichKeyPress(RIGHT_KEY4);
			}

			break;
		}
		return iskey;
	}

	/********************************************************************************************
	 * 触屏按键按下
	 ******************************************************************************************/

	private void keyPointer() {

		// Buttons are tried in a fixed priority: fire, the two soft keys, 9, 0, then the arrows.
		// The first hit sets its bit and stops. The hit has already run releasePointer, so key is
		// zeroed first and the touch replaces any held bits. With no hit, the point stays pending
		// and is retried on the next poll.
		if (pKey_PX == -1 || pKey_PY == -1)
			return;
		if (curPointerFire()) {// 选择
			// Code 53 ('5') passes convertKey unchanged and maps to KEY_FIRE.
			key |= GameMain.keyTrans((convertKey(53)));
			return;
		}
		
		if (currPointerLeftSoft()) { // 左软键
			key |= GameMain.keyTrans((convertKey(-6)));
			return;
		}

		if (curPointerRightSoft()) {// 菜单
			key |= GameMain.keyTrans((convertKey(-7)));
			return;
		}

		if (curPointerNum9()) {// 按键

			key |= GameMain.keyTrans((convertKey(57)));
			return;
		}

		if (curPointerNum0()) {// 按键

			key |= GameMain.keyTrans((convertKey(48)));
			return;
		}
		// 上下左右
		if (curPointerNumUp()) {// 上

			// Keypad 2, 8, 4 and 6 map to UP, DOWN, LEFT and RIGHT in keyTrans.
			key |= GameMain.keyTrans((convertKey(50)));
			return;
		}

		if (curPointerNumDown()) {// 下

			key |= GameMain.keyTrans((convertKey(56)));
			return;
		}

		if (curPointerNumLeft()) {// 左

			key |= GameMain.keyTrans((convertKey(52)));
			return;
		}

		if (curPointerNumRight()) {// 右

			key |= GameMain.keyTrans((convertKey(54)));
			return;
		}

	}

	/********************************************************************************************
	 * 触屏按键区域在此函数判断
	 ******************************************************************************************/
	public static boolean inRect(int x, int y, int rectX, int rectY,
			int rectWidth, int rectHeight) {
		// Both edges are inclusive, so a 68-wide rectangle at x 147 accepts 69 columns, 147 to
		// 215. The cleared point (-1, -1) fails against any rectangle whose origin is not
		// negative.
		if (x - rectX >= 0 && x - rectX <= rectWidth && y - rectY >= 0
				&& y - rectY <= rectHeight) {
			return true;
		} else
			return false;
	}

	// //////////////////////////////触摸屏按键//////////////////////
	public void drawKey(Graphics g) {

		// The layout type follows Play's state and pairs with the rectangle set used for hit
		// tests: type 1 with the unsuffixed set, 2 with the "2" set, and 4 with the "4" set.
		// Nothing is drawn while paused or during the fly intro.
		if (pauseGame || Play.isFlyIntro) {
			return;
		}
		switch (Play.getInstance().playState) {
		case 0:
			if (curS == Menu.getInstance()) {
				drawPointerCmd(g, (byte) 2);
				drawChosenKey(g, key, (byte) 2);
			}
			break;
		case Play.STATE_SCENE:
			if (Play.isTask == true) {
				drawPointerCmd(g, (byte) 2);
				drawChosenKey(g, key, (byte) 2);
			} else {
				drawPointerCmd(g, (byte) 1);
				drawChosenKey(g, key, (byte) 1);
			}
			break;
		case Play.STATE_PAUSE_MENU:
		case Play.STATE_SHOP:

			drawPointerCmd(g, (byte) 2);
			drawChosenKey(g, key, (byte) 2);
			break;
		case Play.STATE_SMS_SHOP:
			if (Sms.getInstance().menuState == 0) {
				drawPointerCmd(g, (byte) 2);
				drawChosenKey(g, key, (byte) 2);
			}

			break;

		case Play.STATE_FIGHT:
			if (Fight.getInstance().fightState != Fight.STATE_LOADING) {
				drawPointerCmd(g, (byte) 4);
				drawChosenKey(g, key, (byte) 4);
			}

			break;
		case Play.STATE_SCRIPT:
			if (Dialog.isSelectDialog) {
				drawPointerCmd(g, (byte) 4);
				drawChosenKey(g, key, (byte) 4);
			}

			break;
		}
	}

	public void drawPointerCmd(Graphics g, byte type) {
		// The clip is reset to the full 360x640 screen so a clip left by the screen's render
		// cannot cut the buttons.
		g.setClip(0, 0, 360, 640);
		switch (type) {
		// Only type 1 draws the soft keys and the 9 and 0 buttons; types 2 and 4 draw just the
		// arrows and fire. Each button is a glyph region plus a frame region taken from the atlas.
		case 1:

			// 数字上
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_NONE,
					163, 550 - 110);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					540 - 110);

			// 数字下
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_MIRROR,
					163, 555);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					540);

			// 数字右
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35, Sprite.TRANS_NONE,
					240, 605 - 110);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 230,
					595 - 110);

			// 数字左
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35,
					Sprite.TRANS_MIRROR_ROT180, 90, 605 - 110);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 80,
					595 - 110);

			// 选择
			Draw.drawRegion(g, UI_5800, 183, 90, 43, 30, Sprite.TRANS_NONE,
					159, 606 - 110);
			Draw.drawRegion(g, UI_5800, 0, 32, 67, 40, Sprite.TRANS_NONE, 147,
					602 - 110);

			// 左软键
			Draw.drawRegion(g, UI_5800, 0, 4, 40, 22, Sprite.TRANS_NONE, 13,
					611);
			Draw.drawRegion(g, UI_5800, 0, 32, 67, 40, Sprite.TRANS_NONE, 0,
					600);

			// 菜单
			Draw.drawRegion(g, UI_5800, 42, 4, 40, 22, Sprite.TRANS_NONE, 306,
					611);
			Draw.drawRegion(g, UI_5800, 0, 32, 67, 40, Sprite.TRANS_NONE, 293,
					600);

			// 9键
			Draw.drawRegion(g, UI_5800, 135, 2, 16, 25, Sprite.TRANS_NONE, 262,
					610);
			Draw.drawRegion(g, UI_5800, 68, 32, 40, 40, Sprite.TRANS_NONE, 250,
					600);

			// 0键
			Draw.drawRegion(g, UI_5800, 154, 2, 16, 25, Sprite.TRANS_NONE, 82,
					610);
			Draw.drawRegion(g, UI_5800, 68, 32, 40, 40, Sprite.TRANS_NONE, 70,
					600);

			break;
		case 2:

			// 数字上
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_NONE,
					163, 485);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					475);
			// 数字下
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_MIRROR,
					163, 600);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					585);

			// 数字右
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35, Sprite.TRANS_NONE,
					240, 540);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 230,
					530);

			// 数字左
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35,
					Sprite.TRANS_MIRROR_ROT180, 90, 540);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 80,
					530);

			// 选择
			Draw.drawRegion(g, UI_5800, 183, 90, 43, 30, Sprite.TRANS_NONE,
					159, 541);
			Draw.drawRegion(g, UI_5800, 0, 32, 67, 40, Sprite.TRANS_NONE, 147,
					537);
			break;
		case 4:

			// 数字上
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_NONE,
					163, 560 - 110);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					550 - 110);
			// 数字下
			Draw.drawRegion(g, UI_5800, 156, 46, 35, 30, Sprite.TRANS_MIRROR,
					163, 565);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 154,
					550);

			// 数字右
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35, Sprite.TRANS_NONE,
					240, 505);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 230,
					495);

			// 数字左
			Draw.drawRegion(g, UI_5800, 172, 2, 30, 35,
					Sprite.TRANS_MIRROR_ROT180, 90, 505);
			Draw.drawRegion(g, UI_5800, 0, 74, 53, 53, Sprite.TRANS_NONE, 80,
					495);

			// 选择
			Draw.drawRegion(g, UI_5800, 183, 90, 43, 30, Sprite.TRANS_NONE,
					159, 506);
			Draw.drawRegion(g, UI_5800, 0, 32, 67, 40, Sprite.TRANS_NONE, 147,
					502);
			break;
		}

	}

	/**
	 * Only the first held bit in the order checked is highlighted. Every isKeyHold call runs
	 * keyPointer, so drawing the highlight can itself turn a pending touch into a key bit.
	 */
	public void drawChosenKey(Graphics g, int key, byte type) {
		switch (type) {
		case 1:
			if (isKeyHold(Data.KEY_UP)) {
				// 数字上
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 540 - 110);
			} else if (isKeyHold(Data.KEY_DOWN)) {
				// 数字下
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 540);
			} else if (isKeyHold(Data.KEY_LEFT)) {
				// 数字左
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						80, 595 - 110);
			} else if (isKeyHold(Data.KEY_RIGHT)) {
				// 数字右
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						230, 595 - 110);
			} else if (isKeyHold(Data.KEY_FIRE)) {
				// 选择
				Draw.drawRegion(g, UI_5800, 113, 82, 67, 40, Sprite.TRANS_NONE,
						147, 602 - 110);
			} else if (isKeyHold(Data.KEY_LEFT_SOFT)) {
				// 左软键
				Draw.drawRegion(g, UI_5800, 113, 82, 67, 40, Sprite.TRANS_NONE,
						0, 600);
			} else if (isKeyHold(Data.KEY_RIGHT_SOFT)) {
				// 菜单
				Draw.drawRegion(g, UI_5800, 113, 82, 67, 40, Sprite.TRANS_NONE,
						293, 600);
			} else if (isKeyHold(Data.KEY_NUM9)) {
				// The 9 and 0 buttons use the 40x40 highlighted frame at atlas position (109, 32).
				Draw.drawRegion(g, UI_5800, 109, 32, 40, 40, Sprite.TRANS_NONE,
						250, 600);
			} else if (isKeyHold(Data.KEY_NUM0)) {
				Draw.drawRegion(g, UI_5800, 109, 32, 40, 40, Sprite.TRANS_NONE,
						70, 600);
			}
			break;
		case 2:
			if (isKeyHold(Data.KEY_UP)) {
				// 数字上
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 475);
			} else if (isKeyHold(Data.KEY_DOWN)) {
				// 数字下
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 585);
			} else if (isKeyHold(Data.KEY_LEFT)) {
				// 数字左
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						80, 530);
			} else if (isKeyHold(Data.KEY_RIGHT)) {
				// 数字右
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						230, 530);
			} else if (isKeyHold(Data.KEY_FIRE)) {
				// 选择
				Draw.drawRegion(g, UI_5800, 113, 82, 67, 40, Sprite.TRANS_NONE,
						147, 537);
			}
			break;
		case 4:
			if (isKeyHold(Data.KEY_UP)) {
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 550 - 110);
			} else if (isKeyHold(Data.KEY_DOWN)) {
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						154, 550);
			} else if (isKeyHold(Data.KEY_LEFT)) {
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						80, 495);
			} else if (isKeyHold(Data.KEY_RIGHT)) {
				Draw.drawRegion(g, UI_5800, 55, 74, 53, 53, Sprite.TRANS_NONE,
						230, 495);
			} else if (isKeyHold(Data.KEY_FIRE)) {
				Draw.drawRegion(g, UI_5800, 113, 82, 67, 40, Sprite.TRANS_NONE,
						147, 502);
			}

			break;
		}
	}

	/********************************************************************************************
	 * 触屏按键区域在此函数判断
	 ******************************************************************************************/
	public static boolean whichKeyPress(int[] keyArrary) {
		boolean iskey = false;
		if (keyArrary.length < 4)
			return iskey;

		if (inRect(pKey_PX, pKey_PY, keyArrary[0], keyArrary[1], keyArrary[2],
				keyArrary[3])) {
			iskey = true;
			releasePointer();
		}

		return iskey;
	}

	/**
	 * Only records the point. Matching is deferred until a screen polls, which runs keyPointer
	 * through isKeyHold.
	 */
	public void pointerPressed(int x, int y) {
		pKey_PX = x;
		pKey_PY = y;

	}

	/**
	 * Drops the pending point and every key bit, including bits set by hardware keys.
	 */
	public void pointerReleased(int x, int y) {

		releasePointer();
	}

	public void pointerDragged(int x, int y) {

		pPX = x;
		pPY = y;
	}

	/**
	 * Holds the class lock, so the reset cannot interleave with keyPressed or keyReleased changing
	 * key.
	 */
	public static synchronized void releasePointer() {
		pPX = -1;
		pPY = -1;

		pKey_PX = -1;
		pKey_PY = -1;
		key = 0;
	}

}
