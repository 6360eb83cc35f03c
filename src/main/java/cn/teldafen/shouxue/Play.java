/*
 * Runs the in-game screen as a single shared instance: update() advances logic and render() draws,
 * both switching on playState, which only stateChange assigns. Loading a scene is an eleven-step
 * sequence, one step per update call, that ends by switching to the script state. Scene drawing
 * sorts visible sprites by foot height and paints them over a map scrolled to viewX/viewY, which
 * viewPointUpdate and screenShake keep inside the map. Overlays such as particle effects, cutscene
 * inserts, reveal text, screen tints and fades are switched on by flags that other classes set,
 * and most of them resume the script with Script.runScript when they finish.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Play  implements Screen {
	/**
	 * Created lazily by getInstance; startFight calls through it directly, so getInstance must
	 * have run first.
	 */
	private static Play play;
	/**
	 * One copy of effSprite per effectArg row for effect types 3 to 5, so each particle keeps its
	 * own position and animation frame.
	 */
	private S_MySprite[] effSpriteCopy;
	public S_MySprite effSprite;
	/**
	 * Particle table with one row per particle. A zero in column 0 marks a free slot that
	 * drawEffect refills on its next call. What the other columns hold depends on effectType.
	 */
	private short[][] effectArg;
	/**
	 * Type 0 uses it as a slant factor in sixteenths and eighths. Type 1 overwrites it for each
	 * flake with the inner disc diameter.
	 */
	private byte effectParam;
	public static boolean isDrawEffect;
	private byte effectType;

	
	public static String intro = "点击右软键选择“阴兵借道”，购买后按9键(数字9)使用，遇敌可弹开敌人。";
	
	/**
	 * Chooses the branch taken in update and render.
	 */
	public byte playState = STATE_LOAD_SCENE; // 当前游戏状态
	public static final byte STATE_LOAD_SCENE = 0;// 读取游戏图片、地图。
	public static final byte STATE_SCENE = 1;// 游戏地图
	public static final byte STATE_PAUSE_MENU = 2;// 暂停菜单
	public static final byte STATE_FIGHT = 3;// 战斗画面
	public static final byte STATE_GAME_OVER = 4;
	/**
	 * Declared int while the other states are byte; stateChange takes an int and narrows it to
	 * byte when it stores it.
	 */
	public static final int  STATE_SHOP = 5;
	public static final byte STATE_SCRIPT = 6;// 脚本运行 
	public static final byte STATE_SMS_SHOP = 7;//短信购买点
	public static final byte STATE_ORGAN = 8;//机关界面

	public S_MySprite insertSprite;
	public S_MySprite insertSprite1;
	public S_MySprite insertSprite2;
	public short insertTime;
	public short insertTime1;
	/**
	 * Inside the scene and script states, 0 draws the map scene and 1 draws Fight. Every insert
	 * sequence sets it back to 0 when it ends.
	 */
	public byte senceOrFight;
	public Image insertImage;
	/**
	 * Selects the sequence run by drawInsertImage; insertStep is the current step within sequence
	 * 0.
	 */
	public static byte insertId;
	public static byte insertStep;
	public Image[] zhangImage;
	public static byte zhangType;

	/**
	 * 提示相关
	 */
	public boolean isTip = false;
	public int tipTime = 0;

	
	/**
	 * One entry is picked at random when entering the load or fight state, and the loading screen
	 * draws it wrapped into rows.
	 */
	public char[][] tips = {
			"关闭音乐可以使游戏更加流畅。".toCharArray(),
			"阴魂可以用来强化鬼影和鬼仆。".toCharArray(),
			"龙晶可以用来升级装备。".toCharArray(),
			"主角技能都是通过升级装备学习的。".toCharArray(),
			"每获得个新成就都可以在成就栏中获得相应的奖励。".toCharArray()};
	/**
	 * Index into tips, chosen in stateChange.
	 */
	public byte tipIndex;

	/**
	 * 标题
	 */
	public boolean isDrawTitles = false;
	/**
	 * keyTitles adds this to startCount on each call, and adds four times more while fire is held.
	 */
	private byte titleSpeed = 1;
	private short maxCount = 0;
	private short startCount = 0;

	/**
	 * When set, update calls screenShake after each state update.
	 */
	public static boolean isScreenShake;

	/**
	 * Its sign flips on each shake, so the view alternates -2 and +2 and returns to where it
	 * started every two frames.
	 */
	private byte shakeXY = 2;

	/**
	 * Number of frames insert sequence 0 waits after the image slide before insertSprite1 plays.
	 */
	int insertWait = 15;
	public static boolean isSprite;
	// 坐标
	public static int x;
	public static int y;

	/**
	 * Top-left of the 360x640 view in map pixels, clamped to the range 0 to map size minus screen
	 * size.
	 */
	public static int viewX;
	public static int viewY;

	private World world = World.getInstance();
	public static boolean isFlyIntro;
	public static boolean isLogo;

	/**
	 * 脚本相关
	 */
	public static boolean isType;
	public static boolean isDrawDialog;

	public static boolean isDrawFace;
	public byte isScript;
	public static byte idrawFaceType;

    /**
     * Indices into world.mySprite. The first spriteSortPoint entries are the visible sprites in
     * draw order. Load step 4 allocates it with the same length as mySprite.
     */
    public short[] spriteSort;
	public short spriteSortPoint;

	public static boolean isTask;

	public boolean isDark;

	/**
	 * Value 2 runs the fade counter in render, which resets it to 0 when done.
	 */
	public static byte argbType;

	public int argbColor;

	/**
	 * Amount added to testArgb on each frame of the argbType 2 fade.
	 */
	public int chengDu;

	public boolean argbNote;
	
	public byte screenEffectType;
	
	public boolean isArgb;
	
	public int testArgb = 0;
	
	/**
	 * Eight border colours. Colour i is drawn as a rectangle inset i pixels, so together they form
	 * an eight-pixel frame.
	 */
	private int[] glintColor = {
			0XFF0000,
			0XF7255B,
			0XF14A75,
			0XF384A0,
			0XF897B0,
			0XF7A9B4,
			0XF6C1C8,
			0XF6D9DD,
			};
	public boolean isPoem;
	/**
	 * poemTime counts frames, and poemIndex is how many characters of charWords are shown; one
	 * more is revealed every third frame.
	 */
	public short poemTime;
	public char[] charWords;
	public short poemIndex;
	public String start_Words = "  龙腾大陆经历多年战乱，终由龙帝一统四方，建立大秦帝国。两百年后，大秦九王叛乱，挥兵攻入皇宫，秦帝被杀，太子吕望落难江湖。九王随后称帝，发海捕文书缉拿吕望，消息传开，天下震动。而吕望早已深入南冥王墓，寻找鬼玺，欲借十万阴兵复仇……";

	/**
	 * Sized to hold one int per pixel of the 360x640 screen.
	 */
	private static int[] screenBuffer = new int[360 * 640];
	
	private Play() {
	}

	public static Play getInstance() {
		if (play == null) {
			play = new Play();
		}
		return play;
	}

	public void free() {
		
	}

	public void init() {
		stateChange(STATE_LOAD_SCENE);
	}

	/**
	 * Draws the map scene: sort visible sprites, scroll the map, clear the background, paint the
	 * map, then the sprites in ascending foot order so nearer sprites overlap farther ones.
	 */
	public void drawMain(Graphics gra) {
		spriteSort();
		Map.getInstance().scroll(viewX, viewY);

		// Scenes 6, 7 and 42 get a blue background fill; all other scenes are cleared to black.
		if(world.initScene != 6 && world.initScene != 7 && world.initScene != 42){
			Draw.fillRect(gra, 0X000000, 0, 0, 360, 640);
		}else{
			Draw.fillRect(gra, 0X41A8F0, 0, 0, 360, 640);
		}
		
		// For example, scrW 360 and mapWidth 300 give x = 30, centring the map. A map at least as
		// wide as the screen gives 0.
		x = (Map.getInstance().scrW - Map.getInstance().mapWidth) > 0 ? (Map.getInstance().scrW - Map.getInstance().mapWidth) / 2
				: 0;
		y = (Map.getInstance().scrH - Map.getInstance().mapHeight) > 0 ? (Map.getInstance().scrH - Map.getInstance().mapHeight) / 2
				: 0;

		Map.getInstance().paint(gra, x , y);

				//主角坐骑.
				if(HeroControl.isFly && HeroControl.fly != null){
					short id = spriteFlySort();
					for (int i = 0; i <=id; i++) {
						world.mySprite[spriteSort[i]].frameUpdate();
						world.mySprite[spriteSort[i]].paint(gra); 
					}
					
					HeroControl.fly.frameFq = 1;
					// The mount is placed 5 pixels above the controlled hero on every frame, so it
					// follows the hero's movement.
					HeroControl.fly.setPosition(HeroControl.hero[HeroControl.controlId].px, HeroControl.hero[HeroControl.controlId].py - 5);
					HeroControl.fly.paint(gra); 
					HeroControl.fly.nextAction();
					
					for (int i = id+1; i < spriteSortPoint; i++) {
						world.mySprite[spriteSort[i]].frameUpdate();
						world.mySprite[spriteSort[i]].paint(gra); 
					}
				
				}else{	
					for (int i = 0; i < spriteSortPoint; i++) {
						world.mySprite[spriteSort[i]].frameUpdate();
						world.mySprite[spriteSort[i]].paint(gra); 
					}
				}
		
			if(playState == Play.STATE_SCENE){			
				// The bottom-right indicator appears only in the plain scene state and only while
				// the task panel is closed.
				if(!isTask){
					Menu_Role.getInstance().duanXin.setPosition(345, 625);
					Menu_Role.getInstance().duanXin.paintXY(gra);
					Menu_Role.getInstance().duanXin.nextAction();
				}
			}
			
		if(playState != Play.STATE_FIGHT){
			GameMain.getInstance().drawKey(gra);
		}
	}

	// 画面显示
	public void render(Graphics gra) {
		// Draws the state-specific base first. Effects, the poem, the fade, dialogs and the select
		// dialog follow in that order, so each of them sits on top of the base.
		switch (playState) {
		case STATE_LOAD_SCENE:
			Draw.fillRect(gra , 0, 0, 0, 360, 640);	
			Draw.drawString(gra, "七界玄魔-真龙觉醒", 180, 5, Graphics.TOP | Graphics.HCENTER, 0XFFFF00);
			
			gra.setColor(0XFFFFFF);
			// Characters per row. For example, a FONT_SIZE_W of 20 gives 17, so character i goes
			// in column i % 17 and row i / 17.
			byte colWord = (byte)(350 / Data.FONT_SIZE_W);
			for (byte i = 0; i < tips[tipIndex].length; i++) {
				gra.drawChar(tips[tipIndex][i], 5
						+ (i % colWord) * Data.FONT_SIZE_W, Data.FONT_SIZE_H + 10
						+ (i / colWord) * Data.FONT_SIZE_H, 20);
			}
			// loadTimeCount runs from 0 to 10, so the percentage shows 0 to 100 in steps of 10.
			Draw.drawString(gra, "加载中..." + loadTimeCount * 10 + "%", 170, 600
							, 0, 0XFFFFFF);
			break;
		case STATE_SHOP:
			drawMain(gra);
			Menu_Role.getInstance().drawShop(gra);
			break;
		case STATE_SMS_SHOP:
			// The scene is drawn behind the SMS shop only in menuState 0, 10 and 11; in the other
			// menu states the shop drawing covers the screen by itself.
			if(Sms.getInstance().menuState == 0 || Sms.getInstance().menuState == 10 ||
					Sms.getInstance().menuState == 11){
				drawMain(gra);
			}	
			Sms.getInstance().drawSmsShop(gra);
			break;
		case STATE_SCENE:
		case STATE_SCRIPT:
			switch (senceOrFight) {
			case 0: // 场景
				drawMain(gra);
				break;
			case 1: // 战场
				Fight.getInstance().render(gra);
				break;
			}

			if (isDrawFace) {
				// Type 1 animates every entry of Script.faceEffect; type 0 animates the single
				// World.face.
				switch (idrawFaceType) {
				case 1://动画脸谱
					for (int i = 0; i < Script.faceEffect.length; i++) {
						Script.faceEffect[i].nextAction();
						Script.faceEffect[i].paint(gra);
					}
					break;	
				case 0://增加脸谱	
					World.face.nextAction();
					World.face.paint(gra);			
					break;
				default:
					break;
				}		
			}
			if (isTip) {
				Dialog.getInstance().drawTip(gra);
			}
			if (isInsert) {
				drawInsertImage(gra);				
			}
			
			if(isFlyIntro){
				flyIntro(gra);
			}
			
			if(isTask){
				drawTask(gra);
			}
			
			if(isSprite){
				// 加入需要播放的动画
				drawSpriteAction(gra);
			}
			
			if(Fight.is_Screen_Glint){
				Fight.getInstance().fight_Glint(gra);			
			}
			break;
		case STATE_PAUSE_MENU:
			if (!Menu_Role.getInstance().isExit) {
				drawMain(gra);
				Menu_Role.getInstance().render(gra);
			}
			break;
		case STATE_FIGHT:
			Fight.getInstance().render(gra);
			break;
		}
		if(isDark){
			drawScreenEffect(gra);
		}
		
		if(isDrawEffect && !isLogo){
			drawEffect(gra);
		}
		
		if(isPoem){
			drawPoem(gra);
		}
		
		if(isArgb){
			// Type 2 fade: testArgb climbs by chengDu per frame. Once it passes 255 it is held at
			// 255 and insertTime counts frames. When insertTime reaches 5, the fade resets, the
			// script resumes and argbType returns to 0. For example, chengDu 51 gives 51, 102,
			// 153, 204, 255, then overshoots on the sixth frame, and the script resumes on the
			// tenth. insertTime is also used by the insert and screen effects.
			switch (argbType) {
				case 2:
					testArgb+=chengDu;
					if (testArgb >255) {
						testArgb = 255;
						insertTime++;
						if(insertTime % 5 == 0){
							testArgb = 0;
							Script.getInstance().runScript();
							argbType = 0;
							insertTime = 0;
						}
					}
					break;
			default:
				break;
			}
		}
		 
		if(isDrawDialog){		
				Dialog.getInstance().render(gra);
		}
		
		if(Dialog.isSelectDialog){
			Dialog.getInstance().drawSelectDilaog(gra, Dialog.getInstance().fontColor);
		}
	}
	
	public void freeWorldMap(){
	}
	
	/**
	 * Current loading step. It advances by one per update call and is reset to 0 both by
	 * stateChange and when step 10 finishes.
	 */
	private byte loadTimeCount;
	// 逻辑处理
	public void update() {
		switch (playState) {
		case STATE_LOAD_SCENE:// 加载图片		
			// One step per frame lets render repaint the progress between steps. The order
			// matters: the world is freed before images, world and script are created. Step 4
			// sizes spriteSort from the newly built mySprite. Step 5 sets viewX/viewY before step
			// 7 draws the full map from them.
			switch (loadTimeCount) {
			case 0:
				isLogo = true;
				GameMain.getInstance().setSuperMode(true);
				Sound.hideSoundNotify();
					world.freeWorld();
				GameMain.key = 0;
				break;
			case 1:
				GameMain.getInstance().gc();

				// The hero array is created only when absent, so the heroes survive later scene
				// loads.
				if (HeroControl.hero == null) {
					HeroControl.hero = new S_Hero[HeroControl.HERO_LENGHT];
				}
				break;
			case 2:
					world.creatImage();
				break;
			case 3:	
					world.creatWorld(world.initScene);
				break;
			case 4:
					world.creatScript(world.initScene);
					spriteSort = new short[world.mySprite.length];
				break;
			case 5:
					HeroControl.hero[HeroControl.controlId].setPosition(world.initX,world.initY);
					HeroControl.hero[HeroControl.controlId].setAction(world.initAction);
					viewPointUpdate(world.initX, world.initY);
					world.loadMainData();
				break;
			case 6:
				Script.getInstance().checkSceneInit();// 检测地图初始化
				break;
			case 7:
				
				Map.getInstance().blackAll();
				Map.getInstance().drawFullMap(viewX, viewY);
				
				break;
			case 8:
				HeroControl.getInstance().resetFollowInfo();
				// Followers are made visible and turned to face the same direction as hero[0].
				for (int i = 0; i < HeroControl.followId.length; i++) {
					HeroControl.hero[HeroControl.followId[i]].setVisible(true);
					HeroControl.hero[HeroControl.followId[i]].setAction(HeroControl.hero[0].direction);
				}				
				break;		
			case 9:			
				Fight.fightDialog = null;
				GameMain.getInstance().gc();			
				break;
			case 10:
				GameMain.getInstance().setSuperMode(false);
				
				Dialog.getInstance().setTip((Script.worldName[World.worldIndex]+"").toCharArray(), 40);	
				// Enters the script state and runs one Script.update at once. The return skips the
				// increment below, so loadTimeCount stays at the 0 set here.
				stateChange(STATE_SCRIPT);
				
				
				Script.getInstance().update();
				
				Sound.setCurMusic(Sound.nCurrentSoundIndex);
				isLogo = false;
				loadTimeCount = 0;
				return;
			default:
				break;
			}
			loadTimeCount++;
			break;
		case STATE_SHOP:
			Menu_Role.getInstance().shopUpdate();
			break;
		case STATE_SCENE:
			// Every sprite updates, not only the visible ones. Then hero control runs, and the
			// camera follows the controlled hero.
			for (int i = 0; i < world.mySprite.length; i++) {
				world.mySprite[i].update();
			}
			HeroControl.getInstance().update();	
			viewPointUpdate(HeroControl.hero[HeroControl.controlId].px, HeroControl.hero[HeroControl.controlId].py);
			break;
		case STATE_PAUSE_MENU:
			Menu_Role.getInstance().update();
			break;
		case STATE_FIGHT:
			Fight.getInstance().update();
			break;
		case STATE_SCRIPT:
			Script.getInstance().update();	
			if (isDrawDialog) {
					Dialog.getInstance().keyUpdate();	
			}
			break;
		case STATE_SMS_SHOP:
			Sms.getInstance().keySmsShop();
			break;
		}
		
		// The shake runs after the state logic, so in the scene state it offsets the view that
		// viewPointUpdate has just computed.
		if (isScreenShake) {
			screenShake();
		}
	}

	/**
	 * Dead-zone camera. The target is kept at least 80 px from the left and top of the screen and
	 * no farther than 280 and 560 px, which are 80 px from the right and bottom. For example,
	 * viewX 0 and x 300: 300 > 280, so viewX becomes 300 + 80 - 360 = 20, and the target sits at
	 * screen x 280. Clamping then keeps the view inside the map, and a map narrower than 360 pins
	 * viewX to 0.
	 */
	public void viewPointUpdate(int x, int y) {
		if (x - viewX < 80) {
			viewX = x - 80;
		} else if (x - viewX > 280) {
			viewX = x + 80 - 360;
		}
		if (y - viewY < 80) {
			viewY = y - 80;
		} else if (y - viewY > 560) {
			viewY = y + 80 - 640;
		}
		viewX = viewX < 0 ? 0 : viewX;
		viewX = viewX > Map.getInstance().mapWidth - 360 ? (Map.getInstance().mapWidth
				- 360 > 0 ? Map.getInstance().mapWidth - 360
				: 0)
				: viewX;
		viewY = viewY < 0 ? 0 : viewY;
		viewY = viewY > Map.getInstance().mapHeight - 640 ? (Map.getInstance().mapHeight
				- 640 > 0 ? Map.getInstance().mapHeight - 640
				: 0)
				: viewY;
	}

	/**
	 * 画面主状态改变
	 * 
	 * @param playState
	 */
	public void stateChange(int playState) {
		// Runs the side effects of entering the target state, then stores it. The shop and script
		// states both restart the current music, load the map image if it is missing and clear the
		// pressed key.
		switch (playState) {
		case STATE_LOAD_SCENE:
			loadTimeCount = 0;
			tipIndex = (byte) Tools.getRandom(0, (tips.length-1));
			break;
		case STATE_SCENE:
			isDrawFace = false;
			break;
		case STATE_SHOP:
		case STATE_SCRIPT:
			Sound.setCurMusic(Sound.nCurrentSoundIndex);
			//创建地图
			if(Map.getInstance().mapImage == null){
				Map.getInstance().loadMapImg();
			}
			GameMain.key = 0;
			break;
		case STATE_PAUSE_MENU:// 暂停
			Menu_Role.getInstance().menu_role_init();
			break;
		case STATE_FIGHT:
			tipIndex = (byte) Tools.getRandom(0, (tips.length-1));
			break;
		case STATE_SMS_SHOP:
			Sound.hideSoundNotify();
			break;
		default:
			break;

		}
		this.playState = (byte) playState;
	}

	/**
	 * Keeps only sprites whose checkVisible is true, then selection-sorts them ascending by py +
	 * cBottom, so sprites lower on screen are drawn later. For example, feet at 120, 80 and 100
	 * sort to 80, 100, 120. The strict comparison keeps the first minimum found among equal
	 * values.
	 */
	private void spriteSort() {
			spriteSortPoint = 0;
			// 将视野内带有显示的放进队列
			short i = 0;
			for (i = 0; i < spriteSort.length; i++) {
				if(world.mySprite[i].checkVisible()){
					spriteSort[spriteSortPoint] = i;
					spriteSortPoint++;
				}
			}
			// 遍历spriteSort，按Y坐标从小到大排序，生成新的spriteSort数组
			short minY = 0;
			short j = 0;
			for (i = 0; i < spriteSortPoint - 1; i++) {
				minY = i;
				for (j = (short) (i + 1); j < spriteSortPoint; j++) {
					if (world.mySprite[spriteSort[j]].py + world.mySprite[spriteSort[j]].cBottom < world.mySprite[spriteSort[minY]].py + world.mySprite[spriteSort[minY]].cBottom) {
						minY = j;
					}
				}
				if (minY != i) {
					short temp = spriteSort[i];
					spriteSort[i] = spriteSort[minY];
					spriteSort[minY] = temp;
				}
			}
	}
	
	
	/**
	 * Returns the sorted position of the first sprite with the same py as the controlled hero, or
	 * spriteSortPoint if there is none; drawMain draws the mount after that position.
	 */
	private short spriteFlySort(){
		for (short i = 0; i < spriteSortPoint; i++) {
			if(HeroControl.hero[HeroControl.controlId].py == world.mySprite[spriteSort[i]].py){
				return i;
			}
		}	
		return spriteSortPoint;
	}
	
	/**
	 * Sets Fight to its loading state at part 0 before switching, so fight update and render start
	 * by loading.
	 */
	public void startFight(){
		Fight.getInstance().fightState =Fight.STATE_LOADING;
		Fight.getInstance().partState = 0;
		play.stateChange(Play.STATE_FIGHT);
	}

	/**
	 * -1 turns effects off and drops the tables. Any other type allocates a fresh table; Java
	 * zeroes it, so every slot spawns on the first drawEffect. Types 3 to 5 also load a sprite and
	 * make one copy per row. Types outside 0 to 5 only set the flag, and drawEffect draws nothing
	 * for them.
	 */
	public void setEffect(byte type) {
		if(type == -1){
			isDrawEffect = false;
			effectArg = null;
			effSprite = null;
			effSpriteCopy = null;
		}else{
			isDrawEffect = true;
			effectType = type;
			switch (type) {
			case 0:
				effectArg = new short[90][4];
				effectParam = 6;
				break;
			case 1:
				effectArg = new short[90][5];
				break;
			case 2:
				effectArg = new short[90][5];
				effectParam = 6;
				break;
			case 3:
				effSprite = S_Effect.loadEffect("u/bs");
				effSpriteCopy = new S_MySprite[45];
				for (int i = 0; i < effSpriteCopy.length; i++) {
					effSpriteCopy[i] = S_MySprite.copy(effSprite);
				}
				effectArg = new short[45][5];
				break;
			case 4:
				effSprite = S_Effect.loadEffect("u/hb");
				effSpriteCopy = new S_MySprite[11];
				for (int i = 0; i < effSpriteCopy.length; i++) {
					effSpriteCopy[i] = S_MySprite.copy(effSprite);
				}
				effectArg = new short[11][6];
				break;
			case 5:
				effSprite = S_Effect.loadEffect("u/shuye");
				effSpriteCopy = new S_MySprite[45];
				for (int i = 0; i < effSpriteCopy.length; i++) {
					effSpriteCopy[i] = S_MySprite.copy(effSprite);
				}
				effectArg = new short[45][6];
				break;
			default:
				break;
			}	
		}
	}
	/**
	 * On each call, a free slot spends that frame being respawned without being drawn; live slots
	 * are drawn and advanced.
	 */
	public void drawEffect(Graphics gra) {
		switch (effectType) {
		// Columns: 0 frames left (13 to 17), 1 x, 2 y, 3 length. A spawn x above 360 turns the
		// excess into the starting y, so particles enter along the top or the right edge. For
		// example, 500 gives x 360 and y 140.
		case 0:
			gra.setColor(0XFFFFFF);
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {
					effectArg[i][0] = (short) Tools.getRandom(13, 17);
					effectArg[i][1] = (short) Tools.getRandom(0, 1000);
					effectArg[i][2] = (short) (effectArg[i][1] - 360);
					effectArg[i][2] = effectArg[i][2] < 0 ? 0 : effectArg[i][2];
					effectArg[i][1] -= effectArg[i][2];
					effectArg[i][3] = (short) Tools.getRandom(4, 20);
				} else if (effectArg[i][2] <= 640 && effectArg[i][1] >= 0) {
					// In the last four frames, an ellipse 2*(len >> life) wide and (len >> life)
					// high replaces the streak. For example, len 16 at life 2 draws an 8x4
					// ellipse, and it shrinks toward nothing.
					if (effectArg[i][0] < 5) {
						gra.drawArc(effectArg[i][1] 
								- (effectArg[i][3] >> effectArg[i][0]),
								effectArg[i][2]
										- ((effectArg[i][3] >> effectArg[i][0]) >> 1),
								(effectArg[i][3]>> effectArg[i][0]) << 1,
								effectArg[i][3]>> effectArg[i][0], 0, 360);
					} else {
						gra.drawLine(effectArg[i][1], effectArg[i][2],
								effectArg[i][1]
										+ ((effectArg[i][3] * effectParam) >> 4),
								effectArg[i][2] - effectArg[i][3]);
						effectArg[i][1] -= (effectArg[i][3] * effectParam >> 3);
						effectArg[i][2] += (effectArg[i][3] << 1);
					}
					effectArg[i][0]--;
				}else{
					// A particle that is below the screen or left of it is freed early.
					effectArg[i][0] = 0;
				}
			}
			break;
		case 1://飘落雪花
			// Columns: 0 constant 45 used only as an alive marker, 1 diameter 4 to 8, 2 x, 3 y, 4
			// drift counter. Flakes fall 2 to 5 px per frame. Every fourth frame, x jumps by up to
			// twice the diameter either way. A flake is freed once y passes 640.
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {
					effectArg[i][0] = 45;
					effectArg[i][1] = (short) Tools.getRandom(4, 8);
					effectArg[i][2] = (short) Tools.getRandom(-45 , 405);
					effectArg[i][3] = (short) Tools.getRandom(-100, 340);
					effectArg[i][4] = effectArg[i][1];
                }else{
                	effectArg[i][3]+=Tools.getRandom(2, 5);
                	
                	if(effectArg[i][4] > 2){
                		effectArg[i][2]+=Tools.getRandom(-(effectArg[i][1]<<1), effectArg[i][1]<<1);
                		effectArg[i][4] = 0;
                    }else{
                    	effectArg[i][4]++;
                    }	
					gra.setColor(0X5555FF);
					gra.fillArc(effectArg[i][2]-(effectArg[i][1]>>2), effectArg[i][3], effectArg[i][1], effectArg[i][1], 0, 360);
					gra.setColor(0XFFFFFF);
					// The inner white disc has diameter d - 2 - d/8. For example, d = 8 gives 5,
					// drawn over the bluish outer disc.
					effectParam = (byte) (effectArg[i][1]-2-(effectArg[i][1]>>3));
					gra.fillArc(effectArg[i][2]-(effectParam>>2), effectArg[i][3], effectParam, effectParam, 0, 360);
					if(effectArg[i][3] > 640){
						effectArg[i][0] = 0;
					}
				} 	
			}
			break;
		case 2:
			// Columns: 0 life (300 to 500 frames), 1 size 1 to 5, 2 x, 3 y, 4 counter. Spawning
			// works as in type 0, but a spawn x of at least 360 gives y = x - 360 with x held at
			// 360. Once the counter passes 2 it is never reset, so x jitters on every later frame.
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {
					effectArg[i][0] = (short) Tools.getRandom(300, 500);
					effectArg[i][1] = (short) Tools.getRandom(1, 5);
					effectArg[i][2] = (short) Tools.getRandom(0, 1000);
					effectArg[i][3] = effectArg[i][2] < 360 ? 0 : (short) (effectArg[i][2] - 360);
					effectArg[i][2] = effectArg[i][2] > 360 ? 360 : effectArg[i][2];
					effectArg[i][4] = effectArg[i][1];
				} else {
					if(effectArg[i][4] > 2){
						effectArg[i][2]+=Tools.getRandom(-(effectArg[i][1] * 6 >> 3), effectArg[i][1] * 6 >> 3);                	
                    }else{
                    	effectArg[i][4]++;
                    }	
					// Drift is size*3/8 left and size/2 down per frame. For example, size 4 moves
					// 1 left and 2 down, and draws a plus from a 2x4 and a 4x2 rectangle. Size 1
					// does not move at all.
					effectArg[i][2] -= effectArg[i][1] * 3 >> 3;
					effectArg[i][3]= (short) (effectArg[i][3] + (effectArg[i][1]>>1));
					effectArg[i][0]--;
					switch (Tools.getRandom(0, 2)) {
					case 0:
						gra.setColor(0XC178C5);
						break;
					case 1:
						gra.setColor(0X6B5895);
						break;
					case 2:
						gra.setColor(0X8965B7);
						break;
					}
					gra.fillRect(effectArg[i][2] + (effectArg[i][1] >> 2),
							effectArg[i][3], effectArg[i][1] >> 1,effectArg[i][1]);
					gra.fillRect(effectArg[i][2], effectArg[i][3]
							+ (effectArg[i][1] >> 2),effectArg[i][1], effectArg[i][1] >> 1);
					// Freed early once the particle is 20 px past the left edge or 15 px below the
					// bottom.
					if(effectArg[i][2] < -20 || effectArg[i][3] > 655){
						effectArg[i][0] = 0;
					}
				}
			}
			break;
		case 3:
			// Rising sprites: y starts between 20 and 640 and drops 1 to 2 px per frame. They are
			// freed below y 10. Column 0 only marks the slot alive, and column 4 picks animation 0
			// or 1.
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {
					effectArg[i][0] = (short) Tools.getRandom(1, 3);
					effectArg[i][1] = (short) Tools.getRandom(0, 360);
					effectArg[i][2] = (short) Tools.getRandom(20, 640);
					effectArg[i][3] = (short) Tools.getRandom(1, 2);
					effectArg[i][4] = (short) Tools.getRandom(0, 1);
					effSpriteCopy[i].setAction(effectArg[i][4]);
				}else if(effectArg[i][2] < 10){
					effectArg[i][0] = 0;
				} else {
					effSpriteCopy[i].setPosition(effectArg[i][1], effectArg[i][2]);
					effSpriteCopy[i].paintXY(gra);	
					effSpriteCopy[i].nextAction();
					effectArg[i][2]-=effectArg[i][3];
				}
			}
			break;
		case 4:
			// Falling sprites: they start just above the screen, fall 1 to 2 px and drift -1 to 1
			// px sideways per frame. They are freed once they leave the bottom or either side.
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {//等于后重生
					effectArg[i][0] = (short) Tools.getRandom(1, 2);
					effectArg[i][1] = (short) Tools.getRandom(10, 350);//位于x轴的位置
					effectArg[i][2] = (short) Tools.getRandom(-40, 0);//y的位置
					effectArg[i][3] = (short) Tools.getRandom(1, 2);//y轴的加减
					effectArg[i][4] = (short) Tools.getRandom(0, 1);
					effSpriteCopy[i].setAction(effectArg[i][4]);
					effectArg[i][5] = (short) Tools.getRandom(-1, 1);//x轴的加减
				}else if(effectArg[i][2] > 640 || effectArg[i][1] < 0 || effectArg[i][1] > 360){//位于屏幕外符合条件
					effectArg[i][0] = 0;//清零
				} else {
					effSpriteCopy[i].setPosition(effectArg[i][1], effectArg[i][2]);//符合条件的设置位置
					effSpriteCopy[i].paintXY(gra);	//画
					effSpriteCopy[i].nextAction();
					effectArg[i][2]+=effectArg[i][3];//y的位置
					effectArg[i][1]+=effectArg[i][5];//x的位置
					
				}
			}
			break;
		case 5:
			// Same motion as type 4, but with a third animation to choose from.
			for (byte i = 0; i < effectArg.length; i++) {
				if (effectArg[i][0] == 0) {//等于后重生
					effectArg[i][0] = (short) Tools.getRandom(1, 2);
					effectArg[i][1] = (short) Tools.getRandom(10, 350);//位于x轴的位置
					effectArg[i][2] = (short) Tools.getRandom(-40, 0);//y的位置
					effectArg[i][3] = (short) Tools.getRandom(1, 2);//y轴的加减
					effectArg[i][4] = (short) Tools.getRandom(0, 2);
					effSpriteCopy[i].setAction(effectArg[i][4]);
					effectArg[i][5] = (short) Tools.getRandom(-1, 1);//x轴的加减
				}else if(effectArg[i][2] > 640 || effectArg[i][1] < 0 || effectArg[i][1] > 360){//位于屏幕外符合条件
					effectArg[i][0] = 0;//清零
				} else {
					effSpriteCopy[i].setPosition(effectArg[i][1], effectArg[i][2]);//符合条件的设置位置
					effSpriteCopy[i].paintXY(gra);	//画
					effSpriteCopy[i].nextAction();
					effectArg[i][2]+=effectArg[i][3];//y的位置
					effectArg[i][1]+=effectArg[i][5];//x的位置
				}
			}
			break;
		}		
	}

	public void setTitles(byte type, byte m) {
		isDrawTitles = true;
	}

	/**
	 * Ends the titles when startCount passes maxCount or the left soft key is pressed. Holding
	 * fire adds five times titleSpeed per call instead of one.
	 */
	public void keyTitles() {
		if (startCount > maxCount) {
			freeTitles();
		} else {
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT)) {
				freeTitles();
			} else if (GameMain.isKeyHold(Data.KEY_FIRE)) {
				startCount = (short) (startCount + (titleSpeed << 2));
			}
			startCount = (short) (startCount + titleSpeed);
		}
	}

	public void freeTitles() {
		isDrawTitles = false;
	}
	
	public boolean isInsert;
	/**
	 * Called every frame while isInsert is set. insertId chooses the sequence, and each sequence
	 * ends by clearing its images, setting senceOrFight to 0 and resuming the script.
	 */
	public void drawInsertImage(Graphics g){
		switch (insertId) {
		case 0://向右滑动
			{
				
				// Negative when the image is wider than the screen. For example, width 720 gives
				// -360, and the image starts 360 px off the left and slides right as insertTime
				// grows.
				int imageX = 360 - this.insertImage.getWidth();
				Draw.drawImage(g, insertImage,  0, imageX+insertTime, 0 , 0);
				
				// Sequence: sprite walks left to x<180, image slides, wait insertWait frames, play
				// insertSprite1 once, play insertSprite2 once, wait 25 frames, then clear
				// everything and resume the script.
				switch (insertStep) {
				case 0:
					// The sprite walks left 2 px per frame until it passes screen centre, then the
					// slide starts from insertTime 0.
					insertSprite.px -= 2;
					if(insertSprite.px < 180){
						insertStep = 1;					
						insertTime = 0;
					}	
					break;
				case 1:
					// Slides the image right 2 px per frame until its left edge reaches x 0.
					insertTime+=2;
					if(imageX + insertTime == 0){
						// Equals -imageX, so the image stays at x=0 in later steps.
						insertTime =(short) (this.insertImage.getWidth() - 360);
						insertStep = 2;
					}
					break;
				case 2:
					insertTime1++;
					if(insertTime1 > insertWait){
						insertTime1 = 0; 
						insertStep = 3;
						insertSprite1.setPosition(180, 320);
						insertSprite1.setVisible(true);
						insertSprite1.frameFq = 3;
					}
					break;
				case 3:
					insertSprite1.paintXY(g);	
					insertSprite1.nextAction();
					if(insertSprite1.isLastFrame()){
						insertSprite1.setVisible(false);
						insertSprite2.setPosition(190, 400);		
						insertSprite2.setVisible(true);
						insertSprite2.frameFq = 2;
						insertStep = 4;
					}
					break;
				case 4:
					insertSprite2.paintXY(g);
					insertSprite2.nextAction();
					if(insertSprite2.isLastFrame()){
						insertSprite2.setVisible(false);
						insertStep = 5;
					}					
					break;
				case 5:
					insertTime1++;
					if(insertTime1 > 25){
						insertTime1 = 0;
						insertStep = 6;
					}
					break;
				case 6:
					insertSprite = null;
					insertSprite1 = null;
					insertSprite2 = null;
					this.insertImage = null;
					isInsert = false;
					insertTime = 0;
					getInstance().senceOrFight = 0;
					insertStep = 0;
					poemNull();
					Script.getInstance().runScript();
					break;
				}
				
				// The walking sprite, the reveal text and the caption are shown only before the
				// insertSprite1 animation starts.
				if(insertSprite != null && insertStep <3){
					insertSprite.paintXY(g);
					insertSprite.nextAction();	
				}
				
				if(insertStep <3){
					drawPoem(g);
					Draw.drawWordsDepot(g, World.wordsDepot[65], 0X959489, 336, 628, 0, 0, 0, 0, 0,false);
				}			
			}			
			break;
		case 2:
			// Chapter card on black. zhangType picks rows in the image strips, 26 px tall in
			// zhangImage[4] and 38 px in zhangImage[5]. For example, type 3 reads rows at y 52 and
			// 76, and type 4 reads row 114 of zhangImage[5]. The card stays for 46 frames before
			// the script resumes.
			Draw.fillRect(g, 0x000000, 0, 0, 360, 640);
			if(zhangImage != null){
				Draw.drawImage(g, zhangImage[0], 0, 180, 370, Graphics.BOTTOM|Graphics.HCENTER);
				Draw.drawImage(g, zhangImage[1], 0, 110, 270, 0);
				Draw.drawImage(g, zhangImage[1], 3, 225, 270, 0);
				switch (zhangType) {
				case 0:
					Draw.drawRegion(g, zhangImage[2], 0, 0 , 53, 26, 0, 155, 270);
					Draw.drawImage(g, zhangImage[3], 0, 180, 345, Graphics.BOTTOM|Graphics.HCENTER);			
					break;
				case 1:
				case 2:
				case 3:				
					Draw.drawRegion(g, zhangImage[4], 0, 0+(zhangType-1)*26 , 62, 26, 0, 150, 268);
					Draw.drawRegion(g, zhangImage[5], 0, 0+(zhangType-1)*38 , 112, 38, 0, 124, 305);
					break;
				case 4:	
					Draw.drawRegion(g, zhangImage[2], 0, 26 , 53, 26, 0, 155, 270);
					Draw.drawRegion(g, zhangImage[5], 0, 0+(zhangType-1)*38 , 112, 38, 0, 124, 305);			
					break;
				}
			}
			
			insertTime++;
			if(insertTime > 45){
				isInsert = false;
				insertTime = 0;
				zhangImage = null;
				senceOrFight = 0;
				Script.getInstance().runScript();
			}
			break;
		case 3:
			if(this.insertImage != null){
				Draw.fillRect(g, 0x000000, 0, 0, 360, 640);
				// With a BOTTOM anchor at height/2 + 320, the image is vertically centred on the
				// 640 px screen.
				Draw.drawImage(g, this.insertImage, 0, 180, this.insertImage.getHeight() / 2 + 320, Graphics.BOTTOM|Graphics.HCENTER);
			}										
			insertTime++;
			if(insertTime > 45){
				isInsert = false;
				insertTime = 0;
				this.insertImage = null;
				senceOrFight = 0;
				
				Script.getInstance().runScript();
			}				
			break;
		default:
			// Draws a full-screen image at the origin and counts its own frames in insertTime1. It
			// ends after 46 frames, like cases 2 and 3.
			if(this.insertImage != null){
				Draw.drawImage(g, this.insertImage, 0, 0, 0, 0);
			}	
			insertTime1++;
			if(insertTime1 > 45){					
				insertTime1 = 0;
				isInsert = false;
				this.insertImage = null;
				senceOrFight = 0;
				
				Script.getInstance().runScript();
			}			
			break;

		}
	}
	
	/**
	 * 绘画屏幕效果,各种特效
	 * @param g
	 */
	public void drawScreenEffect(Graphics g){
		// Type 1 blacks out the screen. Type 2 blinks the glintColor frame, showing it while
		// insertTime is 11 to 20 and hiding it for the first 10 frames of each 20-frame cycle.
		switch (screenEffectType) {
		case 1:
			g.setColor(0x000000);
			g.fillRect(0, 0, 360, 640);
			break;
		case 2:
			insertTime++;
			if(insertTime > 10){
				for (int i = 0; i < glintColor.length; i++) {
					g.setColor(glintColor[i]);
					// Rectangle i spans pixels i to 359 - i across and i to 639 - i down, so the
					// eight rectangles nest one pixel apart.
					g.drawRect(i+0, i+0, 359-i*2, 639-i*2);
				}
			}
			if(insertTime > 20){
				insertTime = 0;
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 设置开场文字内容
	 */
	public void setPoemInfo(){
		// Must run before drawPoem or flyIntro, both of which read charWords.
		charWords = start_Words.toCharArray();
	}
	
	public void poemNull() {
		isPoem = false;
		poemTime = 0;
		poemIndex = 0;
	}
	
	/**
	 * Draws the first poemIndex characters, wrapping when count*W + 10 exceeds 330. For example, W
	 * = 16 fits 21 characters per line, since 16*21 + 10 = 346. Each wrapped line moves down by
	 * FONT_SIZE_H + 2. A new character is revealed every third call until all are shown.
	 */
	public void drawPoem(Graphics g){
		g.setColor(0XAED8D0);
		int offSetY = 0;
		int count = 0;
		for (int i = 0; i < poemIndex; i++) {
			g.drawChar(charWords[i], 15 + Data.FONT_SIZE_W*count, 280 + offSetY, 20);
			count++;
			if((Data.FONT_SIZE_W*count + 10) > 330){
				count = 0;
				offSetY += Data.FONT_SIZE_H + 2;
			}
		}
		
		if(poemIndex < charWords.length){
			poemTime++;
			
			if(poemTime%3 == 0){
				poemIndex++;
			}
		}
	}
	
	/**
	 * Full-screen framed panel that shows charWords, with a back label in the bottom-right corner.
	 */
	public void flyIntro(Graphics g){
		Draw.fillRect(g, 0x20363F, 0, 0, 360, 640);
		Dialog.getInstance().drawKuang(g, 0, 0, 360, 640);		
		Draw.drawStr(g, 95, 220, charWords, 0, 20, 170, 0XFFFFFF, 0);
		Draw.drawString(g, "返回", 360 - Data.FONT_SIZE_W * 2 -2, 640 - Data.FONT_SIZE_H, 0, 0XAED8D0);
	}
	
	public void drawTask(Graphics g){
		// Menu states 1 to 4 each run their own mission update and then draw; states 3 and 4 add
		// the second panel on top.
		switch (Menu_Role.getInstance().menuState) {
		case 1:
			Menu_Role.getInstance().oneMissionUpdate();
			Menu_Role.getInstance().drawOneMission(g);
			break;
		case 2:
			Menu_Role.getInstance().twoMissionUpdate();
			Menu_Role.getInstance().drawOneMission(g);
			break;
		case 3:
			Menu_Role.getInstance().threeMissionUpdate();
			Menu_Role.getInstance().drawOneMission(g);
			Menu_Role.getInstance().drawThreeMission(g);
			break;
		case 4:
			Menu_Role.getInstance().fourMissionUpdate();
			Menu_Role.getInstance().drawOneMission(g);	
			Menu_Role.getInstance().drawThreeMission(g);
			break;		
		}
	}
	
	/**
	 * Plays insertSprite full-screen on black. isScript 0 runs at frame frequency 1 and ends at
	 * the first last frame. isScript 1 runs at frequency 2 and ends after the last frame has been
	 * reached on three calls. Both endings clear the sprite and resume the script.
	 */
	public void drawSpriteAction(Graphics g){
		if(insertSprite != null){
			Draw.fillRect(g, 0x000000, 0, 0, 360, 640);
			insertSprite.paintXY(g);
			insertSprite.nextAction();
			switch (isScript) {
			case 0:
				insertSprite.frameFq = 1;
				if(insertSprite.isLastFrame()){
					isSprite = false;
					insertSprite = null;
					Script.getInstance().runScript();
				}
				break;
			case 1:
				insertSprite.frameFq = 2;
				if(insertSprite.isLastFrame()){
					insertTime++;
					if(insertTime > 2){
						insertTime = 0;
						isSprite = false;
						insertSprite = null;
						Script.getInstance().runScript();
					}
				}
				break;
			}
		}
	}
	/**
	 * Fills the given rectangle with black.
	 */
	public static void fillARGB(Graphics g, int color, int ap, int x, int y, int w, int h){
		g.setColor(0x000000);
		g.fillRect(x, y, w, h);
	}
	
	/**
     * 屏幕震动
     */
    public void screenShake() {
            shakeXY = (byte) (-shakeXY);
            viewX += shakeXY;
            viewY += shakeXY;
            viewX = viewX < 0 ? 0 
            		: ((viewX > Map.getInstance().mapWidth - 360 && (Map.getInstance().mapWidth - 360 >= 0)) ? (Map.getInstance().mapWidth - 360)
                    		: viewX);
            viewY = viewY < 0 ? 0
                    	: ((viewY > Map.getInstance().mapHeight - 640 && (Map.getInstance().mapHeight - 640 >= 0)) ? (Map.getInstance().mapHeight - 640)
                    		: viewY);
            
            if(isType){
	            if(Script.getInstance().arg[3] > 0){
	            	Script.getInstance().arg[3]--;
	            }else{
	            	isScreenShake = false; 
	            	isType = false;
	            	Script.getInstance().runScript();
	            }
            }
    }
}
