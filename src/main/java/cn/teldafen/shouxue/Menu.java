/*
 * Runs the title menu and its sub-screens as a singleton Screen, with menuState choosing the mode.
 * States: 0 main menu, 1 save-slot choice, 2 about text, 3 help text, 4 sound settings, 5 quit
 * prompt; states 6, 7, 11, 12 and 13 open a wap URL and return to the main menu. update reads keys
 * and moves between states through stateChange, which also splits text into strTimu lines. render
 * draws the background and the current state's panel, using those lines through drawWord. init
 * must run first, to load the background images and save info.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu implements Screen {
	// 菜单
	// 0 主菜单
	private static Menu menu;
	/**
	 * Cursor index into menuWord.
	 */
	public byte menuPoint;
	public byte menuState;
	/**
	 * Save slot from 0 to 2, cycled with up/down in state 1.
	 */
	private byte dangIndex;// 选中的存档
	public String help_Word;// 帮助文字
	public String[] help_key = { "操作说明", "方向键上:向上",
			"方向键左:向左",
			"方向键右:向右",
			"方向键下:向下",
			"中心键(OK):",
			"确定、对话",
			"9键:阴兵借道",
			"0键:查看任务",
			"左软键:菜单",
			"右软键:增值服务", };
	/**
	 * Each entry is the state its item leads to, and 0 starts a new game. render also uses it as
	 * the label row in the label strip image.
	 */
	public byte[] menuWord;

	public int maxRowNumber;
	public int oneLineHeight;
	/**
	 * Visible line count: the height in lines minus 2. setWord caps it at the text's own line
	 * count.
	 */
	public int maxLineNumber;// 一屏显示行数
	private int start = 0;
	int wordW = 150;
	int wordH = 200;
	public int startLine;// 滚动开始行
	String strTimu[];
	public int maxLine;// 总行数
	public int oneLineWidth;// 单字宽度
	public static int offsetX = 1;

	/**
	 * When set, stateChange(0) places the cursor on item 7.
	 */
	public static boolean isQQ = false;
	public String about_Word[] = { "<游戏名称>", "七界玄魔", "-真龙觉醒", "版本：1.00",
			"<游戏开发商>", "示例开发团队", "(虚构)工作室", "<客服电话>","000-", "12345678-000", "<客服邮箱>", "support@mail.example" };

	private Menu() {
	}

	public static Menu getInstance() {
		if (menu == null) {
			menu = new Menu();
		}
		return menu;
	}

	/**
	 * Releases the menu images; called after switching to Play.
	 */
	public void free() {
		Logo.backImage = null;
		Logo.qqTui = null;
		Play.getInstance().setEffect((byte) -1);
	}

	public void initMes() {
		Logo.backImage = new Image[3];
		for (int i = 0; i < Logo.backImage.length; i++) {
			Logo.backImage[i] = Tools.createImage("u/back" + i);
		}

	}

	public void init() {
		if (Logo.backImage == null) {
			initMes();
		}
		World.getInstance().loadRMS("tianzi_llv");
		// The cursor starts on item 0 only when field 2 is zero for all three save slots, and
		// otherwise on item 1.
		if (World.rmsLoaderInfo[0][2] == 0
				&& World.rmsLoaderInfo[1][2] == 0
				&& World.rmsLoaderInfo[2][2] == 0) {

			menuPoint = 0;

		} else {
			menuPoint = 1;
		}
		World.getInstance().loadNumImg();
		stateChange(0);
	}

	public void render(Graphics gra) {

		Logo.getInstance().drawBack(gra);
		if (Logo.backImage != null) {
			// (timeCount >> 2) % 2 flips every 4 ticks, and << 1 turns it into 0 or 2, so the two
			// images move 2 pixels toward and away from each other.
			Draw.drawImage(gra, Logo.backImage[2], 1, 255
					- (((GameMain.timeCount >> 2) % 2) << 1), 438, 0x00);
			Draw.drawImage(gra, Logo.backImage[2], 0, 85
					+ (((GameMain.timeCount >> 2) % 2) << 1), 438, 0x00);

			// Labels are 18-pixel rows of backImage[1], picked by the value in menuWord.
			Draw.drawRegion(gra, Logo.backImage[1], 0, (menuWord[menuPoint]
					* 18), 141, 18, 0,
					110, 436);
		}

		switch (menuState) {
		case 1:
			// Sets Menu_Role's state before it draws the slot list for dangIndex.
			Menu_Role.getInstance().menuState = 2;
			Menu_Role.getInstance().dang(gra, dangIndex);

			drawSure(gra, true, false);

			break;
		case 2:
			drawSure(gra, false, false);

			Menu_Role.getInstance().drawUiDiKuang(
					gra,
					0,
					SCREEN_WIDTH_MID - (wordW + 40) / 2,
					SCREEN_HEIGHT_MID - wordH / 2,
					wordW + 40,
					wordH,
					240,
					
					true);
			
			drawWord(gra, 0xaed8d0, SCREEN_WIDTH_MID , SCREEN_HEIGHT_MID
					- (wordH / 2) + Data.FONT_SIZE_H, 1|0x10);
			Draw.drawScrollBar(gra, SCREEN_WIDTH_MID + wordW / 2 + 5,
					(SCREEN_HEIGHT_MID - (wordH / 2)) + Data.FONT_SIZE_H,
					maxLineNumber * Data.FONT_SIZE_H, maxLine - maxLineNumber,
					startLine, 1);
			break;
		case 3: {
			drawSure(gra, false, false);
			Menu_Role.getInstance().drawUiDiKuang(
					gra,
					0,
					SCREEN_WIDTH_MID - (wordW + 40) / 2,
					SCREEN_HEIGHT_MID - wordH / 2 + 3,
					wordW + 40,
					wordH,
					240,
					
					true);
			drawWord(gra, 0xaed8d0, (SCREEN_WIDTH_MID-3) , SCREEN_HEIGHT_MID
					- (wordH / 2) + Data.FONT_SIZE_H, 1|0x10);

			Draw.drawScrollBar(gra, SCREEN_WIDTH_MID + wordW / 2 + 5, SCREEN_HEIGHT_MID
					- (wordH / 2) + Data.FONT_SIZE_H + 3, maxLineNumber
					* Data.FONT_SIZE_H, maxLine - maxLineNumber, startLine,
					1);
			break;
		}
		case 4:
			drawSure(gra, false, false);
			Menu_Role.getInstance().menuState = 2;
			Menu_Role.getInstance().musicPaint(gra);

			break;

		case 5: {
			Draw.fillRect(gra, Data.COLOR_BLACK, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			Draw.drawString(gra, "是否退出游戏", SCREEN_WIDTH_MID , SCREEN_HEIGHT_MID,
					Graphics.HCENTER | Graphics.BOTTOM, Data.COLOR_WHITE);
			Draw.drawYorN(gra, 6, 6);
			break;
		}
		}
	}

	public void update() {
		switch (menuState) {
		case 0://主菜单
			// Counts 0 to 31 and wraps back to 0.
			Logo.getInstance().time_count = (++Logo.getInstance().time_count) > 31 ? 0
					: Logo.getInstance().time_count;
			// Left and right cycle the cursor with wrap-around.
			if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
				//选择菜单项
				menuPoint = (--menuPoint) < 0 ? ((byte) (menuWord.length - 1))
						: menuPoint;
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
				menuPoint = (++menuPoint) > (menuWord.length - 1) ? 0
						: menuPoint;
			} else if (GameMain.isKeyPressed(Data.KEY_FIRE)
					|| GameMain.isKeyPressed(Data.KEY_LEFT_SOFT)) {
				// Value 0 sets up hero and world and switches to Play. Any other value enters that
				// menu state, starting from slot 0.
				if (menuWord[menuPoint] == 0) {
					HeroControl.getInstance().init();
					World.getInstance().init();
					HeroControl.getInstance().initHeTack();
					Play.getInstance().setEffect((byte) -1);
					GameMain.getInstance().stateChange(Play.getInstance());
					free();
				} else {// 选中其他选项

					dangIndex = 0;
					stateChange(menuWord[menuPoint]);

				}

			}
			break;
		case 1:
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				stateChange(0);
				Menu_Role.getInstance().menuState = 0;
			} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
				dangIndex = (--dangIndex) < 0 ? 2 : dangIndex;
			} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
				dangIndex = (++dangIndex) > 2 ? 0 : dangIndex;
			} else if (GameMain.isKeyPressed(Data.KEY_FIRE)
					|| GameMain.isKeyPressed(Data.KEY_LEFT_SOFT)) {
				// A slot whose field 2 is zero is ignored. Otherwise slots 0 to 2 load the
				// matching save record and Play starts in its scene-loading state.
				if (World.rmsLoaderInfo[dangIndex][2] != 0) {

					String rms = "";
					switch (dangIndex) {
					case 0:
						rms = "tianzi_l1";
						break;
					case 1:
						rms = "tianzi_l2";
						break;
					case 2:
						rms = "tianzi_l3";
						break;
					}

					World.getInstance().loadRMS(rms);
					GameMain.getInstance().stateChange(Play.getInstance());
					Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
					Play.getInstance().setEffect((byte) -1);
					free();
				}
			}
			break;
		case 2:
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				stateChange(0);
			}
			wordUpdate();
			break;
		case 3:
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				stateChange(0);
			}
			wordUpdate();
			break;
		case 4:
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				stateChange(0);
			}
			Menu_Role.getInstance().keySound();
			break;

		case 5:
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Sound.stopSound();
				GameMain.getInstance().quit();
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				stateChange(0);
			}
			break;
		case 6:
		case 12:

			// The URL is opened only if it is non-null and non-empty; the menu returns to state 0
			// either way.
			if (Sms.url_wap2 != null && !Sms.url_wap2.equals("")) {
				GameMain.getInstance().platformRequest(Sms.url_wap2);
				stateChange(0);
				break;
			} else {
				stateChange(0);
				break;
			}
		case 7:
		case 11:
		case 13:
			if (Sms.url_wap != null && !Sms.url_wap.equals("")) {
				GameMain.getInstance().platformRequest(Sms.url_wap);
				stateChange(0);
				break;
			} else {
				stateChange(0);
			}
		}
	}

	public void wordUpdate() {
		if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			// Keeps the window within the text; for example, with maxLine 20 and maxLineNumber 10,
			// startLine stays between 0 and 10.
			if (maxLineNumber + startLine < maxLine) {
				startLine++;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_UP)) {

			if (startLine != 0) {
				startLine--;
			}
		}
	}

	public void stateChange(int state) {

		menuState = (byte) state;
		switch (state) {
		case 0:
			if (isQQ) {
				menuPoint = 7;
			}
			break;
		case 2:
			// The about lines are used as given, with no wrapping.
			setWordArrary(about_Word, wordW, wordH);
			break;
		case 3:

			help_Word = Play.getInstance().start_Words;

			setWord(help_Word, wordW, wordH, true);
			break;
		}
	}


	// 绘制底部软键按钮
	public static void drawSure(Graphics g, boolean isSure, boolean isMenu) {
		// The left button, with wordsDepot[40], is drawn only when isSure is set; the right
		// button, with wordsDepot[41], is always drawn.
		if (isSure) {
			Menu_Role.getInstance().drawUiDiKuang(
					g,
					1,
					5,
					595,
					60,
					40,
					180,
					true);
			Draw.drawWordsDepot(g, World.wordsDepot[40], 0xaed8d0, 5 + 18,
					609, 0, 0, 0, 0, 0, false);
		}
		Menu_Role.getInstance().drawUiDiKuang(
				g,
				1,
				295,
				595,
				60,
				40,
				180,
				true);
		Draw.drawWordsDepot(g, World.wordsDepot[41], 0xaed8d0, 295 + 18, 609,
				0, 0, 0, 0, 0, false);

	}

	public void setWord(String str, int w, int h, boolean isHelp) {
		start = 0;
		startLine = 0;
		oneLineHeight = Data.FONT_SIZE_H;
		oneLineWidth = Data.FONT_SIZE_W;
		maxLineNumber = (h / oneLineHeight) - 2;
		maxRowNumber = w / oneLineWidth;

		int maxNumber = str.length();
		int allLine = 0;
		// Line count rounds up; for example, with 10 characters per line, 23 characters give 3
		// lines: two full lines and a final line of 3.
		if (maxNumber % maxRowNumber == 0) {
			allLine = maxNumber / maxRowNumber;
		} else {
			allLine = (maxNumber / maxRowNumber) + 1;
		}
		if (isHelp) {
			strTimu = new String[allLine + help_key.length];
		} else {
			strTimu = new String[allLine];
		}

		// An empty string yields no text lines, and in that case maxLineNumber is not capped.
		if (maxNumber > 0) {
			maxLineNumber = allLine > maxLineNumber ? maxLineNumber : allLine;
			for (int i = 0; i < allLine - 1; i++) {
				strTimu[i] = str.substring(start, start + maxRowNumber);// 按每行字数截取
				start += maxRowNumber;

			}
			strTimu[allLine - 1] = str.substring(start, str.length());
		}
		// Help mode adds the help_key lines after the wrapped text, and maxLine counts both.
		if (isHelp) {
			for (int i = allLine; i < strTimu.length; i++) {
				strTimu[i] = help_key[i - allLine];
			}
			maxLine = strTimu.length;
		} else {
			maxLine = allLine;
		}

	}

	public void setWordArrary(String word[], int w, int h) {
		start = 0;
		startLine = 0;
		oneLineHeight = Data.FONT_SIZE_H;
		oneLineWidth = Data.FONT_SIZE_W;
		// Not capped by word.length, so drawWord needs the array to have at least maxLineNumber
		// lines.
		maxLineNumber = (h / oneLineHeight) - 2;
		maxLine = word.length;
		strTimu = new String[maxLine];
		for (int i = 0; i < maxLine; i++) {
			strTimu[i] = word[i];
		}
	}

	public void drawWord(Graphics g, int color, int x, int y, int align) {
		g.setColor(color);
		// Draws maxLineNumber lines from startLine, and needs startLine + maxLineNumber to stay
		// within strTimu's length.
		for (int i = startLine; i < maxLineNumber + startLine; i++) {
			g.drawString(strTimu[i], x, (i - startLine) * oneLineHeight + y,
					align);
		}
	}
}
