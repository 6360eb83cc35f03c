/*
 * Runs the in-game role menu and the shop as one shared object. Each call to update dispatches on
 * menuState (nesting depth NONE to FIVE) and proState (the open tab) to a key handler, and render
 * draws the same pair. The tabs are status and skills, equipment forging, soul points, drugs and
 * props, missions and achievements, and system (save, music, help, quit). Handlers and draw
 * methods share static cursors (point0 to point7, selectX, beginX, showCount, totalCount, goodsId)
 * and the allGoods/allGoodsCount lists, so the matching init method must fill them first. Timed
 * result screens count time up past S_TIME before they apply an effect and step back a level.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu_Role {
	/**
	 * The single instance returned by getInstance; the constructor is private, so every caller
	 * shares these fields.
	 */
	private static Menu_Role mr;
	public  Image xiaoj,jiao,xjt;
	private Image equipBack;
	public Image kuang03, kuang04,jin,goodsImage;
	public Image uiBack;
	public Image  jianying, xnang, guixi,jia,dialogBG,dialogBG2;
	/**
	 * Two frame images: kuang[0] is drawn as the top cap and kuang[1] as the bottom cap of the
	 * panel in drawUiBack.
	 */
	public Image kuang[];//框
	/**
	 * Ids of the list being browsed, parallel to allGoodsCount. initGoods replaces it with a new
	 * 35-slot array for shop and bag grids, and initSkill replaces it with one entry per skill row
	 * of a hero.
	 */
	public static byte[] allGoods = new byte[35];//存储当前物品id

	/**
	 * Menu depth, one of NONE to FIVE; update and render both switch on it, and each deeper level
	 * is entered from the handler of the level above.
	 */
	public byte menuState;
	/**
	 * Shop sub-state read by shopUpdate and drawShop: 0 browses the grid, 1 picks a quantity, 2
	 * runs the timed result.
	 */
	public byte shopType;//商店类型
	public byte shopState;
	/**
	 * 0 while the task list takes keys, 1 while a task dialog is open and keys go to
	 * Dialog.keyUpdate; reset to 0 on RIGHT_RETURN.
	 */
	public byte missionType;
	/**
	 * Open tab, one of the PROPERTY_ values; noneUpdate stores -1 and twoQuitUpdate stores 0 on
	 * leaving, and neither matches a case, so later dispatches do nothing.
	 */
	public byte proState;
	/**
	 * Focus inside the status tab: 0 means LEFT/RIGHT switch the shown party member, 1 means
	 * UP/DOWN move through the skill list.
	 */
	private int stateIndex;
	/**
	 * While false, confirming on the equipment tab only shows a dialog instead of entering it.
	 */
	public boolean isEquip=false;//是否打开装备功能
	/**
	 * When false, render draws only depth FIVE; the timed result handlers set it back to true when
	 * they finish.
	 */
	public boolean isdraw=false;
	/**
	 * Reused per flow: in the shop point6 is the total price computed by shopOneRender; in the
	 * item flow it is the target party position or the sell quantity, and point7 is the sell price
	 * computed by drawFourProp.
	 */
	public static int point6,point7;// 购买金钱数
	/**
	 * Frame counter for timed states; the state advances once it exceeds S_TIME, then it is reset
	 * to 0.
	 */
	public static byte time;
	/**
	 * Id of the selected entry. Its meaning follows the tab: item id, skill id, equipment slot,
	 * task id or achievement id.
	 */
	public static short goodsId; //物品的id
	/**
	 * Outcome code written when an action is confirmed and read when its timer ends. Shop: 1
	 * bought, 2 not enough money. Forging: 1 success, 2 not enough, 3 refused. Items: the codes
	 * set by propJudge. Soul: 0 confirming, 1 showing a message.
	 */
	public static byte noteRender;	
	/**
	 * propUseTime comes from propList column 3, and propType and propCope from columns 1 and 4;
	 * propCope 0 targets one party member and 1 the whole party. showCount is the grid row width
	 * or the number of visible list rows, and beginX is the first visible index.
	 */
	public static byte propUseTime,showCount,beginX,propType,propCope;
	/**
	 * Counts parallel to allGoods; a zero count marks an empty slot, which is neither drawn nor
	 * selectable.
	 */
	public static short[] allGoodsCount = new short[35];//数量
	/**
	 * Screen x,y of each slot: a 7-wide grid built by initGoods, or five fixed equipment positions
	 * set by initEquip.
	 */
	private short[][]goodsoordinate;
	public S_MySprite  duanXin;
	/**
	 * e holds five images indexed by equipment slot in drawTwoEquip; touxiang holds three images
	 * indexed by hero id in drawOneState.
	 */
	public Image[] e,touxiang;
	/**
	 * One row per equipment slot: column 0 is the slot itself, and columns 1 to 4 give the slot
	 * reached by UP, DOWN, LEFT and RIGHT in oneEquipUpdate.
	 */
	private byte[][]equipIdLogic;
	/**
	 * Order in which drawOneEquip draws the slots; the i-th entry is drawn with the i-th 35-pixel
	 * frame of xnang.
	 */
	private byte[] equipIdInfo;//装备的logic存储
	/**
	 * Per equipment slot, the achievement ids granted for the first forge and for forging the last
	 * level.
	 */
	public byte[][]successId={{8,9},{10,11},{12,13},{16,17},{14,15}};
	/**
	 * Names shown in the forging dialog, indexed like successId.
	 */
	private String[][] successStr={{"严龙新手","严龙大师"},{"伐虎新手","伐虎大师"},
			{"寒月刃新手","寒月刃大师"},{"真龙宝甲新手","真龙宝甲大师"},{"龙骨鞭新手","龙骨鞭大师"}};
	/**
	 * Rows of wordsDepot indices: row 0 is the tab bar, row 1 the HP/MP/EXP labels, row 2 the four
	 * stat labels, row 3 the system entries. Row 0 values 11 to 16 equal the PROPERTY_ constants,
	 * so an entry doubles as the proState to open.
	 */
	private short[][] wordInfo = { { 11, 12, 13, 14, 15, 16 },//头部菜单
			{ 17, 18, 19 }, { 21,22,23,24},{36,37,38,39}};
	/**
	 * Soul stat values captured when the soul editor opens; drawTwoSoul shows them as the baseline
	 * next to the current values.
	 */
	private short[] tempCount;//属性
	/**
	 * Soul points spent per stat during this edit; RIGHT_RETURN in twoSoulUpdate refunds them all.
	 */
	private short[] tempYh;//阴魂
	public static int appliedAmount;
	/**
	 * Set when the quit dialog is confirmed in oneQuitUpdate.
	 */
	public boolean isExit;
	
	/**
	 * Menu depths used by menuState.
	 */
	public static final byte NONE = 0x0000;
	public static final byte ONE = 0x0001;
	public static final byte TWO = 0x0002;
	public static final byte THREE = 0x0003;
	public static final byte FOUR = 0x0004;
	public static final byte FIVE = 0x0005;

	/**
	 * The tab values; they match wordInfo[0] so noneUpdate can pass a bar entry straight to
	 * setProState.
	 */
	public final static byte PROPERTY_STATE = 0x000b;// 属性
	public final static byte PROPERTY_SOUL = 0x000d;// 阴魂
	public final static byte PROPERTY_MISSION = 0x000f;// 任务
	public final static byte PROPERTY_SYSTEM = 0x0010;// 系统
	public final static byte PROPERTY_PROP = 0x000e;// 道具
	public final static byte PROPERTY_EQUIP = 0x000c;// 装备
	/**
	 * Length of timed screens: time runs from 0 until it exceeds 25, so 26 updates.
	 */
	public final static byte S_TIME = 25;
	public final static byte PROPERTY_QQLINK = 0x006b;
	/**
	 * Panel geometry. drawUiBack fills 240 by 320 pixels starting at (60,160).
	 */
	public final static short MENU_HEIGHT = 320; // 总
	public final static short MENU_WIDTH = 240;
	public final static short MENU_Y = 184;
	public final static byte MENU_X = 74;
	/**
	 * Vertical centre of that panel: 160 + 320/2 = 320.
	 */
	public final static short MENU_MID_Y = 320;
	/**
	 * Horizontal centre of that panel: 60 + 240/2 = 180.
	 */
	public final static short MENU_MID_X = 180;
	
	private Menu_Role() {
	}

	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static Menu_Role getInstance() {
		if (mr == null) {
			mr = new Menu_Role();
		}
		return mr;
	}

	/**
	 * Each image is loaded only if its field is null, so repeated calls cost nothing once loaded;
	 * initSpePic then loads the duanXin effect.
	 */
	public void initPicture() {
		if (xiaoj == null) {
			xiaoj = Tools.createImage("u/xiaoj");
		}
		if (jiao == null) {
			jiao = Tools.createImage("u/jiao");
		}
		if (xjt == null) {
			xjt = Tools.createImage("u/xjt");
		}
		if(dialogBG==null){dialogBG = Tools.createImage("u/duihuakuang");}
        if(dialogBG2==null){dialogBG2 = Tools.createImage("u/duihuakuang2");}
		initSpePic();
	}
	public void initFirstPic() {
	}

	/**
	 * Loads the duanXin effect through S_Effect.loadEffect only if it is not already held.
	 */
	public void initSpePic() {
		initFirstPic();
		if (duanXin == null) {
			duanXin=S_Effect.loadEffect("u/duanxin");
		}
	}
	/**
	 * Drops the effect, uiBack and World.face and asks for garbage collection; initSpePic and
	 * initMenu load them again when needed.
	 */
	public void freeSpe(){	
		World.face=null;
		duanXin=null;
		uiBack=null;
		System.gc();
	}
	/**
	 * Index of the open tab in wordInfo[0]; initPoint leaves it alone, so the tab position
	 * survives a return to depth NONE.
	 */
	public static short point0;
	/**
	 * Second-level choice: party position on the status page, soul hero, task or achievement list,
	 * or system entry.
	 */
	public static short point1; // 分训状态index
	/**
	 * Selected element: list index, grid slot, equipment slot or soul column.
	 */
	public static short point2; // 某一属性或者行列index
	/**
	 * Cursor row on screen, or the drug/prop tab, forge level or soul stat row, depending on the
	 * tab.
	 */
	public static short point3; // 上下翻index
	/**
	 * Visible grid slot count (21) for bag and shop, forged level count on the equipment page, or
	 * the save dialog mode in systemExistUpdate.
	 */
	public static short point4; // 当前有多少index
	/**
	 * Which screenful of rows is shown; the grids shift drawing up by selectX*27 pixels.
	 */
	public static byte selectX; // 当前
	/**
	 * Number of entries in the current list, used by up and down to wrap.
	 */
	public static byte totalCount;//总数
	/**
	 * Quantity in the shop, or the chosen option (0 use, 1 sell) in the item flow.
	 */
	public static short point5; // 对话用值
	/**
	 * Resets the shared cursors and the timer; point0, selectX and beginX are not touched here.
	 */
	public void initPoint() {
		point1 = 0; point3=0;point2=0;point4=0;point5=0;point6 = 0; point7 = 0;
		time = 0;
	}
	
	/**
	 * Returning to NONE also resets the cursors through initPoint. Other depths keep them, so a
	 * deeper level inherits the selection made above. Handlers that must keep the cursors on a
	 * return assign menuState directly.
	 */
	public void menuStateChange(int state) {
		if (state == 0) {
			initPoint();
		}
		menuState = (byte) state;
	}
	/**
	 * Switches tab and builds its data: the status tab loads the skills of the party member at
	 * point1, and equipment, drugs and missions run their init. The soul and system tabs build
	 * nothing here.
	 */
	public void setProState(byte state) {
		proState = state;
		switch (proState) {
		case PROPERTY_STATE:
				initSkill(HeroControl.followId[point1],0);
			break;
		case PROPERTY_EQUIP:
				initEquip();	
			break;
		case PROPERTY_PROP:
				initDrug();
			break;
		case PROPERTY_MISSION:
				initMission();			
			break;
		case PROPERTY_SOUL:
			break;
		case PROPERTY_SYSTEM:
		}
	}
	/**
	 * Routes keys to the handler of the current depth; each handler switches again on proState.
	 */
	public void update(){
		switch(menuState){
		case NONE:noneUpdate();break;
		case ONE:oneUpdate();break;
		case TWO:twoUpdate();break;
		case THREE:threeUpdate();break;
		case FOUR:fourUpdate();break;
		case FIVE:fiveUpdate();break;
		}
	}
	/**
	 * RIGHT raises the level up to Sound.SOUND_MAX and restarts the current track so it takes
	 * effect. LEFT lowers it and stops playback once it reaches SOUND_OFF. Leaving the music page
	 * is tested before the decrement, so the press that reaches SOUND_OFF stays, and the next LEFT
	 * returns to depth ONE.
	 */
	public void keySound(){
		    if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
				if (Sound.soundLevel < Sound.SOUND_MAX) {
					Sound.soundLevel++;
					Sound.setMusicId(Sound.nCurrentSoundIndex);
				}
			} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
				if (Sound.soundLevel <= Sound.SOUND_OFF) {
					menuStateChange(ONE);
				}
				if (Sound.soundLevel > Sound.SOUND_OFF) {
					Sound.soundLevel--;
					if (Sound.soundLevel <= Sound.SOUND_OFF) {
						Sound.stopSound();
					} else {
						Sound.setMusicId(Sound.nCurrentSoundIndex);
					}
				}
			}
		
	}
	// 以上通用------------------------------------
	public void initRightMenu(){
		// Loads the images the shop screen needs, each only when missing; getInstance returns this
		// same object, so the fields written are this instance's.
		if(kuang==null){
			kuang = new Image[2];
			for (int i = 0; i < kuang.length; i++) {
				kuang[i] = Tools.createImage("u/kuang0" + (i + 1));
			}
		}
		if(Menu_Role.getInstance().goodsImage==null){
			Menu_Role.getInstance().goodsImage=Tools.createImage("u/goodsImage");
		}
		if(Menu_Role.getInstance().jin==null){
			Menu_Role.getInstance().jin=Tools.createImage("u/jin");
		}
	}
	/**
	 * Releases the shop images; the next initRightMenu or initMenu loads them again.
	 */
	public void freeRightMenu(){
		kuang=null;
		jin=null;
		goodsImage=null;
	}
	/**
	 * Loads every image the role menu draws, each only when missing; the draw methods use them
	 * without null checks (drawUiBack is the only one that reloads kuang), so this must run before
	 * render.
	 */
	public void initMenu() {
		if (uiBack == null) {
			uiBack = Tools.createImage("u/uiBack");
		}
		if (touxiang == null) {
			touxiang = new Image[3];
			for (int i = 0; i < touxiang.length; i++) {
				touxiang[i] = Tools.createImage("u/touxiang" + i);
			}
		}
		if (kuang == null) {
			kuang = new Image[2];
			for (int i = 0; i < kuang.length; i++) {
				kuang[i] = Tools.createImage("u/kuang0" + (i + 1));
			}
		}
		if (kuang03 == null) {
			kuang03 = Tools.createImage("u/kuang03");
		}
		if (kuang04 == null) {
			kuang04 = Tools.createImage("u/kuang04");
		}
		if (e==null) {
			e=new Image[5];
			for (int i = 0; i < e.length; i++) {
				e[i]=Tools.createImage("u/e"+i);
			}
		}
		if (jin==null) {
			jin=Tools.createImage("u/jin");
		}
		if (equipBack==null) {
			equipBack=Tools.createImage("u/jineng");
		}
		if (jianying == null) {
			jianying = Tools.createImage("u/jianying");
		}
		if (xnang == null) {
			xnang = Tools.createImage("u/xnang");
		}
		if (guixi == null) {
			guixi = Tools.createImage("u/guixi");
		}
		if (jia == null) {
			jia = Tools.createImage("u/jia");
		}		
		if (goodsImage == null) {
			goodsImage = Tools.createImage("u/goodsImage");
		}
	}
	/**
	 * Releases the menu images; xiaoj, jiao, xjt and the dialog backgrounds stay, since
	 * initPicture owns them.
	 */
	public void freeMenu(){
		uiBack=null;
		kuang=null;
		kuang03=null;
		kuang04=null;
		touxiang=null;
		e=null;
		jin=null;
		jianying=null;
		equipBack=null;
		xnang=null;
		guixi=null;
		jia=null;
		goodsImage=null;
	}
	/********************************/
	/********************************/
	/******** 角色********************/
	/********************************/
	/********************************/
	/**
	 * 初始化属性类
	 */
	public void menu_role_init() {
		// Entry point of the role menu: clears the state, opens the status tab at bar index 0 and
		// builds the tab bar. heroIdHave returns 0 only for a one-member party whose member is
		// hero id 0, and then the soul tab (13) is left out.
		isExit=false;
		point0=0;
		initPoint();
		menuStateChange(NONE);
		setProState(PROPERTY_STATE);
		if (heroIdHave()==0) {
		    wordInfo[0]=new short[]{11,12,14,15,16};	
		}else {
			wordInfo[0]=new short[]{11,12,13,14,15,16};	
		}
		
	}
	/**
	 * Depth NONE: the tab bar. While a dialog is shown, only confirm is taken, and it closes the
	 * dialog.
	 */
	public void noneUpdate() {
		if (Play.isDrawDialog) {
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Play.isDrawDialog = false;
			}
		} else {
			if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
				// Wraps to the last tab: with five tabs, point0 0 becomes 4. The tab opens at once
				// so its page previews under the bar.
				point0 = (byte) (--point0 < 0 ? wordInfo[0].length - 1 : point0);
				setProState((byte) wordInfo[0][point0]);
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
				point0 = (++point0 > (wordInfo[0].length - 1)) ? 0 : point0;
				setProState((byte) wordInfo[0][point0]);
			} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE | Data.KEY_DOWN)) {			
				switch (proState) {
				    case PROPERTY_STATE:		    	
				    	// With more than one party member the focus starts on member switching;
				    	// with one member it goes straight to skills, but only if the first skill
				    	// row is learned (its column 1 is non-zero).
				    	if (HeroControl.followId.length>1) {
							menuStateChange(ONE);//状态
							setProState((byte) wordInfo[0][point0]);
							stateIndex=0;
						}else {
							if (HeroControl.heroSkillId[HeroControl.followId[point1]][0][1]!=0) {
								menuStateChange(ONE);
								setProState((byte) wordInfo[0][point0]);
								stateIndex=1;
							}							
						}
						break;
				    case PROPERTY_EQUIP:
				    	if (!isEquip) {
				    		Dialog.getInstance().setDialog(-7, "此功能尚未开启".toCharArray());
						}else {
				    		menuStateChange(ONE);
				    		setProState((byte) wordInfo[0][point0]);
						}					    	
				    	break;
				    default:
						menuStateChange(ONE);
						setProState((byte) wordInfo[0][point0]);					
						break;
					}	
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				// Leaving the menu: proState -1 matches no tab, and the images are released.
				Play.getInstance().stateChange(Play.STATE_SCENE);
				setProState((byte) -1);
				freeMenu();
			}
			
		}
	}


	/**
	 * Depth ONE. The status tab is split by stateIndex between member switching and the skill
	 * list.
	 */
	public void oneUpdate() {
		 switch(proState){
		    case PROPERTY_STATE:
		    	if (stateIndex==0) {
		    		oneStateUpdate();
				}else {
					oneSkillUpdate();
				}
			break;
			case PROPERTY_EQUIP:
				oneEquipUpdate();
			break;
			case PROPERTY_SOUL:
				oneSoulUpdate();
			break;
			case PROPERTY_PROP:
				onePropUpdate();
			break;
			case PROPERTY_MISSION:
				oneMissionUpdate();
			break;
			case PROPERTY_SYSTEM:
				oneSystemUpdate();
			break;
		    }
		 
	}
	/**
	 * Moves the list cursor down with a window of showCount rows starting at beginX. Example: 8
	 * entries and 5 rows, selectX 4 becomes 5, and 5 - 0 > 4 scrolls beginX to 1. Past the last
	 * entry everything wraps to the top.
	 */
	public void down() {
		if (selectX < totalCount - 1) {
			selectX++;
			if (selectX - beginX > showCount - 1)
				beginX++;
		} else {
			beginX = 0;
			selectX = 0;
			point3 = 0;
		}
	}

	/**
	 * Moves the list cursor up and scrolls the window with it. Above the first entry it wraps to
	 * the end: with 8 entries and 5 rows, beginX 3, selectX 7 and screen row point3 4.
	 */
	public void up() {
		if (selectX > 0) {
			selectX--;
			if (selectX < beginX) {
				beginX = selectX;
			}
		} else {
			beginX = (byte) (totalCount - showCount);
			selectX = (byte) (totalCount - 1);
			point3 = (short) (showCount - 1);
		}
	}
	/**
	 * Depth TWO. The item grid is driven in menu mode (type 0); the fight code passes type 1.
	 */
	public void twoUpdate() {
		switch (proState) {
		case PROPERTY_EQUIP:
			twoEquipUpdate();
			break;
		case PROPERTY_SOUL:
			twoSoulUpdate();
			break;
		case PROPERTY_PROP:
			twoPropUpdate(0);
			break;
		case PROPERTY_MISSION:
			twoMissionUpdate();
			break;
		case PROPERTY_SYSTEM:
			twoSystemUpdate();
			break;

		}
	}
	
	
	/**
	 * Save page with three slots chosen by point3, wrapping 0 to 2. An empty slot (rmsLoaderInfo
	 * column 2 equal to 0) is saved at once. A used slot first asks to overwrite, and point4 = 1
	 * records that the open dialog is that question.
	 */
	public void systemExistUpdate() {
		if (!Play.isDrawDialog) {
			if (GameMain.isKeyPressed(Data.KEY_UP)) {
				point3 = (--point3 < 0 ? 2 : point3);
			} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
				point3 = (++point3 > 2 ? 0 : point3);
			} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
				menuStateChange(ONE);
			} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				if (World.rmsLoaderInfo[point3][2] == 0) {
					String rms = "";
					switch (point3) {
					case 0:rms = "tianzi_l1";break;
					case 1:rms = "tianzi_l2";break;
					case 2:rms = "tianzi_l3";break;
					}

					if (World.getInstance().saveRMS(rms)) {
						Dialog.getInstance().setDialog(-7,"存档成功!".toCharArray());
					} else {
						Dialog.getInstance().setDialog(-7,"存档失败!".toCharArray());
					}
					point4 = 0;
				} else {
					Dialog.getInstance().setDialog(-7,"是否覆盖存档？".toCharArray());
					point4 = 1;
				}
			}
			// Tested outside the chain above, so RIGHT_RETURN leaves the save page even in a call
			// where another key also matched.
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				Play.isDrawDialog = false;
				menuStateChange(ONE);
			}
		} else {
			// While a dialog is up, point4 tells which: 0 is a result message that any close key
			// dismisses, 1 is the overwrite question, where confirm saves and shows the result
			// with point4 set back to 0.
			switch (point4) {
			case 0:
				if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
					Play.isDrawDialog = false;
				} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
					Play.isDrawDialog = false;
				}
				break;
			case 1:
				if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
					String rms = "";
					switch (point3) {
					case 0:rms = "tianzi_l1";break;
					case 1:rms = "tianzi_l2";break;
					case 2:rms = "tianzi_l3";break;
					}

					if (World.getInstance().saveRMS(rms)) {
						Dialog.getInstance().setDialog(-7,"存档成功!".toCharArray());
					} else {
						Dialog.getInstance().setDialog(-7,"存档失败!".toCharArray());
					}
					point4 = 0;
				} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
					Play.isDrawDialog = false;
				}
				break;
			}
		}
	}
	/**
	 * RIGHT_RETURN goes back to depth ONE, and keySound still handles the volume keys in the same
	 * call.
	 */
	public void musicUpdate(){
		if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(ONE);
		}
		keySound();
	}
	/**
	 * Help page: the text is scrolled by Menu.wordUpdate, and RIGHT_RETURN goes back to depth ONE.
	 */
	public void helpUpdate(){
		if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(ONE);
		}
		Menu.getInstance().wordUpdate();
	}
	/**
	 * The first call opens the quit question, and later calls wait for an answer. Confirm goes to
	 * the main menu through twoQuitUpdate; RIGHT_RETURN closes the question and returns to depth
	 * ONE.
	 */
	public void oneQuitUpdate() {
		if (!Play.isDrawDialog) {
		      Dialog.getInstance().setDialog(-7, "是否退出游戏？".toCharArray());
		} else {
		      if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			            isExit = true;
			            twoQuitUpdate();//重要，不退出只返回主页面使用
			            Play.isDrawDialog = false;
			            Play.isScreenShake = false;
		      } else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			            Play.isDrawDialog = false;		
			            menuStateChange(ONE);
		      }
		}
			
		
	}
	/**
	 * Depth THREE: the forging animation, soul confirm, item option and achievement detail.
	 */
	public void threeUpdate() {
		switch (proState) {
		case PROPERTY_EQUIP:
			threeEquipUpdate();
			break;
		case PROPERTY_SOUL:
			threeSoulUpdate();
			break;
		case PROPERTY_PROP:
			threePropUpdate();
			break;
		case PROPERTY_MISSION:
			threeMissionUpdate();
			break;
	    }	
	}
	
	/**
	 * Depth FOUR: the soul commit timer, item target or quantity, and achievement claim timer.
	 */
	public void fourUpdate() {
		switch (proState) {
		case PROPERTY_SOUL:
			fourSoulUpdate();
			break;
		case PROPERTY_PROP:
			fourPropUpdate();
			break;
		case PROPERTY_MISSION:
			fourMissionUpdate();
		break;
		}	
	}
	
	
	/**
	 * Depth FIVE exists only for items: the timed use or sell result.
	 */
	public void fiveUpdate() {
		switch (proState) {
		case PROPERTY_PROP:
			fivePropUpdate();
			break;
		}	
	}
	
	
	/**
	 * With isdraw set, depths NONE and ONE draw the tab page and then the bar over it, and deeper
	 * levels draw their own overlays. Without it, only the depth FIVE result is drawn.
	 */
	public void render(Graphics gra) {
		if (isdraw) {
			switch(menuState){
			case NONE:
				oneRender(gra);
				noneRender(gra);
				break;
			case ONE:
				oneRender(gra);
				noneRender(gra);
				break;
			case TWO:
				twoRender(gra);
				break;
			case THREE:
				threeRender(gra);
				break;
			case FOUR:
				fourRender(gra);
				break;
			case FIVE:
				fiveRender(gra);
				break;
			}
		}else {
			switch(menuState){
			case FIVE:
				fiveRender(gra);
				break;
			}
		}
	}
	/**
	 * The frame is sized to the help text width plus 40 and centred on MENU_MID_X and MENU_MID_Y.
	 * The scroll bar range is maxLine - maxLineNumber lines, at position startLine.
	 */
	public void helpPaint(Graphics g) {
		Menu_Role.getInstance().drawUiDiKuang(g, 0, MENU_MID_X-(Menu.getInstance().wordW+40)/2, MENU_MID_Y-(Menu.getInstance().wordH)/2,  Menu.getInstance().wordW+40, Menu.getInstance().wordH, 240, true);
		Menu.getInstance().drawWord(g, 11458768, MENU_MID_X, MENU_MID_Y-(Menu.getInstance().wordH)/2+Data.FONT_SIZE_H, 17);
		Draw.drawScrollBar(g, (Menu.getInstance().wordW)/2+MENU_MID_X+5, MENU_MID_Y-(Menu.getInstance().wordH)/2+Data.FONT_SIZE_H, (Menu.getInstance().maxLineNumber)*Data.FONT_SIZE_H, Menu.getInstance().maxLine-Menu.getInstance().maxLineNumber, Menu.getInstance().startLine, 1);
	}

	/**
	 * Draws the 20-pixel cell at x 20 of the jin strip as the icon, then HeroControl.money; both
	 * are shifted by GameMain.POINTER_Y.
	 */
	public void drawMoney(Graphics g, int x, int y) {
		Draw.drawRegion(g, jin, 20, 0, 20, 20, 0, x-25, y-10 + GameMain.POINTER_Y);
		Menu_Role.drawNum(g, 2, HeroControl.money, 0, x, y + GameMain.POINTER_Y, false, 0);
	}

	/**
	 * Same layout as drawMoney, using the jin cell at x 40 and the value HeroControl.lj.
	 */
	public void drawLongJing(Graphics g, int x, int y) {
		Draw.drawRegion(g, jin, 40, 0, 20, 20, 0, x-22, y-10 + GameMain.POINTER_Y);
		Menu_Role.drawNum(g, 2, HeroControl.lj, 0, x, y + GameMain.POINTER_Y, false, 0);
	}

	/**
	 * Same layout as drawMoney, using the jin cell at x 0 and the value HeroControl.yh.
	 */
	public void drawYinHun(Graphics g, int x, int y) {
		Draw.drawRegion(g, jin, 0, 0, 20, 20, 0, x-22, y-10 + GameMain.POINTER_Y);
		Menu_Role.drawNum(g, 2, HeroControl.yh, 0, x, y + GameMain.POINTER_Y, false, 0);
	}
	/**
	 * Tab bar of 36-pixel cells from x 72: six tabs span 72 to 288. Every cell first gets the
	 * right half of kuang03, then the selected cell is redrawn with the left half. The marker is
	 * drawn only while the bar itself has focus.
	 */
	public void noneRender(Graphics g){	
		for (byte i = 0; i < wordInfo[0].length; i++) {
			Draw.drawRegion(g, kuang03, 36, 0, 36, 20, 0, i*36+72, 208);
		}
		Draw.drawRegion(g, kuang03, 0, 0, 36, 20, 0, point0*36+72, 208);
		for (byte i = 0; i < wordInfo[0].length; i++) {
			int color;
			 if (i == point0) {color = Data.COLOR_SELECT;} else {	color = Data.COLOR_NORMAL;	}
			 Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[0][i]], color,  i*36+75+4, 213, 0, 0, 0, 0, 0,false);
		}
		if (menuState==NONE) {
			Draw.drawImage(g, xiaoj, 0, point0*36+68, 218, 0);
		}
	}
	
	/**
	 * Draws the page of the open tab; the status tab shows the member page and, below it, one
	 * skill row.
	 */
	public void oneRender(Graphics g) {
		switch (proState) {
		case PROPERTY_STATE:
			    drawOneState(g);
			    drawOneSkill(g, point1,0);
			break;
		case PROPERTY_EQUIP:
			drawOneEquip(g);
			break;
		case PROPERTY_SOUL:
			drawOneSoul(g);
			break;
		case PROPERTY_PROP:
			drawOneProp(g,0);
			break;
		case PROPERTY_MISSION:
			drawOneMission(g);
			break;
		case PROPERTY_SYSTEM:
			drawOneSystem(g);
			break;
			
		}
	}
	
	/**
	 * At depth TWO the equipment tab swaps its page for the forging view; the soul and system tabs
	 * draw a popup over the normal page.
	 */
	public void twoRender(Graphics g) {
		switch (proState) {
		case PROPERTY_EQUIP:
			drawTwoEquip(g);
			noneRender(g);
			break;
		case PROPERTY_SOUL:
			oneRender(g);
			noneRender(g);
			drawTwoSoul(g);		
			break;
		case PROPERTY_PROP:
			oneRender(g);
			noneRender(g);
			break;
		case PROPERTY_MISSION:
			oneRender(g);
			noneRender(g);
			break;
		case PROPERTY_SYSTEM:
			oneRender(g);
			noneRender(g);
			drawTwoSystem(g);		
			break;
			
		}
	}
    /**
     * Three save slots 74 pixels apart, with the selected slot highlighted only below depth ONE. A
     * used slot shows its world name and the stored fields 2 to 5 labelled month, day, hour and
     * minute.
     */
    public void dang(Graphics g,int selectIndex){
    	drawUiDiKuang(g, 0, 95, 230, 170, 222, 240, true);
    	drawUiDiKuang(g, 4, 97, selectIndex*74+230, 165, 74, 180, false);
    	drawUiDiKuang(g, 3, 100, 304, 160, 75, 2, false);
    	Draw.drawImage(g, xiaoj, 0, 100, selectIndex*74+(230+35), 0);
    	for (byte i = 0; i < 3; i++) {
    		int color;
    		if (menuState > ONE) {
				if (selectIndex==i) {
					color=Data.COLOR_SELECT;
				}else {
					color=Data.COLOR_NORMAL;
				}
    		}else {
    			color=Data.COLOR_NORMAL;
    		}
    		    if (World.rmsLoaderInfo[i][2] == 0) {
    		    	Draw.drawString(g, "未存档", MENU_MID_X, i * 74+280,33, color);
				}else {
					Draw.drawString(g, Script.worldName[World.rmsLoaderInfo[i][0]], 200,i*70+265,33, color);
					Draw.drawString(g, World.rmsLoaderInfo[i][2] + "月" + World.rmsLoaderInfo[i][3] + "日"
							+ World.rmsLoaderInfo[i][4] + "时" + World.rmsLoaderInfo[i][5] + "分",  MENU_MID_X, i*70+280+10,33, color);
				} 
		}
    	
    }
    /**
     * Six volume bars grow by 12 pixels in height from left to right: bar i starts at y 350 - 12i
     * and is 12i + 20 high, so every bar ends at y 370. The first Sound.soundLevel bars are filled
     * in a second colour.
     */
    public void musicPaint(Graphics g){
    	  drawUiDiKuang(g, 0, 74, 240, 212, 200, 240, true);
    	  Draw.drawString(g, "音乐", 195, 240+Data.FONT_SIZE_H,17, 11458768);
  		  for (int i = 0; i < 6; i++) {
  		        Draw.fillRect(g, 16777215, i * 20 + 142, 350 - i * 12, 12, i * 12+20);
  		  }
  		  for (int i = 0; i < Sound.soundLevel; i++) {
  		        Draw.fillRect(g, 65280, i * 20 + 142, 350 - i * 12, 12, i * 12+20);
  		  }
  		  for (int i = 0; i < 6; i ++) {
  		        Draw.drawRect(g, 0, i * 20 + 142, 350 - i * 12, 12, i * 12+20);
  		  }
  		Draw.drawString(g, "小", 148, 398, 33, 7075459);
		Draw.drawString(g, "大", 248, 398, 33, 7075459);
    }
    /**
     * Depth THREE overlays: the item option box and the achievement detail; equipment keeps its
     * forging view.
     */
    public void threeRender(Graphics g) {
		switch (proState) {
		case PROPERTY_EQUIP:
			drawTwoEquip(g);
            noneRender(g);
			break;
		case PROPERTY_SOUL:
			oneRender(g);
			noneRender(g);
			drawTwoSoul(g);	
			break;
		case PROPERTY_PROP:
			oneRender(g);
			noneRender(g);
			drawThreeProp(g);
			break;
		case PROPERTY_MISSION:
			oneRender(g);
			noneRender(g);
			drawThreeMission(g);
			break;
			
		}
	}
	/**
	 * At depth FOUR missions still show the achievement detail, while the claim timer runs.
	 */
	public void fourRender(Graphics g) {
		switch (proState) {
		case PROPERTY_SOUL:
			oneRender(g);
			noneRender(g);
			drawTwoSoul(g);	
			break;
		case PROPERTY_PROP:
			oneRender(g);
			noneRender(g);		
			drawFourProp(g);
			break;
		case PROPERTY_MISSION:
			oneRender(g);
			noneRender(g);
			drawThreeMission(g);
			break;
			
		}
	}
	/**
	 * The result dialog is drawn elsewhere, so this redraws the target or quantity box under it.
	 */
	public void fiveRender(Graphics g) {
		switch (proState) {
		case PROPERTY_PROP:
			oneRender(g);
			noneRender(g);
			drawFourProp(g);
			break;
			
		}
	}

	public void setShopSate(int state) {
		shopState = (byte) state;
	}

	/**
	 * Choosing a shop type always starts on the browse grid with fresh cursors.
	 */
	public void setShopType(int type){
		shopType = (byte) type;
		shopState = 0;
		initPoint();
	}


	/**
	 * Puts each shop entry's id (column 0 of World.shop) in the grid with count 1, so it is drawn
	 * and selectable; the other slots keep the zero counts set by initGoods. The first entry is
	 * selected.
	 */
	public void initShop() {
		initGoods();
		for (int i = 0; i < World.shop.length; i++) {
			allGoods[i] = World.shop[i][0];
			allGoodsCount[i] = 1;
		}
		goodsId = allGoods[0];
	}

	/**
	 * The menu shop always passes type 0; type 1 runs the same steps but reports them through the
	 * Fight object's attStep.
	 */
	public void shopUpdate() {
		switch (shopState) {
		case 0:
			noneShopUpdate(0);
			break;
		case 1:
			oneShopUpdate(0);
			break;
		case 2:
			twoShopUpdate(0);
			break;
		}
	}

	/**
	 * Browse grid. LEFT and RIGHT step one slot and stop at the ends instead of wrapping, and UP
	 * and DOWN jump a whole row of showCount (7). Example: slot 3 goes DOWN to 10, which is
	 * allowed while the slot is below 35 - 7 = 28.
	 */
	public void noneShopUpdate(int type) {
		if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			switch (type) {
			case 0:
				Sound.setCurMusic(Sound.nCurrentSoundIndex);
				Play.getInstance().stateChange(Play.STATE_SCENE);
				freeRightMenu();
				break;
			case 1:
				Fight.getInstance().heroStateChange(1);
				break;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			// Only a stocked slot can be bought; the quantity starts at 1.
			if (allGoodsCount[point2] != 0) {
				point5 = 1;
				switch (type) {
				case 0:
					setShopSate(1);
					break;
				case 1:
					Fight.getInstance().attStep=1;
					break;
				}
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point2 = (--point2 < 0 ? 0 : point2);
			twoPropPointUpdate();
			goodsId = allGoods[point2];
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point2 = (byte) (++point2 > allGoods.length - 1 ? allGoods.length - 1 : point2);
			twoPropPointUpdate();
			goodsId = allGoods[point2];
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (point2 < allGoods.length - showCount) {
				point2 += showCount;
				twoPropPointUpdate();
				goodsId = allGoods[point2];
			}
		} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (point2 >= showCount) {
				point2 -= showCount;
				twoPropPointUpdate();
				goodsId = allGoods[point2];
			}
		}

	}

	/**
	 * Quantity from 1 to 100. On confirm, the money is compared with point6, which shopOneRender
	 * recomputes from the quantity each time it draws. The money is taken now, and the goods are
	 * added when the timer in twoShopUpdate ends.
	 */
	public void oneShopUpdate(int type) {
		if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			switch (type) {
			case 0:
				setShopSate(0);
				break;
			case 1:
				Fight.getInstance().attStep=0;
				break;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point5 = (--point5 < 1 ? 1 : point5);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point5 = (++point5 > 100 ? 100 : point5);
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			// Example: price 30 and quantity 3 gives point6 = 90; with 90 or more money the
			// purchase goes through and noteRender becomes 1.
			if (HeroControl.money >= point6) {
				 noteRender = 1;
				Dialog.getInstance().setDialog(-7, "购买成功！".toCharArray());
				HeroControl.getInstance().addMoney(-point6);
			} else {
				noteRender = 2;
				Dialog.getInstance().setDialog(-7, "金钱不够！".toCharArray());
			}
			switch (type) {
			case 0:
				setShopSate(2);
				break;
			case 1:
				Fight.getInstance().attStep=2;
				break;
			}
		}
	}

	/**
	 * Result timer: after 26 updates, a purchase puts point5 of goodsId in drugBag, while a lack
	 * of money opens the SMS money shop, with Sms.setMoneyIndex(type + 1) and then setSmsShop.
	 * Either way the dialog closes and the grid returns.
	 */
	public void twoShopUpdate(int type) {
		time++;
		if (time > S_TIME) {
			switch (noteRender) {
			case 1:HeroControl.getInstance().addGoods(HeroControl.drugBag, goodsId,point5, 0);
			break;
			case 2:
				Sms.getInstance().setMoneyIndex(type+1);
				Sms.getInstance().setSmsShop(Sms.getInstance().smsArrayMoney, 2);
				Play.getInstance().stateChange(Play.STATE_SMS_SHOP);
				break;
			}
			time = 0;
			Play.isDrawDialog = false;
			switch (type) {
			case 0:
				shopState = 0;
				break;
			case 1:
				Fight.getInstance().attStep=0;
				break;
			}
		}
	}

	/**
	 * States 0 and 2 draw the same grid; in state 2 the result dialog is drawn over it elsewhere.
	 */
	public void drawShop(Graphics gra){ 
		switch (shopState) {
		case 0:
		case 2:
			shopNoneRender(gra);
			break;
		case 1:
			shopNoneRender(gra);
			shopOneRender(gra);
			break;
		}
	}
	
	/**
	 * Shop grid: point4 (21) slots are drawn from beginX, three rows of seven, and each slot is
	 * shifted up by selectX*27 so the visible rows start in place. Icons come from goodsImage in
	 * 22-pixel rows selected by World.shop column 1, and the scroll bar shows the current row,
	 * point2 / 7.
	 */
	public void shopNoneRender(Graphics g) {
		drawUiBack(g);
		drawUiDiKuang(g, 2, 150, 210, 60, 20, 40, true);
		drawUiDiKuang(g, 0, 74, 238, 212, 100, 80, true);
		drawUiDiKuang(g, 0, 74, 345, 212, 80, 80, true);
		Draw.drawWordsDepot(g, World.wordsDepot[44], 11458768, 180, 226, 33, 0, 0, 0, 0, false);
		for (int i = beginX; i < beginX + point4; i++) {
			 drawUiDiKuang(g, 1, goodsoordinate[i][0],  goodsoordinate[i][1]-selectX*27-18,20,20, 0, false);
		}
		
		drawUiDiKuang(g, 2, goodsoordinate[point2][0],  goodsoordinate[point2][1]-selectX*27-18,20,20, 0, false);
		for (int i = beginX; i < beginX + point4; i++) {
			if (allGoodsCount[i] != 0) {
				Draw.drawRegion(g, goodsImage, 0, World.shop[i][1] * 22, 22, 22, 0,
						goodsoordinate[i][0], goodsoordinate[i][1]-selectX*27-18);
			}
		}
		Draw.drawScrollBar(g, 278, 254, 70, 5, point2 / showCount, 0);
		// Name, price from propList column 6, and description appear only for a stocked slot.
		if (allGoodsCount[point2] != 0) {
			Draw.drawWordsDepot(g, World.propInfo[goodsId][0], 11458768, 180, 370, 33, 0, 0, 0, 0, false);
			Draw.drawWordsDepot(g, World.wordsDepot[25], 11458768, 165, 390, 33, 0, 0, 0, 0, false);
			Draw.drawWordsDepotCount(g, World.propList[goodsId][6], 11458768, 190, 378, 0, false);
			Draw.drawWordsDepot(g, World.propInfo[goodsId][1], 11458768, 180, 410, 33, 200, 15, 0, 0, true);
		} 
		Draw.drawImage(g, xiaoj, 0, goodsoordinate[point2][0] - 15, goodsoordinate[point2][1]-selectX*27 - 10, 0);
		drawMoney(g, 120, 440);
		Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		Menu.drawSure(g,true, true);
	}
	/**
	 * Quantity box with arrows on both sides. It also stores the total price in point6, which
	 * oneShopUpdate reads on confirm.
	 */
	public void shopOneRender(Graphics g) {
		drawUiDiKuang(g, 0, 125, 305, 110, 80, 200, true);
		Draw.fillRect(g,0, 125 + 30,330, 50, 14);
		g.setColor(11458768 );
		 g.fillTriangle(125 + 23,337,125 + 23+6,337-7,125 + 23+6,337+7);
		 g.fillTriangle(125+87,337,125+87-6,337-7,125 + 87-6,337+7);
		Draw.drawWordsDepot(g, World.wordsDepot[25], 11458768, 180-15, 365, 33, 0, 0, 0, 0, false);
		Draw.drawWordsDepotCount(g, point5, 11458768, 180, 340, 33, false);
		// Example: unit price 25 and quantity 4 give point6 = 100.
		point6 = World.propList[goodsId][6] * point5;//金钱消耗;
		Draw.drawWordsDepotCount(g, point6, 11458768, 195, 353, 0, false);
	}
	/**
	 * 初始化技能数据
	 */
	public void initSkill(int actorId,int type) {
		// Loads the skill ids of actorId (column 0 of each row) into allGoods and resets the list
		// window. Type 0 shows one row, as on the status page; type 1 shows up to three rows.
		// Selection starts on the first row.
		selectX=0;
		beginX=0;
		point2=0;
		point3=0;
		allGoods = new byte[HeroControl.heroSkillId[actorId].length];
		for (int i = 0; i < allGoods.length; i++) {
			allGoods[i] = HeroControl.heroSkillId[ actorId][i][0];
		}
		switch (type) {
		case 0:showCount=1;break;
		case 1:
		  if (allGoods.length<3) {
			  showCount = (byte) allGoods.length;
		  }else {
			  showCount = 3;
		  }
		   break;
		}
		goodsId = allGoods[0];
		totalCount =(byte) allGoods.length;
	}
	public void initEquip(){
		// Five equipment slots, entered on slot 3 (equipIdLogic[3][0] = 3). oneEquipUpdate also
		// uses slot 3 as the place where UP leaves the page.
		equipIdInfo=new byte[]{3,1,4,0,2};
		equipIdLogic=new byte[][]{
				{0,4,2,3,3},
				{1,3,4,0,0},
				{2,0,3,4,4},
				{3,2,1,1,0},
				{4,1,0,2,2}};
		goodsId=equipIdLogic[3][0];
		point2=(byte)goodsId;
		goodsoordinate=new short[][]{
				{230,250},{80,285},
				{230,330},{105,240},
				{105,330}};
	}
	/**
	 * 初始化药品数据
	 */
	public void initDrug() {
		// Drug tab (point3 = 0): copies the id and count of each drugBag row into a fresh grid;
		// the slots left over keep count 0.
		initGoods();
		point3 = 0;
		for (int i = 0; i < HeroControl.drugBag.length; i++) {
			allGoods[i] = (byte) HeroControl.drugBag[i][0];
			allGoodsCount[i] = HeroControl.drugBag[i][1];
		}
		goodsId = allGoods[0];
	}
	/**
	 * 初始化道具数据
	 */
	public void initProp() {
		// Prop tab (point3 = 1): same as initDrug, but fills the grid from propBag.
		initGoods();
		point3 = 1;
		for (int i = 0; i < HeroControl.propBag.length; i++) {
			allGoods[i] = (byte) HeroControl.propBag[i][0];
			allGoodsCount[i] = HeroControl.propBag[i][1];
		}
		goodsId = allGoods[0];
	}
	/**
	 * Builds an empty 35-slot grid, seven per row, with slot x = 88 + 27*column and y = 270 +
	 * 27*row. Example: slot 9 is column 2, row 1, at (142, 297). Five rows result, of which point4
	 * = 21 slots (three rows) are drawn at a time.
	 */
	public void initGoods(){
		point2 = 0;
		point4 = 21;
		showCount = 7;
		beginX = 0;
		selectX = 0;
		allGoods = new byte[35];
		allGoodsCount = new short[35];
		goodsoordinate = new short[allGoods.length][2];
 		int count = 0;
		int setY=0;
		for (int j = 0; j < allGoods.length; j++) {
			goodsoordinate[j][0] = (short)(count * 27 + 88);
			goodsoordinate[j][1] = (short)( setY * 27 + 270);
			count++;
			if (count % showCount == 0) {
				setY++;
				count = 0;
			}
		}
	}
	/**
	 * 初始化任务数据
	 */
	public void initMission() {
		// Task list: five rows visible, the first task selected, totalCount taken from
		// World.taskArrray.
		selectX=0;
		beginX=0;
		point2=0;
		point3=0;
		showCount = 5;
		goodsId = World.taskArrray[0][0];
		totalCount =(byte) World.taskArrray.length;
	}
	/**
	 * 初始化成就数据
	 */
	public void initSuccess() {//成就
		// Achievement list with the same window as initMission, filled from
		// HeroControl.successArrray.
		selectX=0;
		beginX=0;
		point2=0;
		point3=0;
		showCount = 5;
		goodsId = HeroControl.successArrray[0][0];
		totalCount =(byte) HeroControl.successArrray.length;
	}
	/************************************************************************/
	/*********** 状态操作**********************************
	/************************************************************************/
    public void oneStateUpdate(){//主英雄状态切换
    	// LEFT and RIGHT change the shown party member and stop at both ends instead of wrapping,
    	// reloading that member's skill row. DOWN moves the focus to the skills only if the
    	// member's first skill is learned.
    	if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point1 = (byte) (--point1 < 0 ? 0 : point1);
			initSkill(HeroControl.followId[point1],0);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point1 = (byte) (++point1 > HeroControl.followId.length - 1 ? HeroControl.followId.length - 1 : point1);
			initSkill(HeroControl.followId[point1],0);
		}else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (HeroControl.heroSkillId[HeroControl.followId[point1]][0][1]!=0) {
				stateIndex=1;
			}
		}else if(GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN | Data.KEY_UP)){
			menuStateChange(NONE);
		}	
    }
    /**
     * The skill list moves only for a member whose first skill is learned; RIGHT_RETURN always
     * goes back to the tab bar.
     */
    public void oneSkillUpdate(){
    	if (HeroControl.heroSkillId[HeroControl.followId[point1]][0][1]!=0) {
    		    oneNormalUpdate(0);
		}
    	if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
		   menuStateChange(NONE);
		}
    }
    
    /**
     * Moves between equipment slots through the equipIdLogic table. Confirm opens forging only for
     * a slot that holds equipment (column 1 non-zero).
     */
    public void oneEquipUpdate(){//英雄状态装备
    	if (GameMain.isKeyPressed(Data.KEY_UP)) {
    		if (goodsId==3) {//退出
    			menuStateChange(NONE);
			}else {
				goodsId=equipIdLogic[point2][1];
				point2=(byte)goodsId;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			goodsId=equipIdLogic[point2][2];
			point2=(byte)goodsId;
		}else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			goodsId=equipIdLogic[point2][3];
			point2=(byte)goodsId;
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			goodsId=equipIdLogic[point2][4];
			point2=(byte)goodsId;
		}else if(GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)){//2级菜单
			if (HeroControl.heroEquip[0][point2][1]!=0) {//装备
				menuStateChange(TWO);
				// Puts the level cursor on the next level to forge, or on the last level when all
				// are done. Example: with 4 levels and 2 forged, point3 = 2 and point4 = 2 icons;
				// with 4 of 4 forged, point3 = 3 and point4 = 4.
				if(HeroControl.heroEquip[0][goodsId][2]>=World.equipList[goodsId][8]){
					point3=(short) (World.equipList[goodsId][8]-1);
					point4=HeroControl.heroEquip[0][goodsId][2];
				}else {
					point3=HeroControl.heroEquip[0][goodsId][2];
					point4 = point3;
				}
			}
		}else if(GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)){
			   menuStateChange(NONE);
		}
    	
    }
    /**
     * Drug/prop grid at depth ONE: only the drug or prop tab can change here, and the grid is
     * entered when the selected slot is not empty.
     */
    public void onePropUpdate(){//英雄状态药汤操作
    	if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN | Data.KEY_UP)) {
			// Assigned directly rather than through menuStateChange, so initPoint does not run and
			// the tab in point3 is kept.
			menuState = NONE;
		}else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE | Data.KEY_DOWN)) {
			if (allGoodsCount[point2]!=0) {
				menuStateChange(TWO);			
			}
		} 	else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
		    // Toggles between 0 and 1: from 0 the decrement gives -1, so 1; from 1 it gives 0. The
		    // matching bag is then reloaded.
		    point3 = (byte) (--point3 < 0 ? 1 : 0);
			switch (point3) {
			case 0:initDrug();	break;
			case 1:initProp();break;
		}		
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point3 = (byte) (++point3 > 1 ? 0 : 1);
			switch (point3) {
			case 0:initDrug();	break;
			case 1:initProp();break;
			}			
		}
    }
    /**
     * Skill list navigation (type 0). UP on the first row goes back to member switching, or to the
     * tab bar when there is a single member. UP and DOWN wrap the selection, and point3 stays
     * inside the visible rows while up and down scroll the window.
     */
    public void oneNormalUpdate(int type){
    	if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (point2==0&&type==0) {
				if (HeroControl.followId.length>1) {
					stateIndex = 0;
				}else {
					stateIndex = 1;
	           menuStateChange(NONE);
				}
			}else {
				point2 = (byte) (--point2 < 0 ? allGoods.length - 1 : point2);
				goodsId = allGoods[point2];
				point3 = (byte) (--point3 < 0 ? 0 : point3);
				up();
			}					
		}else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			point2 = (byte) (++point2 > (allGoods.length - 1) ? 0 : point2);
			goodsId = allGoods[point2];
			// Guards the row clamp below, since showCount - 1 would be negative for an empty
			// window.
			if(showCount>0){
				point3 = (byte) (++point3 > showCount - 1 ? showCount - 1 : point3);
				down();
			}				
		}
    }   
    /**
     * Picks which soul hero to edit (point1 0 or 1). The choice can move only when both soul
     * heroes are in the party: with three members always, with two only if HeroControl.isHero1()
     * is false.
     */
    public void oneSoulUpdate(){//英雄状态阴魂操作
    	byte heroHave=heroIdHave();
    	if (heroHave==2) {
			if (!HeroControl.isHero1()) {
				if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
					point1 = (byte) (--point1 < 0 ? 1 : point1);
				} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
					point1 = (byte) (++point1 > 1 ? 0: point1);
				}
			}
		}
    	if (heroHave==3) {
		if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point1 = (byte) (--point1 < 0 ? 1: point1);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point1 = (byte) (++point1 > 1 ? 0: point1);
		}
    	}
		// Opens the soul editor on the add column (point2 = 1) of the first stat. It resets the
		// temporary counts, records the current value of each of the four stats as the baseline,
		// and starts a zeroed spending record.
		if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			    menuStateChange(TWO);
			    point2=1;
			    point3=0;
				tempCount=new short[4];
				tempYh=new short[4];
				HeroControl.initTempSoulSelfCount();//初始基本属性值
				for (int i = 0; i < tempCount.length; i++) {
					tempCount[i]=HeroControl.getSoulCurrentValue(point1, i+1);
				}					
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN | Data.KEY_UP)) {
			menuStateChange(NONE);
		}		
			
    }
    /************************************************************************/
	/**
	 * 两级菜单操作
	 * */
	/************************************************************************/

    public void twoEquipUpdate(){//英雄装备打造
    	// Forging view: LEFT and RIGHT move the level cursor over 0 to max - 1, where max is
    	// equipList column 8. Confirm checks the chosen level against the forged level and the
    	// cost, stores the outcome in noteRender and goes to depth THREE, where threeEquipUpdate
    	// applies it after the timer.
    	if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
        if (HeroControl.heroEquip[0][goodsId][2]<=World.equipList[goodsId][8]) {
        	point3=(byte)(--point3<0?0:point3);	
		}			
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
        if (HeroControl.heroEquip[0][goodsId][2]<=World.equipList[goodsId][8]) {
        	point3=(byte)(++point3>(World.equipList[goodsId][8]-1)?(World.equipList[goodsId][8]-1):point3);	
		}	
		}else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			if (HeroControl.heroEquip[0][goodsId][2]<=World.equipList[goodsId][8]) {
				switch (HeroControl.heroEquip[0][goodsId][2]) {
				case 0:
					if (point3==0) {
						// Cost is column 10 plus point3 times column 11. Example: 100 + 2*50 = 200
						// for the third level. At forged level 0 only the first level can be
						// chosen, and forging it grants the first achievement of the slot.
						if (HeroControl.lj>=World.equipList[goodsId][10]+point3*World.equipList[goodsId][11]) {
							noteRender=1;
							Dialog.getInstance().setCharDialog("打造成功", "获得成就"+this.successStr[goodsId][0]);
							HeroControl.addSuccess(successId[goodsId][0]);
						}else {	
							noteRender=2;
							Dialog.getInstance().setDialog(-7, ("龙晶不足").toCharArray());
						}
					}else {
						noteRender=3;
						Dialog.getInstance().setDialog(-7,("不能跨级升级").toCharArray());
					}
					break;
				default:
					// Beyond level 0 the cursor must be on the next level exactly. Forging the
					// level max - 1 grants the slot's second achievement. A lower level is
					// reported as already forged, and a higher one as a skipped level.
					if (  (point3-HeroControl.heroEquip[0][goodsId][2])==0) {
						if (HeroControl.lj>=World.equipList[goodsId][10]+point3*World.equipList[goodsId][11]) {
							noteRender=1;
							if (HeroControl.heroEquip[0][goodsId][2]==World.equipList[goodsId][8]-1) {
								Dialog.getInstance().setCharDialog("打造成功", "获得成就"+this.successStr[goodsId][1]);
								HeroControl.addSuccess(successId[goodsId][1]);
							}else {
								Dialog.getInstance().setDialog(-7, ("打造成功").toCharArray());
							}
						}else {			
							Dialog.getInstance().setDialog(-7, ("龙晶不足").toCharArray());
							noteRender=2;
						}
					}else {
						if(point3-HeroControl.heroEquip[0][goodsId][2]<0){
							noteRender=3;
							Dialog.getInstance().setDialog(-7,("已打造成功").toCharArray());
						}else {
						noteRender=3;
						Dialog.getInstance().setDialog(-7,("不能跨级升级").toCharArray());
						}
					}
					break;
				}			
				menuStateChange(THREE);
			}
		}else if(GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)){//按键返回上一级
			menuStateChange(ONE);
		}
    }
    /**
     * Picks which three rows of the 35-slot grid are drawn. With point4 = 21 and showCount = 7:
     * slots 0 to 20 show rows 0 to 2 (selectX 0), slots 21 to 27 start at slot 7 (selectX 1), and
     * slots from 28 start at slot 14 (selectX 2). Example: slot 30 lies in row 4, which is drawn
     * 54 pixels higher.
     */
    public void twoPropPointUpdate(){
		if (point2 >= point4 && point2 < point4 + showCount) {
			beginX = showCount;
			selectX = 1;
		} else if (point2 >= point4 + showCount) {
			beginX = (byte) (showCount * 2);
			selectX = 2;
		} else if (point2 < point4) {
			beginX = 0;
			selectX = 0;
		}
    }
    /**
     * Item grid moves the same way as the shop grid. LEFT is tested in its own if, so the chain
     * below is still checked in the same call. UP from the top row goes back to depth ONE in menu
     * mode.
     */
    public void twoPropUpdate(int type){//英雄道具使用、商店
    	if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point2 = (byte) (--point2 < 0 ? 0 : point2);
			twoPropPointUpdate();
			goodsId = allGoods[point2];
		}
		if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point2 = (byte) (++point2 > allGoods.length - 1 ? allGoods.length - 1 : point2);
			twoPropPointUpdate();
			goodsId = allGoods[point2];
		}else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (point2 < allGoods.length - showCount) {
				point2 += showCount;
				twoPropPointUpdate();
				goodsId = allGoods[point2];
			}
		} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (point2 >= showCount) {
				point2 -= showCount;
				twoPropPointUpdate();
				goodsId = allGoods[point2];
			} else {
				switch (type) {
				case 0: menuStateChange(ONE); break;
				}
				
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			switch (type) {
			case 0:
				    // Only drug tab items (point3 = 0) in a non-empty slot open the option box.
				    // With propUseTime 0, point5 starts on option 0 (use) and can move; with 1,
				    // point5 is fixed to 1 (sell).
				    if (point3==0&&allGoodsCount[point2]!=0) {
				    	propUseTime=(byte) World.propList[goodsId][3];
						switch (propUseTime) {
						case 0: point5 = 0;break;
						case 1://一次
							point5 = 1;break;
						}
						menuStateChange(THREE);
				}
				    break;
			case 1:
				  // In a fight the item acts on the current hero: its type and target scope are
				  // copied, and Fight moves to attStep 1.
				  if (allGoodsCount[point2]>0) {						
					Fight.getInstance().toMySelfIndex = Fight.getInstance().curHeroIndex;
					propType = (byte) World.propList[goodsId][1];
					propCope = (byte) World.propList[goodsId][4];
					Fight.getInstance().attStep=1;
				}
				break;
			}
		}else if(GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)){
			// In a fight, backing out restores the fight's hero state and resets this menu to
			// depth NONE.
			switch (type) {
			case 0:
				menuStateChange(ONE);
				break;
			case 1:
				Fight.getInstance().UIShow=0;
				Fight.getInstance().attStep=0;
				Fight.getInstance().heroStateChange(1);
				menuStateChange(NONE);
				break;
			}
		}
    	
    }	
    /**
     * Task and achievement list at depth TWO. RIGHT_RETURN also closes any open task dialog. UP on
     * the first row goes back to depth ONE. UP and DOWN set goodsId from the list chosen by
     * point1.
     */
    public void twoMissionUpdate(){//任务循环
    	if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {		
    	    menuStateChange(ONE);
			Play.isDrawDialog = false;
			Play.isTask = false;
			missionType = 0;
	    }else if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (!Play.isDrawDialog) {
				if (point2==0) {
					menuStateChange(ONE);return;
				}
				point2 = (byte) (--point2 < 0 ?(byte) (totalCount-1) : point2);
				switch (point1) {
				case 0:goodsId = World.taskArrray[point2][0];break;
				case 1:goodsId = HeroControl.successArrray[point2][0];break;
				}
				point3 = (byte) (--point3 < 0 ? 0 : point3);
				up();
			}
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (!Play.isDrawDialog) {
				point2 = (byte) (++point2 > (byte) (totalCount-1) ? 0 : point2);
				switch (point1) {
				case 0:goodsId = World.taskArrray[point2][0];break;
				case 1:goodsId = HeroControl.successArrray[point2][0];break;
				}
				
				point3 = (byte) (++point3 > showCount - 1 ? showCount - 1: point3);
				down();
			}
		} 
		switch(point1){
		case 0:
			 switch (missionType) {
			case 0:
				if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
					// The task dialog indexes `taskArrray` by the list position `point2`.
					if (World.taskArrray[point2][1] != 0) {
						Dialog.getInstance().setDialog(-5,World.taskInfo[World.taskArrray[point2][0]] == -1 ? "该任务已经完成！"
								.toCharArray() : Script.taskList[World.taskArrray[point2][0]][1].toCharArray());
						missionType = 1;
					}
				}
				break;
			case 1:
				Dialog.getInstance().keyUpdate();
				break;
			}
			break;
		case 1:
			// Achievements with a state of 0 or more open their detail at depth THREE; negative
			// states are drawn as empty rows.
			if (HeroControl.successArrray[point2][1] >= 0) {
				if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
					menuStateChange(THREE);
				}
			}
			break;			
		}	    	
    }
    /**
     * Soul editor. Rows 0 to 3 are stats and row 4 is the confirm button; the columns are 0
     * (remove) and 1 (add). Confirm on the button asks for confirmation at depth THREE, and on a
     * stat it moves one point. RIGHT_RETURN cancels: every point spent this session goes back and
     * the temporary counts are reset.
     */
    public void twoSoulUpdate(){//英雄阴魂属性起来
    	if (GameMain.isKeyPressed(Data.KEY_UP)) {
    		switch (point3) {
    		// From the button, UP returns to the last stat row; elsewhere it stops at row 0.
    		case 4:point3=3;break;
    		default:point3=(byte)(--point3<0?0:point3);
			}
			
		}else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			point3++;
			if (point3>3) {
				point3=4;
			}
		}else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			point2=(byte)(--point2<0?1:point2);
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point2=(byte)(++point2>1?0:point2);
		}else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			switch (point3) {
				 case 4:
				 noteRender=0;
				Dialog.getInstance().setDialog(-7, ("确定强化？").toCharArray());
				menuStateChange(THREE);
				break;
			default://设置属性
				 noteRender=1;	
				setSoulCount();
				break;
				
			}
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(ONE);//英雄阴魂界面
			for (int i = 0; i < tempYh.length; i++) {
				HeroControl.getInstance().addYh(tempYh[i]);
			}
			HeroControl.initTempSoulSelfCount();//重置增加属性
		}	
    }
	/**
	 * Moves one soul point. Removing needs a point spent on this stat this session; it subtracts
	 * calculate[18][stat] and refunds one yh. Adding needs yh above 0 and applies the same step in
	 * the other direction. With none left, a message opens at depth THREE; since the caller set
	 * noteRender to 1, threeSoulUpdate shows it as a timed message and returns.
	 */
	public void setSoulCount() {
		switch (point2) {
		case 0:
			if (tempYh[point3]>0) {
				HeroControl.addSoulSelfCount(point1, point3, -HeroControl.calculate[18][point3]);
				HeroControl.getInstance().addYh(1);
				tempYh[point3]--;
			}
			break;
		case 1:
			if (HeroControl.yh>0) {
				HeroControl.addSoulSelfCount(point1, point3, HeroControl.calculate[18][point3]);
				HeroControl.getInstance().addYh(-1);
				tempYh[point3]++;
			}
			else {
				System.out.println("没有阴魂，是否弹出阴魂购买菜单");
				Dialog.getInstance().setDialog(-7, ("阴魂不足").toCharArray());
				menuStateChange(THREE);
			}
			break;
		}
	}
    /**
     * point1 follows the order of wordInfo[3]: save, music, help, quit.
     */
    public void twoSystemUpdate(){//系统种类
		switch (point1) {
		case 0:  systemExistUpdate();
			break;
		case 1:musicUpdate();
			break;
		case 2:helpUpdate();
			break;
		case 3: oneQuitUpdate();
			break;
		}
    }
	/************************************************************************/
	/**
	 * 三级菜单操作
	 * */
	/************************************************************************/
    public void threeEquipUpdate(){//装备打造动画
    	// Forging result timer. On success, the cost is subtracted using the current point3,
    	// before point3 moves, then growth is applied, the forged level is raised and the cursor
    	// recalculated as in oneEquipUpdate. Every outcome returns to depth TWO.
    	time++;
		if (time > S_TIME) {
			time=0;
			Play.isDrawDialog=false;
			switch (noteRender) {
			case 1://升级成功
				HeroControl.getInstance().addLj(-(World.equipList[goodsId][10]+point3*World.equipList[goodsId][11]));
				HeroControl.getInstance().setEquipGradeCount(goodsId,point3);//成长
				HeroControl.heroEquip[0][goodsId][2]++;
				if(HeroControl.heroEquip[0][goodsId][2]>=World.equipList[goodsId][8]){
				point3=(short) (World.equipList[goodsId][8]-1);
				point4=HeroControl.heroEquip[0][goodsId][2];
				}else {
					point3=HeroControl.heroEquip[0][goodsId][2];
					point4 = point3;
				}
				break;
			}
			noteRender=0;
			menuStateChange(TWO);
			isdraw=true;
		} 	
    }
    /**
     * noteRender 1 is a timed message that returns to the editor. Otherwise the strengthen
     * question is open: confirm shows the success text and moves to FOUR, where fourSoulUpdate
     * commits; RIGHT_RETURN goes back to the editor.
     */
    public void threeSoulUpdate(){//强化
    	if (noteRender==1) {
			time++;
			if (time > S_TIME) {
				 time = 0;
					Play.isDrawDialog = false;
					noteRender = 0;
					menuStateChange(TWO);	
					isdraw=true;
			}
		}else {
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Dialog.getInstance().setDialog(-7, ("强化成功！").toCharArray());
				menuStateChange(FOUR);
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				Play.isDrawDialog = false;
				menuStateChange(TWO);
			}
		}

    }
    
	/**
	 * Option box for the selected drug: UP and DOWN toggle between use (0) and sell (1), but only
	 * when propUseTime is 0. Confirm prepares the next step: using copies type and scope and
	 * starts on the first party position, while selling starts at quantity 1.
	 */
	public void threePropUpdate() {
		if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (propUseTime == 0) {
				// Toggle on the 0/1 option, traced like the drug/prop tab toggle: 0 becomes 1 and
				// 1 becomes 0.
				point5 = (short) (--point5 < 0 ? 1 : 0);
			}
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (propUseTime == 0) {
				point5 = (short) (++point5 > 1 ? 0 : 1);
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			switch (point5) {
			case 0:
				propType = (byte) World.propList[goodsId][1];
				propCope = (byte) World.propList[goodsId][4];	
				point6=0;
				break;
			case 1:
				point6=1;
				break;
			}
			menuStateChange(FOUR);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			point5 = 0;
			point6 =0;
			menuStateChange(TWO);
		}

	}
	/**
	 * A reward can be claimed only in state 1; the claim itself happens when the timer in
	 * fourMissionUpdate ends.
	 */
	public void threeMissionUpdate() {//成就
		if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			if (HeroControl.successArrray[point2][1]==1) {
				Dialog.getInstance().setDialog(-7, ("成功领取奖励！").toCharArray());
				menuStateChange(FOUR);
			}
			
		}else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(TWO);
		}
    	
    }
	/**
	 * Pays each reward row of the achievement: type 0 adds money, 1 adds lj, 2 adds yh. State 2
	 * then marks it as claimed, so threeMissionUpdate refuses it afterwards.
	 */
	public void getSuccess(){
		short id=HeroControl.successArrray[point2][0];
		for (int i = 0; i < World.successList[id].length; i++) {
			switch(World.successList[id][i][0]){
		    case 0:HeroControl.getInstance().addMoney(World.successList[id][i][1]);break;
			case 1:HeroControl.getInstance().addLj(World.successList[id][i][1]);break;
			case 2:HeroControl.getInstance().addYh(World.successList[id][i][1]);break;
			}
		}
		HeroControl.successArrray[point2][1]=2;
	}
    /************************************************************************/
	/**
	 * 四级菜单
	 * */
	/************************************************************************/
    public void fourSoulUpdate(){//阴魂强化
    	// After 26 updates, HeroControl.setSoulSelfCount commits the edited values and the view
    	// returns to the soul page. tempYh is not refunded on this path, since the points are
    	// kept.
    	time++;
		if (time > S_TIME) {
			time = 0;
			Play.isDrawDialog = false;
			menuStateChange(ONE);
			HeroControl.setSoulSelfCount();//重置属性及阴魂
			isdraw=true;
		}			
    }
	/**
	 * Item use: UP and DOWN pick a party position, wrapping, but only for single-target items.
	 * Item sale: LEFT and RIGHT set a quantity from 1 up to the slot count. Confirm judges the use
	 * through propJudge, or shows the sale with the price point7 from drawFourProp, then opens the
	 * depth FIVE result.
	 */
	public void fourPropUpdate() {
		if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (point5 == 0 && propCope == 0) {
				point6= (--point6)<0?HeroControl.followId.length-1:point6;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			if (point5 == 0 && propCope == 0) {
				point6= (++point6)>HeroControl.followId.length-1?0:point6;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			if (point5 == 1) {
				point6 = (--point6) < 1 ? 1 : point6;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			if (point5 == 1) {
				point6 = (++point6) > allGoodsCount[point2]? allGoodsCount[point2] : point6;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			switch (point5) {
			case 0:
				propJudge(propCope, point6);
				break;
			case 1:
				Dialog.getInstance().setCharDialog("成功售出！", "获得" + point7 + "钱");
				break;
				
			}
			menuStateChange(FIVE);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(THREE);
		}
	}
     /**
      * After the timer, the reward is paid and depth TWO is set directly, keeping the list cursor
      * on the claimed entry.
      */
     public void fourMissionUpdate(){
		time++;
		if (time > S_TIME) {
			getSuccess();
			time = 0;
			menuState = TWO;
			Play.isDrawDialog = false;
			isdraw=true;
		}
    	
    }
     /************************************************************************/
	/**
	 * 五级菜单
	 * */
	/************************************************************************/
    public void fivePropUpdate(){
		// Frame timer for the use and sell result. Once `time` passes 25 (26 updates from zero),
		// the item is removed (unless `propJudge` found it would do nothing, `noteRender` 1) or
		// sold and the menu returns to TWO with the grid cursor kept. The
		// status cures in `propJudge` preset `time` to `S_TIME` (25). Their first tick here
		// therefore lands on 26: they finish at once and never reach the `time == 5` branch below.
		time++;
		if (time > S_TIME) {
			switch (point5) {
			case 0:if (noteRender != 1) HeroControl.getInstance().deleteObj(HeroControl.drugBag, goodsId, 1, 0, true);break;
			case 1://卖掉
				HeroControl.getInstance().deleteObj(HeroControl.drugBag, goodsId, point6, 0, true);
				HeroControl.getInstance().addMoney(point7);
				break;
				
			}
			time = 0;
			menuState =TWO;
			point5 = 0;
			point6 = 0;
			noteRender=0;
			Play.isDrawDialog = false;
			appliedAmount=0;
			isdraw=true;
		} else {
			switch (point5) {
			case 0:
				// The effect is applied once, on the fifth update. A revive (noteRender 7) passes
				// the member's full HP maximum as the amount, and every other result passes
				// propList column 2 of the item.
				if (time==5) {
					if (noteRender==7) {
						if (HeroControl.followId[point6]==0) {
							propUse(point6,HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point6], 1));
						}else {
							propUse(point6,HeroControl.getSoulCurrentValue(  HeroControl.followId[point6]-1, 1));
						}
					}else {
					    propUse(point6,World.propList[goodsId][2]);
					}
				}				
				break;
			
				
			}
		} 
    	
    }
    /************************************************************************/
	/**
	 * 其它
	 * */
	/************************************************************************/

    
    public void oneMissionUpdate(){
    	// RIGHT_RETURN or UP go back to the tab bar only while no task dialog is active. LEFT and
    	// RIGHT toggle between tasks (0) and achievements (1), reloading the list; confirm or DOWN
    	// enter it.
    	if (!Play.isTask) {
			  if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN | Data.KEY_UP)) {				
				  menuStateChange(NONE);
				  initMission();
			  }
		}
    	if (GameMain.isKeyPressed(Data.KEY_LEFT)) {			
				point1 = (byte) (--point1 < 0 ? 1 : 0);
				switch (point1) {
				case 0:	initMission();break;
				case 1:	initSuccess();break;
				}					
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			point1 = (byte) (++point1 > 1 ? 0 : 1);
			switch (point1) {
			case 0:	initMission();	break;
			case 1:	initSuccess();	break;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE | Data.KEY_DOWN)) {				
			menuStateChange(TWO);
		} 
    }

	/**
	 * System entries 0 to 3, wrapping on DOWN; UP on the first entry returns to the tab bar.
	 * Entering help (entry 2) also switches the Menu object to state 3 so its text is prepared.
	 */
	public void oneSystemUpdate() {//主菜单
		if (GameMain.isKeyPressed(Data.KEY_UP)) {
			if (point1==0) {
				menuStateChange(NONE);
			}else {
				point1 = (byte) (--point1 < 0 ? 3 : point1);
			}
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			point1 = (byte) (++point1 > 3 ? 0 : point1);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(NONE);
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			menuStateChange(TWO);
			if (point1==2) {
				Menu.getInstance().stateChange(3);
			}
		}
	}
	/**
	 * Same dispatch as twoSystemUpdate without the quit entry, plus its own RIGHT_RETURN exit to
	 * depth ONE.
	 */
	public void twoSetupUpdate(){
		switch (point1) {
		case 0:  systemExistUpdate();
			break;
		case 1:musicUpdate();
			break;
		case 2:helpUpdate();
			break;
		}
		if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			menuStateChange(ONE);
		}
	}

	/**
	 * Leaves the game for the main menu: hides the sound notice, resets the Menu object, sets
	 * effect 3 and track 0, and switches GameMain to the menu. It also clears proState and the
	 * menu depth.
	 */
	public void twoQuitUpdate() {
		Sound.hideSoundNotify();											
		Menu.getInstance().initMes();
		Play.getInstance().setEffect((byte) 3);
				Sound.setMusicId(0);
		GameMain.getInstance().stateChange(Menu.getInstance());//主页面
		proState=0;
		menuStateChange(NONE);
	}
	/**
	 * Panel background: a 240 by 320 fill from (60,160) to (300,480), corner caps from kuang drawn
	 * at both sides with transforms 0 and 1, and three one-pixel side lines per edge (x 62, 64, 66
	 * and 293, 295, 297) between the caps.
	 */
	public void drawUiBack(Graphics g){
        int i;
		if (kuang == null) {
			kuang = new Image[2];
			for (i = 0; i < kuang.length; i++) {
				kuang[i] = Tools.createImage("u/kuang0" + (i + 1));
			}
		}

       Draw.fillRect(g, 1447446, 60, 160, 240, 320);
	   Draw.drawImage(g, kuang[0], 0, 60, 160, 0);
       Draw.drawImage(g, kuang[0], 1, 240-60, 160, 0);
       for (i = 0; i < 2; i++) {
    	   Draw.fillRect(g,12896954,i*231+62,kuang[0].getHeight()+160,1, 320-(kuang[0].getHeight()+kuang[1].getHeight()));
            Draw.fillRect(g,8754264,i*231+64,kuang[0].getHeight()+160,1, 320-(kuang[0].getHeight()+kuang[1].getHeight()));
            Draw.fillRect(g,9674889,i*231+66,kuang[0].getHeight()+160,1, 320-(kuang[0].getHeight()+kuang[1].getHeight()));
	}
       Draw.drawImage(g, kuang[1], 0, 60, 480-kuang[1].getHeight(), 0);
       Draw.drawImage(g, kuang[1], 1, 240-60, 480-kuang[1].getHeight(), 0);
	}
    /**
     * Draws framed boxes. Type 0 is a shaded panel with a double border and four jiao corners; 1
     * and 2 are small cells, 2 being the highlight style; 4 is the bevel alone. testArgb is passed
     * to Play.fillARGB, with testArgb - 20 for the lighter edges. Type 3 instead draws testArgb
     * horizontal lines h pixels apart: dang draws 2 lines, at y 304 and 379.
     */
    public void drawUiDiKuang(Graphics g,int type,int x,int y,int w,int h,int testArgb,boolean isBack){
    	switch (type) {
		case 0:
			if (isBack) {				
		      Play.fillARGB(g,2111039,testArgb,x,y,w,h);
		      Play.fillARGB(g,6780540,testArgb-20,x+1,y+2,w-2,3);
		      Play.fillARGB(g,0,testArgb,x+1,y+h-5,w-3,3);
		      Play.fillARGB(g,6780540,testArgb-20,x+1,y+5,3,h-7);
		      Play.fillARGB(g,0,testArgb,x+w-4,y+2,3,h-4);
			}
            g.setColor(12698573);
            g.drawRect(x + 3, y - 1, w-8, 1);
            g.drawRect(x + 3, y+h-1, w-8, 1);
            g.drawRect(x-2, y+1, 1,h-4);
            g.drawRect(x+w, y+1, 1,h-4);
            g.setColor(5726022);
            g.drawRect(x + 1, y, w-3, 1);
            g.drawRect(x + 1, y+h-2, w-3, 1);
            g.drawRect(x-1, y+1, 1,h-4);
            g.drawRect(x+w-1, y+1, 1,h-4);
            Draw.drawRegion(g, jiao, 12, 0, 12-6, 16-8, 0, x-2, y-2);
            Draw.drawRegion(g, jiao, 12, 0, 12-6, 16-8, 2, x-2, y+h-(16-10));
            Draw.drawRegion(g, jiao, 12, 0, 12-6, 16-8, 1, x+w-(12-8), y-2);
            Draw.drawRegion(g, jiao, 12, 0, 12-6, 16-8, 3, x+w-(12-8), y+h-(16-10));
			break;
		case 1:
			if (isBack) {		
				Play.fillARGB(g,2111039,testArgb,x,y,w,h);
				Play.fillARGB(g,6780540,testArgb-20,x,y,w,3);
				Play.fillARGB(g,0,testArgb,x,y+h-3,w,3);
				Play.fillARGB(g,6780540,testArgb-20,x-1,y+1,3,h-1);
				Play.fillARGB(g,0,testArgb,x+w-2,y,3,h-1);
			}else {
				Draw.fillRect(g, 0, x, y, w, h);
			}
			g.setColor(5726022);
			g.drawLine(x + 3, y - 1, x+w-5, y - 1);
            g.drawLine(x + 3, y+h, x+w-5, y+h);
            g.drawLine(x-2, y+3, x-2, y+h-5);
            g.drawLine(x+w+1, y+3, x+w+1, y+h-5);
            
            Draw.drawRegion(g, jiao, 12/2, 0, 12/2, 16/2, 0, x-2, y-2);
            Draw.drawRegion(g, jiao, 12/2, 0, 12/2, 16/2, 2, x-2, y+h-6);
            Draw.drawRegion(g, jiao, 12/2, 0, 12/2, 16/2, 1, x+w-4, y-2);
            Draw.drawRegion(g, jiao, 12/2, 0, 12/2, 16/2, 3, x+w-4, y+h-6);
			break;	
		case 2:
			if (isBack) {
				 Draw.fillRect(g,2111039,x,y,w,h);
			}else {
				Draw.fillRect(g, 0, x, y, w, h);
			}
            g.setColor(12831674);
			g.drawLine(x + 3, y - 1, x+w-5, y - 1);
            g.drawLine(x + 3, y+h, x+w-5, y+h);
            g.drawLine(x-2, y+3, x-2, y+h-5);
            g.drawLine(x+w+1, y+3, x+w+1, y+h-5);
            Draw.drawRegion(g, jiao, 0, 0, 6, 8, 0, x-2, y-2);
            Draw.drawRegion(g, jiao, 0, 0, 6, 8, 2, x-2, y+h-6);
            Draw.drawRegion(g, jiao, 0, 0, 6, 8, 1, x+w-(12-8), y-2);
            Draw.drawRegion(g, jiao, 0, 0, 6, 8, 3, x+w-(12-8), y+h-(16-10));
            break;
		case 3:
            g.setColor(12698573);
			for (int i = 0; i < (testArgb); i++) {
                g.drawLine(x,i*h+y, x+w,i*h+y);
            }	
			break;
		case 4:
            Play.fillARGB(g, 0, testArgb, x, y, w, h);
		    Play.fillARGB(g, 6780540, testArgb-20, x, y, w, 3);
		    Play.fillARGB(g,0,testArgb,x,y+h-3,w,3);
		    Play.fillARGB(g,6780540,testArgb-20,x-1,y+1,3,h-1);
		    Play.fillARGB(g,0,testArgb,x+w-2,y,3,h-1);
            break;
		}

    }
	/**
	 * Status page of the member at point1. Hero id 0 reads maxima through getNpcCurrentValue(0, 0,
	 * k), and other members through getSoulCurrentValue(id - 1, k). Each bar is value *
	 * LIFEBAR_MAXLENGTH / maximum: 50 HP of 200 fills a quarter. EXP is drawn only for hero id 0.
	 */
	public void drawOneState(Graphics g) {//属性
		drawUiBack(g);
		drawUiDiKuang(g, 0, 74, 232, 212, 80, 80, true);
		drawUiDiKuang(g, 0, 74, 318, 212, 60, 80, true);
		drawUiDiKuang(g, 0, 74, 384, 212, 45, 80, true);
		
		Draw.drawWordsDepot(g, HeroControl.heroNameIndex[HeroControl.followId[point1]], 11458768, 240 - 10,250,33, 0, 0,0, 0, false);
		Draw.drawImage(g, touxiang[HeroControl.followId[point1]], 0, 74, 227, 0);	
	    Draw.fillRect(g, 0, 120, 288, 40, 18);
	    drawUiDiKuang(g, 0, 120, 288, 40, 18, 80, true);
	    Draw.drawRect(g, 12698573, 120, 288, 40, 18);
	    Draw.drawWordsDepotCount(g, HeroControl.lv[0], 11458768, 132, 301,33, false);
	    Draw.drawWordsDepot(g, World.wordsDepot[20], 11458768, 150,305, 33, 0, 0,0, 0, false);		
	    int i;
		for ( i = 0; i < wordInfo[1].length; i++) {
			// 非主角不显示经验
			if (HeroControl.followId[point1]!=0&&i==2) {
				break;
			}
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][i]], 11458768, 190, 265+i*18,33, 0, 0,0, 0, false);
		}

		if (HeroControl.followId[point1]==0) {
			drawNum(g, 2, HeroControl.hp[HeroControl.followId[point1]], HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 1), 225 , 255, true,24);
			int hp=((HeroControl.hp[HeroControl.followId[point1]])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 1);
			drawHmp(g, 180, 266, 0, hp);
			drawNum(g, 2, HeroControl.mp[HeroControl.followId[point1]], HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 2), 225 , 273, true,24);
			int mp=((HeroControl.mp[HeroControl.followId[point1]])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 2);
			drawHmp(g,180,284,1,mp);
			
		}else {
			drawNum(g, 2, HeroControl.hp[HeroControl.followId[point1]], HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 1), 225 , 255, true,24);
			int hp=((HeroControl.hp[HeroControl.followId[point1]])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 1);
			drawHmp(g, 180, 266, 0, hp);
			
			drawNum(g, 2, HeroControl.mp[HeroControl.followId[point1]], HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 2), 225 , 273, true,24);
			int mp=((HeroControl.mp[HeroControl.followId[point1]])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 2);
			drawHmp(g,180,284,1,mp);
		}

			if (HeroControl.followId[point1]==0) {
				drawNum(g, 2, HeroControl.exp[HeroControl.followId[point1]], HeroControl.getExpMax(HeroControl.followId[point1]), 225  , 291, true,24);
				int exp=((HeroControl.exp[HeroControl.followId[point1]])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getExpMax(HeroControl.followId[point1]);
				drawHmp(g,180,302,2,exp);
			}
			 // The four stat labels fill a two by two grid: row advances first, and the column
			 // advances after two rows.
			 int row=0;
			 int column=0;
		     for ( i = 0; i < wordInfo[2].length; i++) {
		    	 Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[2][i]], 11458768, column*105+115, row*25+342, 33, 0, 0,0, 0, false);
		    	 row++;
		    	 if (row>1) {
					row=0;
					column++;
				}
			}
		     if (HeroControl.followId[point1]==0) {
		    	 drawNum(g, 2,HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 3), 0 ,138, 334,false,0);
					drawNum(g, 2,HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 4), 0 ,138, 359,false,0);
					drawNum(g, 2,HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 5), 0 ,244, 334,false,0);
					drawNum(g, 2,HeroControl.getNpcCurrentValue(  0, HeroControl.followId[point1], 6), 0 ,244, 359,false,0);
			}else {
				 drawNum(g, 2,HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 3), 0 ,138, 334,false,0);
					drawNum(g, 2,HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 4), 0 ,138, 359,false,0);
					drawNum(g, 2,HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 5), 0 ,244, 334,false,0);
					drawNum(g, 2,HeroControl.getSoulCurrentValue(  HeroControl.followId[point1]-1, 6), 0 ,244, 359,false,0);
			} 		
			
		if (menuState > NONE&&stateIndex==0) {
			Draw.drawImage(g, xiaoj, 0, 85, 288, 0);
		}
		drawMoney(g, 120, 440);
		 
		Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		Menu.drawSure(g,true, true);
	}

	/**
	 * Draws the skill window of party position curHeroIndex. Type 0 is the single row on the
	 * status page; type 1 is a popup with three rows and shifted offsets. Rows whose learned flag
	 * (column 1) is 0 get no text. The description of goodsId comes from skillInfo for type 0 and
	 * from skillInfo2 for type 1.
	 */
	public void drawOneSkill(Graphics g, int curHeroIndex,int type) {
		int setY = 0;
		int setY1 = 0;
		int w = 0;
		int barX = 0;
		int barY = 0;
		int barH = 0;
		int setX = 0;
		switch (type) {
		case 0:w = 200;barH=30;break;
		case 1:
			w = 160;setY=-120;setY1=-60;barX=-25;barY=-120;barH=42;setX=10;
			drawUiDiKuang(g, 0, 95, 250, 170, 150, 200, true);
			drawUiDiKuang(g, 3, 100, 325, 160, 0, 1, false);
			break;
		}
		int goodId;
    	int heroId=HeroControl.followId[curHeroIndex];
		if (HeroControl.heroSkillId[heroId][0][1] != 0) {
			for (int i = beginX; i < beginX + showCount; i++) {
				if (i > totalCount - 1) {
					break;
				}
				goodId = allGoods[i];
				int color;
				if (menuState > NONE) {
					if (i == point2) {
						color = Data.COLOR_SELECT;
					} else {
						color = Data.COLOR_NORMAL;
					}
				} else {
					color = Data.COLOR_NORMAL;
				}
				if (HeroControl.heroSkillId[heroId][i][1] != 0) {
					Draw.drawWordsDepot(g, World.skillNameIndex[goodId], color, 110, (i-beginX)*17+(setY+390), 0, 0, 0, 0, 0, false);
					Draw.drawWordsDepot(g, World.skillInfo[goodId][0], color, 195, (i-beginX)*17+(setY+390), 0, 0, 0, 0, 0, false);
				}			
			}
			
			switch (type) {
			case 0:
				if (menuState > NONE&&stateIndex==1) {
					Draw.drawImage(g, xiaoj, 0,105, 400, 0);
				}
				break;
			case 1:
				Draw.drawImage(g, xiaoj, 0, 95, point3*17+280, 0);
				break;
			}
			int color;
			if (menuState >  NONE) {
				color = Data.COLOR_SELECT;
			} else {
				color = Data.COLOR_NORMAL;
			}
			switch (type) {
			case 0:
				Draw.drawWordsDepot(g, World.skillInfo[goodsId][1], color, setX+180, setY1+420, 33, w, 15, 0, 0, true);
				break;
			case 1:
				Draw.drawWordsDepot(g,World.skillInfo2[goodsId][1], color, setX+180, setY1+420, 33, w, 15, 0, 0, true);
				
				break;
			}
			
			Draw.drawScrollBar(g, barX+278, barY+391, barH, totalCount, point2, 0);
		} else {
			Draw.drawWordsDepot(g, World.wordsDepot[65], 11458768, 180, 415+setY, 33, 0, 0, 0, 0, false);
		}
	}
	/**
	 * Equipment page. The selected slot is drawn in the highlight style instead of a normal cell.
	 * Each filled slot shows the xnang frame matching its position in equipIdInfo, and the text
	 * below describes the selected slot or shows the empty-slot text.
	 */
	public void drawOneEquip(Graphics g) {
		drawUiBack(g);			
		Draw.drawImage(g, jianying, 0, MENU_MID_X, 368, 33);
		drawUiDiKuang(g, 0, MENU_X, 370, MENU_WIDTH-28, 80-22, 80, true);
		if (menuState > NONE) {
		  drawUiDiKuang(g, 2, goodsoordinate[point2][0], goodsoordinate[point2][1], 35, 32, 0, true);
		}
		for (int i = 0; i < equipIdInfo.length; i++) {	
			if (menuState > NONE) {
				if (equipIdInfo[i]!=point2) {
					drawUiDiKuang(g, 1, goodsoordinate[equipIdInfo[i]][0], goodsoordinate[equipIdInfo[i]][1], 35, 32, 60, true);
				}	
			}else {
				drawUiDiKuang(g, 1, goodsoordinate[equipIdInfo[i]][0], goodsoordinate[equipIdInfo[i]][1], 35, 32, 60, true);
			}
			 if (HeroControl.heroEquip[0][equipIdInfo[i]][1]!=0) {
				 Draw.drawRegion(g, xnang,i*35,0,35,32, 0, goodsoordinate[equipIdInfo[i]][0], goodsoordinate[equipIdInfo[i]][1]);
			}			 
		}
		if (menuState > NONE) {
			Draw.drawImage(g, xiaoj, 0, goodsoordinate[point2][0]-20, goodsoordinate[point2][1]+16, 0);
		}	
		if (HeroControl.heroEquip[0][point2][1]!=0) {
			Draw.drawWordsDepot(g, World.equipInfo[goodsId][1], 11458768, MENU_MID_X, 405, 33, 0, 0, 0, 0, false);
		}else {
			Draw.drawWordsDepot(g, World.wordsDepot[42], 11458768, MENU_MID_X, 405, 33, 0, 0, 0, 0, false);
		}	
		drawMoney(g, 120, 440);
		Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		 Menu.drawSure(g,true, true);		
	}
	/**
	 * Each row of the hero's equipment matching equipSort is returned to equipBag and cleared.
	 * Only equipSort 4 then writes the new item, into row 3, with forged level 0.
	 */
	public void putOnEquip(int heroId,int equipId,int equipSort){
		for (int j = 0; j < HeroControl.heroEquip[heroId].length; j++) {
			if (HeroControl.heroEquip[heroId][j][1]==equipSort) {
				HeroControl.getInstance().addGoods(HeroControl.equipBag, HeroControl.heroEquip[heroId][j][0], 1,  2);
				HeroControl.heroEquip[heroId][j]=new byte[3];
			}
		}
		switch (equipSort) {
		case 4:HeroControl.heroEquip[heroId][3]=new byte[]{(byte)equipId,(byte)equipSort,0};		
			break;
		}
	}
	/**
	 * Item page. Type 0 shows the drug and prop tabs, with the marker while the tab has focus;
	 * type 1 shows one header. Slots use the layout of initGoods with the selectX shift. Icons
	 * come from propList column 8 in 22-pixel rows, with the count drawn at the slot's lower
	 * right.
	 */
	public void drawOneProp(Graphics g, int type) {
		drawUiBack(g);
		drawUiDiKuang(g, 0, 74, 256, 212, 100, 80, true);
		drawUiDiKuang(g, 0, 74, 365, 212, 60, 80, true);
		
		switch (type) {
		case 0:
			for (int i = 0; i < 2; i++) {
				drawUiDiKuang(g, 1, i*120+95, 232, 50, 20, 40, true);
			}
			if (menuState>NONE) {				
			drawUiDiKuang(g, 2, point3*120+95, 232, 50, 20, 40, true);
			}
			for (int i = 0; i < 2; i++) {
				 Draw.drawWordsDepot(g, World.wordsDepot[i + 32], 11458768, i * 120+120, 248, 33, 0, 0, 0, 0, false);
			}
			if (menuState==ONE) {
				Draw.drawImage(g, xiaoj, 0, point3*120+95, 240, 0);
			}
			break;
		case 1:
			drawUiDiKuang(g, 2, 150, 210, 60, 20, 40, true);
			Draw.drawWordsDepot(g, World.wordsDepot[32], 11458768, 180, 226, 33, 0, 0, 0, 0, false);
			break;
		}
		for (int i = beginX; i < beginX + point4; i++) {
			drawUiDiKuang(g, 1, goodsoordinate[i][0],  goodsoordinate[i][1]-selectX*27, 20, 20, 0, false);
		}
		if (menuState==TWO) {
			drawUiDiKuang(g, 2, goodsoordinate[point2][0],  goodsoordinate[point2][1]-selectX*27, 20, 20, 0, false);
			}
		for (int i = beginX; i < beginX + point4; i++) {
			if (allGoodsCount[i] != 0) {
				Draw.drawRegion(g, goodsImage,0,World.propList[allGoods[i]][8]*22, 22, 22, 0,
						goodsoordinate[i][0], goodsoordinate[i][1]-selectX*27);
			    drawNum(g, 2, allGoodsCount[i],0 , goodsoordinate[i][0]+20, goodsoordinate[i][1]+12-selectX*27,false,24);
			}
		}
		
		Draw.drawScrollBar(g, 278, 272, 70, 5, point2 / showCount, 0);
		if (menuState==TWO) {
		Draw.drawImage(g, xiaoj, 0, goodsoordinate[point2][0]-15, goodsoordinate[point2][1]-selectX*27+10, 0);
		}
		if (menuState >  ONE) {
			if (allGoodsCount[point2]!=0) {
				Draw.drawWordsDepot(g, World.propInfo[goodsId][0], 11458768, 180, 400-15,33, 0, 0, 0, 0, false);
				Draw.drawWordsDepot(g, World.propInfo[goodsId][1], 11458768, 180, 400, 33, 200, 15, 0, 0, true);
			}				
		}
		drawMoney(g, 120, 440);
		Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		 Menu.drawSure(g,true, true);		 
	}
	/**
	 * 获取存在英雄id.保证不会出现两个英雄id数组存有相同id
	 * @return 0.status或阴魂状态 1.status 和 阴魂 选择 2.阴魂 切换 3.阴魂
	 */
	public byte heroIdHave(){
		// Describes the party by its size: a lone member gives 0 when it is hero id 0 and 1
		// otherwise; two members give 2 and three give 3. Any other size also gives 0.
		byte heroHave = 0;
		switch(HeroControl.followId.length){
		case 1:
			for (int i = 0; i < HeroControl.followId.length; i++) {
				if (HeroControl.followId[i]==0) {
					heroHave = 0;//status或阴魂状态
				} else {
					heroHave = 1;//status 和 阴魂 选择
				}
			}
			break;
		case 2:
			heroHave=2;//阴魂 切换
			break;
		case 3:
			heroHave=3;//阴魂 
			break;
		}
		return heroHave;
	}
	/**
	 * Soul page. Case 0 draws no card; a single card is shifted right by 55 pixels to sit
	 * mid-panel; with both soul heroes the two cards are side by side.
	 */
	public void drawOneSoul(Graphics g) {
		drawUiBack(g);
		Draw.drawImage(g, guixi, 0, MENU_MID_X, 345, 33);
		switch (heroIdHave()) {
		case 0:
			
			break;
		case 1:
			drawSoulYing(g,55);			
			break;
		case 2:
			if (!HeroControl.isHero1()) {
				drawSoulPu(g);
				drawSoulYing(g,0);
			}else {
				drawSoulYing(g,55);
			}	
			break;
		case 3:
			drawSoulPu(g);
			drawSoulYing(g,0);
			break;
		}
        drawMoney(g, 120, 440);
        drawYinHun(g, 240 - 10, 440);
        Menu.drawSure(g,true, true);
	}
	/**
	 * Card for hero id 1 (soul index 0), shifted by setX. The label loop stops before the last
	 * wordInfo[1] entry, so EXP is not shown. It is highlighted while point1 is 0 at depth ONE.
	 */
	public void drawSoulYing(Graphics g,int setX) {
		drawUiDiKuang(g, 0, 75+setX, 335, 100, 95, 0, false);
		Draw.drawWordsDepot(g, HeroControl.heroNameIndex[1], 12698573, 125+setX, 358, 33, 0, 0, 0, 0,
				false);
		for (int i = 0; i < wordInfo[1].length-1; i++) {
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][i]], 12698573, 95+setX, 375+i*18, 33, 0, 0, 0, 0, false);
		}
		drawNum(g, 2,HeroControl.hp[1], HeroControl.getSoulCurrentValue(0,1), 130+setX, 366, true,24);
		int barWidth=(HeroControl.hp[1]*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(0,1);
		drawHmp(g, 81+setX, 375, 0, barWidth);
		drawNum(g, 2,HeroControl.mp[1], HeroControl.getSoulCurrentValue(0,2), 130+setX, 384, true,24);	
		barWidth=((HeroControl.mp[1])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(  0, 2);
		drawHmp(g, 81+setX, 375+19, 1, barWidth);

		drawUiDiKuang(g, 1, 95+setX, 404, 56, 20, 80, true);
		if (menuState==ONE&&point1==0) {
			drawUiDiKuang(g, 2, 95+setX, 404, 56, 20, 80, true);

			Draw.drawImage(g, xiaoj, 0, 77+setX, 412, 0);
		}
		Draw.drawWordsDepot(g, World.wordsDepot[28], 12698573, 125+setX, 420, 33, 0, 0, 0, 0,
				false);
	}
	/**
	 * Card for hero id 2 (soul index 1) at a fixed position, highlighted while point1 is 1.
	 */
	public void drawSoulPu(Graphics g) {
		drawUiDiKuang(g, 0, 185, 335, 100, 95, 0, false);
		Draw.drawWordsDepot(g, HeroControl.heroNameIndex[2], 12698573, 235, 358, 33, 0, 0, 0, 0,
				false);
		for (int i = 0; i < wordInfo[1].length-1; i++) {
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][i]], 12698573, 205, 375+i*18, 33, 0, 0, 0, 0, false);
		}
		drawNum(g, 2,HeroControl.hp[2], HeroControl.getSoulCurrentValue(1,1), 240, 366, true,24);
		int barWidth=((HeroControl.hp[2])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(  1, 1);
		drawHmp(g, 190, 375, 0, barWidth);
		drawNum(g, 2,HeroControl.mp[2], HeroControl.getSoulCurrentValue(1,2), 240, 384, true,24);	
		barWidth=((HeroControl.mp[2])*Data.LIFEBAR_MAXLENGTH)/HeroControl.getSoulCurrentValue(  1, 2);
		drawHmp(g, 190, 375+19, 1, barWidth);
		drawUiDiKuang(g, 1, 208, 404, 56, 20, 80, true);
		if (menuState==ONE&&point1==1) {
			drawUiDiKuang(g, 2, 208, 404, 56, 20, 80, true);
			Draw.drawImage(g, xiaoj, 0, 190, 412, 0);
		}
		Draw.drawWordsDepot(g, World.wordsDepot[28], 12698573, 238, 420, 33, 0, 0, 0, 0,
				false);
	}

	/**
	 * Task or achievement list. Five row frames 30 pixels apart are drawn, with the one at point3
	 * highlighted at depth TWO. Completed tasks (taskInfo -1) use a fixed colour. Entries with
	 * column 1 equal to 0, or achievements with a negative state, are drawn as an empty row.
	 */
	public void drawOneMission(Graphics g) {
		drawUiBack(g);		
		for (int i = 0; i < 2; i++) {
			drawUiDiKuang(g, 1, i*120+95, 234, 50, 20, 40, true);
		}
		if (menuState > NONE) {				
		    drawUiDiKuang(g, 2, point1*120+95, 234, 50, 20, 40, true);
		}
		for (int i = 0; i < 2; i++) {
			 Draw.drawWordsDepot(g, World.wordsDepot[i + 45], 11458768, i * 120+120, 250, 33, 0, 0, 0, 0, false);
		}

        drawUiDiKuang(g, 0, 74, 260, 212, 165, 80, true);
		if (menuState==ONE) {
			Draw.drawImage(g, xiaoj, 0, point1*120+95, 242, 0);
		}
		for (int i = 0; i < showCount; i++) {
			if (menuState==TWO) {
				if (i==point3) {
					drawUiDiKuang(g, 2,100, point3*30+270, 155, 25, 0, false);
				}else {
					drawUiDiKuang(g, 1,100,i*30+270, 155, 25, 0, false);
				}
			}else {
				drawUiDiKuang(g, 1,100,i*30+270, 155, 25, 0, false);
			}
		}
		int id;
		int color;
		switch (point1) {
		case 0:
			 for (int i = beginX; i < beginX+ showCount ; i++) {
				 if (i>totalCount-1) { break;}
				id = World.taskArrray[i][0];
				if (World.taskInfo[id] == -1) {
					color = 0xff0000;
				} else {
					if (menuState==TWO) {
						color = Data.COLOR_SELECT;		
					}else {
						color = Data.COLOR_NORMAL;	
					}
				}
				 if (World.taskArrray[i][1]!=0) {
					 Draw.drawString(g, Script.taskList[id][0], MENU_MID_X-2, (i-beginX) * 30 + 288, 33,color ); 
				}else {
					if (menuState==TWO) {
						  if (i==point2) {
							color = Data.COLOR_SELECT;		
						  }else {
							color = Data.COLOR_NORMAL;	
						  }
						}else {
							color = Data.COLOR_NORMAL;	
						}
				     Draw.drawString(g, "空",  MENU_MID_X-2, (i-beginX) * 30 + 288,33, color);
				}
				
			}
			break;
		case 1:
			for (int i = beginX; i < beginX + showCount ; i++) {
				 if (i>totalCount-1) { break;}
				 id = HeroControl.successArrray[i][0];	
				 if (HeroControl.successArrray[i][1]>=0) {
					 Draw.drawWordsDepot(g, World.successInfo[id][0], 11458768, 180,(i-beginX)*30+290, 33, 0, 0, 0, 0,
						false);
				}else {
					if (menuState==TWO) {
						  if (i==point2) {
							color = Data.COLOR_SELECT;		
						  }else {
							color = Data.COLOR_NORMAL;	
						  }
						}else {
							color = Data.COLOR_NORMAL;	
						}
				     Draw.drawString(g, "空",  MENU_MID_X-2, (i-beginX) * 30 + 295,33, color);
				}
				
			}
			break;
		}
		Draw.drawScrollBar(g, 273, 270, 145, totalCount, point2, 0);
		if (menuState==TWO) {
			Draw.drawImage(g, xiaoj, 0, 85, point3*32+280, 0);
		}
		drawMoney(g, 120, 440);
		 Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		Menu.drawSure(g,true, true);

	}
	/**
	 * The four system entries 40 pixels apart, with the box on point1 once the list is below the
	 * tab bar.
	 */
	public void drawOneSystem(Graphics g) {
		drawUiBack(g);
		if (menuState>NONE) {
			drawUiDiKuang(g, 0, 74+36, point1*40+255, 140, 30, 100, true);
		}
		for (int i = 0; i < wordInfo[3].length; i++) {
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[3][i]], 11458768, MENU_MID_X, i*40+275, 33, 0, 0, 0, 0, false);
		}
		if (menuState==ONE) {
			Draw.drawImage(g, xiaoj, 0, 74+36+35, point1*40+268, 0);
		}
		Menu.drawSure(g,true, true);
	}
	/**
	 * Forging view. setY aligns the big image of each slot. The level cells are centred on
	 * MENU_MID_X: with 4 levels the first starts at 180 - 2*25 = 130; with 5, at 180 - 3*25 + 10 =
	 * 115. Cells are 26 pixels apart.
	 */
	public void drawTwoEquip(Graphics g){//细化装备
		drawUiBack(g);	
     	byte setY = 0;
    	switch (point2) {
		case 0:setY = -15;break;
		case 1:setY = -15;break;
		case 2:setY = 16;break;
		case 3:setY = 18;break;
		case 4:setY = 10;break;
		}		
     	Draw.drawImage(g, e[point2], 0, MENU_MID_X, 370+setY, 33);
     	drawUiDiKuang(g, 0, MENU_X,    380, MENU_WIDTH-28, 48, 80, true);
     	
   	    Draw.drawWordsDepot(g, World.equipInfo[equipIdLogic[point2][0]][0], 11458768, MENU_MID_X, MENU_Y+63,33, 0, 0, 0, 0, false);

   	    byte lvNum=(byte)(World.equipList[goodsId][8]%2==0?0:1);
   	    int lvSteX = 0;;
   	    switch (lvNum) {
		case 0:
			lvSteX=MENU_MID_X- ((World.equipList[goodsId][8])/2)*25;
			break;
		case 1:
			lvSteX=MENU_MID_X- ((World.equipList[goodsId][8])/2+1)*25+10;
			break;
		}
   	    int i;
   	    for ( i = 0; i < World.equipList[goodsId][8]; i++) {
   	    	drawUiDiKuang(g, 1, lvSteX+i*26, MENU_Y+68,20,20, 0, false);
   	    	
		}   	 
        // The first point4 cells get an icon from equipBack. The tile index is the last value of
        // equipGradeCount for that level, read as column index % 4 and row index / 4 of 20-pixel
        // tiles: tile 6 sits at (40, 20).
        for (i = 0; i < point4; i++) {
    	   Draw.drawRegion(g, equipBack, World.equipGradeCount[goodsId][i][World.equipGradeCount[goodsId][i].length-1]%4*20, World.equipGradeCount[goodsId][i][World.equipGradeCount[goodsId][i].length-1]/4*20, 20/1, 20/1, 0,lvSteX+i*26,MENU_Y+68);
		}
       // The cursor, level description and cost appear while the forged level does not exceed the
       // maximum; the cost uses the same formula as twoEquipUpdate.
       if (HeroControl.heroEquip[0][goodsId][2]<=World.equipList[goodsId][8]) {
		Draw.drawImage(g, xiaoj, 0,  point3 * 26+lvSteX - 15, MENU_Y+68+16, 0);
		Draw.drawWordsDepot(g, World.equipGradeInfo[goodsId][point3], 11458768, MENU_MID_X, 400, 33, 0, 0, 0, 0, false);
		Draw.drawWordsDepot(g, World.wordsDepot[43], 11458768, 140,410, 0, 0, 0, 0, 0, false);
		   Draw.drawWordsDepotCount(g, (World.equipList[goodsId][10]+point3*World.equipList[goodsId][11]), 11458768, 200, 410, 0, false);
		}
		drawMoney(g, 120, 440);
		 Menu_Role.getInstance().drawLongJing(g, 240 - 10, 440);
		 Menu.drawSure(g,true, true);
	}
	/**
	 * Soul editor popup. Each row shows the baseline from tempCount at x 145 and the current value
	 * after it. The offset counts digits: a baseline of 120 has 3 digits, so the plus sign goes at
	 * 3*8 + 150 = 174 and the value at 189. The plus sign shows only when the value rose.
	 */
	public void drawTwoSoul(Graphics g) {
		drawUiDiKuang(g, 0, 95, 297, 170, 130, 220, true);
		Draw.drawWordsDepot(g, HeroControl.heroNameIndex[point1+1], 11458768, 180, 315, 33, 0, 0, 0, 0, false);
		for (int i = 0; i < wordInfo[1].length-1; i++) {
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][i]], 11458768, 130, 333+i*20, 33, 0, 0, 0, 0, false);	
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[2][i]], 11458768, 130, 373+i*20, 33, 0, 0, 0, 0, false);
		}
		for (int i = 0; i <tempCount.length; i++) {
			drawNum(g, 2,tempCount[i], 0 ,145, 325+20*i,false,  0);
		}
		drawNum(g, 2,HeroControl.getSoulCurrentValue(point1, 1), 0, String.valueOf(tempCount[0]).length()*8+150+15, 325,false,  0);
		if ( HeroControl.getSoulCurrentValue(point1, 1)>tempCount[0]) {
			Draw.drawRegion(g, jia, 0, 0, 9, 8, 0, String.valueOf(tempCount[0]).length()*8+150, 324);
		}
		drawNum(g, 2,HeroControl.getSoulCurrentValue(point1, 2), 0, String.valueOf(tempCount[1]).length()*8+150+15, 345,false,  0);
		if ( HeroControl.getSoulCurrentValue(point1, 2)>tempCount[1]) {
			Draw.drawRegion(g, jia, 0, 0, 9, 8, 0, String.valueOf(tempCount[1]).length()*8+150, 344);
		}
		drawNum(g, 2,HeroControl.getSoulCurrentValue(point1, 3), 0, String.valueOf(tempCount[2]).length()*8+150+15, 365,false,  0);
		if ( HeroControl.getSoulCurrentValue(point1, 3)>tempCount[2]) {
			Draw.drawRegion(g, jia, 0, 0, 9, 8, 0, String.valueOf(tempCount[2]).length()*8+150, 364);
		}
		drawNum(g, 2,HeroControl.getSoulCurrentValue(point1, 4), 0, String.valueOf(tempCount[3]).length()*8+150+15, 385,false,  0);
		if ( HeroControl.getSoulCurrentValue(point1, 4)>tempCount[3]) {
			Draw.drawRegion(g, jia, 0, 0, 9, 8, 0, String.valueOf(tempCount[3]).length()*8+150, 384);
		}
		// Two columns of remove and add icons (jia frames 1 and 2) for the four stat rows, which
		// point2 and point3 select.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				 Draw.drawRegion(g, jia, (i+1)*9, 0, 9, 8, 0, i * 25+220, j * 20+324);//拆
			}
		}
		//强化
		drawUiDiKuang(g, 1, 165, 398, 30, 20, 220, true);
		if (point3==4) {
			drawUiDiKuang(g, 2, 165, 398, 30, 20, 220, true);
		}
		Draw.drawWordsDepot(g, World.wordsDepot[67],11458768, 180, 415, 33, 0, 0, 0, 0, false);	
		switch (point3) {
		default:
			Draw.drawImage(g, xiaoj, 0,point2*25+200, point3*20+327, 0);
			break;
		case 4:Draw.drawImage(g, xiaoj, 0, 145,405, 0);
		}
	}
	public void drawTwoSystem(Graphics g) {
		switch (point1) {
		case 0: dang(g,point3);
			break;
		case 1: musicPaint(g);
			break;
		case 2: helpPaint(g);
			break;
		}
		Menu.drawSure(g,true, true);

	}
	/**
	 * Option box: propUseTime 0 lists both options with the marker on point5; propUseTime 1 shows
	 * only the second one.
	 */
	public void drawThreeProp(Graphics g){
		switch (propUseTime) {
		case 0:
			   drawUiDiKuang(g, 0, 125, 305, 110, 80, 170, true);
			   for (int i = 0; i < 2; i++) {
					Draw.drawWordsDepot(g, World.wordsDepot[i + 34], 11458768, 180, i * 35+332, 33, 0, 0, 0, 0, false);
				}
			Draw.drawImage(g, xiaoj, 0, 145,  point5 * 35 + 322, 0);
			break;
		case 1:
			   drawUiDiKuang(g, 0, 125, 305, 110, 80, 180, true);

			   Draw.drawWordsDepot(g, World.wordsDepot[35], 11458768, 180, 351, 33, 0, 0, 0, 0,
						false);
			   Draw.drawImage(g, xiaoj, 0, 145, 341, 0);
			break;
		}
	}
	/**
	 * Achievement detail. The claim button shows wordsDepot[49] and the marker for state 1
	 * (claimable), or wordsDepot[50] for state 2 (claimed).
	 */
	public void drawThreeMission(Graphics g){
		drawUiDiKuang(g, 0, 95, 270, 170, 145, 220, true);
		drawUiDiKuang(g, 3, 100, 335, 160, 0, 1, false);
		Draw.drawWordsDepot(g, World.wordsDepot[47],11458768, 180, 290, 33, 0, 0, 0, 0, false);
		Draw.drawWordsDepot(g, World.successInfo[HeroControl.successArrray[point2][0]][1], 11458768, 180, 310, 33,180, 15, 0, 0, true);
		Draw.drawWordsDepot(g, World.wordsDepot[48],11458768, 180, 355, 33, 0, 0, 0, 0, false);
		Draw.drawWordsDepot(g, World.successInfo[HeroControl.successArrray[point2][0]][2], 11458768, 105, 362, 0, 180, 15, 0, 0, true);
        drawUiDiKuang(g, 1, 150, 390, 60, 18, 40, true);
		switch (HeroControl.successArrray[point2][1]) {
		case 1:
			Draw.drawWordsDepot(g, World.wordsDepot[49],11458768, 180, 406, 33, 0, 0, 0, 0, false);
			Draw.drawImage(g, xiaoj, 0, MENU_MID_X-35, 398, 0);
			break;
		case 2:
			Draw.drawWordsDepot(g, World.wordsDepot[50],11458768, 180, 406, 33, 0, 0, 0, 0, false);
			break;
		}
	}
	/**
	 * Use mode lists every party member 74 pixels apart with HP and MP bars computed as in
	 * drawOneState. Single-target items highlight only the member at point6; whole-party items
	 * highlight all of them.
	 */
	public void drawFourProp(Graphics g){
		switch (point5) {
		case 0:
			drawUiDiKuang(g, 0, 95, 230, 170, 222, 180, true);
		    int i;
		    int color = 0;
			switch (propCope) {//普通物品使用	
			case 0://单个
				drawUiDiKuang(g, 4, 97, point6*74+230, 165, 74, 180, false);
				Draw.drawImage(g, xiaoj, 0, 100, point6*74+(230+35), 0);
				break;
			case 1:
				for (int j = 0; j < HeroControl.followId.length; j++) {
					drawUiDiKuang(g, 4, 97,  j*74+230, 165, 74, 180, false);
					Draw.drawImage(g, xiaoj, 0, 100, j*74+(230+35), 0);
				}			
				break;
			}
			drawUiDiKuang(g, 3, 100, 302, 160, 74, 2, false);
			for (i = 0; i < HeroControl.followId.length ;i++) {
			int actorId=HeroControl.followId[i];
			switch (propCope) {
			case 0:
				    if (i == point6) {color = Data.COLOR_SELECT;} else {	color = 12698573;	}
				break;
			case 1:
				color = Data.COLOR_SELECT;
				break;
			}
			Draw.drawWordsDepot(g, HeroControl.heroNameIndex[actorId], color, 135, i*74+(230+45), 33, 0, 0, 0, 0, false);
			if (actorId==0) {
			Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][0]], color, 175, i*74+230+30, 33, 0, 0, 0, 0, false);
			   drawNum(g, 2, HeroControl.hp[actorId],  HeroControl.getNpcCurrentValue(0, actorId, 1),215 , i*74+230+22,true,24);
			   int barWidth=(HeroControl.hp[actorId])*Data.LIFEBAR_MAXLENGTH/HeroControl.getNpcCurrentValue(0, actorId, 1);
			   drawHmp(g, 160, 262+i*74, 0, barWidth);
			   Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][1]], color, 175,  285+i*74, 33, 0, 0, 0, 0, false);
			   drawNum(g, 2,HeroControl.mp[actorId],  HeroControl.getNpcCurrentValue(0, actorId, 2), 215, 275+i* 74, true,24);
			   barWidth=(HeroControl.mp[actorId])*Data.LIFEBAR_MAXLENGTH/HeroControl.getNpcCurrentValue(0, actorId, 2);
			   drawHmp(g, 160, 230+57+i* 74, 1, barWidth);
			}else {
			      Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][0]], color, 175, i*74+230+30, 33, 0, 0, 0, 0, false);
			      drawNum(g, 2, HeroControl.hp[actorId],  HeroControl.getSoulCurrentValue(actorId-1, 1),215 , i*74+230+22,true,24);
			      int barWidth=(HeroControl.hp[actorId])*Data.LIFEBAR_MAXLENGTH/HeroControl.getSoulCurrentValue(actorId-1, 1);
				 drawHmp(g, 160, 262+i*74, 0, barWidth);
				 Draw.drawWordsDepot(g, World.wordsDepot[wordInfo[1][1]], color, 175,  285+i*74, 33, 0, 0, 0, 0, false);
			      drawNum(g, 2,HeroControl.mp[actorId],  HeroControl.getSoulCurrentValue(actorId-1, 2), 215, 275+i* 74, true,24);
				  barWidth=(HeroControl.mp[actorId])*Data.LIFEBAR_MAXLENGTH/HeroControl.getSoulCurrentValue(actorId-1, 2);
			      drawHmp(g, 160, 230+57+i* 74, 1, barWidth);
				}
			
			
			
			}						
			break;
		// Sale mode: the quantity box also stores point7 = price (propList column 7) times point6,
		// which fourPropUpdate shows and fivePropUpdate pays. Example: 15 * 4 = 60.
		case 1:		
			drawUiDiKuang(g, 0, 125, 305, 110, 80, 180, true);
			Draw.fillRect(g,0, 125 + 30,330, 50, 14);
			g.setColor(11458768 );
			 g.fillTriangle(125 + 23,337,125 + 23+6,337-7,125 + 23+6,337+7);
			 g.fillTriangle(125+87,337,125+87-6,337-7,125 + 87-6,337+7);
			Draw.drawWordsDepotCount(g, point6, 11458768, 180, 340, 33, false);
			Draw.drawWordsDepot(g, World.wordsDepot[25], 11458768, 180-15, 365, 33, 0, 0, 0, 0, false);
			point7 = World.propList[goodsId][7] * point6;//出售金钱
			Draw.drawWordsDepotCount(g, point7, 11458768, 195, 353, 0, false);
			break;
		}		
	}
	/**
	 * Decides what using the item on party position heroIndex would do, and stores it in
	 * noteRender for propUse: 1 nothing, 2 or 3 HP for one or all, 4 or 5 MP for one or all, 6 HP
	 * and MP, 7 revive. Status cures (types 5 to 9) clear the Fight state here, set noteRender 8
	 * and preset the timer.
	 */
	public void propJudge(int cope,int heroIndex){
		int actorId=HeroControl.followId[heroIndex];
		switch (propType) {
		case 1://hp
			switch (cope) {
			case 0:
				int tempHp;
				if (actorId==0) {
					tempHp=  HeroControl.getNpcCurrentValue(0, actorId, 1);
				}else {
					tempHp=HeroControl.getSoulCurrentValue(actorId-1, 1);
				}
				if (HeroControl.hp[actorId]<tempHp) {
				noteRender=2;
				}else {
					noteRender=1;
					Dialog.getInstance().setDialog(-7, ("当前无需使用！").toCharArray());
				}
				break;
			case 1:
				// A whole-party heal goes ahead if any member is below maximum; otherwise it
				// reports nothing to do.
				for (int i = 0; i < HeroControl.followId.length; i++) {
                      int actorId2 = HeroControl.followId[i];
                      int tempHp2;
               		if (actorId2==0) {
               			tempHp2=  HeroControl.getNpcCurrentValue(0, actorId2, 1);
            		}else {
            			tempHp2=HeroControl.getSoulCurrentValue(actorId2-1, 1);
            		}
            		if (HeroControl.hp[actorId2]<tempHp2) {
					noteRender=3;
					return;
					}  
              }					
				noteRender=1;
				Dialog.getInstance().setDialog(-7, ("当前无需使用！").toCharArray());
				break;
			}			
			break;
		case 2:
			switch (cope) {
			case 0:
				int tempMp;
				if (actorId==0) {
					tempMp=  HeroControl.getNpcCurrentValue(0, actorId, 2);
				}else {
					tempMp=HeroControl.getSoulCurrentValue(actorId-1, 2);
				}	
				if (HeroControl.mp[actorId]<tempMp) {
				noteRender=4;
				}else {
					noteRender=1;
					Dialog.getInstance().setDialog(-7, ("当前无需使用！").toCharArray());
				}
				break;
			case 1:
				for (int i = 0; i < HeroControl.followId.length; i++) {
                      int actorId2 = HeroControl.followId[i];
                      int tempMp2;
                      if (actorId2==0) {
              			tempMp2=  HeroControl.getNpcCurrentValue(0, actorId2, 2);
           		      }else {
           			   tempMp2=HeroControl.getSoulCurrentValue(actorId2-1, 2);
           		    }	
               		if (HeroControl.mp[actorId2]<tempMp2) {
					noteRender=5;
					return;
					}                  		
              }					
				 noteRender=1;
				Dialog.getInstance().setDialog(-7, ("当前无需使用！").toCharArray());
				break;
			}		
			break;
		// HP/MP and revive items always act on the chosen member, whatever the scope; HP/MP goes
		// ahead if either value is below its maximum.
		case 3://HP/MP
			int tempHpmp,tempMpmp;
			  if (actorId==0) {
				  tempHpmp= HeroControl.getNpcCurrentValue(0, actorId, 1);
				  tempMpmp= HeroControl.getNpcCurrentValue(0, actorId, 2);
       		    }else {
       			 tempHpmp=HeroControl.getSoulCurrentValue(actorId-1, 1);
       			 tempMpmp=HeroControl.getSoulCurrentValue(actorId-1, 2);
       		    }	
				if (HeroControl.hp[actorId]<tempHpmp|| HeroControl.mp[actorId]<tempMpmp) {
				noteRender=6;
				}else {
					noteRender=1;
					Dialog.getInstance().setDialog(-7, ("当前无需使用！").toCharArray());
				}		
			break;
			
		case 4://复活
			int tempHpForBack;
			if (actorId==0) {
				tempHpForBack =  HeroControl.getNpcCurrentValue(0, actorId, 1);
   		    }else {
   		    	tempHpForBack=HeroControl.getSoulCurrentValue(actorId-1, 1);
   		    }
      		if (HeroControl.hp[actorId]<tempHpForBack) {
			    noteRender=7;
			}else {
				noteRender=1;
				Dialog.getInstance().setDialog(-7, "当前无需使用！".toCharArray());
			}	
			break;
		case 5:
			// A state column value of -1 marks the condition as active; clearing it also zeroes
			// the matching heroTackNum counter.
			if (Fight.getInstance().heState[actorId][3]==-1) {
    			Fight.getInstance().heState[actorId][3]=0;
    			Fight.getInstance().heroTackNum[actorId][2]=0;
    			time=S_TIME;
    			noteRender=8;
    		}else {
    			noteRender=1;
    			Dialog.getInstance().setDialog(-7, "无中毒效果无需使用！".toCharArray());
			}
			break;
		case 6:
			if (Fight.getInstance().heState[actorId][4]==-1) {
    			Fight.getInstance().heState[actorId][4]=0;
    			Fight.getInstance().heroTackNum[actorId][3]=0;
    			time=S_TIME;
    			noteRender=8;
    		}else {
    			noteRender=1;
    			Dialog.getInstance().setDialog(-7, "无定身效果无需使用！".toCharArray());
			}
			break;
		case 7:
			if (Fight.getInstance().heState[actorId][2]==-1) {
    			Fight.getInstance().heState[actorId][2]=0;
				Fight.getInstance().heroTackNum[actorId][1]=0;
    			time=S_TIME;
    			noteRender=8;
    		}else {
    			noteRender=1;
    			Dialog.getInstance().setDialog(-7, "无混乱效果无需使用！".toCharArray());
			}
			break;
		case 8:
			if (Fight.getInstance().heState[actorId][1]==-1) {
    			Fight.getInstance().heState[actorId][1]=0;
    			Fight.getInstance().heroTackNum[actorId][0]=0;
    			time=S_TIME;
    			noteRender=8;
    		}else {
    			noteRender=1;
    			Dialog.getInstance().setDialog(-7, "无虚弱效果无需使用！".toCharArray());
			}
			break;
		case 9:
			// The cure-all clears `heState` columns 1 to 4 for the hero id of each party position.
			for (int i = 0; i < HeroControl.followId.length; i++) {
				for (int j = 1; j < 5; j++) {
					Fight.getInstance().heState[HeroControl.followId[i]][j]=0;
					Fight.getInstance().heroTackNum[HeroControl.followId[i]][j-1]=0;
				}			
			}
			time=S_TIME;
			noteRender=8;
			break;
		}
	}
	
	/**
	 * Applies value according to the noteRender set by propJudge. Codes 1 and 8 change nothing
	 * here: the status cures already took effect in propJudge.
	 */
	public void propUse(int heroIndex,int value){
		int actorId=HeroControl.followId[heroIndex];
		switch (noteRender) {
		case 1:break;
		case 2:HeroControl.addHeroHp(actorId, value);
			break;
		case 3:
			for (int i = 0; i < HeroControl.followId.length; i++) {
				HeroControl.addHeroHp(HeroControl.followId[i], value);
			}
			break;
		case 4:HeroControl.addHeroMp(actorId, value);
			break;
		case 5:
			for (int i = 0; i < HeroControl.followId.length; i++) {
				HeroControl.addHeroMp(HeroControl.followId[i], value);
			}	
			break;
		case 6:
			HeroControl.addHeroHp(actorId, value);
			HeroControl.addHeroMp(actorId, value);
			break;
		case 7://复活
			HeroControl.addHeroHp(actorId, value);
			break;
	
		}
	}

    /**
     * With isHaveMax, it draws a separator glyph at x, the maximum at x + 5 with the value 20
     * passed as its last argument, and then the current value at x. Only numType 2 sets a source
     * region (5 by 7 at x 60 of numImg[2]); for other types the clip size stays 0.
     */
    public static void drawNum(Graphics g, int numType, int curNum,int maxNum,int x,int y,boolean isHaveMax,int flip){
    	if (isHaveMax) {
    		Image numImage = null;
          	int srcX = 0; int clipX = 0; int clipY = 0;
    		switch (numType) {
    		case 0: numImage = World.numImg[0] ;break;
    		case 1: numImage = World.numImg[1] ;break;
    		case 2:  srcX = 60;clipX=5;clipY=7;numImage = World.numImg[2] ;break;
    		case 3: numImage = World.numImg[3] ;break;
    		}
    		Draw.drawRegion(g, numImage, srcX, 0, clipX, clipY, 0, x, y);
            Draw.drawNum(g, maxNum, x+5, y, numType, 20);
    	}    	
        Draw.drawNum(g, curNum, x, y, numType, flip);        
    }
    /**
     * Draws a 2-pixel-high bar: a dark track LIFEBAR_MAXLENGTH long, then count pixels in the
     * colour for type 0 (HP), 1 (MP) or 2 (EXP), as the callers pass them.
     */
    public void drawHmp(Graphics g,int x,int y,int type,int count){
        Draw.fillRect(g, 0, x, y,Data.LIFEBAR_MAXLENGTH,2);
    	switch (type) {
		case 0:Draw.fillRect(g, 14498112, x, y, count, 2);break;
		case 1:Draw.fillRect(g, 3778525, x, y, count, 2);break;
		case 2:Draw.fillRect(g, 14926686, x, y, count, 2);break;
		}

    }
}
