/*
 * Runs one turn-based battle as a shared singleton, driven once per frame by update for input and
 * logic and by render for drawing, which also advances the animations. fightState chooses the
 * phase: loading, choosing a hero, the hero's action, the enemies' turn, and the end of the fight.
 * partState, attStep, skillStep and tackStep are nested sub-steps, and the render methods move
 * them forward as animations finish. Damage is first computed into loseBlood or loseAllBlood and
 * queued as floating numbers in hurtNum; then the hit is applied and loseBlood(who, …) records any
 * death. Status effects are flagged -1 in heState/enState and counted in heroTackNum/enTackNum
 * until they lapse. A won fight fills priseList, which overUpdateRender shows one dialog entry at
 * a time.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fight implements Screen {

	public static final byte BAOJI = 1;

	public static final byte ENEMY_ATTACK = 4;

	public static final byte ENEMY_ATTCHANGE = 3;

	public static final byte ENEMY_COUNT = 90;

	public static final byte ENEMY_HUNLUAN = 6;

	public static final byte ENEMY_NONE = 0;

	public static final byte ENEMY_SELECT = 1;

	public static final byte ENEMY_STAND = 0;

	public static final byte ENEMY_TOHERO = 2;

	public static final byte HERO_ATT = 4;

	public static final byte HERO_ATTACK = 4;

	public static final byte HERO_ATT_SKILL1 = 5;

	public static final byte HERO_ATT_SKILL2 = 6;

	public static final byte HERO_ATT_SKILL3 = 7;

	public static final byte HERO_ATT_SKILL4 = 8;

	public static final byte HERO_ATT_SKILL5 = 9;

	public static final byte HERO_ATT_SKILL6 = 10;

	public static final byte HERO_ATT_SKILL7 = 11;

	public static final byte HERO_ATT_SKILL8 = 12;

	public static final byte HERO_ATT_SKILL9 = 13;

	public static final byte HERO_BACK = 1;

	public static final byte HERO_BRUISE = 2;

	public static final byte HERO_DEITY = 9;

	public static final byte HERO_DIED = 3;

	public static final byte HERO_ESCAPE = 8;

	public static final byte HERO_HUNLUAN = 10;

	public static final byte HERO_SHOP = 7;

	public static final byte HERO_STAND = 0;

	public static final byte SELECT_ENEMY = 2;

	public static final byte SELECT_PROP = 5;

	public static final byte SELECT_SKILL = 3;

	public static final byte SHANBI = 0;

	public static final byte SKILL_ATTACK = 6;

	public static final byte STATE_ALIVE = 4;

	private static final byte STATE_ENEMY = 3;

	public static final byte STATE_HERO = 2;

	/**
	 * Values of fightState, dispatched by update and render. In STATE_LOADING, partState runs
	 * through the loading steps one per frame before the fight starts in STATE_SELECT_HERO.
	 */
	public static final byte STATE_LOADING = 0;

	public static final byte STATE_OVER = 5;

	public static final byte STATE_OVER_LOAD = 6;

	public static final byte STATE_SELECT_HERO = 1;

	public static final byte UI_SELECT = 1;

	/**
	 * Created lazily by getInstance; every caller shares this one battle state, so fields left
	 * over from one fight carry into the next unless loading or free resets them.
	 */
	private static Fight fight;

	/**
	 * Rows are matched in checkFightDialog: column 0 is the dialog point compared with
	 * fightSelfDialog and column 1 is a played flag, set to 1 once the matching script has run so
	 * it does not repeat.
	 */
	public static byte[][] fightDialog;

	/**
	 * Remaining uses of the instant-kill command; miaoShaUpdate spends one per use, and at zero it
	 * opens the SMS shop instead of attacking.
	 */
	public static int fightMiaoSha;

	/**
	 * Set by creatEnemy, 2 for boss fights and 1 otherwise, and handed to Sound at the last
	 * loading step.
	 */
	public static byte fightMusicId;

	/**
	 * Dialog point checked by checkFightDialog: attackRender sets 1 after a basic attack,
	 * skillAttRender sets 2 after a skill, and fightWinEnd sets 10 after a win.
	 */
	public static byte fightSelfDialog;

	/**
	 * While true, drawMain calls enemyShake every frame, which moves enemy px away from its home
	 * offset; reSetEnemy puts it back.
	 */
	public static boolean isEnemyShake;

	/**
	 * Values above 0 make fightWinEnd resume the script instead of returning to the scene; on a
	 * loss, the value 2 makes overUpdateRender revive the party and continue the story rather than
	 * open the relive shop.
	 */
	public static byte isGutFight;

	public static boolean isHeroShake;

	/**
	 * While true, fight_Shake calls fight_Glint each frame to paint full-screen flashes over the
	 * background, until the glint sequence or its caller clears it.
	 */
	public static boolean is_Screen_Glint;

	/**
	 * Compared with column 2 of script events of kind 102 so that a dialog point triggers only the
	 * event for this fight.
	 */
	public static byte whichFight;

	/**
	 * When true, enemy stats and sprites are not read from World.enemyList in creatEnemy and the
	 * damage code, enemy names are not looked up, and setFigthHandle builds the command menu
	 * without entry 5.
	 */
	public static boolean isNetFighting = false;

	/**
	 * Hides the selection arrow over the current hero; checkFightDialog sets it when a fight
	 * dialog script starts, and loading clears it.
	 */
	public static boolean isArrow = false;

	/**
	 * Chooses the bottom panel: 0 shows the acting hero's portrait and hp/mp bars, 1 shows the
	 * selected enemy's name and hp. STATE_OVER sets 2, which neither drawing switch handles, so
	 * the panel is blank after the fight.
	 */
	public byte UIShow;

	/**
	 * Hit spark sprite loaded from u/gx_05; each landing hit restarts its action 1 at the target
	 * and it is hidden again when its last frame plays.
	 */
	private S_MySprite attEffect;

	private S_MySprite[] attEffectcopy;

	/**
	 * Counts actors of the current side that have acted or been skipped this round; once it
	 * reaches the side's size, play passes to the other side and it resets to 0.
	 */
	public byte attNum;

	/**
	 * Sub-step inside the current partState. Its meaning depends on which render or update method
	 * reads it; for example, in attackRender 0 starts the attack, 1 animates the hits, 3 ticks
	 * poison and 4 ends the turn.
	 */
	public byte attStep;

	public Image bgImage;

	/**
	 * Enemy ids for a boss fight, laid out by creatEnemy according to monsterNum, with the boss in
	 * the middle when there are three.
	 */
	public byte[] bossEnemyId;

	public byte bossID;

	private S_MySprite buff;

	/**
	 * Slot of the enemy that is acting or targeted; it indexes enemy, enemyXY, enState and
	 * enemyHp.
	 */
	public byte curEnemyIndex;

	/**
	 * Party position of the acting hero. It indexes hero and heroXY directly, while heState,
	 * heroTackNum and HeroControl arrays need HeroControl.followId[curHeroIndex] to get the hero
	 * id.
	 */
	public byte curHeroIndex;

	// per enemy: [0] death flag, [1] weakened, [2] confused, [3] poisoned, [4] immobilised (-1 = set)
	public byte[][] enState;

	/**
	 * Turn counters per enemy slot: [0] counts weakened uses, [1] confused turns, [2] poison
	 * ticks, [3] immobilised turns. When a counter reaches 3 its status flag in enState is cleared
	 * and the counter returns to 0.
	 */
	public byte[][] enTackNum;

	/**
	 * Enemy sprites by slot; px/py move during shakes and attacks, while offsetX/offsetY keep the
	 * home position that reSetEnemy restores.
	 */
	public S_MySprite[] enemy;

	public S_MySprite[] enemyCopy;

	/**
	 * Holds 1 for each enemy slot killed during the current hero action; heroAttEnd clears it and
	 * isHaveEnemyDie reads it.
	 */
	byte[] enemyDieArrary;

	/**
	 * Lowered by the render steps at each hit and clamped at 0 there; the death itself is recorded
	 * only when loseBlood(0, …) runs after the animation.
	 */
	public int[] enemyHp;

	public int[] enemyMaxHp;

	/**
	 * Word-depot indexes of each enemy's name, used for drawing instead of a String.
	 */
	public short[][] enemyNameIndex;

	/**
	 * Row of World.enemyList for each enemy slot, used for stats, rewards and sprite file names.
	 */
	public byte[] enemySaveId;

	/**
	 * Copy of the selected enemy's hp taken by getEnemyName; the panel shows this copy, not the
	 * live value.
	 */
	private int enemySelectHp;

	private short[] enemySelectNameIndex;

	/**
	 * Screen anchor of each enemy, made from enemyPosition plus the center (180, 320) and qq_H.
	 */
	public short[][] enemyXY;

	private int exp;

	/**
	 * Animation counter for the target arrows: it cycles through 1..16, and f_vibX >> 3 turns it
	 * into a wobble of 0, 1 or 2 pixels.
	 */
	int f_vibX;

	public byte fightGoodsCount;

	public byte fightGoodsId;

	/**
	 * Cursor in the command menu; it is the row used in figthHandle for key moves and in
	 * fightCoordinate for the finger position.
	 */
	private byte fightId;

	private Image[] fightPic;

	/**
	 * When 1, this fight carries a quest item: fightPrise hands out fightGoodsId and fightPriseEnd
	 * checks whether enough have been collected.
	 */
	public byte fightPriseId;

	public S_MySprite[] fightSprite;

	/**
	 * Current phase, one of the STATE_ constants; it is changed only through stateChange.
	 */
	public byte fightState;

	private byte[][] figthHandle;

	/**
	 * Menu cursor sprite; setFingerAction plays action 1 on entry 5 and action 0 elsewhere.
	 */
	private S_MySprite finger;

	public S_MySprite[] fingerCopy;

	/**
	 * Column of World.propPrise that rewards are drawn from; addGoods stores items in the drug bag
	 * only when it is 1.
	 */
	public byte goodsType;

	// per hero id, same layout as enState
	public byte[][] heState;

	/**
	 * Hero sprites by party position, built in creatHero from followId.
	 */
	public S_MySprite[] hero;

	/**
	 * Turn counters for the heroes, three rows indexed by hero id, with the same column meanings
	 * as enTackNum.
	 */
	public byte[][] heroTackNum;

	/**
	 * Home screen position of each party position, from heroPosition plus the screen center.
	 */
	public short[][] heroXY;

	/**
	 * False for a basic attack and true for a skill. It chooses the partState heroAtt moves to,
	 * whether mp is spent there, and where the back key returns in enemySelectUpdate.
	 */
	public boolean isAttOrSkill;

	/**
	 * Nonzero means setFight fixed the enemy roster; the fight then refuses escape, uses music 2
	 * and looks up boss rewards.
	 */
	public byte isBoss;

	/**
	 * Set when the last computed hit is a critical; while it is true, the sbbj popup (action 1) is
	 * drawn over the target until its animation ends.
	 */
	public boolean isCruel;

	/**
	 * Set when the last attack was dodged. Damage is then not subtracted, and the sbbj popup with
	 * action 0 is drawn in place of a number.
	 */
	public boolean isDuck;

	boolean isUp;

	public boolean isWin;

	/**
	 * Running kill count that getSuccess compares against the achievement thresholds; -1 stops any
	 * further counting.
	 */
	public int killenemyNum;

	/**
	 * Per-slot damage for skills that hit every enemy, filled by enemyLoseHp or miaoShaUpdate and
	 * applied by the render steps.
	 */
	public int[] loseAllBlood;

	/**
	 * Single-target damage shared between the step that computes it and the later step that
	 * subtracts it or shows it, so both must refer to the same hit.
	 */
	public int loseBlood;

	private S_MySprite miaoSha;

	public byte monsterId;

	/**
	 * Number of enemies, 1 to 3; it is also the row of enemyPosition used, monsterNum - 1.
	 */
	public byte monsterNum;

	/**
	 * Backing image behind the large numbers of hurt type 4.
	 */
	public Image n3Back;

	/**
	 * Center of the random enemy-id range for normal fights; creatEnemy picks ids within one of
	 * it.
	 */
	public byte normalEnemyId;

	/**
	 * Selects the pattern in enemyShake and heroShake: 0, 5 and 7 push sprites by shakeIndex
	 * pixels, while 2, 4 and 9 step through shakeXY.
	 */
	public byte npcShake_Type;

	/**
	 * Sub-state of the current fightState, such as a HERO_ or ENEMY_ constant or a loading step.
	 */
	public byte partState;

	/**
	 * During a win, the index of the priseList entry being shown. During a loss, it selects the
	 * branch: 0 or 2 shows the defeat dialog, and 1 or 3 comes after that dialog is dismissed.
	 */
	public byte partStateEndFigth;

	/**
	 * Reward rows {kind, a, b, c}: 0 experience, 1 level reached, 2 and 3 sums of enemy columns 9
	 * and 8, 4 goods, 5 money, 6 nothing, 7 achievement. Values above one byte are split into high
	 * and low bytes.
	 */
	public byte[][] priseList;

	/**
	 * Popup sprite for dodges and criticals: action 0 on a dodge, action 1 on a critical.
	 */
	private S_MySprite sbbj;

	/**
	 * Vertical background offsets cycled by fight_Shake; set_Fight_Type fills it and
	 * set_Fight_Return drops it.
	 */
	private byte[] screen_Arrary;

	/**
	 * Frame counter shared by the glint and background-shake sequences; both setters reset it to
	 * 0.
	 */
	private byte screen_Change_Index;

	public byte screen_Shake_Type;

	private byte screen_Shake_X;

	private byte screen_Shake_Y;

	public byte scrren_glint_Type;

	public byte scrren_glint_from;

	/**
	 * For shake types 0, 5 and 7 this is a pixel offset (8 when an attack starts); for 2, 4 and 9
	 * it is an index into shakeXY that advances every second frame.
	 */
	public byte shakeIndex;

	private byte[] shakeXY;

	/**
	 * Target scope of the current skill: 0 for one target, 1 for every enemy or every ally. It is
	 * taken from column 5 of heroSkillList.
	 */
	public byte skillCope;

	/**
	 * Per-target copies of a skill's effect sprite, built when the effect starts and dropped to
	 * null when it ends.
	 */
	public S_MySprite[] skillCopy;

	/**
	 * Six skill effect sprites: indexes 0 to 4 come from u/gx_00 to u/gx_04 and index 5 from
	 * u/gx_07.
	 */
	public S_MySprite[] skillEffect;

	/**
	 * Row in heroSkillList, World.skillEffect and heroSkillFrame; 12 is reserved for the
	 * instant-kill sequence in miaoSha.
	 */
	public byte skillId;

	public byte skillStep;

	/**
	 * Status slot (1 to 4 in enState/heState) that the current skill or enemy attack may inflict;
	 * 0 means no status.
	 */
	public byte skillTack;

	/**
	 * Status icon sprites, one per enemy slot; tackHeroCopy below has one per hero id.
	 */
	private S_MySprite[] tackEnemyCopy;

	private S_MySprite[] tackHeroCopy;

	/**
	 * Step of the confusion and poison sequences, which run beside attStep.
	 */
	public byte tackStep;

	/**
	 * Frame counter used by the shakeXY patterns so that the index advances only on even frames.
	 */
	public byte timeCount;

	/**
	 * Party position of the ally targeted by a skill or item, or slot of the victim of a confused
	 * attack.
	 */
	public byte toMySelfIndex;

	/**
	 * Frame count of the floating-number rise. numWave[waveIndex] lifts a number by 5 to 55
	 * pixels, and reaching index 10 marks the float as done.
	 */
	public byte waveIndex;

	public Image zhiBiao;

	private String msg = "";

	public byte priseListIndex = 0;

	/**
	 * Column skillTack - 1 enables a status for hero skills in tackResult, and heTackCount gives
	 * its chance in percent. heTackCount[0] also raises the weakened defence cut in
	 * weaknessEffect.
	 */
	public byte[] saveHeTack = new byte[4];

	public short[] heTackCount = new short[4];

	/**
	 * Enemy offsets from the screen center, indexed [count - 1][slot]; with two enemies, slot 1
	 * sits at (180 - 110, 320 + 0) = (70, 320).
	 */
	private final byte[][][] enemyPosition = { { { -120, 80 } },
			{ { -120, 80 }, { -110, 0 } },
			{ { -110, 100 }, { -120, 25 }, { -110, -50 } } };

	/**
	 * Hero offsets from the screen center, indexed [party size - 1][position]; a single hero
	 * stands at (275, 380).
	 */
	private final byte[][][] heroPosition = { { { 95, 60 } },
			{ { 100, 55 }, { 115, -25 } },
			{ { 97, 25 }, { 110, 100 }, { 110, -50 } } };

	/**
	 * When true, drawMain fills the screen black instead of drawing the shaking background.
	 */
	private boolean isDrawDark = false;

	/**
	 * Vertical shift added to enemy y in creatEnemy and taken off when the enemy arrow is placed;
	 * creatHero sets it to 0 for offline fights.
	 */
	public byte qq_H = 0;

	// each entry: {type, value, x, y}
	private int[][] hurtNum = new int[5][4];

	/**
	 * Number of queued entries in hurtNum. The callers reset it to 0 when a float ends, so every
	 * queued number is drawn together each frame until then.
	 */
	private byte hurtNumIndex = 0;

	/**
	 * Upward lift per float frame, 5 pixels more each frame.
	 */
	public byte[] numWave = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };

	/**
	 * Horizontal drift rows, picked by hit number as (hurtFrameIndex - 2) % 3. drawHurtNum
	 * subtracts the value, so the first hit's number drifts left, the second right and the third
	 * rises straight up.
	 */
	public byte[][] numWaveX = { { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 },
			{ -5, -10, -15, -20, -25, -30, -35, -40, -45, -50, -55 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };

	// [0] = number of hits, then the animation frames at which a hit lands
	private byte[][] heroAttFrame = { { 3, 2, 7, 11 }, { 3, 2, 7, 11 },
			{ 1, 12 } };

	/**
	 * Next index into the current row of heroAttFrame or heroSkillFrame; it starts at 1, and
	 * values above 1 mean at least one hit has landed, so the numbers are drawn.
	 */
	private byte hurtFrameIndex = 1;

	/**
	 * Height of the pale flash bar drawn across the target row; it is set to 4 on a hit and
	 * shrinks by one per frame.
	 */
	int len = 0;

	// same layout as heroAttFrame, per skill id
	private byte[][] heroSkillFrame = { { 6, 2, 7, 12, 18, 24, 28 },
			{ 2, 5, 8 }, { 3, 4, 8, 16 }, { 2, 7, 10 }, { 3, 3, 7, 10 },
			{ 1, 3 }, { 5, 9, 15, 21, 26, 30 }, { 2, 0, 4 }, { 2, 2, 5 },
			{ 2, 2, 5 }, { 1, 17 }, { 5, 9, 15, 21, 26, 30 } };

	/**
	 * Slot of the last living target that got an effect copy; that copy's frame index is what
	 * times the hits.
	 */
	private int skillCopyID = 0;

	/**
	 * Finger position for each command-menu entry, indexed by fightId.
	 */
	private short[][] fightCoordinate = { { 180, 320 }, { 140, 320 },
			{ 180, 280 }, { 180, 360 }, { 220, 320 }, { 180, 230 } };

	private Fight() {
	}

	/**
	 * Creates the single instance on first use; later calls return the same object.
	 */
	public static Fight getInstance() {
		if (fight == null) {
			fight = new Fight();
		}
		return fight;
	}

	/**
	 * Appends one number to the hurtNum queue at hurtNumIndex; the queue holds five entries.
	 * Types: 1 damage, 2 dodge popup, 3 heal, 4 large number on n3Back.
	 */
	public void setDrawHurtNum(int type, int num, int x, int y) {
		hurtNum[hurtNumIndex][0] = (short) type;
		hurtNum[hurtNumIndex][1] = num;
		hurtNum[hurtNumIndex][2] = (short) x;
		hurtNum[hurtNumIndex][3] = (short) y;
		hurtNumIndex++;
	}

	/**
	 * Draws every queued entry, with wavex/wavey subtracted so the numbers drift up and sideways
	 * as callers raise waveIndex. Types 1 and 3 put a 12x14 glyph, taken at x 132 or 120 from
	 * numImg, 10 px per digit to the left of the number: 250 has three digits, so the glyph sits
	 * 30 px left. Type 2 advances sbbj and clears isDuck when it finishes.
	 */
	public void drawHurtNum(Graphics gra, int wavex, int wavey) {
		for (byte i = 0; i < hurtNumIndex; i++) {
			switch (hurtNum[i][0]) {
			case 1:
				Draw.drawRegion(gra, World.numImg[0], 132, 0, 12, 14, 24,
						hurtNum[i][2] - wavex
								- String.valueOf(hurtNum[i][1]).length() * 10,
						hurtNum[i][3] - wavey - 15);
				Draw.drawNum(gra, hurtNum[i][1], hurtNum[i][2] - wavex,
						hurtNum[i][3] - wavey, 0, 33);
				break;
			case 2:
				sbbj.setPosition(hurtNum[i][2] - 20 - wavex, hurtNum[i][3]);
				sbbj.paintXY(gra);
				sbbj.nextAction();
				if (sbbj.isLastFrame()) {
					sbbj.setVisible(false);
					isDuck = false;
				}
				break;
			case 3:
				Draw.drawRegion(gra, World.numImg[0], 120, 0, 12, 14, 24,
						hurtNum[i][2] - wavex
								- String.valueOf(hurtNum[i][1]).length() * 10,
						hurtNum[i][3] - wavey - 15);
				Draw.drawNum(gra, hurtNum[i][1], hurtNum[i][2] - wavex,
						hurtNum[i][3] - wavey, 0, 33);
				break;
			case 4:
				Draw.drawImage(gra, n3Back, 0, hurtNum[i][2] - wavex,
						hurtNum[i][3] - wavey + 2, 33);
				Draw.drawNum(gra, hurtNum[i][1], hurtNum[i][2] - wavex,
						hurtNum[i][3] - wavey, 3, 33);
				break;
			}
		}
	}

	@Override
	public void init() {
	}

	/**
	 * Sorts first so that sprites lower on screen are painted later and overlap those above.
	 * Heroes use the short-frame animation calls and enemies use the normal ones.
	 */
	public void drawFightSprite(Graphics gra) {
		spriteSort();
		for (int i = 0; i < fightSprite.length; i++) {
			switch (fightSprite[i].type) {
			case Data.FIGHT_HERO:
				fightSprite[i].nextActionShort();
				fightSprite[i].paintXYShort(gra);
				break;
			case Data.FIGHT_ENEMY:
				fightSprite[i].nextAction();
				fightSprite[i].paintXY(gra);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * In-place selection sort by ascending py; with at most six sprites the quadratic cost is
	 * negligible, and the order of equal py values is not kept.
	 */
	public void spriteSort() {
		byte minIndex;
		S_MySprite mySprite;
		for (byte i = 0; i < fightSprite.length - 1; i++) {
			minIndex = i;
			for (byte j = (byte) (i + 1); j < fightSprite.length; j++) {
				if (fightSprite[j].py < fightSprite[minIndex].py) {
					minIndex = j;
				}
			}
			if (minIndex != i) {
				mySprite = fightSprite[i];
				fightSprite[i] = fightSprite[minIndex];
				fightSprite[minIndex] = mySprite;
			}
		}
	}

	/**
	 * Drops the battle's sprites and images so they can be collected; the next fight must go
	 * through loading again to rebuild them before any render.
	 */
	@Override
	public void free() {
		isBoss = 0;
		Menu_Role.getInstance().touxiang = null;
		Menu_Role.getInstance().freeRightMenu();
		hero = null;
		enemy = null;
		enemyCopy = null;
		skillEffect = null;
		skillCopy = null;
		finger = null;
		fingerCopy = null;
		bgImage = null;
		sbbj = null;
		fightSprite = null;
		buff = null;
		tackEnemyCopy = null;
		tackHeroCopy = null;
		fightPic = null;
		attEffect = null;
		miaoSha = null;
	}

	/**
	 * Black screen with a title, the current tip wrapped at 350 / FONT_SIZE_W characters per row,
	 * and a percentage of part * 10, so part 7 shows 70%.
	 */
	public void drawLoad(Graphics gra, int part) {
		Draw.fillRect(gra, 0, 0, 0, 360, 640);
		Draw.drawString(gra, "七界玄魔-真龙觉醒", 180, 5, 17, 0xffff00);
		gra.setColor(0xffffff);
		byte colWord = (byte) (350 / Data.FONT_SIZE_W);
		for (byte i = 0; i < Play.getInstance().tips[Play.getInstance().tipIndex].length; i++) {
			gra.drawChar(Play.getInstance().tips[Play.getInstance().tipIndex][i],
					Data.FONT_SIZE_W * (i % colWord) + 5, Data.FONT_SIZE_H
							+ 10 + Data.FONT_SIZE_H * (i / colWord), 20);
		}
		Draw.drawString(gra, "加载中..." + part * 10 + "%", 170, 600, 0,
				0xffffff);
	}

	/**
	 * Only phases that draw something are listed; STATE_OVER draws here and also reads keys inside
	 * overUpdateRender.
	 */
	@Override
	public void render(Graphics gra) {
		switch (fightState) {
		case Fight.STATE_LOADING:
			drawLoad(gra, partState);
			break;
		case Fight.STATE_SELECT_HERO:
			selectHeroRender(gra);
			break;
		case Fight.STATE_HERO:
			heroRender(gra);
			break;
		case Fight.STATE_ENEMY:
			enemyRender(gra);
			break;
		case Fight.STATE_OVER:
			overUpdateRender(gra);
			break;
		}
	}

	/**
	 * One enemy attack: step 0 pushes the attacker 8 px and starts the hero shake, the hit spark
	 * and the flash bar. Step 1 animates until waveIndex reaches 10, then puts everyone home and
	 * applies the damage. Step 2 ticks the attacker's poison, and step 3 ends the action.
	 */
	public void enemyAttRender(Graphics g) {
		switch (attStep) {
		case 0:
			shakeIndex = 8;
			npcShake_Type = 0;
			isHeroShake = true;
			enemy[curEnemyIndex].px += shakeIndex;
			attStep = 1;
			attEffect.setActionOnce(0);
			attEffect.setVisible(true);
			len = 4;
			break;
		case 1:
			if (isCruel) {
				sbbj.setPosition(heroXY[curHeroIndex][0],
						heroXY[curHeroIndex][1] - 40);
				sbbj.paintXY(g);
				sbbj.nextAction();
				if (sbbj.isLastFrame()) {
					sbbj.setVisible(false);
					isCruel = false;
				}
			}
			if (len > 0) {
				g.setColor(0xc5f4fe);
				g.fillRect(0, heroXY[curHeroIndex][1] - 40, 360, len--);
			}
			attEffect.setPosition(heroXY[curHeroIndex][0] + 30,
					heroXY[curHeroIndex][1] - 10);
			attEffect.paintXY(g);
			attEffect.nextAction();
			if (attEffect.isLastFrame()) {
				attEffect.setVisible(false);
			}
			// Pre-increments waveIndex and clamps it at 10, so the float lasts ten frames before
			// the result is applied.
			waveIndex = (++waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
					: waveIndex;

			drawHurtNum(g, 0, numWave[waveIndex]);
			if (waveIndex >= numWave.length - 1) {
				reSetEnemy();
				isHeroShake = false;
				reSetHero();
				waveIndex = 0;
				hurtNumIndex = 0;
				// A dodged attack skips both the hp loss and the status roll.
				if (!isDuck) {
					loseBlood(1, curHeroIndex, loseBlood);
					tackResult(1);
				}
				attStep = 2;
			}
			break;
		case 2:
			// drawPoisonEffect sets attStep to 3 when it finishes, which leads to enemyAttEnd.
			drawPoisonEffect(g, 1);
			break;
		case 3:
			enemyAttEnd();
			break;
		}
	}

	/**
	 * Ends an enemy action. If a hero still lives, it moves curEnemyIndex to the next living
	 * enemy, counting dead ones in attNum and advancing the immobilised counter of the slot
	 * checked in each pass. When attNum covers every enemy, play returns to choosing a hero;
	 * otherwise the next enemy starts at partState 2. With every hero dead, the loss screen is
	 * shown.
	 */
	public void enemyAttEnd() {
		attStep = 0;
		skillCope = 0;
		isCruel = false;
		msg = " ";
		initShake();

		if (!isAllDied(1)) {
			for (byte i = 0; i < enemy.length; i++) {
				if (enState[i][4] == -1) {
					enTackNum[i][3]++;
					if (enTackNum[i][3] == 3) {
						enState[i][4] = 0;
						enTackNum[i][3] = 0;
					}
				}
				curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
						: curEnemyIndex;
				if (enState[curEnemyIndex][0] != -1) {
					break;
				} else {
					attNum++;
				}
			}
			// Skips enemies that are immobilised before they act; fixedEffect may itself hand the
			// turn back to the heroes.
			fixedEffect(1, 0);
			attNum++;
			if (attNum >= enemy.length) {
				attNum = 0;
				stateChange(STATE_SELECT_HERO);
			} else {
				enemyStateChange(2);
			}
		} else {
			waveIndex = 0;
			attNum = 0;
			curHeroIndex = 0;
			curEnemyIndex = 0;
			isWin = false;
			stateChange(STATE_OVER);
		}
	}

	/**
	 * Resets turn counters and frees resources; stateChange(STATE_LOADING) does not touch
	 * partState, so callers depend on partState for where loading resumes.
	 */
	public void noHeroAlive() {
		waveIndex = 0;
		attNum = 0;
		curHeroIndex = 0;
		free();
		isGutFight = 0;
		stateChange(STATE_LOADING);
	}

	/**
	 * Runs only while no dialog is open. On a win it shows priseList entries one per dialog until
	 * partStateEndFigth reaches priseListIndex, then leaves the fight. On a loss it shows the
	 * defeat dialog, then either the relive shop or, in story fights with isGutFight 2, a revival.
	 * A key press while a dialog is open dismisses it and moves to the next entry or branch.
	 */
	public void overUpdateRender(Graphics g) {
		drawMain(g);
		if (!Play.isDrawDialog) {
			if (isWin) {
				if (partStateEndFigth < priseListIndex) {
					winDialog();
				} else {
					GameMain.key = 0;
					free();
					fightWinEnd();
				}
			} else {
				msg = " ";
				switch (partStateEndFigth) {
				case 0:
				case 2:
					Dialog.getInstance().setDialog(-6, "全军覆没!".toCharArray());
					break;
				case 1:
				case 3:
					if (isGutFight != 2) {
						Sms.getInstance().setSmsShop(
								Sms.getInstance().smsArrayRelive, 2);
						Play.getInstance().stateChange(Play.STATE_SMS_SHOP);
					} else {
						// The story goes on: as after a win, the fallen get up with 10 hp and the
						// scene's music comes back.
						for (int i = 0; i < HeroControl.followId.length; i++) {
							HeroControl.hp[HeroControl.followId[i]] = 10;
							heState[HeroControl.followId[i]][0] = 0;
						}
						Sound.hideSoundNotify();
						Sound.setMusicId(Sound.oldMusicId);
						isBoss = 0;
						partStateEndFigth = 0;
						isGutFight = 0;
						fightDialog = null;
						stateChange(STATE_LOADING);
						Script.getInstance().runScript();
						qqFalse();
					}
					break;
				}
			}
		} else {
			if (GameMain.whichKeyPress(GameMain.ANY_KEY)
					|| GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				partStateEndFigth++;
				Play.isDrawDialog = false;
			}
		}
	}

	public void qqFalse() {

	}

	/**
	 * Leaves a finished fight: fallen party members get 10 hp. Control then goes to a pending
	 * fight dialog, to the scene, or to the script for story fights. Music, flags and the phase
	 * are restored, and the quest-item prize is checked last so that its script can run after the
	 * fight state is reset.
	 */
	public void fightWinEnd() {
		GameMain.getInstance().setScreenDark(1);
		for (int i = 0; i < HeroControl.followId.length; i++) {
			if (heState[HeroControl.followId[i]][0] == -1) {
				HeroControl.hp[HeroControl.followId[i]] = 10;
				heState[HeroControl.followId[i]][0] = 0;
			}
		}
		if (fightDialog != null) {
			fightSelfDialog = 10;
			checkFightDialog();
		} else {
			if (Fight.isGutFight <= 0) {
				Play.getInstance().stateChange(Play.STATE_SCENE);
			} else {
				if (!isNetFighting) {
					Script.getInstance().runScript();
				}
			}
		}
		isGutFight = 0;
		isBoss = 0;
		Sound.hideSoundNotify();
		Sound.setMusicId(Sound.oldMusicId);
		stateChange(Fight.STATE_LOADING);
		fightDialog = null;
		whichFight = 0;
		fightSelfDialog = 0;
		Play.getInstance().senceOrFight = 0;
		if (Play.getInstance().argbNote) {
			Play.getInstance().argbNote = false;
			Play.getInstance().isArgb = true;
		}
		fightPriseEnd();
	}

	/**
	 * Leaves the battle for the main menu: the death flags and poses are cleared, the music stops,
	 * the battle is freed, and Play is set to reload the scene later.
	 */
	public void returnMenu() {
		Menu.getInstance().menuState = 0;
		for (byte i = 0; i < HeroControl.followId.length; i++) {
			heState[HeroControl.followId[i]][0] = 0;
			hero[i].setActionOnce(0);
		}
		Sound.hideSoundNotify();
		Sound.setMusicId(0);
		noHeroAlive();
		Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
		GameMain.getInstance().stateChange(Menu.getInstance());
	}

	/**
	 * The net layout skips fightPic[1]; both layouts place the finger at fightCoordinate[fightId].
	 */
	public void fightPlateRender(Graphics g) {
		if (!isNetFighting) {
			Draw.drawImage(g, fightPic[1], 0, 182, 272, 33);
			Draw.drawImage(g, fightPic[0], 0, 180, 320 - fightPic[0].getHeight()
					/ 2, 17);

			drawFingerArrow(g, fightCoordinate[fightId][0],
					fightCoordinate[fightId][1]);
		} else {
			Draw.drawImage(g, fightPic[0], 0, 180, 320 - fightPic[0].getHeight()
					/ 2, 17);

			drawFingerArrow(g, fightCoordinate[fightId][0],
					fightCoordinate[fightId][1]);
		}
	}

	public void selectHeroRender(Graphics g) {
		drawMain(g);
		drawFightTouX(g);
		drawFightMessage(g);
		if (!isArrow) {
			// The arrow sits 35 px above the hero; drawArrow type 0 also shifts it 35 px to the
			// left.
			drawArrow(g, hero[curHeroIndex].px, hero[curHeroIndex].py - 35, 0);
		}
	}

	/**
	 * partState picks the overlay: 1 command menu, 2 enemy targeting, 3 skill list, 4 basic
	 * attack, 5 items, 6 skill animation, 7 shop, 10 confused attack. Attack and skill steps
	 * advance only here, so their logic runs at draw rate.
	 */
	public void heroRender(Graphics gra) {
		drawMain(gra);
		switch (partState) {
		case 1:
			drawFightTouX(gra);
			drawFightMessage(gra);
			fightPlateRender(gra);
			break;
		case 2:
			drawFightTouX(gra);
			drawFightMessage(gra);
			// A basic attack or single-target skill marks one enemy; an all-target skill marks
			// every living enemy.
			if (!isAttOrSkill) {
				drawArrow(gra, enemy[curEnemyIndex].px,
						enemy[curEnemyIndex].py - qq_H, 1);
			} else {
				switch (skillCope) {
				case 0:
					drawArrow(gra, enemy[curEnemyIndex].px,
							enemy[curEnemyIndex].py - qq_H, 1);
					break;
				case 1:
					drawAllArrow(gra, 1);
					break;
				}
			}
			Menu.drawSure(gra, true, true);
			break;
		case 3:
			drawFightTouX(gra);
			drawFightMessage(gra);
			skillSelectRender(gra);
			Menu.drawSure(gra, true, true);
			break;

		case 4:
			drawFightTouX(gra);
			drawFightMessage(gra);
			attackRender(gra);
			break;
		case 5:
			drawFightTouX(gra);
			drawFightMessage(gra);
			propRender(gra);
			break;

		case 6:
			drawFightTouX(gra);
			drawFightMessage(gra);
			skillAttRender(gra);
			break;

		case 7:
			fightShopRender(gra);
			break;
		case 10:
			drawBabelismEffect(gra, 0);
			break;
		}
	}

	/**
	 * The enemy side only has animation steps here; enemyUpdate does the deciding and sets
	 * partState 4 or 6.
	 */
	public void enemyRender(Graphics g) {
		drawMain(g);
		switch (partState) {
		case 4:
			enemyAttRender(g);
			break;
		case 6:
			drawBabelismEffect(g, 1);
			break;
		}
	}

	public void drawFingerArrow(Graphics g, int x, int y) {
		finger.setPosition(x, y);
		finger.paintXY(g);
		finger.nextAction();
	}

	/**
	 * Type 0 points at a hero from 35 px to its left; type 1 points at an enemy from 35 px right
	 * and 35 px up. Both wobble by 0 to 2 px.
	 */
	public void drawArrow(Graphics g, int x, int y, int type) {
		if (f_vibX > 15) {
			f_vibX = 0;
		}
		f_vibX++;
		switch (type) {
		case 0:
			Draw.drawImage(g, zhiBiao, 1, x - 35 - (f_vibX >> 3), y, 0);
			break;
		case 1:
			Draw.drawImage(g, zhiBiao, 0, x + 35 - (f_vibX >> 3), y - 35, 0);
			break;
		}
	}

	/**
	 * Marks every living hero (type 0) or enemy (type 1), with the same wobble as drawArrow.
	 */
	public void drawAllArrow(Graphics g, int type) {
		if (f_vibX > 15) {
			f_vibX = 0;
		}
		f_vibX++;
		switch (type) {
		case 0:
			for (int i = 0; i < hero.length; i++) {
				if (heState[HeroControl.followId[i]][0] != -1) {
					Draw.drawImage(g, zhiBiao, 1, hero[i].px - 35
							- (f_vibX >> 3), hero[i].py - 35, 0);
				}
			}
			break;
		case 1:
			for (int i = 0; i < enemy.length; i++) {
				if (enState[i][0] != -1) {
					Draw.drawImage(g, zhiBiao, 0, enemy[i].px + 35
							- (f_vibX >> 3), enemy[i].py - 35, 0);
				}
			}
			break;
		}
	}

	/**
	 * Starts a flash sequence; who chooses the color order for type 1, and the counter restarts at
	 * 0.
	 */
	public void set_Screen_Glint_Type(int type, int who) {

		scrren_glint_Type = (byte) type;

		scrren_glint_from = (byte) who;

		is_Screen_Glint = true;

		screen_Change_Index = 0;
	}

	/**
	 * Advances one frame per call. Type 1 from 0 flashes red 2 frames, then white 2, and stops on
	 * the fifth. Type 1 from 1 flashes white 4, then red 4, and on the ninth frame stops and runs
	 * the script. Types 2 and 3 never stop by themselves: frames after their list fill with color
	 * 0, black, until the caller clears is_Screen_Glint, as miaoSha does.
	 */
	public void fight_Glint(Graphics g) {
		switch (scrren_glint_Type) {
		case 1:
			screen_Change_Index++;

			switch (scrren_glint_from) {
			case 0:
				switch (screen_Change_Index) {
				case 1:
				case 2:
					g.setColor(0xff0000);
					g.fillRect(0, 0, 360, 640);
					break;

				case 3:
				case 4:
					g.setColor(0xffffff);
					g.fillRect(0, 0, 360, 640);
					break;
				case 5:
					is_Screen_Glint = false;
					screen_Change_Index = 0;
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (screen_Change_Index) {
				case 1:
				case 2:
				case 3:
				case 4:
					g.setColor(0xffffff);
					g.fillRect(0, 0, 360, 640);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					g.setColor(0xff0000);
					g.fillRect(0, 0, 360, 640);
					break;
				case 9:
					is_Screen_Glint = false;
					screen_Change_Index = 0;
					Script.getInstance().runScript();
					break;
				}
				break;
			}
			break;
		case 2: {
			screen_Change_Index++;
			int color = 0;
			switch (screen_Change_Index) {
			case 1:
			case 2:
				color = 0xff0000;
				break;
			case 3:
			case 4:
				color = 0xffffff;
				break;
			}
			g.setColor(color);
			g.fillRect(0, 0, 360, 640);
			break;
		}
		case 3: {
			screen_Change_Index++;
			int color = 0;
			switch (screen_Change_Index) {
			case 1:
			case 2:
				color = 0xff0000;
				break;
			case 3:
			case 4:
				color = 0xffffff;
				break;
			case 5:
				color = 0xff0000;
				break;
			case 6:
				color = 0xffffff;
				break;
			case 7:
				color = 0xff0000;
				break;
			case 8:
				color = 0xffffff;
				break;
			}
			g.setColor(color);
			g.fillRect(0, 0, 360, 640);
			break;
		}
		}
	}

	/**
	 * The offset table is chosen only while screen_Arrary is null, so a second call with another
	 * type keeps the first table until set_Fight_Return clears it.
	 */
	public void set_Fight_Type(int type) {

		screen_Shake_Type = (byte) type;

		screen_Change_Index = 0;

		if (screen_Arrary == null) {

			switch (screen_Shake_Type) {

			case 1:

				screen_Arrary = new byte[] { -4, 4, -2, 2 };

				break;

			case 2:

				screen_Arrary = new byte[] { -2, 2, -1, 1 };

				break;

			}
		}
	}

	public void set_Fight_Return() {

		screen_Shake_X = 0;

		screen_Shake_Y = 0;

		screen_Shake_Type = 0;

		screen_Arrary = null;
	}

	/**
	 * Moves the background by the next offset each frame, so type 1 steps the y offset through -4,
	 * 4, -2, 2 repeatedly. Any glint is painted right after the background and so below the
	 * sprites drawn later in drawMain.
	 */
	public void fight_Shake(Graphics g) {

		if (screen_Shake_Type > 0) {

			screen_Shake_Y = screen_Arrary[screen_Change_Index];

			screen_Change_Index = (++screen_Change_Index > screen_Arrary.length - 1) ? 0
					: screen_Change_Index;

		}
		Draw.drawImage(g, bgImage, 0, screen_Shake_X, screen_Shake_Y, 0);

		if (is_Screen_Glint) {

			fight_Glint(g);
		}
	}

	/**
	 * Ends a hero action. It advances the immobilised counters and moves curHeroIndex to the next
	 * living hero, counting dead ones in attNum. When every hero has acted the turn passes to the
	 * enemies. heroStateChange(1) runs in both cases, so an enemy turn begun here starts at
	 * enemyUpdate step 1 from the current curEnemyIndex. If every enemy died, statuses are cleared
	 * and the win screen follows.
	 */
	public void heroAttEnd() {
		skillCope = 0;
		msg = " ";
		initShake();
		isCruel = false;
		for (int i = 0; i < enemyDieArrary.length; i++) {
			enemyDieArrary[i] = 0;
		}
		attStep = 0;
		if (!isAllDied(0)) {
			for (byte i = 0; i < hero.length; i++) {
				if (heState[HeroControl.followId[i]][4] == -1) {
					heroTackNum[HeroControl.followId[i]][3]++;
					if (heroTackNum[HeroControl.followId[i]][3] == 3) {
						heState[HeroControl.followId[i]][4] = 0;
						heroTackNum[HeroControl.followId[i]][3] = 0;
					}
				}
				curHeroIndex = ++curHeroIndex > (byte) (hero.length - 1) ? 0
						: curHeroIndex;
				if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
					break;
				} else {
					attNum++;
				}
			}
			attNum++;
			if (attNum >= HeroControl.followId.length) {
				attNum = 0;
				stateChange(STATE_ENEMY);
			}
			UIShow = 0;
			heroStateChange(1);
		} else {
			waveIndex = 0;
			attNum = 0;
			curHeroIndex = 0;
			curEnemyIndex = 0;
			isWin = true;
			for (int i = 0; i < HeroControl.followId.length; i++) {
				tackRemove(0, i);
			}
			stateChange(STATE_OVER);
		}
	}

	/**
	 * who 0 checks the enemies and who 1 the party; any other value returns true.
	 */
	public boolean isAllDied(int who) {
		switch (who) {
		case 0:
			for (int i = 0; i < enemy.length; i++) {
				if (enState[i][0] != -1) {
					return false;
				}
			}
			break;
		case 1:
			for (int i = 0; i < HeroControl.followId.length; i++) {
				if (heState[HeroControl.followId[i]][0] != -1) {
					return false;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Returns the amount to take off a defence value and counts one use of the weakened status,
	 * which ends after three uses. Heroes lose 20 percent; enemies lose heTackCount[0] + 20
	 * percent, so defence 50 with heTackCount[0] of 10 loses 15. Multi-hit attacks call it once
	 * per hit.
	 */
	public int weaknessEffect(int who, int rec, int id) {
		int tempRec = 0;
		switch (who) {
		case 0:
			tempRec = rec * 20 / 100;
			heroTackNum[id][0]++;
			if (heroTackNum[id][0] == 3) {
				heState[id][1] = 0;
				heroTackNum[id][0] = 0;
			}
			break;
		case 1:
			tempRec = (heTackCount[0] + 20) * rec / 100;
			enTackNum[id][0]++;
			if (enTackNum[id][0] == 3) {
				enState[id][1] = 0;
				enTackNum[id][0] = 0;
			}
			break;
		}
		return tempRec;
	}

	/**
	 * Entry point of an action for a possibly confused actor. With two or more living members on
	 * its side, a roll of 31 to 99 out of 0 to 99 (69 in 100) turns the action on an ally.
	 * Otherwise the actor attacks normally; a lone confused hero still counts the turn toward
	 * ending the confusion.
	 */
	public void babelismUpdate(int who) {
		byte heroAliveNum;
		byte enemyAliveNum;
		switch (who) {
		case 0:
			if (heState[HeroControl.followId[curHeroIndex]][2] == -1) {
				heroAliveNum = 0;
				for (int i = 0; i < HeroControl.followId.length; i++) {
					if (heState[HeroControl.followId[i]][0] != -1) {
						heroAliveNum++;
					}
				}
				if (heroAliveNum < 2) {
					// Alone, the confused hero acts as usual, and the turn counts toward the end.
					if (++heroTackNum[HeroControl.followId[curHeroIndex]][1] == 3) {
						heState[HeroControl.followId[curHeroIndex]][2] = 0;
						heroTackNum[HeroControl.followId[curHeroIndex]][1] = 0;
					}
					heroAtt();
				} else {
					if (Tools.getRandom(0, 99) > 30) {
						heroStateChange(HERO_HUNLUAN);
					} else {
						heroAtt();
					}
				}
			} else {
				heroAtt();
			}
			break;
		case 1:
			if (enState[curEnemyIndex][2] == -1) {
				if (enemy.length < 2) {
					enemyAtt();
				}
				enemyAliveNum = 0;
				for (int i = 0; i < enemy.length; i++) {
					if (enState[i][0] != -1) {
						enemyAliveNum++;
					}
				}
				if (enemyAliveNum < 2) {
					enemyAtt();
				} else {
					if (Tools.getRandom(0, 99) > 30) {
						enemyStateChange(ENEMY_HUNLUAN);
					} else {
						enemyAtt();
					}
				}
			} else {
				enemyAtt();
			}
			break;
		}
	}

	/**
	 * A skill's mp cost is taken here, when the attack starts; ally skills pay in
	 * skillSelectUpdate instead.
	 */
	public void heroAtt() {
		if (!isAttOrSkill) {
			heroStateChange(HERO_ATTACK);
		} else {
			heroStateChange(SKILL_ATTACK);
			HeroControl.mp[HeroControl.followId[curHeroIndex]] -= World.heroSkillList[skillId][7];
		}
	}

	/**
	 * Picks a random party position, then scans forward from the one after it to the first living
	 * hero, and moves to step 3, where enemyUpdate computes the damage.
	 */
	public void enemyAtt() {
		curHeroIndex = (byte) Tools.getRandom(0, hero.length - 1);
		for (int i = 0; i < hero.length; i++) {
			curHeroIndex = ++curHeroIndex > (byte) (hero.length - 1) ? 0
					: curHeroIndex;
			if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
				UIShow = 0;
				break;
			}
		}
		enemyStateChange(3);
	}

	/**
	 * Lists the positions on one side other than id. For heroes id is a hero id compared with
	 * followId; for enemies it is a slot. The array keeps the full length, so the last entry stays
	 * 0: followId {0, 1, 2} with id 1 gives {0, 2, 0}, and callers draw only from indexes 0 to
	 * length - 2.
	 */
	public byte[] getNoSelf(int who, int id) {
		byte[] tempNpc = null;
		byte tempNum;
		int i;
		switch (who) {
		case 0:
			tempNpc = new byte[HeroControl.followId.length];
			tempNum = 0;
			for (i = 0; i < HeroControl.followId.length; i++) {
				if (HeroControl.followId[i] != id) {
					tempNpc[tempNum] = (byte) i;
					tempNum++;
				}
			}
			for (i = 0; i < tempNpc.length - 1; i++) {
				System.out.println("混乱攻击人的索引 " + tempNpc[i]);
			}
			break;
		case 1:
			tempNpc = new byte[enemy.length];
			tempNum = 0;
			for (i = 0; i < enemy.length; i++) {
				if (i != id) {
					tempNpc[tempNum] = (byte) i;
					tempNum++;
				}
			}
			break;
		}
		return tempNpc;
	}

	/**
	 * A confused attack in four steps: 0 picks an ally as victim, 1 starts the attack and computes
	 * the damage, 2 animates it and applies the damage when it ends, and 3 counts a confusion turn
	 * and passes to the next actor the same way heroAttEnd or enemyAttEnd would.
	 */
	public void drawBabelismEffect(Graphics g, int who) {
		switch (who) {
		case 0:
			switch (tackStep) {
			case 0: {
				byte[] tempHero = getNoSelf(0, HeroControl.followId[curHeroIndex]);
				toMySelfIndex = tempHero[Tools.getRandom(0, tempHero.length - 2)];
				tackStep = 1;
				break;
			}
			case 1: {
				byte heroStandY = 0;
				// The attacker is moved onto the victim's position and plays attack action 4; the
				// end of that action in step 2 sends it home.
				hero[curHeroIndex].setActionOnce(4);
				hero[curHeroIndex].setPosition(hero[toMySelfIndex].px,
						hero[toMySelfIndex].py + heroStandY);
				tackStep = 2;
				setHunLuanBlood(0, curHeroIndex, toMySelfIndex);
				break;
			}
			case 2:
				// The number floats only while the attacker's current frame has a hit box.
				if (fightCollision(hero[curHeroIndex])) {
					drawHurtNum(g, 0, numWave[waveIndex]);
					waveIndex++;
					waveIndex = waveIndex > (byte) (numWave.length - 1) ? (byte) (numWave.length - 1)
							: waveIndex;
				}

				if (hero[curHeroIndex].isLastFrameShort()) {
					hero[curHeroIndex].setPosition(hero[curHeroIndex].offsetX,
							hero[curHeroIndex].offsetY);
					setHeroAction(curHeroIndex, 0);
					waveIndex = 0;
					hurtNumIndex = 0;
					loseBlood(1, toMySelfIndex, loseBlood);
					tackStep = 3;
				}
				break;
			case 3:
				heroTackNum[HeroControl.followId[curHeroIndex]][1]++;
				if (heroTackNum[HeroControl.followId[curHeroIndex]][1] == 3) {
					heState[HeroControl.followId[curHeroIndex]][2] = 0;
					heroTackNum[HeroControl.followId[curHeroIndex]][1] = 0;
				}
				for (byte i = 0; i < hero.length; i++) {
					curHeroIndex = ++curHeroIndex > (byte) (hero.length - 1) ? 0
							: curHeroIndex;
					if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
						break;
					} else {
						attNum++;
					}
				}
				attNum++;
				if (attNum >= HeroControl.followId.length) {
					stateChange(STATE_ENEMY);
					attNum = 0;
					curHeroIndex = 0;
				}
				heroStateChange(1);
				tackStep = 0;
				break;
			}
			break;
		case 1:
			switch (tackStep) {
			case 0: {
				byte[] tempEnemy = getNoSelf(1, curEnemyIndex);
				toMySelfIndex = tempEnemy[Tools.getRandom(0, tempEnemy.length - 2)];
				tackStep = 1;
				break;
			}
			case 1:
				shakeIndex = 8;
				npcShake_Type = 0;
				isEnemyShake = true;
				enemy[curEnemyIndex].setActionOnce(0);
				tackStep = 2;
				setHunLuanBlood(1, curEnemyIndex, toMySelfIndex);
				break;
			case 2:
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				waveIndex = waveIndex > (byte) (numWave.length - 1) ? (byte) (numWave.length - 1)
						: waveIndex;
				if (waveIndex >= numWave.length - 1) {
					reSetEnemy();
					waveIndex = 0;
					hurtNumIndex = 0;
					// Enemy hp is lowered here because loseBlood(0, …) only records a death and
					// does not subtract.
					enemyHp[toMySelfIndex] -= loseBlood;
					loseBlood(0, toMySelfIndex, loseBlood);
					tackStep = 3;
				}
				break;
			case 3:
				enTackNum[curEnemyIndex][1]++;
				if (enTackNum[curEnemyIndex][1] == 3) {
					enState[curEnemyIndex][2] = 0;
					enTackNum[curEnemyIndex][1] = 0;
				}
				for (byte i = 0; i < enemy.length; i++) {
					curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
							: curEnemyIndex;
					if (enState[curEnemyIndex][0] != -1) {
						break;
					} else {
						attNum++;
					}
				}
				attNum++;
				if (attNum >= enemy.length) {
					attNum = 0;
					stateChange(STATE_SELECT_HERO);
				} else {
					enemyStateChange(2);
				}
				tackStep = 0;
				break;
			}
			break;
		}
	}

	/**
	 * Confused damage is the attacker's attack minus the target's defence, after weakness, and at
	 * least 1. Example: 120 - 45 = 75.
	 */
	public void setHunLuanBlood(int who, int attackerIndex, int targetIndex) {
		int attackCount, rec;
		switch (who) {
		case 0:
			if (HeroControl.followId[attackerIndex] == 0) {
				attackCount = HeroControl.getNpcCurrentValue(0,
						HeroControl.followId[attackerIndex], 3);
			} else {
				attackCount = HeroControl.getSoulCurrentValue(HeroControl.followId[attackerIndex] - 1, 3);
			}
			if (HeroControl.followId[targetIndex] == 0) {
				rec = HeroControl.getNpcCurrentValue(0, HeroControl.followId[targetIndex], 4);
			} else {
				rec = HeroControl.getSoulCurrentValue(HeroControl.followId[targetIndex] - 1, 4);
			}
			if (heState[HeroControl.followId[targetIndex]][1] == -1) {
				rec -= weaknessEffect(0, rec, HeroControl.followId[targetIndex]);
			}
			loseBlood = attackCount - rec;
			loseBlood = loseBlood <= 0 ? 1 : loseBlood;
			setDrawHurtNum(1, loseBlood, hero[curHeroIndex].px,
					hero[curHeroIndex].py);
			break;
		case 1:
			attackCount = World.enemyList[enemySaveId[attackerIndex]][6];
			rec = World.enemyList[enemySaveId[targetIndex]][7];
			if (enState[targetIndex][1] == -1) {
				rec -= weaknessEffect(1, rec, targetIndex);
			}
			loseBlood = attackCount - rec;
			loseBlood = loseBlood <= 0 ? 1 : loseBlood;
			setDrawHurtNum(1, loseBlood, enemy[curEnemyIndex].px,
					enemy[curEnemyIndex].py);
			break;
		}
	}

	/**
	 * Poison tick for the acting hero (who 0) or enemy (who 1). Step 0 queues 5 percent of max hp
	 * as damage, so max 400 gives 20, and counts one of three ticks. Step 1 floats the number,
	 * then applies it. Step 2 ends the fight if that side is wiped out. Step 3 hands back to the
	 * caller: attStep 4 on the hero side, 3 on the enemy side.
	 */
	public void drawPoisonEffect(Graphics g, int who) {
		int id;
		switch (who) {
		case 0:
			switch (tackStep) {
			case 0:
				id = HeroControl.followId[curHeroIndex];
				if (heState[id][3] == -1) {
					if (id == 0) {
						loseBlood = HeroControl.getNpcCurrentValue(0, id, 1)
								* 5 / 100;
					} else {
						loseBlood = HeroControl.getSoulCurrentValue(id - 1, 1)
								* 5 / 100;
					}
					setDrawHurtNum(1, loseBlood, hero[curHeroIndex].px,
							hero[curHeroIndex].py);
					heroTackNum[id][2]++;
					if (heroTackNum[id][2] == 3) {
						heState[id][3] = 0;
						heroTackNum[id][2] = 0;
					}
					tackStep = 1;
				} else {
					tackStep = 3;
				}
				break;
			case 1:
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				if (waveIndex > numWave.length - 1) {
					waveIndex = 0;
					hurtNumIndex = 0;
					loseBlood(1, curHeroIndex, loseBlood);
					tackStep = 2;
				}
				break;
			case 2:
				if (!isAllDied(1)) {
					tackStep = 3;
				} else {
					isWin = false;
					stateChange(STATE_OVER);
					attStep = 0;
					tackStep = 0;
				}
				break;
			case 3:
				attStep = 4;
				tackStep = 0;
				break;
			}
			break;
		case 1:
			switch (tackStep) {
			case 0:
				if (enState[curEnemyIndex][3] == -1) {
					loseBlood = enemyMaxHp[curEnemyIndex] * 5 / 100;
					setDrawHurtNum(1, loseBlood, enemy[curEnemyIndex].px,
							enemy[curEnemyIndex].py);
					enTackNum[curEnemyIndex][2]++;
					if (enTackNum[curEnemyIndex][2] == 3) {
						enState[curEnemyIndex][3] = 0;
						enTackNum[curEnemyIndex][2] = 0;
					}
					tackStep = 1;
				} else {
					tackStep = 3;
				}
				break;
			case 1:
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				if (waveIndex > numWave.length - 1) {
					waveIndex = 0;
					hurtNumIndex = 0;
					loseBlood(0, curEnemyIndex, loseBlood);
					tackStep = 2;
				}
				break;
			case 2:
				if (!isAllDied(0)) {
					tackStep = 3;
				} else {
					isWin = true;
					stateChange(STATE_OVER);
					attStep = 0;
					tackStep = 0;
				}
				break;
			case 3:
				attStep = 3;
				tackStep = 0;
				break;
			}
			break;
		}
	}

	/**
	 * Skips immobilised actors. For heroes, type 0 first moves off a dead current hero. Then, if
	 * the current actor is immobilised, it counts it in attNum and scans to the next living actor
	 * that is free. If every living actor is held, the turn passes to the other side, and for
	 * heroes the hold counters advance once as heroAttEnd would.
	 */
	public void fixedEffect(int who, int type) {
		switch (who) {
		case 0:
			switch (type) {
			case 0:
				if (heState[HeroControl.followId[curHeroIndex]][0] == -1) {
					for (byte i = 0; i < this.hero.length; i++) {
						curHeroIndex = ++curHeroIndex > (byte) (this.hero.length - 1) ? 0
								: curHeroIndex;
						if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
							break;
						}
					}
				}
				break;
			}
			if (heState[HeroControl.followId[curHeroIndex]][4] == -1) {
				attNum++;
				for (byte i = 0; i < this.hero.length; i++) {
					curHeroIndex = ++curHeroIndex > (byte) (this.hero.length - 1) ? 0
							: curHeroIndex;
					if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
						if (heState[HeroControl.followId[curHeroIndex]][4] != -1) {
							break;
						} else {
							attNum++;
							if (attNum >= this.hero.length) {
								attNum = 0;
								// Every living hero is held: the hold counts this turn as heroAttEnd would.
								for (byte j = 0; j < this.hero.length; j++) {
									if (heState[HeroControl.followId[j]][4] == -1
											&& ++heroTackNum[HeroControl.followId[j]][3] == 3) {
										heState[HeroControl.followId[j]][4] = 0;
										heroTackNum[HeroControl.followId[j]][3] = 0;
									}
								}
								enemyStateChange(0);
								stateChange(Fight.STATE_ENEMY);
							}
						}
					}
				}
			}
			break;
		case 1:
			if (enState[curEnemyIndex][4] == -1) {
				attNum++;
				for (byte i = 0; i < enemy.length; i++) {
					curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
							: curEnemyIndex;
					if (enState[curEnemyIndex][0] != -1) {
						if (enState[curEnemyIndex][4] != -1) {
							break;
						} else {
							attNum++;
							if (attNum >= enemy.length) {
								attNum = 0;
								stateChange(Fight.STATE_SELECT_HERO);
							}
						}
					}
				}
			}
			break;
		}
	}

	public boolean isHaveEnemyDie() {
		for (int i = 0; i < enemyDieArrary.length; i++) {
			if (enemyDieArrary[i] == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * who 0 does not subtract anything, since the animation already lowered enemyHp. It hides the
	 * enemy, marks it dead, clears its statuses and counts the kill once hp is 0 or less. who 1
	 * subtracts blood from the hero's hp by hero id, refreshes the poses, and marks the hero dead
	 * at 0. Entries already flagged dead are ignored.
	 */
	public void loseBlood(int who, int index, int blood) {
		switch (who) {
		case 0:
			if (enState[index][0] != -1) {
				if (enemyHp[index] <= 0) {
					enemyHp[index] = 0;
					enState[index][0] = -1;
					enemy[index].setVisible(false);
					enemyDieArrary[index] = 1;
					tackRemove(1, index);
					if (killenemyNum != -1) {
						killenemyNum++;
					}
				}
			}
			break;
		case 1:
			int id = HeroControl.followId[index];
			if (heState[id][0] != -1) {
				HeroControl.hp[id] -= blood;
				haveStateChange();
				if (HeroControl.hp[id] <= 0) {
					HeroControl.hp[id] = 0;
					heState[id][0] = -1;
					tackRemove(0, index);
				}
			}
			break;
		}
	}

	/**
	 * attStep 0 shows the skill list, 1 marks the ally target, 2 plays the healing animation, and
	 * 3 closes the action.
	 */
	public void skillSelectRender(Graphics g) {
		switch (attStep) {
		case 0:
			Menu_Role.getInstance().drawOneSkill(g, curHeroIndex, 1);
			break;
		case 1:
			switch (skillCope) {
			case 0:
				drawArrow(g, hero[toMySelfIndex].px, hero[toMySelfIndex].py - 35,
						0);
				break;
			case 1:
				drawAllArrow(g, 0);
				break;
			}
			break;
		case 2:
			skillPaintType5(g);
			System.out.println("绘制技能加血效果");
			break;
		case 3:
			heroAttEnd();
			break;
		}
	}

	/**
	 * True when the sprite's current frame has an attack box of nonzero width, that is, when its
	 * left and right edges differ.
	 */
	public static boolean fightCollision(S_MySprite myEffect) {
		return myEffect.getCol_aLeft() != myEffect.getCol_aRight();
	}

	/**
	 * Basic attack. Step 0 places the hero 78 px right of and 1 px below the enemy; hero id 2
	 * stays put and jumps onto the enemy at frame 11. In step 1, each frame listed in heroAttFrame
	 * lands one hit. When the animation ends, the hero goes home and any death is recorded. Steps
	 * 2 to 4 tick poison, check for a fight dialog and end the turn.
	 */
	public void attackRender(final Graphics g) {
		switch (attStep) {
		case 0:
			byte heroStandX = 78;
			byte heroStandY = 1;
			hero[curHeroIndex].setActionOnce(4);
			hero[curHeroIndex].frameFq = 2;
			if (HeroControl.followId[curHeroIndex] != 2) {
				hero[curHeroIndex].setPosition(enemy[curEnemyIndex].px
						+ heroStandX, enemy[curEnemyIndex].py + heroStandY);

			}
			attStep = 1;
			hurtFrameIndex = 1;

			attEffect.setVisible(false);
			break;
		case 1:
			if (HeroControl.followId[curHeroIndex] == 2
					&& hero[curHeroIndex].getFrameIndex() == 11) {
				hero[curHeroIndex].setPosition(enemy[curEnemyIndex].px,
						enemy[curEnemyIndex].py);
			}
			if (len > 0) {
				g.setColor(0xc5f4fe);
				g.fillRect(0, enemy[curEnemyIndex].py - 30, 360, len--);
			}
			// Hits land when the hero reaches the listed frames: for hero id 0 these are 2, 7 and
			// 11, so hurtFrameIndex climbs from 1 to 4 and enemyLoseHp runs three times, each time
			// for one third of the total damage.
			if (hurtFrameIndex <= heroAttFrame[HeroControl.followId[curHeroIndex]][0]
					&& hero[curHeroIndex].getFrameIndex() == heroAttFrame[HeroControl.followId[curHeroIndex]][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 0, 0);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				len = 4;
				if (!isDuck) {
					enemyHp[curEnemyIndex] -= loseBlood;
					if (enemyHp[curEnemyIndex] <= 0) {
						enemyHp[curEnemyIndex] = 0;
					}
				}
				attEffect.frameFq = 1;
				attEffect.setActionOnce(1);
				attEffect.setVisible(true);
			}
			attEffect.setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1]);
			attEffect.paintXY(g);
			attEffect.nextAction();
			if (attEffect.isLastFrame()) {
				attEffect.setVisible(false);
			}
			if (isCruel) {
				sbbj.setPosition(enemyXY[curEnemyIndex][0],
						enemyXY[curEnemyIndex][1]);
				sbbj.paintXY(g);
				sbbj.nextAction();
				if (sbbj.isLastFrame()) {
					sbbj.setVisible(false);
					isCruel = false;
				}
			}
			// Numbers start drawing only after the first hit; the clamp keeps waveIndex at 10
			// until the next hit resets it.
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (hero[curHeroIndex].isLastFrameShort()) {
				attEffect.setVisible(false);
				isEnemyShake = false;
				reSetEnemy();
				hero[curHeroIndex].setPosition(hero[curHeroIndex].offsetX,
						hero[curHeroIndex].offsetY);
				setHeroAction(curHeroIndex, 0);
				loseBlood(0, curEnemyIndex, loseBlood);
				waveIndex = 0;
				hurtNumIndex = 0;
				attStep = 2;
			}
			break;
		case 2:
			attStep = 3;
			break;
		case 3:
			drawPoisonEffect(g, 0);
			break;
		case 4:
			if (Fight.fightDialog != null) {
				Fight.fightSelfDialog = 1;
				checkFightDialog();
			}
			heroAttEnd();
			break;
		}
	}

	/**
	 * attStep 0 shows the item list, 1 marks the target or all allies, and 2 floats the healing
	 * numbers while propSelectUpdate applies the healing; noteRender 1 means nothing was applied
	 * and skips the numbers.
	 */
	public void propRender(Graphics g) {
		switch (attStep) {
		case 0:
			Menu_Role.getInstance().drawOneProp(g, 1);
			break;
		case 1:
			switch (Menu_Role.propCope) {
			case 0:
				drawArrow(g, hero[toMySelfIndex].px, hero[toMySelfIndex].py - 35,
						0);
				break;
			case 1:
				drawAllArrow(g, 0);
				break;
			}
			break;
		case 2:
			switch (Menu_Role.noteRender) {
			case 1:
				break;

			default:
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				break;
			}
			break;
		}
	}

	/**
	 * Step 0 runs the skill animation until it sets attStep to 1. Step 1 puts everyone home,
	 * records deaths for the single target or every slot, and rolls the status. Then the steps
	 * tick poison, check for a fight dialog and end the turn, as attackRender does.
	 */
	public void skillAttRender(Graphics g) {

		switch (attStep) {
		case 0:
			skillPaint(g, 0);
			break;
		case 1:
			isEnemyShake = false;
			reSetEnemy();
			reSetHero();
			switch (skillCope) {
			case 0:
				loseBlood(0, curEnemyIndex, loseBlood);
				break;
			case 1:
				for (int i = 0; i < enemy.length; i++) {
					loseBlood(0, i, loseAllBlood[i]);
				}
				break;
			}
			tackResult(0);
			attStep = 2;
			break;
		case 2:
			attStep = 3;
			break;
		case 3:
			drawPoisonEffect(g, 0);
			break;
		case 4:
			if (Fight.fightDialog != null) {
				Fight.fightSelfDialog = 2;
				checkFightDialog();
			}
			heroAttEnd();
			break;
		}

	}

	/**
	 * True when at least one status slot from 1 to 4 is still free, so another status can be
	 * inflicted; it is indexed by enemy slot for who 0 and by hero id for who 1.
	 */
	public boolean istackResult(int who, int index) {
		switch (who) {
		case 0:
			for (int i = 1; i < 5; i++) {
				if (enState[index][i] != -1) {
					return true;
				}
			}
			break;
		case 1:
			for (int i = 1; i < 5; i++) {
				if (heState[index][i] != -1) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Rolls the status in slot skillTack onto living targets that still have a free slot. Hero
	 * skills need saveHeTack enabled and succeed when a roll from 0 to 99 is below heTackCount, so
	 * 35 succeeds on 35 of 100 rolls. Enemy attacks on the current hero succeed on a roll below
	 * 10. A success starts the status icon.
	 */
	public void tackResult(int who) {
		if (skillTack == 0) {
			return;
		}
		switch (who) {
		case 0:
			if (saveHeTack[skillTack - 1] != 0) {
				switch (skillCope) {
				case 0:
					if (enState[curEnemyIndex][0] != -1
							&& istackResult(0, curEnemyIndex)) {
						if (Tools.getRandom(0, 99) < heTackCount[skillTack - 1]) {
							enState[curEnemyIndex][skillTack] = -1;
							tackEnemyCopy[curEnemyIndex]
									.setActionOnce(skillTack - 1);
							tackEnemyCopy[curEnemyIndex].setVisible(true);
						}
					}
					break;
				case 1:
					for (int i = 0; i < enemy.length; i++) {
						if (enState[i][0] != -1 && istackResult(0, i)) {
							if (Tools.getRandom(0, 99) < heTackCount[skillTack - 1]) {
								enState[i][skillTack] = -1;
								tackEnemyCopy[i].setActionOnce(skillTack - 1);
								tackEnemyCopy[i].setVisible(true);
							}
						}
					}
					break;
				}
			}
			break;
		case 1:
			if (heState[HeroControl.followId[curHeroIndex]][0] != -1
					&& istackResult(1, HeroControl.followId[curHeroIndex])) {
				if (Tools.getRandom(0, 99) < 10) {
					heState[HeroControl.followId[curHeroIndex]][skillTack] = -1;
					tackHeroCopy[HeroControl.followId[curHeroIndex]]
							.setActionOnce(skillTack - 1);
					tackHeroCopy[HeroControl.followId[curHeroIndex]]
							.setVisible(true);
				}
			}
			break;
		}
	}

	/**
	 * Clears status slots 1 to 4 but keeps the death flag in slot 0; for heroes index is a party
	 * position, turned into a hero id for the arrays.
	 */
	public void tackRemove(int who, int index) {
		switch (who) {
		case 0:
			for (int i = 1; i < heState[HeroControl.followId[index]].length; i++) {
				heState[HeroControl.followId[index]][i] = 0;
			}
			tackHeroCopy[HeroControl.followId[index]].setVisible(false);
			break;
		case 1:
			for (int i = 1; i < enState[index].length; i++) {
				enState[index][i] = 0;
			}
			tackEnemyCopy[index].setVisible(false);
			break;
		}
	}

	/**
	 * The single icon sprite is painted and advanced once for each active status, so a target with
	 * two statuses steps its icon animation twice per frame.
	 */
	public void tackRender(Graphics g) {
		int id;
		for (int i = 0; i < hero.length; i++) {
			id = HeroControl.followId[i];
			for (int j = 1; j < heState[id].length; j++) {
				if (heState[id][j] == -1) {
					tackHeroCopy[id].setPosition(hero[i].px + 30,
							hero[i].py - 70);
					tackHeroCopy[id].paintXY(g);
					tackHeroCopy[id].nextAction();
				}
			}
		}
		for (int i = 0; i < enemy.length; i++) {
			for (int j = 1; j < enState[i].length; j++) {
				if (enState[i][j] == -1) {
					tackEnemyCopy[i].setPosition(enemy[i].px - 20,
							enemy[i].py - 70);
					tackEnemyCopy[i].paintXY(g);
					tackEnemyCopy[i].nextAction();
				}
			}
		}
	}

	/**
	 * skillId 12 always plays the instant-kill sequence. Otherwise column 0 of World.skillEffect
	 * selects the category, and within categories 1 and 2 the skill id selects the painter.
	 */
	public void skillPaint(Graphics g, int whoseSkill) {
		if (skillId == 12) {
			miaoSha(g);
		} else {
			switch (World.skillEffect[skillId][0]) {
			case 0:
				skillPaintType0(g);
				break;
			case 1:
				switch (skillId) {
				case 0:
					skillPaintType1(g);
					break;
				case 2:
					skillPaintType2(g);
					break;
				case 4:
					skillPaintType3(g);
					break;
				case 5:
					skillPaintType5(g);
					break;
				case 7:
					skillPaintType4(g);
					break;
				case 10:
					skillPaintType8(g);
					break;
				}
				break;
			case 2:
				switch (skillId) {
				case 8:
					skillPaintType6(g);
					break;
				case 9:
					skillPaintType7(g);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Close-range skills. Skill 1 stands next to the enemy with frame rate 3, skill 3 casts from
	 * the hero's own spot, and the others stand next to the enemy with frame rate 1. Hits land on
	 * the frames of heroSkillFrame[skillId], and the end of the animation sets attStep to 1.
	 */
	public void skillPaintType0(Graphics g) {
		int heroStandX = 78;
		int heroStandY = 1;
		switch (skillStep) {
		case 0:
			if (skillId == 1) {
				hero[curHeroIndex].frameFq = 3;
				heroStandX += enemy[curEnemyIndex].px;
				heroStandY += enemy[curEnemyIndex].py;
			} else if (skillId == 3) {
				hero[curHeroIndex].frameFq = 3;
				heroStandX = hero[curHeroIndex].px;
				heroStandY = hero[curHeroIndex].py;
			} else {
				hero[curHeroIndex].frameFq = 1;
				heroStandX += enemy[curEnemyIndex].px;
				heroStandY += enemy[curEnemyIndex].py;
			}
			hero[curHeroIndex].setPosition(heroStandX, heroStandY);
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;

			hurtFrameIndex = 1;
			attEffect.setVisible(false);
			break;
		case 1:
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& hero[curHeroIndex].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				enemyHp[curEnemyIndex] -= loseBlood;
				if (enemyHp[curEnemyIndex] <= 0) {
					enemyHp[curEnemyIndex] = 0;
				}
				attEffect.frameFq = 1;
				attEffect.setActionOnce(1);
				attEffect.setVisible(true);
			}
			attEffect.setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1]);
			attEffect.paintXY(g);
			attEffect.nextAction();

			if (attEffect.isLastFrame()) {
				isEnemyShake = false;
				reSetEnemy();
				attEffect.setVisible(false);
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (hero[curHeroIndex].isLastFrameShort()) {
				attEffect.setVisible(false);
				waveIndex = 0;
				hurtNumIndex = 0;
				attStep = 1;
				skillStep = 0;
				setHeroAction(curHeroIndex, 0);

			}
			break;
		}
	}

	/**
	 * Like the close-range skills, with a burst from skillEffect[0] over the target at hero frames
	 * 33 and 39.
	 */
	public void skillPaintType1(Graphics g) {
		byte skillY = -30;
		byte heroStandX = 78;
		byte heroStandY = 1;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].setPosition(enemy[curEnemyIndex].px + heroStandX,
					enemy[curEnemyIndex].py + heroStandY);
			hero[curHeroIndex].frameFq = 2;
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;
			hurtFrameIndex = 1;
			attEffect.setVisible(false);
			skillEffect[0].setVisible(false);
			break;
		case 1:
			skillEffect[0].setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1] + skillY);
			skillEffect[0].paintXY(g);
			skillEffect[0].nextAction();
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& hero[curHeroIndex].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				enemyHp[curEnemyIndex] -= loseBlood;
				if (enemyHp[curEnemyIndex] <= 0) {
					enemyHp[curEnemyIndex] = 0;
				}
				attEffect.frameFq = 1;
				attEffect.setActionOnce(1);
				attEffect.setVisible(true);
			}
			attEffect.setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1]);
			attEffect.paintXY(g);
			attEffect.nextAction();

			if (attEffect.isLastFrame()) {
				isEnemyShake = false;
				reSetEnemy();
				attEffect.setVisible(false);
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			// The burst restarts on either frame, so it plays twice during one cast.
			if (hero[curHeroIndex].getFrameIndex() == 33
					|| hero[curHeroIndex].getFrameIndex() == 39) {
				skillEffect[0].frameFq = 1;
				skillEffect[0].setVisible(true);
				skillEffect[0].setActionOnce(0);
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
			}
			if (skillEffect[0].isLastFrame()) {
				skillEffect[0].setVisible(false);
			}
			if (hero[curHeroIndex].isLastFrameShort()) {
				attEffect.setVisible(false);
				waveIndex = 0;
				hurtNumIndex = 0;
				attStep = 1;
				skillStep = 0;
				reSetHero();
			}
			break;
		}
	}

	/**
	 * Area skill cast from a fixed spot (210, 345). Each hit lowers every living enemy by its
	 * loseAllBlood share, hit sparks come from per-enemy copies of attEffect, and at hero frame 18
	 * a burst copy of skillEffect[0] is spawned on each living enemy.
	 */
	public void skillPaintType2(Graphics g) {
		byte skillY = -30;
		byte heroStandX = 30;
		int i;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].setPosition(heroStandX + 180,
					heroPosition[2][0][1] + 320);
			hero[curHeroIndex].frameFq = 2;
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;
			hurtFrameIndex = 1;
			skillEffect[0].setVisible(false);
			attEffectcopy = new S_MySprite[enemy.length];
			for (i = 0; i < attEffectcopy.length; i++) {
				attEffectcopy[i] = S_MySprite.copy(attEffect);
				attEffectcopy[i].setVisible(false);
			}
			break;
		case 1:
			if (skillCopy != null) {
				for (i = 0; i < this.skillCopy.length; i++) {
					if (enState[i][0] != -1) {
						skillCopy[i].setPosition(enemyXY[i][0],
								enemyXY[i][1] + skillY);
						skillCopy[i].paintXY(g);
						skillCopy[i].nextAction();
						if (skillCopy[i].isLastFrame()) {
							skillCopy[i].setVisible(false);
						}
					}
				}
			}
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& hero[curHeroIndex].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 7;
				shakeIndex = 8;
				for (i = 0; i < enemy.length; i++) {
					if (enState[i][0] != -1) {
						enemyHp[i] -= loseAllBlood[i];
						if (enemyHp[i] <= 0) {
							enemyHp[i] = 0;
						}
					}
				}
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].frameFq = 1;
						attEffectcopy[i].setActionOnce(1);
						attEffectcopy[i].setVisible(true);
					}
				}
			}
			for (i = 0; i < attEffectcopy.length; i++) {
				if (enState[i][0] != -1) {
					attEffectcopy[i].setPosition(enemyXY[curEnemyIndex][0],
							enemyXY[curEnemyIndex][1]);
					attEffectcopy[i].paintXY(g);
					attEffectcopy[i].nextAction();

					if (attEffectcopy[i].isLastFrame()) {
						isEnemyShake = false;
						reSetEnemy();
						attEffectcopy[i].setVisible(false);
					}
				}
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (hero[curHeroIndex].getFrameIndex() == 18) {
				skillCopy = new S_MySprite[enemy.length];
				for (i = 0; i < skillCopy.length; i++) {
					if (enState[i][0] != -1) {
						skillCopy[i] = S_MySprite.copy(skillEffect[0]);
						skillCopy[i].frameFq = 1;
						skillCopy[i].setVisible(true);
						skillCopy[i].setActionOnce(0);
					}
				}
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
			}
			if (hero[curHeroIndex].isLastFrameShort()) {
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].setVisible(false);
					}
				}
				attEffectcopy = null;
				skillCopy = null;
				waveIndex = 0;
				hurtNumIndex = 0;
				attStep = 1;
				skillStep = 0;
				reSetHero();
			}
			break;
		}

	}

	/**
	 * The hero animation is stepped back with preActionShort each frame while skillEffect[1] plays
	 * 50 px right of and 30 px above the target; that effect's frames, not the hero's, time the
	 * hits.
	 */
	public void skillPaintType3(Graphics g) {
		byte skillY = -30;
		byte skillX = 50;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;
			break;
		case 1:
			if (hero[curHeroIndex].getFrameIndex() == 7) {
				skillEffect[1].frameFq = 2;
				skillEffect[1].setVisible(true);
				skillEffect[1].setActionOnce(0);
				skillStep = 2;
				hurtFrameIndex = 1;
				attEffect.setVisible(false);
			}
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			skillEffect[1].setPosition(enemyXY[curEnemyIndex][0]
					+ skillX, enemyXY[curEnemyIndex][1] + skillY);
			skillEffect[1].paintXY(g);
			skillEffect[1].nextAction();
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillEffect[1].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				enemyHp[curEnemyIndex] -= loseBlood;
				if (enemyHp[curEnemyIndex] <= 0) {
					enemyHp[curEnemyIndex] = 0;
				}
				attEffect.frameFq = 1;
				attEffect.setActionOnce(1);
				attEffect.setVisible(true);
			}
			attEffect.setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1]);
			attEffect.paintXY(g);
			attEffect.nextAction();
			if (attEffect.isLastFrame()) {
				isEnemyShake = false;
				reSetEnemy();
				attEffect.setVisible(false);
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (skillEffect[1].isLastFrame()) {
				skillEffect[1].setVisible(false);
				attEffect.setVisible(false);
				waveIndex = 0;
				hurtNumIndex = 0;
				skillStep = 3;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				attStep = 1;
				skillStep = 0;
			}
			break;
		}
	}

	/**
	 * Area skill: at hero frame 3 each living enemy gets a copy of skillEffect[3], and the frames
	 * of the last such copy time the hits on every living enemy. The step ends when any copy
	 * finishes.
	 */
	public void skillPaintType4(Graphics g) {
		byte skillY = -30;
		int i;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;
			attEffectcopy = new S_MySprite[enemy.length];
			for (i = 0; i < attEffectcopy.length; i++) {
				attEffectcopy[i] = S_MySprite.copy(attEffect);
				attEffectcopy[i].setVisible(false);
			}
			break;
		case 1:
			if (hero[curHeroIndex].getFrameIndex() == 3) {
				skillCopy = new S_MySprite[enemy.length];
				for (i = 0; i < skillCopy.length; i++) {
					if (enState[i][0] != -1) {
						skillCopy[i] = S_MySprite.copy(skillEffect[3]);
						skillCopy[i].frameFq = 2;
						skillCopy[i].setVisible(true);
						skillCopy[i].setActionOnce(0);
						skillCopyID = i;
					}
				}
				skillStep = 2;
				hurtFrameIndex = 1;
			}
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			for (i = 0; i < skillCopy.length; i++) {
				if (enState[i][0] != -1) {
					skillCopy[i].setPosition(enemyXY[i][0], enemyXY[i][1]
							+ skillY);
					skillCopy[i].paintXY(g);
					skillCopy[i].nextAction();
					if (skillCopy[i].isLastFrame()) {
						skillCopy[i].setVisible(false);
						waveIndex = 0;
						hurtNumIndex = 0;
						skillStep = 3;
					}
				}
			}
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillCopy[skillCopyID].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 7;
				shakeIndex = 8;
				for (i = 0; i < enemy.length; i++) {
					if (enState[i][0] != -1) {
						enemyHp[i] -= loseAllBlood[i];
						if (enemyHp[i] <= 0) {
							enemyHp[i] = 0;
						}
					}
				}
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].frameFq = 1;
						attEffectcopy[i].setActionOnce(1);
						attEffectcopy[i].setVisible(true);
					}
				}
			}
			for (i = 0; i < attEffectcopy.length; i++) {
				if (enState[i][0] != -1) {
					attEffectcopy[i].setPosition(enemyXY[curEnemyIndex][0],
							enemyXY[curEnemyIndex][1]);
					attEffectcopy[i].paintXY(g);
					attEffectcopy[i].nextAction();

					if (attEffectcopy[i].isLastFrame()) {
						isEnemyShake = false;
						reSetEnemy();
						attEffectcopy[i].setVisible(false);
					}
				}
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].setVisible(false);
					}
				}
				attEffectcopy = null;
				skillCopy = null;
				attStep = 1;
				skillStep = 0;
				hero[curHeroIndex].setActionOnce(0);
			}
			break;
		}
	}

	/**
	 * Healing skill: the chosen ally (toMySelfIndex), or every living ally when skillCope is 1,
	 * regains 20 percent of max hp, capped at max. Example: max 300 restores 60. The effect copies
	 * are built per party position, only on those allies. Setting attStep 3 hands over to
	 * whatever the caller does next.
	 */
	public void skillPaintType5(Graphics g) {
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(World.skillEffect[skillId][1]);
			skillStep = 1;
			break;
		case 1:
			// The heal effect spawns on the caster's frame 2.
			if (hero[curHeroIndex].getFrameIndex() == 2) {
				skillCopy = new S_MySprite[hero.length];
				for (int i = 0; i < skillCopy.length; i++) {
					if (heState[HeroControl.followId[i]][0] != -1
							&& (skillCope == 1 || i == toMySelfIndex)) {
						skillCopy[i] = S_MySprite.copy(skillEffect[2]);
						skillCopy[i].frameFq = 2;
						skillCopy[i].setVisible(true);
						skillCopy[i].setActionOnce(0);
						skillCopyID = i;
					}
				}
				skillStep = 2;
				hurtFrameIndex = 1;
			}
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			int i;
			for (i = 0; i < skillCopy.length; i++) {
				if (skillCopy[i] != null) {
					skillCopy[i].setPosition(heroXY[i][0], heroXY[i][1]);
					skillCopy[i].paintXY(g);
					skillCopy[i].nextAction();
					if (skillCopy[i].isLastFrame()) {
						skillCopy[i].setVisible(false);
						waveIndex = 0;
						hurtNumIndex = 0;
						skillStep = 3;
					}
				}
			}
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillCopy[skillCopyID].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				// Three slots, one for each possible party position.
				int[] booldNum = new int[3];
				int id;
				for (i = 0; i < hero.length; i++) {
					if (skillCopy[i] != null) {
						id = HeroControl.followId[i];
						if (id == 0) {
							booldNum[i] = HeroControl.getNpcCurrentValue(0, id,
									1) * 20 / 100;
							setDrawHurtNum(3, booldNum[i], heroXY[i][0],
									heroXY[i][1]);
							HeroControl.hp[id] += booldNum[i];
							if (HeroControl.hp[id] >= HeroControl
									.getNpcCurrentValue(0, id, 1)) {
								HeroControl.hp[id] = HeroControl
										.getNpcCurrentValue(0, id, 1);
							}
						} else {
							booldNum[i] = HeroControl
									.getSoulCurrentValue(id - 1, 1) * 20 / 100;
							setDrawHurtNum(3, booldNum[i], heroXY[i][0],
									heroXY[i][1]);
							HeroControl.hp[id] += booldNum[i];
							if (HeroControl.hp[id] >= HeroControl
									.getSoulCurrentValue(id - 1, 1)) {
								HeroControl.hp[id] = HeroControl
										.getSoulCurrentValue(id - 1, 1);
							}
						}
					}
					hurtFrameIndex++;
				}
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				attStep = 3;
				skillStep = 0;
				hero[curHeroIndex].setActionOnce(0);
			}
			break;
		}
	}

	/**
	 * Area skill with frame rate 3 copies of skillEffect[4] on each living enemy; the last copy's
	 * frames time the hits and spark the per-enemy attEffect copies.
	 */
	public void skillPaintType6(Graphics g) {
		byte skillY = -30;
		int i;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(5);
			skillStep = 1;
			hurtFrameIndex = 1;
			attEffectcopy = new S_MySprite[enemy.length];
			for (i = 0; i < attEffectcopy.length; i++) {
				attEffectcopy[i] = S_MySprite.copy(attEffect);
				attEffectcopy[i].setVisible(false);
			}
			break;
		case 1:
			skillCopy = new S_MySprite[enemy.length];
			for (i = 0; i < skillCopy.length; i++) {
				if (enState[i][0] != -1) {
					skillCopy[i] = S_MySprite.copy(skillEffect[4]);
					skillCopy[i].frameFq = 3;
					skillCopy[i].setVisible(true);
					skillCopy[i].setActionOnce(0);
					skillCopyID = i;
				}
			}
			skillStep = 2;
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			for (i = 0; i < skillCopy.length; i++) {
				if (enState[i][0] != -1) {
					skillCopy[i].setPosition(enemyXY[i][0], enemyXY[i][1]
							+ skillY);
					skillCopy[i].paintXY(g);
					skillCopy[i].nextAction();
					if (skillCopy[i].isLastFrame()) {
						skillCopy[i].setVisible(false);
						skillStep = 3;
						waveIndex = 0;
						hurtNumIndex = 0;
					}
				}
			}
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillCopy[skillCopyID].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 7;
				shakeIndex = 8;
				for (i = 0; i < enemy.length; i++) {
					enemyHp[i] -= loseAllBlood[i];
					if (enemyHp[i] <= 0) {
						enemyHp[i] = 0;
					}
				}
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].frameFq = 1;
						attEffectcopy[i].setActionOnce(1);
						attEffectcopy[i].setVisible(true);
					}
				}
			}
			for (i = 0; i < attEffectcopy.length; i++) {
				if (enState[i][0] != -1) {
					attEffectcopy[i].setPosition(enemyXY[curEnemyIndex][0],
							enemyXY[curEnemyIndex][1]);
					attEffectcopy[i].paintXY(g);
					attEffectcopy[i].nextAction();
					if (attEffectcopy[i].isLastFrame()) {
						isEnemyShake = false;
						reSetEnemy();
						attEffectcopy[i].setVisible(false);
					}
				}
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].setVisible(false);
					}
				}
				attEffectcopy = null;
				skillCopy = null;
				attStep = 1;
				skillStep = 0;
			}
			break;
		}
	}

	/**
	 * Single-target skill: action 1 of skillEffect[4] plays 30 px above the target, and its frames
	 * time the hits.
	 */
	public void skillPaintType7(Graphics g) {
		byte skillY = -30;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(6);
			skillStep = 1;
			hurtFrameIndex = 1;
			attEffect.setVisible(false);
			break;
		case 1:
			skillEffect[4].frameFq = 3;
			skillEffect[4].setVisible(true);
			skillEffect[4].setActionOnce(1);
			skillStep = 2;
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			skillEffect[4].setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1] + skillY);
			skillEffect[4].paintXY(g);
			skillEffect[4].nextAction();
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillEffect[4].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				enemyHp[curEnemyIndex] -= loseBlood;
				if (enemyHp[curEnemyIndex] <= 0) {
					enemyHp[curEnemyIndex] = 0;
				}
				attEffect.frameFq = 1;
				attEffect.setActionOnce(1);
				attEffect.setVisible(true);
			}
			attEffect.setPosition(enemyXY[curEnemyIndex][0],
					enemyXY[curEnemyIndex][1]);
			attEffect.paintXY(g);
			attEffect.nextAction();
			if (attEffect.isLastFrame()) {
				isEnemyShake = false;
				reSetEnemy();
				attEffect.setVisible(false);
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (skillEffect[4].isLastFrame()) {
				skillEffect[4].setVisible(false);
				skillStep = 3;
				waveIndex = 0;
				hurtNumIndex = 0;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				attStep = 1;
				skillStep = 0;
				hero[curHeroIndex].setActionOnce(0);
			}
			break;
		}
	}

	/**
	 * Area skill: skillEffect[5] plays 100 px above the current target from hero frame 3, and each
	 * hit lowers every enemy by loseAllBlood and sparks a copy at each living enemy.
	 */
	public void skillPaintType8(Graphics g) {
		byte skillY = -100;
		byte skillX = 0;
		int i;
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].frameFq = 1;
			hero[curHeroIndex].setActionOnce(13);
			skillStep = 1;
			break;
		case 1:
			if (hero[curHeroIndex].getFrameIndex() == 3) {
				skillEffect[5].frameFq = 2;
				skillEffect[5].setVisible(true);
				skillEffect[5].setActionOnce(0);
				skillStep = 2;
				hurtFrameIndex = 1;
				attEffectcopy = new S_MySprite[enemy.length];
				for (i = 0; i < attEffectcopy.length; i++) {
					attEffectcopy[i] = S_MySprite.copy(attEffect);
					attEffectcopy[i].setVisible(false);
				}
			}
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			skillEffect[5].setPosition(enemyXY[curEnemyIndex][0]
					+ skillX, enemyXY[curEnemyIndex][1] + skillY);
			skillEffect[5].paintXY(g);
			skillEffect[5].nextAction();
			if (hurtFrameIndex <= heroSkillFrame[skillId][0]
					&& skillEffect[5].getFrameIndex() == heroSkillFrame[skillId][hurtFrameIndex]) {
				waveIndex = 0;
				hurtNumIndex = 0;
				enemyLoseHp(curHeroIndex, curEnemyIndex, 1, skillCope);
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 0;
				shakeIndex = 8;
				for (i = 0; i < enemy.length; i++) {
					enemyHp[i] -= loseAllBlood[i];
					if (enemyHp[i] <= 0) {
						enemyHp[i] = 0;
					}
				}
				for (i = 0; i < attEffectcopy.length; i++) {
					if (enState[i][0] != -1) {
						attEffectcopy[i].frameFq = 1;
						attEffectcopy[i].setActionOnce(1);
						attEffectcopy[i].setVisible(true);
					}
				}
			}
			for (i = 0; i < attEffectcopy.length; i++) {
				if (enState[i][0] != -1) {
					attEffectcopy[i].setPosition(enemyXY[i][0], enemyXY[i][1]);
					attEffectcopy[i].paintXY(g);
					attEffectcopy[i].nextAction();

					if (attEffectcopy[i].isLastFrame()) {
						isEnemyShake = false;
						reSetEnemy();
						attEffectcopy[i].setVisible(false);
					}
				}
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(
						g,
						numWaveX[(hurtFrameIndex - 2) % 3][waveIndex],
						numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
			}
			if (skillEffect[5].isLastFrame()) {
				skillEffect[5].setVisible(false);
				attEffect.setVisible(false);
				waveIndex = 0;
				hurtNumIndex = 0;
				skillStep = 3;
			}
			break;
		case 3:
			if (hero[curHeroIndex].isLastFrameShort()) {
				attStep = 1;
				skillStep = 0;
			}
			break;
		}
	}

	/**
	 * Instant kill. At hero frame 3 a miaoSha copy spawns on each living enemy with glint type 3
	 * and a small shake table. After the last copy finishes, the numbers float for ten frames,
	 * loseAllBlood (99999 from miaoShaUpdate) comes off every slot, and step 3 stops the glint and
	 * returns attStep 1.
	 */
	public void miaoSha(Graphics g) {
		switch (skillStep) {
		case 0:
			hero[curHeroIndex].setActionOnce(0);
			skillStep = 1;
			break;
		case 1:
			if (hero[curHeroIndex].getFrameIndex() == 3) {
				skillCopy = new S_MySprite[enemy.length];
				for (int i = 0; i < skillCopy.length; i++) {
					if (enState[i][0] != -1) {
						skillCopy[i] = S_MySprite.copy(miaoSha);
						skillCopy[i].frameFq = 3;
						skillCopy[i].setVisible(true);
						skillCopy[i].setActionOnce(0);
						skillCopyID = i;
					}
				}
				skillStep = 2;
				hurtFrameIndex = 1;
				set_Screen_Glint_Type(3, 0);
				shakeXY = new byte[] { 2, -2, 1, -1 };
			}
			break;
		case 2:
			hero[curHeroIndex].preActionShort();
			int i;
			for (i = 0; i < skillCopy.length; i++) {
				if (enState[i][0] != -1) {
					skillCopy[i].setPosition(enemyXY[i][0], enemyXY[i][1] - 30);
					skillCopy[i].paintXY(g);
					skillCopy[i].nextAction();
					if (skillCopy[i].isLastFrame()) {
						skillCopy[i].setVisible(false);
					}
				}
			}

			if (skillCopy[skillCopyID].isLastFrame()) {
				hurtFrameIndex++;
				isEnemyShake = true;
				npcShake_Type = 7;
				shakeIndex = 8;
			}
			if (hurtFrameIndex > 1) {
				drawHurtNum(g, 0, numWave[waveIndex]);
				waveIndex++;
				waveIndex = (waveIndex > (byte) (numWave.length - 1)) ? (byte) (numWave.length - 1)
						: waveIndex;
				if (waveIndex >= (byte) (numWave.length - 1)) {
					for (i = 0; i < enemy.length; i++) {
						enemyHp[i] -= loseAllBlood[i];
					}
					waveIndex = 0;
					hurtNumIndex = 0;
					skillStep = 3;
				}
			}
			break;
		case 3:
			isEnemyShake = false;

			is_Screen_Glint = false;
			skillCopy = null;
			skillStep = 0;
			attStep = 1;
			break;
		}
	}

	/**
	 * attStep 1 draws the item detail over the shop list; steps 0 and 2 draw the list alone.
	 */
	public void fightShopRender(Graphics gra) {
		switch (attStep) {
		case 0:
		case 2:
			Menu_Role.getInstance().shopNoneRender(gra);
			break;
		case 1:
			Menu_Role.getInstance().shopNoneRender(gra);
			Menu_Role.getInstance().shopOneRender(gra);
			break;
		}
	}

	/**
	 * noteRender 0 spends one use: it targets every living enemy with 99999 damage queued as large
	 * numbers and sets partState to 6 directly, bypassing heroStateChange. With no uses left it
	 * opens the SMS shop. noteRender 1 waits for a key, then returns to the command menu.
	 */
	public void miaoShaUpdate() {
		switch (Menu_Role.noteRender) {
		case 0:
			if (fightMiaoSha > 0) {
				loseAllBlood = new int[enemy.length];
				skillId = 12;
				skillCope = 1;
				for (int i = 0; i < enemy.length; i++) {
					if (enState[i][0] != -1) {
						loseAllBlood[i] = 99999;
						setDrawHurtNum(4, loseAllBlood[i], enemy[i].px,
								enemy[i].py);
					}
				}
				fightMiaoSha--;
				partState = SKILL_ATTACK;
			} else {
				Sound.hideSoundNotify();
				Play.getInstance().stateChange(Play.STATE_SMS_SHOP);
				Sms.getInstance().setSmsShop(Sms.getInstance().smsArrayMiaoSha, 2);
			}
			break;
		case 1:
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Menu_Role.noteRender = 0;
				Play.isDrawDialog = false;
				partState = 1;
			}
			break;
		}
	}

	/**
	 * Chooses each hero's pose from hp. At 0, hero id 2 is hidden and the others play action 3;
	 * below 20 percent of max they play action 2, so max 500 switches below 100; otherwise action
	 * 0.
	 */
	public void haveStateChange() {
		if (hero != null) {
			for (int i = 0; i < hero.length; i++) {
				int id = HeroControl.followId[i];
				if (HeroControl.hp[id] <= 0) {
					if (id == 2) {
						hero[i].setVisible(false);
					} else {
						hero[i].setActionOnce(3);
					}
				} else {
					int hp;
					if (id == 0) {
						hp = HeroControl.getNpcCurrentValue(0, id, 1) * 20 / 100;
					} else {
						hp = HeroControl.getSoulCurrentValue(id - 1, 1) * 20 / 100;
					}
					if (HeroControl.hp[id] < hp) {
						hero[i].setActionOnce(2);
					} else {
						hero[i].setActionOnce(0);
					}
				}
			}
		}
	}

	/**
	 * Same low-hp rule as haveStateChange: below 20 percent of max, action 2 overrides the
	 * requested action.
	 */
	public void setHeroAction(int heroIndex, int action) {
		int hp;
		if (HeroControl.followId[heroIndex] == 0) {
			hp = HeroControl.getNpcCurrentValue(0, HeroControl.followId[heroIndex], 1) * 20 / 100;
		} else {
			hp = HeroControl.getSoulCurrentValue(HeroControl.followId[heroIndex] - 1, 1) * 20 / 100;
		}
		if (HeroControl.hp[HeroControl.followId[heroIndex]] < hp) {
			hero[heroIndex].setActionOnce(2);
		} else {
			hero[heroIndex].setActionOnce(action);
		}
	}

	/**
	 * The order matters: background or black first, shake offsets applied before the sprites are
	 * sorted and painted, then the message line, the status icons and the soft-key labels on top.
	 */
	public void drawMain(Graphics gra) {
		if (isDrawDark) {
			gra.setColor(0);
			gra.fillRect(0, 0, 360, 640);
		} else {
			fight_Shake(gra);
		}
		if (isEnemyShake) {
			enemyShake();
		}
		if (isHeroShake) {
			heroShake();
		}
		drawFightSprite(gra);
		Draw.drawString(gra, msg, 180, Data.FONT_SIZE_H + 5, 33, 0xffffff);
		tackRender(gra);
		GameMain.getInstance().drawKey(gra);
	}

	/**
	 * While an item target is being chosen (partState 5), the portrait follows the target instead
	 * of the acting hero.
	 */
	public void drawFightTouX(Graphics gra) {
		int id;
		switch (UIShow) {
		case 0:
			if (partState == 5) {
				id = HeroControl.followId[toMySelfIndex];
			} else {
				id = HeroControl.followId[curHeroIndex];
			}
			Draw.drawImage(gra, Menu_Role.getInstance().touxiang[id], 0, 5,
					640, 36);
			break;
		case 1:
			Draw.drawImage(gra, Menu_Role.getInstance().touxiang[3], 0, 30,
					640, 36);
			break;
		}
	}

	/**
	 * Bar length is value * LIFEBAR_MAXLENGTH / max, so 150 of 300 hp fills half. Hero id 0 reads
	 * its stats through getNpcCurrentValue and other ids through getSoulCurrentValue(id - 1). The
	 * enemy panel shows the hp copy from getEnemyName.
	 */
	public void drawFightMessage(Graphics gra) {
		int xx = 0;
		int id;
		switch (UIShow) {
		case 0:
			if (partState == 5) {
				id = HeroControl.followId[toMySelfIndex];
			} else {
				id = HeroControl.followId[curHeroIndex];
			}
			Draw.drawWordsDepot(gra,
					HeroControl.heroNameIndex[id], 0xaed8d0, 180, 20,
					33, 0, 0, 0, 0, false);
			Draw.drawWordsDepot(gra, World.wordsDepot[17], 0xaed8d0, xx + 190,
					620, 33, 0, 0, 0, 0, false);
			Draw.drawWordsDepot(gra, World.wordsDepot[18], 0xaed8d0, xx + 190,
					635, 33, 0, 0, 0, 0, false);
			if (id == 0) {
				Menu_Role.drawNum(gra, 2, HeroControl.hp[id],
						HeroControl.getNpcCurrentValue(0, id, 1), xx + 225, 612,
						true, 24);
				int hpBar = HeroControl.hp[id] * Data.LIFEBAR_MAXLENGTH
						/ HeroControl.getNpcCurrentValue(0, id, 1);
				Menu_Role.getInstance().drawHmp(gra, xx + 180, 620, 0, hpBar);
				Menu_Role.drawNum(gra, 2, HeroControl.mp[id],
						HeroControl.getNpcCurrentValue(0, id, 2), xx + 225, 626, true,
						24);
				int mpBar = HeroControl.mp[id] * Data.LIFEBAR_MAXLENGTH
						/ HeroControl.getNpcCurrentValue(0, id, 2);
				Menu_Role.getInstance().drawHmp(gra, xx + 180, 635, 1, mpBar);

			} else {
				Menu_Role.drawNum(gra, 2,
						HeroControl.hp[id],
						HeroControl.getSoulCurrentValue(id - 1, 1), xx + 225, 612,
						true, 24);
				int hpBar = HeroControl.hp[id] * Data.LIFEBAR_MAXLENGTH
						/ HeroControl.getSoulCurrentValue(id - 1, 1);
				Menu_Role.getInstance().drawHmp(gra, xx + 180, 620, 0, hpBar);
				Menu_Role.drawNum(gra, 2,
						HeroControl.mp[id],
						HeroControl.getSoulCurrentValue(id - 1, 2), xx + 225, 626,
						true, 24);
				int mpBar = HeroControl.mp[id] * Data.LIFEBAR_MAXLENGTH
						/ HeroControl.getSoulCurrentValue(id - 1, 2);
				Menu_Role.getInstance().drawHmp(gra, xx + 180, 635, 1, mpBar);

			}
			break;
		case 1:
			getEnemyName(curEnemyIndex);
			Draw.drawWordsDepot(gra, enemySelectNameIndex, 0xaed8d0, 180,
					20, 33, 0, 0, 0, 0, false);
			Draw.drawWordsDepot(gra, World.wordsDepot[17], 0xaed8d0, xx + 190,
					620, 33, 0, 0, 0, 0, false);
			Menu_Role.drawNum(gra, 2,
					enemySelectHp, enemyMaxHp[curEnemyIndex], xx + 225, 615,
					true, 24);
			int hpBar = enemySelectHp * Data.LIFEBAR_MAXLENGTH / enemyMaxHp[curEnemyIndex];
			Menu_Role.getInstance().drawHmp(gra, xx + 180, 622, 0, hpBar);
			break;
		}
	}

	/**
	 * Stops both shakes and zeroes their counters; sprite positions are restored separately by
	 * reSetEnemy and reSetHero.
	 */
	public void initShake() {
		npcShake_Type = 0;
		isEnemyShake = isHeroShake = false;
		timeCount = shakeIndex = 0;
	}

	public void reSetEnemy() {
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].px = enemy[i].offsetX;
			enemy[i].py = enemy[i].offsetY;
		}
	}

	/**
	 * Types 0, 7 and 9 set px from offsetX each frame, so they do not add up over frames; type 2
	 * adds shakeXY to the current px, so its steps add up until reSetEnemy.
	 */
	public void enemyShake() {
		switch (npcShake_Type) {
		case 0:
			enemy[curEnemyIndex].px = enemy[curEnemyIndex].offsetX - shakeIndex;
			break;
		case 2:
			timeCount++;
			enemy[curEnemyIndex].px = enemy[curEnemyIndex].px + shakeXY[shakeIndex];
			if (timeCount % 2 == 0) {
				shakeIndex = ++shakeIndex > shakeXY.length - 1 ? 0 : shakeIndex;
			}

			break;
		case 7:
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].px = enemy[i].offsetX - shakeIndex;
			}
			break;
		case 9:
			timeCount++;
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].px = enemy[i].offsetX + shakeXY[shakeIndex];
			}
			if (timeCount % 2 == 0) {
				shakeIndex = ++shakeIndex > shakeXY.length - 1 ? 0 : shakeIndex;
			}
			break;
		}
	}

	/**
	 * Dead heroes are skipped and keep their death pose and place.
	 */
	public void reSetHero() {
		for (int i = 0; i < hero.length; i++) {
			if (heState[HeroControl.followId[i]][0] != -1) {
				setHeroAction(i, 0);
				hero[i].setPosition(hero[i].offsetX, hero[i].offsetY);
				hero[i].frameFq = 2;
			}
		}
	}

	/**
	 * Mirror of enemyShake: type 0 pushes the current hero right, type 4 adds shakeXY steps that
	 * add up over frames, and type 5 pushes every living hero.
	 */
	public void heroShake() {
		switch (npcShake_Type) {
		case 0:
			hero[curHeroIndex].px = hero[curHeroIndex].offsetX + shakeIndex;
			break;
		case 4:
			timeCount++;
			hero[curHeroIndex].px = hero[curHeroIndex].px + shakeXY[shakeIndex];
			if (timeCount % 2 == 0) {
				shakeIndex = ++shakeIndex > shakeXY.length - 1 ? 0 : shakeIndex;
			}
			break;
		case 5:
			for (int i = 0; i < hero.length; i++) {
				if (heState[HeroControl.followId[i]][0] != -1) {
					hero[i].px = hero[i].offsetX + shakeIndex;
				}
			}
			break;
		}
	}

	/**
	 * STATE_OVER has no update branch; its keys are read in overUpdateRender.
	 */
	@Override
	public void update() {
		switch (fightState) {
		case STATE_LOADING:
			loading();
			break;
		case STATE_SELECT_HERO:
			selectHeroUpdate();
			break;
		case STATE_HERO:
			heroUpdate();
			break;
		case STATE_ENEMY:
			enemyUpdate();
			break;
		}
	}

	/**
	 * Performs one loading step per frame and then moves partState on; steps 2 and 3 only spend
	 * frames. creatEnemy must run before loadUI, which sizes the enemy icons by enemy.length, and
	 * both sprite lists must exist before step 9 merges them. Step 10 returns before the increment
	 * because stateChange has already reset partState.
	 */
	public void loading() {

		switch (partState) {
		case 0:
			Play.isLogo = true;
			GameMain.getInstance().setSuperMode(true);
			GameMain.getInstance().isScreenDark = false;
			Play.isDrawDialog = false;
			break;
		case 1:
			Sound.stopSound();
			break;
		case 4:
			if (Play.getInstance().isArgb) {
				Play.getInstance().argbNote = true;
				Play.getInstance().isArgb = false;
			}
			break;
		case 5:
			curEnemyIndex = 0;
			curHeroIndex = 0;
			isArrow = false;
			creatHero();
			haveStateChange();
			break;
		case 6:
			loadSkill();
			break;
		case 7:
			creatEnemy();
			break;
		case 8:
			loadUI();
			break;
		case 9:
			fightSprite = new S_MySprite[enemy.length + hero.length];
			byte length = 0;
			int i;
			for (i = 0; i < enemy.length; i++) {
				fightSprite[length] = enemy[i];
				length++;
			}
			for (i = 0; i < hero.length; i++) {
				fightSprite[length] = hero[i];
				length++;
			}
			spriteSort();
			System.gc();
			break;
		case 10:
			GameMain.getInstance().setSuperMode(false);
			Sound.setMusicId(fightMusicId);
			msg = "";
			fightId = 0;
			stateChange(STATE_SELECT_HERO);
			Play.isLogo = false;
			return;
		}
		partState++;
	}

	/**
	 * Up and down cycle through living heroes, wrapping at the ends; fixedEffect(0, 1) has no
	 * type-1 case, so it only skips immobilised heroes.
	 */
	public void selectHeroUpdate() {
		if (GameMain.isKeyPressed(Data.KEY_UP)) {
			for (byte i = 0; i < hero.length; i++) {
				curHeroIndex = --curHeroIndex < 0 ? (byte) (hero.length - 1) : curHeroIndex;
				if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
					break;
				}
			}
			fixedEffect(0, 1);
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			for (byte i = 0; i < hero.length; i++) {
				curHeroIndex = ++curHeroIndex > (byte) (hero.length - 1) ? 0 : curHeroIndex;
				if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
					break;
				}
			}
			fixedEffect(0, 1);
		} else if (GameMain.isKeyPressed(Data.KEY_FIRE)) {
			stateChange(STATE_HERO);
		}
	}

	/**
	 * partStates 4, 6 and 10 take no input; their animations advance in heroRender.
	 */
	public void heroUpdate() {
		switch (partState) {
		case 1:
			fightSelectUpdate();
			break;
		case 2:
			enemySelectUpdate();
			break;
		case 3:
			skillSelectUpdate();
			break;
		case 5:
			propSelectUpdate();
			break;
		case 7:
			fightShopUpdate();
			break;
		case 8:
			escapeUpdate();
			break;
		case 9:
			miaoShaUpdate();
			break;
		}
	}

	/**
	 * The arrow keys follow figthHandle columns 1 to 4. Confirming runs the entry: 0 attack, 1
	 * skill, 2 shop, 3 escape, 4 items, 5 instant kill. Escape is refused in boss fights;
	 * otherwise a roll below 30 sets noteRender 2, which escapeUpdate treats as success.
	 */
	public void fightSelectUpdate() {
		if (Play.isDrawDialog) {
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Play.isDrawDialog = false;
			}
		} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
			fightId = figthHandle[fightId][1];
			setFingerAction(fightId);
		} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
			fightId = figthHandle[fightId][2];
			setFingerAction(fightId);
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT)) {
			fightId = figthHandle[fightId][3];
			setFingerAction(fightId);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT)) {
			fightId = figthHandle[fightId][4];
			setFingerAction(fightId);
		} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			switch (fightId) {
			case 0:
				isAttOrSkill = false;
				heroStateChange(SELECT_ENEMY);
				break;
			case 1:
				attStep = 0;
				isAttOrSkill = true;
				Menu_Role.getInstance().menuState = 1;
				Menu_Role.getInstance().initSkill(HeroControl.followId[curHeroIndex], 1);
				heroStateChange(SELECT_SKILL);
				break;
			case 2:
				attStep = 0;
				Menu_Role.getInstance().initPoint();
				Menu_Role.getInstance().initShop();
				heroStateChange(HERO_SHOP);
				break;
			case 3:
				if (isBoss == 0) {
					if (Tools.getRandom(0, 99) < 30) {
						Menu_Role.noteRender = 2;
					} else {
						Menu_Role.noteRender = 1;
					}
					heroStateChange(HERO_ESCAPE);
				} else {
					Dialog.getInstance().setWordsDialog(0, 66, 0, 0, 0);
				}
				break;
			case 4:
				attStep = 0;
				Menu_Role.getInstance().initPoint();
				Menu_Role.getInstance().initDrug();
				heroStateChange(SELECT_PROP);
				Menu_Role.getInstance().menuState = 2;
				break;
			case 5:
				if (Sms.smsRms[0] < 0) {
					Menu_Role.noteRender = 0;
					heroStateChange(9);
					break;
				}
				Menu_Role.noteRender = 0;
				heroStateChange(9);
				break;
			}
		}
	}

	/**
	 * Only single-target actions let the player move the target: up goes to the next living slot
	 * and down to the previous. Confirming goes through babelismUpdate so a confused hero may
	 * strike an ally; back returns to the menu or the skill list.
	 */
	public void enemySelectUpdate() {
		if (skillCope == 0) {
			if (GameMain.isKeyPressed(Data.KEY_UP)) {
				for (byte i = 0; i < enemy.length; i++) {
					curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
							: curEnemyIndex;
					if (enState[curEnemyIndex][0] != -1) {
						getEnemyName(curEnemyIndex);
						break;
					}
				}
			} else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
				for (byte i = 0; i < enemy.length; i++) {
					curEnemyIndex = --curEnemyIndex < 0 ? (byte) (enemy.length - 1)
							: curEnemyIndex;
					if (enState[curEnemyIndex][0] != -1) {
						getEnemyName(curEnemyIndex);
						break;
					}
				}
			}
		}
		if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
			babelismUpdate(0);
		} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
			if (!isAttOrSkill) {
				heroStateChange(1);
			} else {
				heroStateChange(SELECT_SKILL);
			}
			UIShow = 0;
		}
	}

	/**
	 * Step 0 passes input to the skill list and accepts a skill only when column 1 of the hero's
	 * skill row is nonzero. Step 1 moves the ally target among living heroes when skillCope is 0,
	 * and confirming pays the mp here, since ally skills never pass through heroAtt.
	 */
	public void skillSelectUpdate() {
		if (Play.isDrawDialog) {
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
				Play.isDrawDialog = false;
			}
		} else {
			switch (attStep) {
			case 0:
				Menu_Role.getInstance().oneNormalUpdate(1);
				if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
					heroStateChange(1);
				} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)
						&& HeroControl.heroSkillId[HeroControl.followId[curHeroIndex]][Menu_Role.point2][1] != 0) {
					toHeroOrEnemy();
				}
				break;
			case 1:
				switch (skillCope) {
				case 0:
					if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
						for (byte i = 0; i < HeroControl.followId.length; i++) {
							toMySelfIndex = ++toMySelfIndex > (byte) (HeroControl.followId.length - 1) ? 0
									: toMySelfIndex;
							if (heState[HeroControl.followId[toMySelfIndex]][0] != -1) {
								break;
							}
						}
					} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
						for (byte i = 0; i < HeroControl.followId.length; i++) {
							toMySelfIndex = --toMySelfIndex < 0 ? (byte) (HeroControl.followId.length - 1)
									: toMySelfIndex;
							if (heState[HeroControl.followId[toMySelfIndex]][0] != -1) {
								break;
							}
						}
					}
					break;
				}
				if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
					attStep = 0;
				} else if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
					attStep = 2;
					HeroControl.mp[HeroControl.followId[curHeroIndex]] -= World.heroSkillList[skillId][7];
					System.out.println("计算加血的数值");
				}
				break;
			}
		}
	}

	/**
	 * The skill is refused when mp is below its cost in heroSkillList column 7; the cost is taken
	 * in heroAtt, or for ally skills when skillSelectUpdate confirms the ally. Type 0 skills
	 * target enemies. Type 1 skills target allies, starting from the caster.
	 */
	public void toHeroOrEnemy() {
		skillId = (byte) Menu_Role.goodsId;
		if (HeroControl.mp[HeroControl.followId[curHeroIndex]] < World.heroSkillList[skillId][7]) {
			Dialog.getInstance().setDialog(-6, "真气不足，无法使用!".toCharArray());
		} else {
			short skillType = (byte) World.heroSkillList[skillId][2];
			skillCope = (byte) World.heroSkillList[skillId][5];
			skillTack = (byte) World.heroSkillList[skillId][6];
			switch (skillType) {
			case 0:
				heroStateChange(SELECT_ENEMY);
				break;
			case 1:
				attStep = 1;
				toMySelfIndex = curHeroIndex;
				break;
			}
		}
	}

	/**
	 * Step 0 is the item list, and Menu_Role moves on to step 1. Step 1 picks one living ally or
	 * all, and confirming queues the heal numbers; noteRender 7 shows the target's full max hp.
	 * Step 2 applies the heal a little each frame, then removes the item and returns to the menu.
	 */
	public void propSelectUpdate() {
		switch (attStep) {
		case 0:
			Menu_Role.getInstance().twoPropUpdate(1);
			break;
		case 1:
			switch (Menu_Role.propCope) {
			case 0:
				if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
					for (byte i = 0; i < HeroControl.followId.length; i++) {
						toMySelfIndex = ++toMySelfIndex > (byte) (HeroControl.followId.length - 1) ? 0
								: toMySelfIndex;
						if (heState[HeroControl.followId[toMySelfIndex]][0] != -1) {
							break;
						}
					}
				} else if (GameMain.isKeyPressed(Data.KEY_UP)) {
					for (byte i = 0; i < HeroControl.followId.length; i++) {
						toMySelfIndex = --toMySelfIndex < 0 ? (byte) (HeroControl.followId.length - 1)
								: toMySelfIndex;
						if (heState[HeroControl.followId[toMySelfIndex]][0] != -1) {
							break;
						}
					}
				}
				break;
			}
			if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {

				Menu_Role.getInstance().propJudge(Menu_Role.propCope, toMySelfIndex);
				if (Menu_Role.propCope == 0) {
					if (Menu_Role.noteRender != 7) {
						setDrawHurtNum(3,
								World.propList[Menu_Role.goodsId][2],
								heroXY[toMySelfIndex][0],
								heroXY[toMySelfIndex][1]);
					} else {
						if (HeroControl.followId[toMySelfIndex] == 0) {
							setDrawHurtNum(
									3,
									HeroControl.getNpcCurrentValue(0,
											HeroControl.followId[toMySelfIndex], 1),
									heroXY[toMySelfIndex][0], heroXY[toMySelfIndex][1]);
						} else {
							setDrawHurtNum(
									3,
									HeroControl.getSoulCurrentValue(
											HeroControl.followId[toMySelfIndex] - 1, 1),
									heroXY[toMySelfIndex][0], heroXY[toMySelfIndex][1]);
						}
					}
				} else {
					int[] booldNum = new int[3];
					for (int i = 0; i < hero.length; i++) {
						if (heState[HeroControl.followId[i]][0] != -1) {
							booldNum[i] = World.propList[Menu_Role.goodsId][2];
							setDrawHurtNum(3, booldNum[i],
									heroXY[i][0],
									heroXY[i][1]);
						}
					}
				}
				attStep = 2;
			} else if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
				attStep = 0;
			}
			break;
		case 2:
			Menu_Role.time++;
			if (waveIndex <= (byte) (numWave.length - 1) && Menu_Role.time <= 25) {
				if (Menu_Role.noteRender != 1) {
					int total;
					if (Menu_Role.noteRender == 7) {
						if (HeroControl.followId[toMySelfIndex] == 0) {
							total = HeroControl.getNpcCurrentValue(0,
									HeroControl.followId[toMySelfIndex], 1);
						} else {
							total = HeroControl.getSoulCurrentValue(HeroControl.followId[toMySelfIndex] - 1,
									1);
						}
					} else {
						total = World.propList[Menu_Role.goodsId][2];
					}
					// Heals total / 10 per frame and gives only the remainder on the last step:
					// for a total of 95, ten steps give 90, and the next gives 95 - 90 = 5.
					int value = total / (numWave.length - 1);
					if (Menu_Role.appliedAmount < total) {
						Menu_Role.appliedAmount += value;
						if (Menu_Role.appliedAmount <= total) {
							Menu_Role.getInstance().propUse(toMySelfIndex, value);
						} else {
							Menu_Role.getInstance().propUse(toMySelfIndex, total - (Menu_Role.appliedAmount - value));
						}
					}
				}
			} else {
				Menu_Role.time = 0;
				waveIndex = 0;
				hurtNumIndex = 0;
				attStep = 0;
				Play.isDrawDialog = false;
				switch (Menu_Role.noteRender) {
				case 1:
					break;

				default:
					HeroControl.getInstance().deleteObj(HeroControl.drugBag,
							Menu_Role.goodsId, 1, 0, true);
					reSetHero();
					// An item whose column 5 is 1 uses up the hero's action: play moves to the
					// next living hero and may pass to the enemies, as in heroAttEnd.
					if (World.propList[Menu_Role.goodsId][5] == 1) {
						for (byte i = 0; i < hero.length; i++) {
							if (heState[HeroControl.followId[i]][4] == -1) {
								heroTackNum[HeroControl.followId[i]][3]++;
								if (heroTackNum[HeroControl.followId[i]][3] == 3) {
									heState[HeroControl.followId[i]][4] = 0;
									heroTackNum[HeroControl.followId[i]][3] = 0;
								}
							}

							curHeroIndex = ++curHeroIndex > (byte) (hero.length - 1) ? 0
									: curHeroIndex;
							if (heState[HeroControl.followId[curHeroIndex]][0] != -1) {
								break;
							} else {
								attNum++;
							}
						}
						attNum++;
						if (attNum >= HeroControl.followId.length) {
							attNum = 0;
							stateChange(STATE_ENEMY);
						}
						UIShow = 0;
						heroStateChange(1);
					}
					break;
				}
				Menu_Role.noteRender = 0;
				Menu_Role.appliedAmount = 0;
				heroStateChange(1);
			}
			break;
		}
	}

	public void fightShopUpdate() {
		switch (attStep) {
		case 0:
			Menu_Role.getInstance().noneShopUpdate(1);
			break;
		case 1:
			Menu_Role.getInstance().oneShopUpdate(1);
			break;
		case 2:
			Menu_Role.getInstance().twoShopUpdate(1);
			break;
		}
	}

	/**
	 * Shows the outcome note for 24 frames, then acts: noteRender 1 (failed) hands the turn to the
	 * enemies from step 0, and noteRender 2 revives the fallen at 10 hp and leaves through
	 * fightWinEnd.
	 */
	public void escapeUpdate() {
		Menu_Role.time++;
		if (Menu_Role.time < 25) {
			int noteId = 0;
			switch (Menu_Role.noteRender) {
			case 1:
				noteId = 60;
				break;
			case 2:
				noteId = 59;
				break;
			}
			Dialog.getInstance().setWordsDialog(0, noteId, 0, 0, 0);
		} else {
			switch (Menu_Role.noteRender) {
			case 1:
				stateChange(STATE_ENEMY);
				enemyStateChange(0);
				break;
			case 2:
				for (int i = 0; i < HeroControl.followId.length; i++) {
					if (heState[HeroControl.followId[i]][0] == -1) {
						heState[HeroControl.followId[i]][0] = 0;
						HeroControl.hp[HeroControl.followId[i]] = 10;
					}
				}
				free();
				fightWinEnd();
				break;
			}
			Menu_Role.time = 0;
			attNum = 0;
			Play.isDrawDialog = false;
		}
	}

	/**
	 * The name is looked up only offline; the hp copy is always refreshed.
	 */
	public void getEnemyName(int index) {
		if (!isNetFighting) {
			enemySelectNameIndex = enemyNameIndex[index];
		}
		enemySelectHp = enemyHp[index];
	}

	public void enemyStateChange(int partState) {
		msg = "";
		this.partState = (byte) partState;
	}

	/**
	 * Step 0 picks a random starting slot. Step 1 moves to the next living enemy and skips
	 * immobilised ones. Step 2 checks confusion. Step 3 reads the attacker's status from enemy
	 * column 10, computes the hit and starts the animation.
	 */
	public void enemyUpdate() {
		switch (partState) {
		case 0:
			curEnemyIndex = (byte) Tools.getRandom(0, enemy.length - 1);
			enemyStateChange(1);
			break;
		case 1:
			for (byte i = 0; i < enemy.length; i++) {
				curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
						: curEnemyIndex;
				if (enState[curEnemyIndex][0] != -1) {
					break;
				}
			}
			fixedEffect(1, 0);
			enemyStateChange(2);
			break;
		case 2:
			babelismUpdate(1);
			break;
		case 3:
			skillTack = (byte) World.enemyList[enemySaveId[curEnemyIndex]][10];
			heroLoseHp(curEnemyIndex, curHeroIndex, 0, 0);
			enemyStateChange(ENEMY_ATTACK);
			break;
		}
	}

	/**
	 * The hit lands when a roll from 0 to 99 exceeds the hero's evade, so evade 20 lands on 79 of
	 * 100 rolls. Damage is calculate[16][0] * atk * atk / (atk + def): factor 1, atk 100 and def
	 * 25 give 10000 / 125 = 80. A roll below 5 doubles it to 160. Damage is at least 1, and a
	 * dodge queues the popup type instead of a number.
	 */
	public void heroLoseHp(int enemyIndex, int heroIndex, int type, int cope) {
		int id;
		int huiBi;
		int heroRec;
		int numType;
		int attackCount = 0;
		if (!isNetFighting) {
			attackCount = World.enemyList[enemySaveId[enemyIndex]][6];
		}
		switch (type) {
		case 0:
			id = HeroControl.followId[heroIndex];
			if (id == 0) {
				huiBi = HeroControl.getNpcCurrentValue(0, id, 6);
			} else {
				huiBi = HeroControl.getSoulCurrentValue(id - 1, 6);
			}
			if (Tools.getRandom(0, 99) > huiBi) {
				isDuck = false;
				if (id == 0) {
					heroRec = HeroControl.getNpcCurrentValue(0, id, 4);
				} else {
					heroRec = HeroControl.getSoulCurrentValue(id - 1, 4);
				}
				if (heState[id][1] == -1) {
					heroRec -= weaknessEffect(0, heroRec, id);
				}
				loseBlood = (HeroControl.calculate[16][0] * attackCount * attackCount)
						/ (attackCount + heroRec);
				isCruel = false;
				if (Tools.getRandom(0, 99) < 5) {
					isCruel = true;
					sbbj.setActionOnce(1);
					sbbj.setVisible(true);
					loseBlood *= 2;
				}
				numType = 1;
				loseBlood = (loseBlood <= 0) ? 1 : loseBlood;
			} else {
				isDuck = true;
				sbbj.setActionOnce(0);
				sbbj.setVisible(true);
				numType = 2;
			}
			setDrawHurtNum(numType, loseBlood, hero[heroIndex].px,
					hero[heroIndex].py);
			break;
		}
	}

	/**
	 * hero and heroXY follow party positions, while heState and heroTackNum have three rows
	 * indexed by hero id, so a member keeps its row wherever it stands.
	 */
	public void creatHero() {
		int fightLengh = HeroControl.followId.length;
		hero = new S_MySprite[fightLengh];
		heroXY = new short[fightLengh][2];
		heroTackNum = new byte[3][4];
		heState = new byte[3][5];
		for (int i = 0; i < fightLengh; i++) {
			int heroId = HeroControl.followId[i];
			heroXY[i][0] = (short) (heroPosition[hero.length - 1][i][0] + 180);
			heroXY[i][1] = (short) (heroPosition[hero.length - 1][i][1] + 320);
			hero[i] = S_Effect.loadEffectShort("u/hero" + heroId);
			hero[i].setPosition(heroXY[i][0], heroXY[i][1]);
			hero[i].setOffSetXY(heroXY[i][0], heroXY[i][1]);
			hero[i].frameFq = 2;
			hero[i].type = Data.FIGHT_HERO;
		}
		if (!isNetFighting) {
			qq_H = 0;
		}
		setFigthHandle(isNetFighting);
	}

	/**
	 * Portraits are loaded only when Menu_Role has none and are shared with it; enemy status icons
	 * need enemy.length, so creatEnemy must have run.
	 */
	public void loadUI() {
		finger = S_Effect.loadEffect("u/ui_battle03");
		fingerCopy = new S_MySprite[3];
		int i;
		for (i = 0; i < fingerCopy.length; i++) {
			fingerCopy[i] = S_MySprite.copy(finger);
		}
		if (Menu_Role.getInstance().touxiang == null) {
			Menu_Role.getInstance().touxiang = new Image[4];
			for (i = 0; i < 4; i++) {
				Menu_Role.getInstance().touxiang[i] = Tools.createImage("u/touxiang" + i);
			}
		}
		Menu_Role.getInstance().initRightMenu();
		bgImage = Tools.createImage("u/fBack0");
		buff = S_Effect.loadEffect("u/gx_06");
		tackHeroCopy = new S_Effect[3];
		for (i = 0; i < 3; i++) {
			tackHeroCopy[i] = S_MySprite.copy(buff);
		}
		tackEnemyCopy = new S_Effect[enemy.length];
		for (i = 0; i < enemy.length; i++) {
			tackEnemyCopy[i] = S_MySprite.copy(buff);
		}
		n3Back = Tools.createImage("u/n3Back");
		zhiBiao = Tools.createImage("u/zhibiao");
		sbbj = S_Effect.loadEffect("u/shanbibaoji");
		fightPic = new Image[2];
		for (i = 0; i < fightPic.length; i++) {
			fightPic[i] = Tools.createImage("u/ui" + i);
		}
		attEffect = S_Effect.loadEffect("u/gx_05");
	}

	public void loadSkill() {
		skillEffect = new S_MySprite[6];
		for (int i = 0; i < skillEffect.length; i++) {
			if (i == 5) {
				skillEffect[i] = S_Effect.loadEffect("u/gx_07");
			} else {
				skillEffect[i] = S_Effect.loadEffect("u/gx_0" + i);
			}
		}
		miaoSha = S_Effect.loadEffect("n/40");
	}

	public void setFghtPrise(byte priseId, byte goodsId, byte goodsCount) {
		fightPriseId = priseId;
		fightGoodsId = goodsId;
		fightGoodsCount = goodsCount;
	}

	/**
	 * Set before a scripted fight; for normal fights creatEnemy overrides monsterNum and monsterId
	 * at random.
	 */
	public void setFight(byte isBoss, byte bossId, byte enemyId, byte enemyNum) {
		this.isBoss = isBoss;
		bossID = bossId;
		monsterId = enemyId;
		monsterNum = enemyNum;
	}

	/**
	 * In normal fights the count depends on party size, for example one hero gives one enemy when
	 * randomNum is below 70 and two otherwise. Each id is drawn within one of normalEnemyId, with
	 * a floor of 0. Boss fights use the fixed layout from setFight. Later slots reuse the sprite
	 * of an earlier slot of the same kind instead of loading it again.
	 */
	public void creatEnemy() {
		if (isBoss == 0) {
			byte randomNum = (byte) Tools.getRandom(0, 100);
			switch (HeroControl.followId.length) {
			case 1:
				if (randomNum < 70) {
					monsterNum = 1;
				} else {
					monsterNum = 2;
				}
				break;
			case 2:
				if (randomNum < 10) {
					monsterNum = 1;
				} else if (randomNum < 60) {
					monsterNum = 2;
				} else {
					monsterNum = 3;
				}
				break;
			case 3:
				if (randomNum < 5) {
					monsterNum = 1;
				} else if (randomNum < 25) {
					monsterNum = 2;
				} else {
					monsterNum = 3;
				}
				break;
			}
			monsterId = normalEnemyId;
		}
		enemy = new S_Effect[monsterNum];
		enemyXY = new short[monsterNum][2];
		enState = new byte[monsterNum][5];
		enTackNum = new byte[monsterNum][4];
		enemyHp = new int[monsterNum];
		enemySaveId = new byte[monsterNum];
		enemyNameIndex = new short[monsterNum][];
		enemyMaxHp = new int[monsterNum];
		for (byte i = 0; i < monsterNum; i++) {
			enemyXY[i][0] = (short) (enemyPosition[monsterNum - 1][i][0] + 180);
			enemyXY[i][1] = (short) (enemyPosition[monsterNum - 1][i][1] + 320 + qq_H);
			boolean isCopy = false;
			byte enemyId = 0;
			if (isBoss == 0) {
				enemyId = (byte) Tools.getRandom(monsterId - 1, monsterId + 1);
				if (enemyId < 0) {
					enemyId = 0;
				}
				enemySaveId[i] = enemyId;
			} else {
				bossEnemyId = new byte[monsterNum];
				switch (monsterNum) {
				case 1:
					bossEnemyId[0] = bossID;
					// A lone boss is raised 30 px.
					enemyXY[i][1] -= 30;
					break;
				case 2:
					bossEnemyId[0] = bossID;
					bossEnemyId[1] = monsterId;
					break;
				case 3:
					bossEnemyId[0] = monsterId;
					bossEnemyId[1] = bossID;
					bossEnemyId[2] = monsterId;
					break;
				}
				enemySaveId = bossEnemyId;
			}
			if (isBoss != 0) {
				if (!isNetFighting) {
					enemyHp[i] = World.enemyList[bossEnemyId[i]][4];
					enemyMaxHp[i] = World.enemyList[bossEnemyId[i]][4];
				}
				fightMusicId = 2;
			} else {
				enemyHp[i] = World.enemyList[enemyId][4];
				enemyMaxHp[i] = World.enemyList[enemyId][4];
				fightMusicId = 1;
			}
			if (!isNetFighting) {
				// reuse the sprite of an earlier enemy of the same kind
				for (byte j = 0; j < i; j++) {
					if (enemySaveId[i] == enemySaveId[j]) {
						enemy[i] = S_MySprite.copy(enemy[j]);
						enemy[i].type = 0;
						enemy[i].spriteIndex = i;
						isCopy = true;
						break;
					}
				}
			}
			if (!isCopy) {
				if (!isNetFighting) {
					enemy[i] = S_Effect.loadEffect("u/battle_"
							+ World.enemyList[enemySaveId[i]][11]);
				}
				enemy[i].type = 0;
				enemy[i].spriteIndex = i;
			}
			enemy[i].setPosition(enemyXY[i][0], enemyXY[i][1]);
			enemy[i].setOffSetXY(enemyXY[i][0], enemyXY[i][1]);
			if (isBoss == 0) {
				enemyNameIndex[i] = World.enemyNameIndex[enemyId];
			} else if (!isNetFighting) {
				enemyNameIndex[i] = World.enemyNameIndex[bossEnemyId[i]];
			}
			enemy[i].setActionOnce(0);
			enemy[i].frameFq = 3;
			enemy[i].type = Data.FIGHT_ENEMY;
		}
		enemyCopy = new S_Effect[enemy.length];
		for (int k = 0; k < enemyCopy.length; k++) {
			enemyCopy[k] = S_MySprite.copy(enemy[k]);
		}
		enemyDieArrary = new byte[monsterNum];
	}

	/**
	 * STATE_SELECT_HERO starts from the first living hero that is not held and refreshes the
	 * poses. STATE_HERO opens the command menu at entry 0. STATE_OVER sets the start of the prize
	 * or loss sequence, with 0 when isHero1 and 2 otherwise, and builds the prizes on a win.
	 */
	public void stateChange(byte state) {
		fightState = state;
		switch (state) {
		case STATE_SELECT_HERO:
			partState = 0;
			finger.setActionOnce(0);
			curHeroIndex = 0;
			fixedEffect(0, 0);
			haveStateChange();
			UIShow = 0;
			break;
		case STATE_HERO:
			heroStateChange(1);
			fightId = 0;
			break;
		case STATE_OVER:
			heroStateChange(1);
			if (HeroControl.isHero1()) {
				partStateEndFigth = 0;
			} else {
				partStateEndFigth = 2;
			}
			UIShow = 2;
			if (isWin) {
				msg = "战斗胜利";
				if (!isNetFighting) {
					creatPriseList();
				}
			} else {
				msg = "战斗失败";
			}
			break;
		}
	}

	/**
	 * For SELECT_ENEMY, moves curEnemyIndex on from a dead slot to a living one and copies its
	 * name and hp for the panel before partState changes.
	 */
	public void heroStateChange(int partState) {
		switch (partState) {
		case SELECT_ENEMY:
			UIShow = 1;
			for (byte i = 0; i < enemy.length; i++) {
				if (curEnemyIndex < enemy.length) {
					if (enState[curEnemyIndex][0] != -1) {
						getEnemyName(curEnemyIndex);
					} else {
						curEnemyIndex = ++curEnemyIndex > (byte) (enemy.length - 1) ? 0
								: curEnemyIndex;
						if (enState[curEnemyIndex][0] != -1) {
							getEnemyName(curEnemyIndex);
							break;
						}
					}
				}
			}
			break;
		}
		this.partState = (byte) partState;
	}

	/**
	 * Fills priseList in display order: experience and level for the leader when isHero1, then the
	 * column sums, money, goods when the random goodsType is above 0, an achievement if one is
	 * earned, and the quest item. Starting at index 2 otherwise matches the start of
	 * partStateEndFigth.
	 */
	public void creatPriseList() {
		priseList = new byte[20][4];
		if (HeroControl.isHero1()) {
			priseListIndex = 0;
			getExp((byte) 0, 0);
		} else {
			priseListIndex = 2;
		}
		getLY();
		getMoney();
		goodsType = (byte) Tools.getRandom(0, 1);
		if (goodsType > 0) {
			getGoods((byte) 0);
		}
		if (killenemyNum != -1) {
			getSuccess();
		}
		fightPrise();
	}

	public void getExp(byte whichExp, int enemyId) {
		exp = 0;
		switch (whichExp) {
		case 0:
			experice();
			heroAddExp(whichExp);
			break;
		case 1:
			flyGetExpMoney(whichExp, enemyId);
			break;
		}
	}

	/**
	 * For each enemy, adds ((enemy level - lv[0]) * 25 / 100 + 1) * enemy exp and keeps the total
	 * at 1 or more: level 12 against 8 gives 4 * 25 / 100 + 1 = 2, times 30 exp is 60. The total
	 * doubles when smsRms[4] is negative.
	 */
	public void experice() {
		for (byte i = 0; i < enemy.length; i++) {
			int enemyExp = World.enemyList[enemySaveId[i]][3];
			exp += ((World.enemyList[enemySaveId[i]][1] - HeroControl.lv[0]) * 25 / 100 + 1) * enemyExp;
			if (exp <= 0) {
				exp = 1;
			}
		}
		if (Sms.smsRms[4] < 0) {
			exp *= 2;
		}
	}

	/**
	 * A dead leader gets an entry with 0 experience. Below level 99 the experience is recorded as
	 * two bytes, so 300 becomes 1 and 44, added, and checked for level-ups; at 99 the stored
	 * experience is reset to 0.
	 */
	public void heroAddExp(int whichExp) {
		int heroId = HeroControl.followId[0];
		if (heState[heroId][0] == -1) {
			priseList[priseListIndex][0] = 0;
			priseList[priseListIndex][1] = (byte) heroId;
			priseList[priseListIndex][2] = 0;
			priseList[priseListIndex][3] = 0;
			priseListIndex++;
		} else {
			if (HeroControl.lv[heroId] < 99) {
				priseList[priseListIndex][0] = 0;
				priseList[priseListIndex][1] = (byte) heroId;
				priseList[priseListIndex][2] = (byte) (exp >> 8 & 0xff);
				priseList[priseListIndex][3] = (byte) (exp & 0xff);
				priseListIndex++;
				HeroControl.exp[heroId] += exp;
			} else {
				HeroControl.exp[heroId] = 0;
			}
			if (heState[heroId][0] != -1) {
				level(whichExp, heroId);
			}
		}
	}

	/**
	 * Spends getExpMax per level for as long as the experience covers it, at most 99 times,
	 * capping lv at 99 and refilling hp and mp while below it; a single entry records the final
	 * level.
	 */
	public void level(int whichExp, int heroId) {
		if (HeroControl.lv[heroId] < 99) {
			for (int i = 0; i < 99; i++) {
				int lvExp = HeroControl.getExpMax(heroId);
				if (HeroControl.exp[heroId] < lvExp) {
					break;
				}
				HeroControl.exp[heroId] -= lvExp;
				HeroControl.lv[heroId]++;
				if (HeroControl.lv[heroId] >= 99) {
					HeroControl.lv[heroId] = 99;
				}
				if (HeroControl.lv[heroId] < 99) {
					HeroControl.setFullHpMp(heroId);
					HeroControl.setSoulNum(0);
					HeroControl.setSoulNum(1);
				}
				if (whichExp == 0) {
					haveStateChange();
				}
				isUp = true;
			}
			if (isUp) {
				priseList[priseListIndex][0] = 1;
				priseList[priseListIndex][1] = (byte) heroId;
				priseList[priseListIndex][2] = (byte) HeroControl.lv[heroId];
				priseListIndex++;
				isUp = false;
			}
		}
	}

	/**
	 * Sums enemy columns 9 and 8 over every slot into 16-bit totals and adds an entry for each
	 * only when it is positive.
	 */
	public void getLY() {
		short lj = 0;
		int i;
		for (i = 0; i < enemy.length; i++) {
			lj = (short) (World.enemyList[enemySaveId[i]][9] + lj);
		}
		if (lj > 0) {
			HeroControl.getInstance().addLj(lj);
			priseList[priseListIndex][0] = 2;
			priseList[priseListIndex][1] = (byte) (lj >> 8 & 0xff);
			priseList[priseListIndex][2] = (byte) (lj & 0xff);
			priseListIndex++;
		}
		short yh = 0;
		for (i = 0; i < enemy.length; i++) {
			yh = (short) (World.enemyList[enemySaveId[i]][8] + yh);
		}
		if (yh > 0) {
			HeroControl.getInstance().addYh(yh);
			priseList[priseListIndex][0] = 3;
			priseList[priseListIndex][1] = (byte) (yh >> 8 & 0xff);
			priseList[priseListIndex][2] = (byte) (yh & 0xff);
			priseListIndex++;
		}
	}

	/**
	 * Sums enemy column 2; unlike the other sums, the money entry is added even when the total is
	 * 0.
	 */
	public void getMoney() {
		short money = 0;
		for (int i = 0; i < enemy.length; i++) {
			money = (short) (World.enemyList[enemySaveId[i]][2] + money);
		}
		HeroControl.getInstance().addMoney(money);
		priseList[priseListIndex][0] = 5;
		priseList[priseListIndex][1] = (byte) (money >> 8 & 0xff);
		priseList[priseListIndex][2] = (byte) (money & 0xff);
		priseListIndex++;
	}

	/**
	 * Grants at most one achievement per fight, each only once: 0 for 11 to 99 kills, 1 for 100 to
	 * 499, 2 for 500 or more, after which counting stops.
	 */
	public void getSuccess() {
		if (killenemyNum > 10 && killenemyNum < 100 && !HeroControl.isGetSuccess((byte) 0)) {
			HeroControl.addSuccess((byte) 0);
			priseList[priseListIndex][0] = 7;
			priseList[priseListIndex][1] = 0;
			priseListIndex++;
		} else if (killenemyNum >= 100 && killenemyNum < 500 && !HeroControl.isGetSuccess((byte) 1)) {
			HeroControl.addSuccess((byte) 1);
			priseList[priseListIndex][0] = 7;
			priseList[priseListIndex][1] = 1;
			priseListIndex++;
		} else if (killenemyNum >= 500 && !HeroControl.isGetSuccess((byte) 2)) {
			HeroControl.addSuccess((byte) 2);
			priseList[priseListIndex][0] = 7;
			priseList[priseListIndex][1] = 2;
			priseListIndex++;
			killenemyNum = -1;
		}
	}

	/**
	 * Forces goodsType to 1 so addGoods puts the quest item in the drug bag.
	 */
	public void fightPrise() {
		switch (fightPriseId) {
		case 1:
			goodsType = 1;
			addGoods(fightGoodsId, 1);
			break;
		}
	}

	/**
	 * Once the bag holds fightGoodsCount of the quest item, runs the first script event of kind
	 * 112 for that item whose required count is met, and clears the quest.
	 */
	public void fightPriseEnd() {
		switch (fightPriseId) {
		case 1:
			short count = HeroControl.getInstance().getGoodsIdNum(HeroControl.drugBag, fightGoodsId);
			if (count >= fightGoodsCount) {
				for (int i = 0; i < Script.getInstance().eventArray.length; i++) {
					if (Script.getInstance().eventArray[i][0] == 112
							&& Script.getInstance().eventArray[i][1] == fightGoodsId
							&& Script.getInstance().eventArray[i][2] >= fightGoodsCount) {
						fightPriseId = 0;
						Script.getInstance().eventIndex = i;
						Script.getInstance().runScript();
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * The reward row is the last propPrise row whose column 0 lists the boss or monster id, and
	 * row 0 if none does. One item is drawn from column goodsType: 1 to 5 of it for bosses, 1 to 2
	 * otherwise. The quest item is left out of ordinary drops.
	 */
	public void getGoods(byte whichProp) {
		int enemyPriseId;
		if (isBoss == 1) {
			enemyPriseId = bossID;
		} else {
			enemyPriseId = monsterId;
		}
		int priseId = 0;
		int i;
		for (i = 0; i < World.propPrise.length; i++) {
			for (int j = 0; j < World.propPrise[i][0].length; j++) {
				if (World.propPrise[i][0][j] == enemyPriseId) {
					priseId = i;
					break;
				}
			}
		}
		int propWhich;
		if (whichProp == 0) {
			propWhich = 1;
		} else {
			propWhich = 1;
		}
		int[] propId = new int[propWhich];
		for (i = 0; i < propWhich; i++) {
			int index = Tools.getRandom(0, World.propPrise[priseId][goodsType].length - 1);
			propId[i] = World.propPrise[priseId][goodsType][index];
		}
		for (i = 0; i < propId.length; i++) {
			int propNum;
			if (whichProp == 0) {
				if (isBoss == 1) {
					propNum = Tools.getRandom(1, 5);
				} else {
					propNum = Tools.getRandom(1, 2);
				}
				if (fightPriseId != 0) {
					if (propId[i] != fightGoodsId) {
						addGoods(propId[i], propNum);
					}
				} else {
					addGoods(propId[i], propNum);
				}
			} else {
				propNum = Tools.getRandom(1, 2);
				addGoods(propId[i], propNum);
			}
		}
	}

	/**
	 * The priseList entry is recorded even when goodsType is not 1 and nothing enters the bag.
	 */
	public void addGoods(int id, int num) {
		switch (goodsType) {
		case 1:
			HeroControl.getInstance().addGoods(HeroControl.drugBag, id, num, 0);
			break;
		}
		priseList[priseListIndex][0] = 4;
		priseList[priseListIndex][1] = (byte) id;
		priseList[priseListIndex][2] = (byte) num;
		priseListIndex++;
	}

	/**
	 * Revives every member with no statuses; hero id 0 is refilled directly, the other two go
	 * through setSoulNum(id - 1), and hero id 2 is shown again because haveStateChange hides it at
	 * 0 hp.
	 */
	public void reliveAll() {
		UIShow = 0;
		for (byte i = 0; i < HeroControl.followId.length; i++) {
			int id = HeroControl.followId[i];
			heState[id][0] = 0;
			tackRemove(0, i);
			hero[i].setActionOnce(0);
			if (id == 0) {
				HeroControl.setFullHpMp(id);
			} else if (id == 1) {
				HeroControl.setSoulNum(id - 1);
			} else if (id == 2) {
				HeroControl.setSoulNum(id - 1);
				hero[i].setVisible(true);
			}
		}
	}

	public boolean checkFightIndex(int dialogPoint, int played) {
		for (int i = 0; i < fightDialog.length; i++) {
			if (fightDialog[i][0] == dialogPoint && fightDialog[i][1] == played) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the first unplayed dialog row for fightSelfDialog that has a matching script event of
	 * kind 102 for this whichFight, marks the row played and hides the hero arrow. If no fight
	 * dialogs are set, it just continues the script.
	 */
	public void checkFightDialog() {
		if (fightDialog != null) {
			for (int i = 0; i < fightDialog.length; i++) {
				if (fightDialog[i][0] == fightSelfDialog && fightDialog[i][1] == 0) {
					for (int j = 0; j < Script.getInstance().eventArray.length; j++) {
						if (Script.getInstance().eventArray[j][0] == 102
								&& Script.getInstance().eventArray[j][1] == fightSelfDialog
								&& Script.getInstance().eventArray[j][2] == whichFight) {
							Script.getInstance().eventIndex = j;
							fightDialog[i][1] = 1;
							Play.getInstance().senceOrFight = 1;
							isArrow = true;
							Script.getInstance().runScript();
							return;
						}
					}
				}
			}
		} else {
			Script.getInstance().runScript();
		}
	}

	/**
	 * With a roll below 40 out of 100, the money case gives enemy column 3 as money; otherwise a
	 * single entry of kind 6 records that nothing was gained. The list is rebuilt with 40 rows and
	 * both indexes reset.
	 */
	public void flyGetExpMoney(int whichExp, int enemyId) {
		priseListIndex = 0;
		partStateEndFigth = 0;
		priseList = new byte[40][4];
		if (Tools.getRandom(0, 99) < 40) {
			switch (Tools.getRandom(1, 2)) {
			case 2:
				int enemyMoney = World.enemyList[enemyId][3];
				HeroControl.getInstance().addMoney(enemyMoney);
				priseList[priseListIndex][0] = 5;
				priseList[priseListIndex][1] = (byte) (enemyMoney >> 8 & 0xff);
				priseList[priseListIndex][2] = (byte) (enemyMoney & 0xff);
				priseListIndex++;
				break;
			case 3:
				getGoods((byte) 1);
				break;
			}
		} else {
			priseList[priseListIndex][0] = 6;
			priseListIndex++;
		}
	}

	/**
	 * Shows the entry at partStateEndFigth as a word dialog; two-byte values are rebuilt with
	 * Tools.getDoubleByte, so bytes 1 and 44 give 300 again.
	 */
	public void winDialog() {
		switch (priseList[partStateEndFigth][0]) {
		case 0: {
			int exp = Tools.getDoubleByte(priseList[partStateEndFigth][2], priseList[partStateEndFigth][3]);
			Dialog.getInstance().setWordsDialog(1, 51, 0, 0, exp);
			break;
		}
		case 1:
			Dialog.getInstance().setWordsDialog(1, 52, 0, 0, priseList[partStateEndFigth][2]);
			break;
		case 2: {
			int lj = Tools.getDoubleByte(priseList[partStateEndFigth][1], priseList[partStateEndFigth][2]);
			Dialog.getInstance().setWordsDialog(1, 54, 0, 0, lj);
			break;
		}
		case 3: {
			int yh = Tools.getDoubleByte(priseList[partStateEndFigth][1], priseList[partStateEndFigth][2]);
			Dialog.getInstance().setWordsDialog(1, 55, 0, 0, yh);
			break;
		}
		case 4:
			Dialog.getInstance().setWordsDialog(2, 56, 1, priseList[partStateEndFigth][1],
					priseList[partStateEndFigth][2]);
			break;
		case 5: {
			int moeny = Tools.getDoubleByte(priseList[partStateEndFigth][1], priseList[partStateEndFigth][2]);
			Dialog.getInstance().setWordsDialog(1, 53, 0, 0, moeny);
			break;
		}
		case 7:
			Dialog.getInstance().setWordsDialog(3, 57, 0, 0, priseList[partStateEndFigth][1]);
			break;
		}
	}

	// each row: {menu id, next id for key 8, key 4, key 2, key 1}
	public void setFigthHandle(boolean isNet) {
		// fightSelectUpdate reads column 1 on up, 2 on down, 3 on left and 4 on right. Offline, up
		// from entry 2 or down from 3 reaches entry 5, where left and right stay on 5; the net
		// table never leads to 5.
		if (isNet) {
			figthHandle = new byte[][] { { 0, 2, 3, 1, 4 }, { 1, 2, 3, 4, 0 },
					{ 2, 3, 0, 1, 4 }, { 3, 0, 2, 1, 4 }, { 4, 2, 3, 0, 1 } };
		} else {
			figthHandle = new byte[][] { { 0, 2, 3, 1, 4 }, { 1, 2, 3, 4, 0 },
					{ 2, 5, 0, 1, 4 }, { 3, 0, 5, 1, 4 }, { 4, 2, 3, 0, 1 },
					{ 5, 3, 2, 5, 5 } };
		}
	}

	public void setFingerAction(int id) {
		switch (id) {
		case 5:
			finger.setActionOnce(1);
			break;
		default:
			finger.setActionOnce(0);
			break;
		}
	}

	/**
	 * Damage is calculate[16][0] * atk * atk / (atk + def), spread over the attack's hits with ±5
	 * randomness: factor 1, atk 120 and def 30 give 96, so three hits deal about 32 each. Basic
	 * attacks (type 0) can miss on the enemy's evade and double on the hero's critical stat.
	 * Skills (type 1) scale by skill column 8 percent, so 150 makes 96 into 144. sigOrAll 1 fills
	 * loseAllBlood for every living enemy.
	 */
	public void enemyLoseHp(int index, int enemyIndex, int type, int sigOrAll) {
		int attackCount, enemyHuibi = 0;
		byte id;
		id = HeroControl.followId[index];
		if (id == 0) {
			attackCount = HeroControl.getNpcCurrentValue(0, id, 3);
		} else {
			attackCount = HeroControl.getSoulCurrentValue(id - 1, 3);
		}
		int enemyRec = 0;
		int numType;
		switch (type) {
		case 0:
			isDuck = false;
			if (!isNetFighting) {
				enemyHuibi = World.enemyList[enemySaveId[enemyIndex]][5];
			}
			if (Tools.getRandom(0, 99) > enemyHuibi) {
				if (!isNetFighting) {
					enemyRec = World.enemyList[enemySaveId[enemyIndex]][7];
				}
				if (enState[enemyIndex][1] == -1) {
					enemyRec -= weaknessEffect(1, enemyRec, enemyIndex);
				}
				loseBlood = (HeroControl.calculate[16][0] * attackCount * attackCount)
						/ (attackCount + enemyRec);
				loseBlood = loseBlood / heroAttFrame[id][0]
						+ Tools.getRandom(-5, 5);
				int baoji = Tools.getRandom(0, 99);
				int heroBaoji;
				if (id == 0) {
					heroBaoji = HeroControl.getNpcCurrentValue(0, id, 5);
				} else {
					heroBaoji = HeroControl.getSoulCurrentValue(id - 1, 5);
				}
				if (baoji < heroBaoji) {
					isCruel = true;
					sbbj.setActionOnce(1);
					sbbj.setVisible(true);
					loseBlood *= 2;
				}
				loseBlood = loseBlood <= 0 ? 1 : loseBlood;
				numType = 1;
			} else {
				isDuck = true;
				sbbj.setActionOnce(0);
				sbbj.setVisible(true);
				numType = 2;
			}
			setDrawHurtNum(numType, loseBlood, enemy[curEnemyIndex].px,
					enemy[curEnemyIndex].py);
			break;
		case 1:
			switch (sigOrAll) {
			case 0:
				if (!isNetFighting) {
					enemyRec = World.enemyList[enemySaveId[enemyIndex]][7];
				}
				int skillCount = World.heroSkillList[skillId][8];
				if (enState[enemyIndex][1] == -1) {
					enemyRec -= weaknessEffect(1, enemyRec, enemyIndex);
				}
				loseBlood = (HeroControl.calculate[16][0] * attackCount * attackCount
						/ (attackCount + enemyRec) * skillCount) / 100;
				loseBlood = loseBlood / heroSkillFrame[skillId][0]
						+ Tools.getRandom(-5, 5);
				loseBlood = loseBlood <= 0 ? 1 : loseBlood;
				numType = 1;
				setDrawHurtNum(numType, loseBlood, enemy[curEnemyIndex].px,
						enemy[curEnemyIndex].py);
				break;
			case 1:
				loseAllBlood = new int[enemy.length];
				int skillCount1 = World.heroSkillList[skillId][8];
				numType = 1;
				for (int i = 0; i < enemy.length; i++) {
					if (enState[i][0] != -1) {
						if (!isNetFighting) {
							enemyRec = World.enemyList[enemySaveId[i]][7];
						}
						if (enState[i][1] == -1) {
							enemyRec -= weaknessEffect(1, enemyRec, i);
						}
						loseAllBlood[i] = (HeroControl.calculate[16][0]
								* attackCount * attackCount
								/ (attackCount + enemyRec) * skillCount1) / 100;
						loseAllBlood[i] = loseAllBlood[i]
								/ heroSkillFrame[skillId][0]
								+ Tools.getRandom(-5, 5);
						loseAllBlood[i] = loseAllBlood[i] <= 0 ? 1 : loseAllBlood[i];
						setDrawHurtNum(numType, loseAllBlood[i],
								enemy[i].px, enemy[i].py);
					}
				}
				break;
			}
			break;
		}
	}
}
