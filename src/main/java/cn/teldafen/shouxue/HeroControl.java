/*
 * Holds the party's shared game state in static fields (hit points, mana, experience, levels,
 * skills, three item bags, currency counters and an achievement list) and drives the controlled
 * hero each frame. One instance, made by getInstance, runs init; init sizes the arrays, reads
 * starting data and the formula table calculate from a resource stream, and only then derives full
 * hp and mp, because those values are computed from calculate and lv. Each frame, update runs
 * keyAction, which routes keys to dialogs, menus, walking or box opening. It then moves followers
 * along a ring buffer of the leader's past positions and checks collisions for triggers and tips.
 * Stat values come from quadratic level formulas whose coefficients are rows of calculate.
 */
package cn.teldafen.shouxue;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Util;

public class HeroControl {

	public static byte HERO_LENGHT = 3;

	public static S_MySprite fly;

	public static boolean isFly;

	public static boolean isSceneFree;

	/**
	 * Indices into hero for the current party. Element 0 is the leader whose past positions the
	 * others replay, and setFollowId also makes it controlId.
	 */
	public static byte[] followId;

	public static int controlId;

	public static S_Hero[] hero = new S_Hero[HeroControl.HERO_LENGHT];

	public static byte[][][] heroEquip;


	public static short[] hp;

	public static short[] mp;

	public static short[] exp;

	public static short[] lv;

	public final static byte HERO_MAX_LV = 99;

	public static byte[][][] heroSkillId;

	/**
	 * Each bag row is {item id, count}, and a row whose count is 0 counts as free. addGoods may
	 * replace a bag with a longer array, so callers must reread the static field afterwards
	 * instead of keeping an old reference.
	 */
	public static short[][] drugBag;
	public static short[][] propBag;
	public static short[][] equipBag;

	/**
	 * Achievement rows are {id, flag}, with the newest at index 0; -1 marks an empty row.
	 */
	public static byte[][] successArrray;

	/**
	 * Number of achievements added so far. Once it reaches the array length, addSuccess grows the
	 * array by one row per call.
	 */
	public static short successIndex;

	/**
	 * Flat bonus per stat type 1..6, stored at index type-1. getNpcCurrentValue adds it for party
	 * heroes, and setEquipGradeCount raises it.
	 */
	public static short[] gradeCount;

	/**
	 * Permanent bonuses per soul (row 0 or 1) per stat. tempSoulSelfCount holds pending bonuses
	 * until setSoulSelfCount merges them in.
	 */
	public static short[][] soulSelfCount;

	public static short[][] tempSoulSelfCount;

	public static int money;

	public static int yh;

	public static int lj;

	public static short[] resultCount;

	public static short[] juCount;

	public static String[] heroName;

	public static short[][] heroNameIndex;

	/**
	 * Formula rows loaded by loadGameInit. Rows 0-3 give hero stats, rows 4-7 enemy stats and row
	 * 19 the experience curve, each as {a,b,c,d,e} used as (a*(L-1)^2 + b*(L-1) + c)/d + e. Rows
	 * 8-11 and 12-15 give each soul's multiplier and offset.
	 */
	public static short[][] calculate;


	/**
	 * Scratch index shared by addGoods and addSkill. It holds the last occupied slot seen by the
	 * free-slot scan and is reset to 0 after any insert.
	 */
	public static int getIndex;

	/**
	 * Next-row index used during the goodsTaxis pass. Because it is static, it keeps the last
	 * value after the loop ends.
	 */
	public static short taxisInedx;

	/**
	 * Per party member, the position in followInfo: the write slot for the leader at index 0, and
	 * the read slot for each follower.
	 */
	public int[] followIndex;

	/**
	 * Ring buffer of leader samples, each {px, py, curA}.
	 */
	public int[][] followInfo;

	private boolean isWalk;

	/**
	 * Leader position, direction and scene saved by sceneFree on entering the free scene, and
	 * restored on leaving it.
	 */
	private int tempDic, tempPx, tempPy, tempScene;

	private byte aaaa = 0;

	/**
	 * Box ids at or above this value need key item 11 to open; see isPayBox.
	 */
	private short payBoxId = 60;

	private static HeroControl hc;

	/**
	 * The constructor is private, so getInstance is the only way to build the object, and init
	 * runs there once. init can be called again later to reset all the static state.
	 */
	private HeroControl() {
		init();
	}

	public static HeroControl getInstance() {
		if (hc == null) {
			hc = new HeroControl();
		}
		return hc;
	}

	public void init() {

		followId = new byte[1];
		isFly = false;
		controlId = 0;
		hp = new short[3];
		mp = new short[3];
		exp = new short[3];
		heroSkillId = new byte[3][1][2];
		drugBag = new short[2][2];
		propBag = new short[2][2];
		equipBag = new short[2][2];
		gradeCount = new short[6];
		soulSelfCount = new short[2][6];
		juCount = new short[4];
		resultCount = new short[4];
		// Order matters here. Pending soul bonuses must exist before setSoulNum adds them in, and
		// loadGameInit must fill lv and calculate before setFullHpMp and setSoulNum evaluate
		// formulas. drugBag is created above because the starting drugs are added through
		// addGoods.
		initTempSoulSelfCount();
		loadGameInit();
		setFullHpMp(0);
		setSoulNum(0);
		setSoulNum(1);
		// Five empty rows of {-1,-1}, so isGetSuccess matches no id other than -1 until addSuccess
		// runs.
		successArrray = new byte[5][2];
		for (int i = 0; i < successArrray.length; i++) {
			for (int j = 0; j < 2; j++) {
				successArrray[i][j] = -1;
			}
		}

		money = 1000;
		yh = 0;
		lj = 0;
	}

	/**
	 * Reads the sections in a fixed order: the name-index table (a byte count, then each row as a
	 * short length and shorts), the names as UTF strings, levels, nested equipment bytes, starting
	 * drugs, then calculate. An IOException ends reading silently, and any section not yet reached
	 * stays unassigned.
	 */
	private void loadGameInit() {
		try {
			DataInputStream dis = new DataInputStream( 
					Util.getInputStream("d/initHero.hy"));
			byte temp = dis.readByte();
			heroNameIndex = new short[temp][];
			for (int i = 0; i < temp; i++) {
				short len = dis.readShort();
				heroNameIndex[i] = new short[len];
				for (int j = 0; j < len; j++) {
					heroNameIndex[i][j] = dis.readShort();
				}
			}
			temp = dis.readByte();
			heroName = new String[temp];
			for (byte i = 0; i < temp; i++) {
				heroName[i] = dis.readUTF();
			}
			temp = dis.readByte();
			lv = new short[temp];
			for (byte i = 0; i < temp; i++) {
				lv[i] = dis.readShort();
			}
			// The leader's level is set to 3 whatever the file holds.
			lv[0] = 3;
			temp = dis.readByte();
			heroEquip = new byte[temp][][];
			for (byte i = 0; i < temp; i++) {
				byte len = dis.readByte();
				heroEquip[i] = new byte[len][];
				for (byte j = 0; j < len; j++) {
					byte len2 = dis.readByte();
					heroEquip[i][j] = new byte[len2];
					for (byte k = 0; k < len2; k++) {
						heroEquip[i][j][k] = dis.readByte();
					}
				}
			}
			temp = dis.readByte();
			// For each drug entry, one byte is read and discarded, then the id and count go
			// through addGoods with type 0, so any growth replaces drugBag.
			for (short i = 0; i < temp; i++) {
				dis.readByte();
				addGoods(drugBag, dis.readShort(), dis.readShort(), 0);
			}

			temp = dis.readByte();
			calculate = new short[temp][];
			for (int i = 0; i < temp; i++) {
				byte len = dis.readByte();
				calculate[i] = new short[len];
				for (int j = 0; j < len; j++) {
					calculate[i][j] = dis.readShort();
				}

			}


			dis.close();
		} catch (IOException e) {
		}
	}

	/**
	 * True when any party slot holds hero index 0.
	 */
	public static boolean isHero1() {
		for (int i = 0; i < followId.length; i++) {
			if (followId[i] == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses b*L rather than b*(L-1), and divides before adding e. Example: row 19 = {10,20,0,1,0}
	 * with level 3 gives (10*2*2 + 20*3 + 0)/1 + 0 = 100.
	 */
	public static int getExpMax(int heroId) {
		return (calculate[19][0] * (lv[heroId] - 1) * (lv[heroId] - 1)
				+ calculate[19][1] * (lv[heroId]) + calculate[19][2])
				/ calculate[19][3] + calculate[19][4];
	}

	public void addMoney(int value) {
		money += value;
	}

	/**
	 * The result is floored at 0, so a large negative value empties the counter instead of going
	 * below zero.
	 */
	public void addYh(int value) {
		yh += value;
		if (yh < 0) {
			yh = 0;
		}
	}

	public void addLj(int value) {
		lj += value;
		if (lj < 0) {
			lj = 0;
		}
	}

	public void addJuCount(int id, int value) {
		juCount[id] += value;
	}

	/**
	 * Ids 0-2 store the value, truncated to short. Id 3 ignores value and adds one, and any other
	 * id changes nothing.
	 */
	public void setResultCount(int id, int value) {
		switch (id) {
		case 0:
			resultCount[id] = (short) value;
			break;
		case 1:
			resultCount[id] = (short) value;
			break;
		case 2:
			resultCount[id] = (short) value;
			break;
		case 3:
			resultCount[id]++;
			break;
		}
	}

	/**
	 * The rules are checked in order and the first match wins. Example: resultCount {0,1,1,4},
	 * juCount[2]=3 and two of prop 12 returns 0. If nothing matches and juCount[0] does not exceed
	 * juCount[1], the result is 4.
	 */
	public int getJuCountState() {
		
		if (resultCount[0]==0 && resultCount[1]==1  && resultCount[2]==1  && resultCount[3]>=4  && juCount[2]>=3 && getGoodsIdNum(propBag, 12)>=2) {
			return 0;
		}else if (juCount[2]>=4 && resultCount[2]==1) {
			return 1;
		}else if (juCount[3]>=4 && resultCount[2]==0 && resultCount[3]>=4) {
			return 2;
		}else if (juCount[0]>juCount[1]) {
			return 3;
		}else {
			return 4;
			
		}
	}

	/**
	 * Works in three passes. First, a row with the same id gets num added. Next, the first row
	 * with count 0 is overwritten with {id, num}. Last, if every row is occupied, a copy one row
	 * longer is built with the item appended. Example: drugBag {{3,2},{5,1}} plus id 7 num 4 has
	 * no match and no free row, so drugBag becomes {{3,2},{5,1},{7,4}}.
	 */
	public void addGoods(short[][] temp, int id, int num, int type) {
		

		for (int i = 0; i < temp.length; i++) {
			if (temp[i][0] == id) {
				temp[i][1] += num;
				return;
			}
		}

		for (int i = 0; i < temp.length; i++) {
			if (temp[i][1] == 0) {
				temp[i] = new short[] { (short) id, (short) num };
				getIndex = 0;
				return;
			} else {
				getIndex = i;
			}
		}
		// Reached with this value only when every row is occupied, since the scan then leaves
		// getIndex at the last index.
		if (getIndex == temp.length - 1) {
			short[][] bag = new short[temp.length + 1][2];
			for (int i = 0; i < temp.length; i++) {
				for (byte j = 0; j < 2; j++) {
					bag[i][j] = temp[i][j];
				}
			}
			bag[temp.length] = new short[] { (short) id, (short) num };
			
			getIndex=0;
			// type picks which static field receives the grown array, so it must name the same bag
			// passed as temp. Any other type leaves the item unstored.
			switch (type) {
			case 0:
				drugBag = bag;
				break;
			case 1:
				propBag = bag;
				break;
			case 2:
				equipBag = bag;
				break;
			}
		}

	}

	public void initHeTack() {
		for (int i = 0; i < 4; i++) {
			Fight.getInstance().saveHeTack[i] = 1;
			Fight.getInstance().heTackCount[i] = 5;

		}
	}

	/**
	 * Returns the count from the first row with this id, or 0 when none has it.
	 */
	public short getGoodsIdNum(short[][] arrary, int id) {
		for (int i = 0; i < arrary.length; i++) {
			if (arrary[i][0] == id) {
				return arrary[i][1];
			}
		}
		return 0;
	}

	/**
	 * True when any row holds id 11, the item flyOnly consumes to open a pay box. The row's count
	 * is not checked.
	 */
	public boolean isTongYaoShiId(short[][] arrary) {
		for (int i = 0; i < arrary.length; i++) {
			if (arrary[i][0] == 11) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Subtracts num from the first row with this id. At 0 or below, the row becomes {0,0} and
	 * goodsTaxis shifts later rows up. Otherwise, when isMenu is set, the Menu_Role lists are
	 * refreshed, with type 1 reallocating them to 35 entries and type 0 writing into the existing
	 * ones. Example: propBag {{11,1},{4,2}} minus one id 11 becomes {{4,2},{0,0}}.
	 */
	public void deleteObj(short[][] arrary, int id, int num, int type,
			boolean isMenu) {
		boolean isTaxis = false;
		int index = 0;
		for (int i = 0; i < arrary.length; i++) {
			if (arrary[i][0] == id) {
				arrary[i][1] -= num;

				if (arrary[i][1] <= 0) {
					arrary[i] = new short[2];
					isTaxis = true;
					index = i;
				} else if (isMenu) {
					switch (type) {
					case 0:
						for (int j = 0; j < drugBag.length; j++) {
							Menu_Role.allGoods[j] = (byte) drugBag[j][0];
							Menu_Role.allGoodsCount[j] = drugBag[j][1];
						}
						break;
					case 1:
						Menu_Role.allGoods = new byte[35];
						Menu_Role.allGoodsCount = new short[35];
						for (int j = 0; j < propBag.length; j++) {
							Menu_Role.allGoods[j] = (byte) propBag[j][0];
							Menu_Role.allGoodsCount[j] = propBag[j][1];
						}
						break;
					}
				}
				break;
			}
		}
		if (isTaxis)
			goodsTaxis(arrary, index, type, isMenu);
	}

	/**
	 * A single forward pass in which each empty row takes the row after it and leaves an empty row
	 * behind. The one gap deleteObj creates therefore travels to the end. Example:
	 * {{0,0},{4,2},{6,1}} becomes {{4,2},{6,1},{0,0}}.
	 */
	public void goodsTaxis(short[][] arrary, int index, int type, boolean isMenu) {
		for (int i = 0; i < arrary.length; i++) {
			taxisInedx = (short) (i + 1);
			if (arrary[i][1] == 0 && taxisInedx < arrary.length) {
				arrary[i] = arrary[taxisInedx];
				arrary[taxisInedx] = new short[2];
			}
		}

		if (isMenu) {
			switch (type) {
			case 0:
				for (int i = 0; i < drugBag.length; i++) {
					Menu_Role.allGoods[i] = (byte) drugBag[i][0];
					Menu_Role.allGoodsCount[i] = drugBag[i][1];
				}
				// goodsId is re-read at the menu cursor point2 so the selection reflects the
				// shifted list.
				Menu_Role.goodsId = Menu_Role.allGoods[Menu_Role.point2];
				break;
			case 1:
				for (int j = 0; j < propBag.length; j++) {
					Menu_Role.allGoods[j] = (byte) propBag[j][0];
					Menu_Role.allGoodsCount[j] = propBag[j][1];
				}
				Menu_Role.goodsId = Menu_Role.allGoods[Menu_Role.point2];
				break;
			}
		}


	}

	/**
	 * Skill rows are {skillId, flag}, and a row with flag 0 is free. A skill already present with
	 * flag 1 is left alone. Otherwise it takes the first free row, or the array grows by one row
	 * exactly as in addGoods, sharing getIndex.
	 */
	public void addSkill(int heroId, int skillId) {
		for (int i = 0; i < heroSkillId[heroId].length; i++) {
			if (heroSkillId[heroId][i][0] == skillId
					&& heroSkillId[heroId][i][1] == 1) {
				return;
			}
		}

		for (int i = 0; i < heroSkillId[heroId].length; i++) {
			if (heroSkillId[heroId][i][1] == 0) {
				heroSkillId[heroId][i] = new byte[] { (byte) skillId, 1 };
				getIndex = 0;
				return;
			} else {
				getIndex = i;
			}
		}
		if (getIndex == heroSkillId[heroId].length - 1) {
			byte[][] bag = new byte[heroSkillId[heroId].length + 1][2];
			for (int i = 0; i < heroSkillId[heroId].length; i++) {
				for (byte j = 0; j < 2; j++) {
					bag[i][j] = heroSkillId[heroId][i][j];
				}
			}
			bag[heroSkillId[heroId].length] = new byte[] { (byte) skillId, 1 };
			heroSkillId[heroId] = bag;
			getIndex = 0;
		}
	}

	/**
	 * Toggles a free-scene mode. Entering saves the leader's position, direction and current
	 * scene, then switches to a fixed scene and spot; leaving switches back to the saved values,
	 * so two calls make a round trip.
	 */
	public void sceneFree() {
		isSceneFree = !isSceneFree;

		if (isSceneFree) {
			tempPx = hero[controlId].px;
			tempPy = hero[controlId].py;
			tempDic = hero[controlId].direction;
			tempScene = World.getInstance().initScene;
			
			Script.getInstance().changeScene_withHand(63, 125, 620, 0);
			System.out.println(World.getInstance().initScene + "");
		} else {
			Script.getInstance().changeScene_withHand(tempScene, tempPx, tempPy, tempDic);
		}
	}

	/**
	 * The first element becomes the controlled hero, and the caller's array is kept as the party
	 * list. resetFollowInfo then places the followers on the leader.
	 */
	public void setFollowId(byte[] id) {
		controlId = id[0];
		followId = id;
		resetFollowInfo();
	}

	/**
	 * Nothing changes if any current member's hero id already equals addId. Otherwise one slot is
	 * appended and the follow buffer is rebuilt.
	 */
	public void addHero(int addId) {
		for (int i = 0; i < followId.length; i++) {
			if (hero[followId[i]].id == addId) {
				return;
			}
		}
		byte[] newFollowId = new byte[followId.length + 1];
		for (int i = 0; i < followId.length; i++) {
			newFollowId[i] = followId[i];
		}
		followId = null;

		followId = newFollowId;

		followId[followId.length - 1] = (byte) (-addId - 2);
		resetFollowInfo();
	}

	/**
	 * Drops every member whose hero id equals removeId and keeps the others in order. followIndex
	 * and followInfo are not rebuilt here.
	 */
	public void removeHero(int removeId) {
		byte[] newFollowId = new byte[followId.length];
		int length = 0;
		for (byte i = 0; i < followId.length; i++) {
			if (hero[followId[i]].id != removeId) {
				newFollowId[length] = followId[i];
				length++;
			}
		}
		followId = null;
		followId = new byte[length];
		System.arraycopy(newFollowId, 0, followId, 0, length);
	}

	public static boolean isGetSuccess(byte successId) {
		for (int i = 0; i < successArrray.length; i++) {
			if (successArrray[i][0] == successId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The newest achievement goes to row 0. While fewer than five have been added, the array stays
	 * at five rows and older rows shift down by one, dropping the last, still empty, row. From the
	 * fifth add on, the array grows to successIndex+1 rows and keeps everything. Example: with
	 * successIndex 5 and length 5, a six-row array receives the old rows at 1..5 and the new id at
	 * 0.
	 */
	public static void addSuccess(byte successId) {

		if (successIndex >= successArrray.length) {
			byte temp[][] = successArrray;
			successArrray = new byte[successIndex + 1][2];
			for (int i = 0; i < temp.length; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					successArrray[i + 1][j] = temp[i][j];
				}
			}
			successArrray[0][0] = -1;
			successArrray[0][1] = -1;
		} else {
			byte temp[][] = successArrray;
			successArrray = new byte[5][2];
			for (int i = 0; i < temp.length - 1; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					successArrray[i + 1][j] = temp[i][j];
				}
			}
			successArrray[0][0] = -1;
			successArrray[0][1] = -1;
		}
		successArrray[0][0] = successId;
		successArrray[0][1] = 1;
		successIndex++;

	}

	/**
	 * keyAction runs first, so movement chosen this frame is applied before the followers replay.
	 * Followers advance only while the leader is running and has not reached the map end. Slot 0
	 * gets frame frequency 4 and the others 2.
	 */
	public void update() {
		keyAction();

		if (!hero[controlId].isReachEndMap
				&& hero[controlId].state == S_MySprite.RUN) {
			for (int i = 0; i < hero.length; i++) {
				if (i == 0) {
					hero[i].frameFq = 4;
				} else {
					hero[i].frameFq = 2;
				}
			}

			heroFollow();
		}
		hero[controlId].frameUpdate();

		// On a collision, a trigger sprite fires its script, and a box or named NPC shows a tip
		// only when no tip is already showing.
		if (hero[controlId].checkCollides(hero[controlId].px, hero[controlId].py)) {
			if (hero[controlId].triggerSprite != null) {
				Script.getInstance().checkTrigger_new(hero[controlId].triggerSprite.id);
			}
			
			if (hero[controlId].checkSprite != null) {
				if (hero[controlId].checkSprite.isBox) {
					if (!Play.getInstance().isTip)
						Dialog.getInstance().setTip("宝箱".toCharArray(), 10);
				} else if (hero[controlId].checkSprite.isNpc) {
					if (!Play.getInstance().isTip && hero[controlId].checkSprite.id > 0) {
						Dialog.getInstance().setTip(Script.npcName[hero[controlId].checkSprite.id - 1].toCharArray(), 10);
					}
				}
			}
		}
	}

	/**
	 * With n members and a spacing of 5, the buffer has (n-1)*5+1 slots, and member i starts
	 * reading at (n-i-1)*5+1. Every slot is pre-filled with the leader's position, so followers
	 * stand on the leader until samples arrive. Example: n=3 gives 11 slots, the leader writing
	 * slot 0, member 1 reading slot 6 and member 2 reading slot 1.
	 */
	public void resetFollowInfo() {
		byte distance = 5;
		followIndex = new int[followId.length];
		followIndex[0] = 0;
		for (int i = 1; i < followId.length; i++) {
			hero[followId[i]].setVisible(true);
			followIndex[i] = (followId.length - i - 1) * distance + 1;
			hero[followId[i]].px = hero[followId[0]].px;
			hero[followId[i]].py = hero[followId[0]].py;
			hero[followId[i]].curA = hero[followId[0]].curA;
		}
		followInfo = new int[(followId.length - 1) * distance + 1][3];
		for (int i = 0; i < followInfo.length; i++) {
			followInfo[i][0] = hero[followId[0]].px;
			followInfo[i][1] = hero[followId[0]].py;
			followInfo[i][2] = hero[followId[0]].curA;

		}
	}

	/**
	 * The leader writes first, then every index advances by one and wraps. Member i therefore lags
	 * a fixed 5*i frames: with 11 slots at frame t, member 1 reads slot (6+t) mod 11, which the
	 * leader wrote at frame t-5.
	 */
	public void heroFollow() {
		followInfo[followIndex[0]][0] = hero[followId[0]].px;
		followInfo[followIndex[0]][1] = hero[followId[0]].py;
		followInfo[followIndex[0]][2] = hero[followId[0]].curA;
		followIndex[0] = ++followIndex[0] >= followInfo.length ? 0
				: followIndex[0];
		for (int i = 1; i < followIndex.length; i++) {
			hero[followId[i]].px = followInfo[followIndex[i]][0];
			hero[followId[i]].py = followInfo[followIndex[i]][1];
			hero[followId[i]].setAction(followInfo[followIndex[i]][2]);
			followIndex[i] = ++followIndex[i] >= followInfo.length ? 0
					: followIndex[i];
		}
	}

	/**
	 * Priority order is the fly intro, the task view, an open dialog, the left soft key menu, then
	 * free play. In free play the num0 check is independent, and flyOnly runs whenever the right
	 * soft key is not pressed, including in the same frame as num0.
	 */
	public void keyAction() {
		if (isWalk) {
			if (GameMain.key != 0) {
				GameMain.key = 0;
				Play.isDrawDialog = false;
				isWalk = false;
			}
		}
		if (Play.isFlyIntro) {
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_SOFT | Data.KEY_NUM9)) {
				Play.isFlyIntro = false;
			}

		} else if (Play.isTask) {
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_SOFT | Data.KEY_NUM0)) {
				Play.isDrawDialog = false;
				Play.isTask = false;
				Menu_Role.getInstance().missionType = 0;
				Play.getInstance().stateChange(Play.STATE_SCENE);
				Menu_Role.getInstance().freeRightMenu();
			}
		} else if (Play.isDrawDialog) {
			Dialog.getInstance().keyUpdate();
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT)) {
			Menu_Role.getInstance().initMenu();
			Menu_Role.getInstance().isdraw = true;
			Play.getInstance().stateChange(Play.STATE_PAUSE_MENU);
		} else {
			if (GameMain.isKeyPressed(Data.KEY_NUM0)) {

				Menu_Role.getInstance().initRightMenu();
				Play.isTask = true;
				Menu_Role.getInstance().menuStateChange(1);
				Menu_Role.getInstance().setProState(Menu_Role.PROPERTY_MISSION);
			}
			if (GameMain.isKeyPressed(Data.KEY_RIGHT_SOFT)) {
				Sms.getInstance().setSmsId();
				Sms.getInstance().setSmsShop(Sms.smsArrayShop, 0);
				Sms.getInstance().menuStateChange(0);
				Play.getInstance().stateChange(Play.STATE_SMS_SHOP);
				Menu_Role.getInstance().initRightMenu();

			} else {
				this.flyOnly();
			}
		}

	}

	/**
	 * All party members are set to stand first, so they only run while a direction key is held,
	 * with up taking precedence over down, left and right. Otherwise a confirm key talks to an NPC
	 * or opens a box in front of the leader, and num9 toggles flying.
	 */
	public void flyOnly() {
		for (int i = 0; i < followId.length; i++) {
			hero[followId[i]].setActionState(S_MySprite.STAND);
		}
		if (GameMain.isKeyHold(Data.KEY_UP)) {
			hero[controlId].setSD(S_MySprite.RUN, S_MySprite.UP);
			hero[controlId].walk();
		} else if (GameMain.isKeyHold(Data.KEY_DOWN)) {
			hero[controlId].setSD(S_MySprite.RUN, S_MySprite.DOWN);
			hero[controlId].walk();
		} else if (GameMain.isKeyHold(Data.KEY_LEFT)) {
			hero[controlId].setSD(S_MySprite.RUN, S_MySprite.LEFT);
			hero[controlId].walk();
		} else if (GameMain.isKeyHold(Data.KEY_RIGHT)) {
			hero[controlId].setSD(S_MySprite.RUN, S_MySprite.RIGHT);
			hero[controlId].walk();

		} else if (GameMain.whichKeyPress(GameMain.ANY_KEY) || GameMain.isKeyPressed(Data.KEY_FIRE)) {
			if (hero[controlId].checkSprite != null
					&& !hero[controlId].checkSprite.isHide) {
				if (hero[controlId].checkSprite.isNpc) {
					Script.getInstance().checkDialog(
							hero[controlId].checkSprite.id);
				} else if (hero[controlId].checkSprite.isBox) {
					int boxId = hero[controlId].checkSprite.id;
					if (isPayBox(boxId)) {
						System.out.println("收费宝箱");

						// World.isBoxOpen makes each box give its contents once; paying for a pay
						// box consumes one of item 11.
						if (!World.isBoxOpen[boxId]) {
							if (isTongYaoShiId(propBag)) {
								deleteObj(propBag, 11, 1, 1, true);
								S_Box box = (S_Box) hero[controlId].checkSprite;

								box.setActionOnce(1);
								// itemType 0 adds lj, type 1 adds an item, type 2 adds money at
								// itemNum*100 (5 gives 500) and type 3 adds yh. Items whose
								// propList column 1 is -1 go to propBag and the rest to drugBag.
								switch (box.itemType) {
								case 0:
									addLj(box.itemNum);
									Dialog.getInstance().setWordsDialog(
											1, 54, 0, 0,
											box.itemNum);
									break;
								case 1:
									if (World.propList[box.itemId][1] == -1) {
										addGoods(propBag, box.itemId,
												box.itemNum, 1);
										Dialog.getInstance()
												.setWordsDialog(
														2,
														61, 1, box.itemId,
														box.itemNum);
									} else {
										addGoods(drugBag, box.itemId,
												box.itemNum, 0);
										Dialog.getInstance().setWordsDialog(
												2, 56, 1,
												box.itemId, box.itemNum);
									}
									break;
								case 2:
									addMoney(box.itemNum * 100);
									Dialog.getInstance().setWordsDialog(
											1, 53, 0, 0,
											box.itemNum * 100);
									break;
								case 3:
									addYh(box.itemNum);
									Dialog.getInstance().setWordsDialog(
											1, 55, 0, 0,
											box.itemNum);
									break;
								}
								World.isBoxOpen[boxId] = true;
							} else {
								Dialog.getInstance().setDialog(-7,
										"没有铜钥匙".toCharArray());
							}
						}
					} else {
						if (!World.isBoxOpen[boxId]) {
							S_Box box = (S_Box) hero[controlId].checkSprite;
							box.setActionOnce(1);
							switch (box.itemType) {
							case 0:
								addLj(box.itemNum);
								Dialog.getInstance()
										.setWordsDialog(1, 54,
												0, 0, box.itemNum);
								break;
							case 1:
								if (World.propList[box.itemId][1] == -1)
									addGoods(propBag, box.itemId, box.itemNum, 1);
								else
									addGoods(drugBag, box.itemId, box.itemNum, 0);

								Dialog.getInstance().setWordsDialog(
										2, 56, 1, box.itemId,
										box.itemNum);
								break;
							case 2:
								addMoney(box.itemNum * 100);
								Dialog.getInstance().setWordsDialog(
										1, 53, 0, 0,
										box.itemNum * 100);
								break;
							case 3:
								addYh(box.itemNum);
								Dialog.getInstance().setWordsDialog(
										1, 55, 0, 0,
										box.itemNum);
								break;
							}
							World.isBoxOpen[boxId] = true;
						}
					}
				}
			}
		} else if (GameMain.isKeyPressed(Data.KEY_NUM9)) {
			// When already flying, walking is restored. Otherwise flying starts if smsRms[7] is
			// negative, or if smsRms[0] is not negative. With smsRms[7] non-negative and smsRms[0]
			// negative, the intro text is shown instead.
			if (isFly) {
				setHeroWalk();
				Dialog.getInstance().setDialog(-6,
						"\u9634\u5175\u501f\u9053\u5df2\u5173\u95ed".toCharArray());
			} else if (Sms.smsRms[7] < 0) {
				setHeroFly();
				Dialog.getInstance().setDialog(-6,
						"\u9634\u5175\u501f\u9053\u5df2\u5f00\u542f".toCharArray());
			} else if (Sms.smsRms[0] < 0) {
				Play.isFlyIntro = true;
				Play.getInstance().charWords = Play.intro.toCharArray();
			} else {
				setHeroFly();
				Dialog.getInstance().setDialog(-6,
						"\u9634\u5175\u501f\u9053\u5df2\u5f00\u542f".toCharArray());
			}
		}
	}

	/**
	 * True for ids of 60 or more.
	 */
	private boolean isPayBox(int id) {
		if (id >= payBoxId) {
			return true;
		}
		return false;
	}

	/**
	 * The effect loads only when fly is null, so repeated calls reuse it. setHeroWalk clears it,
	 * so the next flight loads it again.
	 */
	public void setHeroFly() {
		System.out.println("设置英雄飞行 重新生成精灵文件，看看是不是short型的");
		isFly = true;
		if (fly == null) {
			fly = S_Effect.loadEffect("u/fly");

		}


	}

	public void setHeroWalk() {
		isFly = false;
		fly = null;
	}


	/**
	 * For who 0, the level is lv[id], types 1-4 use calculate[type-1] plus gradeCount, and types
	 * 5-6 are the bonus alone. For who 1, the level comes from World.enemyList, and types 1-4 use
	 * rows 4-7 with no bonus. Any other combination returns 0. Example: row 0 = {2,10,0,1,100},
	 * level 3 and gradeCount[0]=5 gives (8+20+0)/1+100+5 = 133.
	 */
	public static short getNpcCurrentValue(int who, int id, int type) {
		int currentValue = 0;
		short tempLv;
		switch (who) {
		case 0:
			tempLv = lv[id];
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				currentValue = ((calculate[type - 1][0]) * (tempLv - 1)
						* (tempLv - 1) + (calculate[type - 1][1]) * (tempLv - 1) + (calculate[type - 1][2]))
						/ (calculate[type - 1][3])
						+ (calculate[type - 1][4]) + gradeCount[type - 1];
				break;
			case 5:
				currentValue = gradeCount[type - 1];
				break;
			case 6:
				currentValue = gradeCount[type - 1];
				break;
			}
			break;
		case 1:
			tempLv = (short) World.enemyList[id][1];
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				currentValue = ((calculate[type + 3][0]) * (tempLv - 1)
						* (tempLv - 1) + (calculate[type + 3][1]) * (tempLv - 1) + (calculate[type + 3][2]))
						/ (calculate[type + 3][3]) + (calculate[type + 3][4]);
				break;
			}
			break;
		}
		return (short) currentValue;
	}


	/**
	 * Both souls scale the leader's own stat (hero id 0): soul 0 uses rows 8-11 and soul 1 rows
	 * 12-15, and each integer division truncates. Example: base 133 with multiplier 5 and offset 3
	 * gives 133*70/100=93, then (93*5 + 30)/10 = 49, plus both bonuses. Types 5-6 add the bonuses
	 * to the base directly.
	 */
	public static short getSoulCurrentValue(int who, int type) {
		int currentValue = 0;

		switch (who) {
		case 0:
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				currentValue = ((getNpcCurrentValue(0, 0, type) * 70 / 100
						* calculate[type + 7][0] + (calculate[type + 7][1])*10)/10)
						+ soulSelfCount[0][type - 1]
						+ tempSoulSelfCount[0][type - 1];
				break;
			case 5:
			case 6:
				currentValue = getNpcCurrentValue(0, 0, type)
						+ soulSelfCount[0][type - 1]
						+ tempSoulSelfCount[0][type - 1];
				break;
			}
			break;
		case 1:
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				currentValue = (getNpcCurrentValue(0, 0, type) * 70 / 100
						* calculate[type + 11][0] + calculate[type + 11][1]*10)/10
						+ soulSelfCount[1][type - 1]
						+ tempSoulSelfCount[1][type - 1];
				break;
			case 5:
			case 6:
				currentValue = getNpcCurrentValue(0, 0, type)
						+ soulSelfCount[1][type - 1]
						+ tempSoulSelfCount[1][type - 1];
				break;
			}
			break;

		}
		return (short) currentValue;
	}

	/**
	 * type here is a 0-based index, unlike the 1-based type taken by getSoulCurrentValue.
	 */
	public static void addSoulSelfCount(int who, int type, int count) {
		tempSoulSelfCount[who][type] += count;
	}

	/**
	 * Moves the pending bonuses into the permanent ones and clears them. getSoulCurrentValue sums
	 * both, so soul stats are unchanged right after the call.
	 */
	public static void setSoulSelfCount() {
		for (int i = 0; i < soulSelfCount.length; i++) {
			for (int j = 0; j < soulSelfCount[i].length; j++) {
				soulSelfCount[i][j] += tempSoulSelfCount[i][j];
			}
		}
		

		initTempSoulSelfCount();
	}
	

	public static void initTempSoulSelfCount() {
		tempSoulSelfCount = new short[2][6];
	}

	/**
	 * Always uses the hero formula, with id indexing lv.
	 */
	public static void setFullHpMp(int id) {
		hp[id] = getNpcCurrentValue(0, id, 1);
		mp[id] = getNpcCurrentValue(0, id, 2);
	}

	/**
	 * Only an upper bound is applied: slot 0 is capped by the hero formula, and slots 1-2 by soul
	 * id-1.
	 */
	public static void addHeroHp(int id, int value) {
		hp[id] += value;
		switch (id) {
		case 0:
			if (hp[id] > getNpcCurrentValue(0, id, 1)) {
				hp[id] = getNpcCurrentValue(0, id, 1);
			}
			break;
		case 1:
		case 2:
			if (hp[id] > getSoulCurrentValue(id - 1, 1)) {
				hp[id] = getSoulCurrentValue(id - 1, 1);
			}
			break;
		}
	}

	public static void addHeroMp(int id, int value) {
		mp[id] += value;
		switch (id) {
		case 0:
			if (mp[id] > getNpcCurrentValue(0, id, 2)) {
				mp[id] = getNpcCurrentValue(0, id, 2);
			}
			break;
		case 1:
		case 2:
			if (mp[id] > getSoulCurrentValue(id - 1, 2)) {
				mp[id] = getSoulCurrentValue(id - 1, 2);
			}
			break;
		}
	}

	/**
	 * Soul 0 fills slot 1 and soul 1 fills slot 2, each set to the soul's full hp and mp.
	 */
	public static void setSoulNum(int who) {
		switch (who) {
		case 0:
			hp[1] = getSoulCurrentValue(0, 1);
			mp[1] = getSoulCurrentValue(0, 2);
			break;
		case 1:
			hp[2] = getSoulCurrentValue(1, 1);
			mp[2] = getSoulCurrentValue(1, 2);
			break;
		}
	}

	/**
	 * Each entry is {kind, value, extra}, and the lv parameter shadows the static lv array. Kinds
	 * 4,6,1,8,3,7 add value to gradeCount indices 0-5 in that order. Kind 0 teaches skill value to
	 * heroes 0 and 1, kind 2 sets Fight's slot value-1 with count extra, and kind 5 adds extra to
	 * that count. Current hp and mp stay as they are until refilled.
	 */
	public void setEquipGradeCount(int id, int lv) {
		switch (World.equipGradeCount[id][lv][0]) {
		case 0:
			addSkill(0, World.equipGradeCount[id][lv][1]);
			addSkill(1, World.equipGradeCount[id][lv][1]);
			break;
		case 1:
			gradeCount[2] += World.equipGradeCount[id][lv][1];
			break;
		case 2:
			Fight.getInstance().saveHeTack[World.equipGradeCount[id][lv][1] - 1] = 1;
			Fight.getInstance().heTackCount[World.equipGradeCount[id][lv][1] - 1] = World.equipGradeCount[id][lv][2];
			break;
		case 3:
			gradeCount[4] += World.equipGradeCount[id][lv][1];
			break;
		case 4:
			gradeCount[0] += World.equipGradeCount[id][lv][1];
			break;
		case 5:
			Fight.getInstance().heTackCount[World.equipGradeCount[id][lv][1] - 1] += World.equipGradeCount[id][lv][2];
			break;
		case 6:
			gradeCount[1] += World.equipGradeCount[id][lv][1];
			break;
		case 7:
			gradeCount[5] += World.equipGradeCount[id][lv][1];
			break;
		case 8:
			gradeCount[3] += World.equipGradeCount[id][lv][1];
			break;
		}
	}

}
