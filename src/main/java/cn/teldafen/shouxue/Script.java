/*
 * Interprets the byte-coded event scripts of a scene. loadScript() reads a table of dialog strings
 * and a table of event records, each record an opcode byte followed by its operands, and
 * CmdHandler() executes the record at eventIndex. update() runs commands back to back while
 * runScript is set; a command that needs several frames calls runScriptUpdate() instead, and
 * scriptUpdate() polls it each frame until it calls runScript() to move on. The check methods
 * search the records for a marker or test record that matches a trigger, NPC, choice or game
 * state, and resume the script after it. Commands between s_openMultiMode and s_closeMultiMode run
 * side by side in slots that multiUpdate() advances, while Play, World, HeroControl, Dialog and
 * Fight share state through their statics and singletons.
 */
package cn.teldafen.shouxue;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class Script {
	/**
	 * One bubble sprite per NPC in the last s_setNpcsFace command, each a copy of World.face;
	 * scriptUpdate() watches only element 0 to decide when the bubbles are done.
	 */
	public static S_MySprite[] faceEffect;
	/**
	 * Filled by loadData() from s/n.hy; free() leaves them in place, unlike dialogStr and
	 * eventArray.
	 */
	public static String[] npcName, worldName;

	// 脚本指令
	private static final byte s_setCameraPosition = 1;
	private static final byte s_inputDialog = 2;
	private static final byte s_setNpcsFace = 3;
	private static final byte s_pauseScript = 4;
	private static final byte s_getPrise = 5;
	private static final byte s_spriteAction = 103;
	private static final byte s_propTask = 6;
	private static final byte s_isEndProp = 7;
	private static final byte s_taskJudge = 8;
	private static final byte s_setNpcAction = 9;
	private static final byte s_setNpcMove = 10;
	private static final byte s_changePoint = 11;
	private static final byte s_setJuCount = 12;
	private static final byte s_setFace = 13;
	private static final byte s_removeHero = 18;
	private static final byte s_addHero = 17;
	private static final byte s_setNpcHide = 15;
	private static final byte s_changeScene_new = 30;
	private static final byte s_screenDark = 33;
	private static final byte s_setARGB = 105;
	private static final byte s_setGlint = 106;
	private static final byte s_setNpcMove_dis = 32;
	private static final byte s_sceneInit = 34;
	/**
	 * Several opcodes, such as s_openTrigger_new, s_openDialog, s_sceneInit, s_enemyTrigger,
	 * s_selectEnd and s_isEndProp, have no case in CmdHandler(); they mark entry points that the
	 * check methods search for, and execution starts at the record after them.
	 */
	private static final byte s_openTrigger_new = 35;
	private static final byte s_openDialog = 37;
	private static final byte s_setTaskState = 36;
	private static final byte s_setTitles = 62;
	private static final byte s_scriptDelay = 39;
	private static final byte s_setHeros = 40;
	private static final byte s_cameraMoveToActor = 41;
	public static final byte s_addTask = 109;
	private static final byte s_setBuilding = 42;
	private static final byte s_moveCamera_dis = 31;
	private static final byte s_taskStateAdd = 45;
	private static final byte s_getMoney = 46;
	private static final byte s_openMultiMode = 51;
	private static final byte s_closeMultiMode = 52;
	private static final byte s_gameOver = 50;
	private static final byte s_setHerosXY = 49;
	private static final byte s_enemyTrigger = 61;
	private static final byte s_setEffect = 58;
	private static final byte s_setDark = 70;
	private static final byte s_screenShake = 60;
	private static final byte s_integral = 100;
	private static final byte s_selectDialog = 71;
	private static final byte s_selectEnd = 72;
	private static final byte s_buySell = 73;
	private static final byte s_organ = 74;
	private static final byte s_fight = 76;
	private static final byte s_music = 77;
	private static final byte s_build = 78;
	private static final byte s_save = 79;
	private static final byte s_isMoney = 82;
	private static final byte s_isGutProp = 83;
	private static final byte s_setHeroFly = 84;
	private static final byte s_killEnemy = 63;
	private static final byte s_levelUpEquip = 113;
	private static final byte s_goOnGame = 91;
	private static final byte s_delete = 98;
	private static final byte s_setGut = 90;
	private static final byte s_setGameState = 93;
	private static final byte s_setFightDialog = 101;
	private static final byte s_setFightPrise = 108;
	public static final byte s_getFightPrise = 112;
	public static final byte s_getFightDialog = 102;
	private static final byte s_inserPicture = 92;
	private static final byte s_insertPoem = 95;
	private static final byte s_isGoGame = 94;

	// 指令实体数组
	public int[] arg;
	/**
	 * When true, scriptUpdate() polls the current command each frame; runScriptUpdate(),
	 * runScript() and stopScript() leave at most one of this flag and runScript set.
	 */
	private boolean runScriptUpdate;
	/**
	 * Set by s_closeMultiMode through runMultiUpdate(); while true, multiUpdate() advances the
	 * parallel slots each frame until none has frames left.
	 */
	private boolean runMultiUpdate;
	/**
	 * While true, update() keeps calling CmdHandler() within one frame, so a handler must end by
	 * calling runScript(), runScriptUpdate(), stopScript() or pauseScript(), or by clearing this
	 * flag some other way, before that loop exits.
	 */
	private boolean runScript;
	/**
	 * Set only while multiUpdate() replays the parallel slots; it turns runScript(), stopScript()
	 * and runScriptUpdate() into no-ops, so a parallel command that finishes cannot move
	 * eventIndex or the main flow flags.
	 */
	private boolean runMultiScript;
	/**
	 * Set by s_propTask; while it is set, each type 0 item removed through s_delete raises
	 * propTaskNum, and pauseScript() then branches to the s_isEndProp record for that count.
	 */
	public boolean isPropTask;
	public byte propTaskNum;
	/**
	 * Element 0 holds the bubble animation length, twice the action's frame count; elements 1
	 * onward hold the sprite index of each NPC in faceEffect order.
	 */
	public int[] face;
	/**
	 * Operand of s_closeMultiMode: 0 holds the main script until every parallel slot ends, and 1
	 * lets it run on beside them.
	 */
	private byte multiUpdateType;

	/**
	 * Up to 20 parallel commands, each with its own copy of the 10 arg values taken when it
	 * started; a slot counts as busy while its element 0, the remaining frame count, is above
	 * zero.
	 */
	private int[][] timeModeArg;
	/**
	 * Opcode of each slot, written into the current record while that slot is replayed.
	 */
	private byte[] timeModeCmd;
	/**
	 * One past the highest busy slot found when the multi block was set up; multiUpdate() scans
	 * only the slots below it.
	 */
	private int timeModeIndex;

	/**
	 * Records of the loaded scene, each an opcode byte and its operands; the length byte in the
	 * file limits a record to 255 bytes.
	 */
	public byte[][] eventArray;
	public String[] dialogStr;
	/**
	 * Index of the running record. loadEvent() sets it to -1 so the first runScript() starts at
	 * record 0, and jump methods set it to a marker before runScript() adds one.
	 */
	public int eventIndex;
	/**
	 * Task made current by s_setTaskState with type 0; checkDialog() and changeScene_new() compare
	 * record operands against it.
	 */
	public static byte curTaskId;
	/**
	 * Text lines for each task, loaded from s/n.hy; it stays null until loadData() runs.
	 */
	public static String[][] taskList = null;
	private static Script script;
	public World world;

	/**
	 * Lazily creates the single instance with no locking; update() calls CmdHandler() through it,
	 * so all script state lives in this one object.
	 */
	public static Script getInstance() {
		if (script == null) {
			script = new Script();
		}
		return script;
	}

	/**
	 * arg holds 10 values, the width that s_openMultiMode copies into each slot. runScript starts
	 * true, so an update() before any jump method executes commands from eventIndex at once.
	 */
	private Script() {
		arg = new int[10];
		runScriptUpdate = false;
		runMultiUpdate = false;
		runScript = true;
		runMultiScript = false;
		multiUpdateType = 0;
		world = World.getInstance();
	}

	/**
	 * Drops the per-scene tables; loadScript() must run again before commands or check methods are
	 * used.
	 */
	public void free() {
		dialogStr = null;
		eventArray = null;
	}

	/**
	 * Jumps to a record index without the increment of runScript() and switches Play into the
	 * script state; it does nothing while parallel slots are being replayed.
	 */
	public void runScript(int eventIndex) {
		if (!runMultiScript) {
			this.eventIndex = eventIndex;
			Play.getInstance().stateChange(Play.STATE_SCRIPT);
			runScriptUpdate = false;
			runScript = true;
		}
	}

	/**
	 * Moves to the next record and resumes back-to-back execution. Handlers call it after
	 * finishing at once, and jump methods call it after pointing eventIndex at a marker, which is
	 * why execution starts one past the marker.
	 */
	public void runScript() {
		if (!runMultiScript) {
			Play.getInstance().stateChange(Play.STATE_SCRIPT);
			runScriptUpdate = false;
			runScript = true;
			eventIndex++;
		}
	}

	/**
	 * Halts both loops but leaves eventIndex in place, so a later runScript() continues at the
	 * following record.
	 */
	public void stopScript() {
		if (!runMultiScript) {
			runScript = false;
			runScriptUpdate = false;
		}
	}

	/**
	 * Ends the back-to-back loop of update() after the current command and hands that command to
	 * scriptUpdate(); eventIndex stays on the waiting command.
	 */
	public void runScriptUpdate() {

		if (!runMultiScript) {
			runScriptUpdate = true;
			runScript = false;
		}
	}

	/**
	 * Steps past the s_closeMultiMode record. Type 0 holds the main script, type 1 lets it run,
	 * and other types leave runScript unchanged. Unlike the other flow methods it acts even while
	 * runMultiScript is set.
	 */
	public void runMultiUpdate() {
		runMultiUpdate = true;
		eventIndex++;
		switch (multiUpdateType) {
		case 0:
			runScript = false;
			break;
		case 1:
			runScript = true;
			break;
		}
	}

	/**
	 * Per-frame entry: it runs instant commands until one waits or stops, then advances the
	 * parallel slots, then polls the waiting command. Because of this order, a command reached in
	 * this frame also gets its first poll in this frame.
	 */
	public void update() {

		while (runScript) {
			Script.getInstance().CmdHandler();
		}
		multiUpdate();
		scriptUpdate();
	}

	/**
	 * Replays each busy slot through scriptUpdate() by borrowing the current record's opcode byte
	 * and the arg reference, then restores both. Example: with a camera slot at 3 frames left and
	 * a delay slot at 0, only the camera runs and isOver stays false; once no slot is busy the
	 * slots are dropped and, for type 0, runScript turns back on.
	 */
	public void multiUpdate() {
		if (runMultiUpdate) {
			runMultiScript = true;
			boolean isOver = true;
			// Saved because the replay forces runScriptUpdate true; for type 1 the main script's
			// own waiting state is put back afterwards.
			boolean isRunScriptUpdate = runScriptUpdate;
			byte cmd = eventArray[eventIndex][0];
			int[] cmdArg = arg;
			// 逐个推进并行指令: 暂时替换当前指令与参数
			for (int i = 0; i < timeModeIndex; i++) {
				if (timeModeArg[i][0] > 0) {
					
					eventArray[eventIndex][0] = timeModeCmd[i];
					arg = timeModeArg[i];
					runScriptUpdate = true;
					scriptUpdate();
					isOver = false;
					
				}
			}
			
			// The restore matters because CmdHandler() and the main poll in scriptUpdate() both
			// read the opcode from eventArray.
			eventArray[eventIndex][0] = cmd;
			arg = cmdArg;
			runScriptUpdate = false;
			runMultiScript = false;
			if (isOver) {
				// Nulling the slots lets the next s_openMultiMode allocate a fresh, all-zero set.
				timeModeArg=null;
				timeModeCmd=null;
				runMultiUpdate = false;
				switch (multiUpdateType) {
				case 0:
					runScript = true;
					break;
				}

			}
			if (multiUpdateType == 1) {
				runScriptUpdate = isRunScriptUpdate;
			}
		}
	}

	/**
	 * Per-frame poll of the command at eventIndex: each case either keeps waiting or calls
	 * runScript() once its condition holds. Opcodes with no case here do not finish through this
	 * poll.
	 */
	public void scriptUpdate() {
		if (runScriptUpdate) {
			switch (eventArray[eventIndex][0]) {
			case Script.s_getMoney:
			case Script.s_getPrise:
			case Script.s_delete:
				// Money, item gain and item loss each show a dialog first, so the script waits for
				// it to close.
				if (!Play.isDrawDialog) {
					runScript();
				}
				break;
			case Script.s_changeScene_new:
				// Loads the scene only after GameMain stops reporting a dark screen; eventIndex is
				// reset to 0 for the next scene's records.
				if (!GameMain.getInstance().isScreenDark) {
					Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
					eventIndex = 0;
					stopScript();
				}
				break;
			case Script.s_moveCamera_dis:
				// Adds the per-frame step in arg[1] and arg[2], then clamps the view to the map.
				// 360 and 640 are twice the 180 and 320 used to centre, so the view stops at the
				// right and bottom edges, and a map smaller than that pins it at 0. Example:
				// mapWidth 1000 and viewX 700 gives 640.
				Play.viewX += arg[1];
				Play.viewY += arg[2];

				Play.viewX = Play.viewX < 0 ? 0 : Play.viewX;
				Play.viewX = Play.viewX > Map.getInstance().mapWidth - 360 ? Map.getInstance().mapWidth - 360 > 0 ? Map.getInstance().mapWidth - 360
						: 0
						: Play.viewX;
				Play.viewY = Play.viewY < 0 ? 0 : Play.viewY;
				Play.viewY = Play.viewY > Map.getInstance().mapHeight - 640 ? Map.getInstance().mapHeight - 640 > 0 ? Map.getInstance().mapHeight - 640
						: 0
						: Play.viewY;
				// arg[0] counts the frames left; the command ends on the frame this count reaches
				// zero.
				arg[0]--;
				if (arg[0] <= 0) {
					runScript();
				}
				break;
			case Script.s_cameraMoveToActor:
				// Dividing the remaining distance by the remaining frames makes the last frame
				// land on the target despite integer division. Example: view 100, target 300, 4
				// frames: steps of 50 give 150, 200, 250 and 300.
				arg[3] = (arg[1] - Play.viewX) / arg[0];
				arg[4] = (arg[2] - Play.viewY) / arg[0];
				Play.viewX += arg[3];
				Play.viewY += arg[4];
				Play.viewX = Play.viewX < 0 ? 0
						: Play.viewX > Map.getInstance().mapWidth - 360 ? Map.getInstance().mapWidth - 360 > 0 ? Map.getInstance().mapWidth - 360
								: 0
								: Play.viewX;
				Play.viewY = Play.viewY < 0 ? 0
						: Play.viewY > Map.getInstance().mapHeight - 640 ? Map.getInstance().mapHeight - 640 > 0 ? Map.getInstance().mapHeight - 640
								: 0
								: Play.viewY;
				arg[0]--;
				if (arg[0] <= 0) {
					runScript();
				}
				break;

			case Script.s_setNpcMove_dis:
				// arg[2] and arg[3] hold a fixed step passed to move() on every frame, while
				// s_setNpcMove recomputes its step.
				world.mySprite[arg[1]].move(arg[2], arg[3]);
				// arg[5] is the camera-follow flag; 0 keeps the view on the sprite.
				if (arg[5] == 0) {
					Play.getInstance().viewPointUpdate(
							world.mySprite[arg[1]].px,
							world.mySprite[arg[1]].py);
				}
				arg[0]--;
				if (arg[0] <= 0) {
					// arg[4] is the facing from the command; -1 means no facing was set, so the
					// stand pose is not applied at the end either.
					if (arg[4] != -1) {
						world.mySprite[arg[1]]
								.setActionState(S_MySprite.STAND);
					}
					runScript();
				}
				break;
			case Script.s_setTitles:
				// The titles stay up while Play reports them drawn. Once they end, update() is
				// called again at once, so the following commands run in this same frame.
				if (Play.getInstance().isDrawTitles) {
					Play.getInstance().keyTitles();
				} else {
					runScript();
					Script.getInstance().update();
				}
				break;
			case Script.s_setNpcMove:
				// Uses the same remaining-distance division as the camera move: arg[6] and arg[7]
				// become this frame's step toward the target in arg[2] and arg[3], so the sprite
				// ends exactly on it.
				arg[6] = -(world.mySprite[arg[1]].px - arg[2]) / arg[0];
				arg[7] = -(world.mySprite[arg[1]].py - arg[3]) / arg[0];
				world.mySprite[arg[1]].move(arg[6], arg[7]);
				if (arg[5] == 0) {
					Play.getInstance().viewPointUpdate(
							world.mySprite[arg[1]].px,
							world.mySprite[arg[1]].py);
				}
				arg[0]--;
				if (arg[0] <= 0) {
					if (arg[4] != -1) {
						world.mySprite[arg[1]]
								.setActionState(S_MySprite.STAND);
					}
					runScript();
				}
				break;
			case Script.s_screenDark:

				// Goes on only after GameMain clears isScreenDark, and sets it again before moving
				// on.
				if (!GameMain.getInstance().isScreenDark) {
					GameMain.getInstance().isScreenDark = true;
					runScript();
				}

				break;
			case Script.s_inputDialog:
				if (!Play.isDrawDialog) {
					Play.isDrawFace = false;
					runScript();
				}
				break;
			case Script.s_setNpcsFace:
				// Only the first bubble is checked; setNpcsFace() starts all of them together with
				// the same action.
				if (faceEffect[0].isLastFrame()) {
					Play.isDrawFace = false;
					runScript();
				}
				break;
			case Script.s_scriptDelay:
				// arg[0] holds the frame count from the command; a count of 0 or less still waits
				// one frame before the script goes on.
				arg[0]--;
				if (arg[0] <= 0) {

					runScript();

				}
				break;
			case Script.s_setFace:

				if (World.face.isLastFrame()) {

					Play.isDrawFace = false;
					runScript();
					// Zeroing arg[0] marks this entry finished for multiUpdate(), whose slots stay
					// busy while arg[0] is above zero; otherwise arg[0] would still hold the frame
					// count that setFace() stored.
					arg[0] = 0;
				}

				break;

			case Script.s_save:
				// Runs on every frame until the save message is dismissed.
				setSave();
				break;
			case Script.s_selectDialog:

				// Nothing here moves the script on; checkSelectDialog() jumps to the s_selectEnd
				// record for the chosen option. The face animates only while a bubble is shown.
				if (Play.isDrawFace) {
					World.face.nextAction();
				}
				break;
			case Script.s_inserPicture:
				// Picture 0 does not finish through this poll: the key only skips it to step 2,
				// with the whole poem shown, insertTime at the image width less 360 and the sprite
				// at 180. Other pictures close on the key and resume the script.
				switch (Play.insertId) {
				case 0:
					if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
						if (Play.insertStep < 2) {
							Play.insertStep = 2;
							Play.getInstance().poemIndex = (short) Play
									.getInstance().charWords.length;
							Play.getInstance().insertTime = (short) (Play
									.getInstance().insertImage.getWidth() - 360);
							Play.getInstance().insertSprite.px = 180;
						}
					}
					break;
				default:
					if (GameMain.isKeyPressed(Data.KEY_RIGHT_RETURN)) {
						// Cases 2 and 3 count their frames in insertTime, the others in insertTime1.
						Play.getInstance().insertTime = 0;
						Play.getInstance().insertTime1 = 0;
						Play.getInstance().isInsert = false;
						Play.getInstance().insertImage = null;
						Play.getInstance().senceOrFight = 0;
						Play.insertStep = 0;
						Play.getInstance().poemNull();
						runScript();
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Loads dialog strings before records, from s/d<n>.hy and s/e<n>.hy; loadEvent() also resets
	 * eventIndex to -1.
	 */
	public void loadScript(int worldIndex) {

		loadDialog("d" + worldIndex);

		loadEvent("e" + worldIndex);
	}

	/**
	 * Reads s/n.hy in order: a count byte and that many UTF strings for NPC names, a count byte of
	 * tasks each with its own count of lines, then world names. Counts are unsigned bytes, so each
	 * list holds at most 255 entries. An IOException stops reading quietly, leaving the array
	 * being read partly filled and any later one unchanged.
	 */
	public void loadData() {
		try {
			DataInputStream NameDis = new DataInputStream(Util.getInputStream("s/n.hy"));
			
			int nameNum = NameDis.readUnsignedByte();
			npcName = new String[nameNum];
			int k = 0;
			for (k = 0; k < nameNum; k++) {
				npcName[k] = NameDis.readUTF();
			}
			taskList = new String[NameDis.readUnsignedByte()][];

			for (short i = 0; i < taskList.length; i++) {
				int len = NameDis.readUnsignedByte();

				taskList[i] = new String[len];
				for (int j = 0; j < len; j++) {
					taskList[i][j] = NameDis.readUTF();
				}
			}
			nameNum = NameDis.readUnsignedByte();
			worldName = new String[nameNum];
			for (k = 0; k < nameNum; k++) {
				worldName[k] = NameDis.readUTF();
			}
			NameDis.close();
			System.gc();
		} catch (IOException e) {
		}
		
	}

	/**
	 * The format is a four-byte count followed by that many UTF strings; on an IOException,
	 * dialogStr keeps whatever was built so far.
	 */
	private void loadDialog(String url) {
		try {
			DataInputStream DialogDis = new DataInputStream(Util.getInputStream("s/" + url + ".hy"));

			int Dialog_Length = DialogDis.readInt();
			dialogStr = new String[Dialog_Length];
			for (int k = 0; k < Dialog_Length; k++) {
				dialogStr[k] = DialogDis.readUTF();
			}

			DialogDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	/**
	 * Each record is stored as an unsigned length byte and then that many signed bytes, so
	 * operands above 127 read back negative unless masked, as s_inputDialog does with 0xFF.
	 */
	private void loadEvent(String url) {
		eventIndex = -1;
		try {
			DataInputStream EventDis = new DataInputStream(Util.getInputStream("s/" + url + ".hy"));

			int tmpLength = 0;
			eventArray = new byte[EventDis.readInt()][];
			for (int k = 0; k < eventArray.length; k++) {
				tmpLength = EventDis.readUnsignedByte();
				eventArray[k] = new byte[tmpLength];
				for (int j = 0; j < tmpLength; j++) {
					eventArray[k][j] = EventDis.readByte();
				}
			}
			EventDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	/**
	 * Trigger markers hold the opcode, trigger id, pair count n, then n pairs of task index and
	 * required state, and every pair must equal World.taskInfo. Example: {35, 4, 2, 7, 3, 9, 0}
	 * fires for trigger 4 only when task 7 is in state 3 and task 9 in state 0. The first passing
	 * marker wins.
	 */
	public void checkTrigger_new(byte triggerId) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_openTrigger_new) {
				if (eventArray[i][1] == triggerId) {
					boolean pass = true;
					for (int j = 0; j < eventArray[i][2]; j++) {
						if (World.taskInfo[eventArray[i][j * 2 + 3]] != eventArray[i][j * 2 + 4]) {
							pass = false;
							break;
						}
					}
					if (pass) {
						eventIndex = i;
						runScript();
						return;
					}
				}
			}
		}

	}

	/**
	 * Finds the first s_openDialog record for this NPC whose task test passes and runs the records
	 * after it, so record order sets priority. When operand 2 is -1 the record tests ranges,
	 * chosen by operand 7; otherwise it tests one exact state, chosen by operand 4.
	 */
	public void checkDialog(byte n_name) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_openDialog) {
				if (eventArray[i][1] == n_name) {
					if (eventArray[i][2] == -1) {
						switch (eventArray[i][7]) {
						case 0:
							// Range type 0: the current task equals operand 3 with a state above
							// operand 4, or equals operand 5 with a state below operand 6, or lies
							// strictly between operands 3 and 5. State -1 fails the first two
							// tests. Example: 2, 5, 4, 1 matches task 2 past state 5, task 4
							// before state 1, or task 3 in any state.
							if (curTaskId == eventArray[i][3]
									&& World.taskInfo[curTaskId] > eventArray[i][4]
									&& World.taskInfo[curTaskId] != -1) {

								eventIndex = i;
								runScript();
								return;
							}
							if (curTaskId == eventArray[i][5]
									&& World.taskInfo[curTaskId] < eventArray[i][6]
									&& World.taskInfo[curTaskId] != -1) {

								eventIndex = i;
								runScript();
								return;
							}
							if (curTaskId > eventArray[i][3]
									&& curTaskId < eventArray[i][5]) {

								eventIndex = i;
								runScript();
								return;
							}
							break;
						case 1:
							// Range type 1 ignores the current task and checks that task operand 3
							// has a state strictly between operands 4 and 6.
							byte tempTask = eventArray[i][3];
							if (World.taskInfo[tempTask] > eventArray[i][4]
									&& World.taskInfo[tempTask] < eventArray[i][6]) {
								eventIndex = i;
								runScript();
								return;
							}
							break;
						}
					} else {
						switch (eventArray[i][4]) {
						case 0:
							// Exact type 0 needs the current task to be operand 2 in state operand
							// 3, while type 1 checks task operand 2 whichever task is current. In
							// both, operands 2 and 3 both 0 match always, so such a record shadows
							// any later one for the same NPC.
							if (curTaskId == eventArray[i][2]
									&& World.taskInfo[curTaskId] == eventArray[i][3]) {

								eventIndex = i;
								runScript();
								return;
							} else if (eventArray[i][2] == 0
									&& eventArray[i][3] == 0) {

								eventIndex = i;
								runScript();
								return;
							}
							break;
						case 1:
							byte tempTask = eventArray[i][2];
							if (World.taskInfo[tempTask] == eventArray[i][3]) {
								eventIndex = i;
								runScript();
								return;
							} else if (eventArray[i][2] == 0
									&& eventArray[i][3] == 0) {
								eventIndex = i;
								runScript();
								return;
							}
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Decodes the record at eventIndex and calls its command. Values that need two bytes, such as
	 * coordinates, money and dialog numbers, are built with Tools.getDoubleByte. Opcodes without a
	 * case, including the markers, change no flow flag.
	 */
	public void CmdHandler() {
		switch (eventArray[eventIndex][0]) {

		case Script.s_setCameraPosition:
			setCameraPosition(Tools.getDoubleByte(eventArray[eventIndex][1],
					eventArray[eventIndex][2]),
					Tools.getDoubleByte(eventArray[eventIndex][3],
							eventArray[eventIndex][4]));
			break;
		case Script.s_inputDialog:
			// The dialog number is masked with 0xFF, so byte values -128 to -1 reach entries 128
			// to 255.
			inputDialog(eventArray[eventIndex][1],
					dialogStr[eventArray[eventIndex][2] & 0xFF],
					eventArray[eventIndex][3], eventArray[eventIndex][4],
					eventArray[eventIndex][5]);
			break;
		case Script.s_setNpcsFace:
			// Layout: face action, NPC count, then one NPC id per byte.
			byte faceType = eventArray[eventIndex][1];
			byte[] npcs = new byte[eventArray[eventIndex][2]];
			for (int i = 0; i < npcs.length; i++) {
				npcs[i] = eventArray[eventIndex][i + 3];
			}
			setNpcsFace(npcs, faceType);
			break;
		case Script.s_pauseScript:
			pauseScript();
			break;
		case Script.s_getPrise:

			getPrise(eventArray[eventIndex][1], eventArray[eventIndex][2],
					eventArray[eventIndex][3]);
			break;

		case Script.s_propTask:
			setPropTask();
			break;
		case Script.s_taskJudge:
			taskJudge(eventArray[eventIndex][1]);
			break;
		case Script.s_setNpcAction:
			setNpcAction(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3]);
			break;
		case Script.s_setNpcMove:
			setNpcMove(eventArray[eventIndex][1], Tools.getDoubleByte(
					eventArray[eventIndex][2], eventArray[eventIndex][3]),
					Tools.getDoubleByte(eventArray[eventIndex][4],
							eventArray[eventIndex][5]),
							eventArray[eventIndex][6], eventArray[eventIndex][7],
							eventArray[eventIndex][8]);
			break;
		case Script.s_changePoint:
			changePoint(eventArray[eventIndex][1]);
			break;
		case Script.s_setJuCount:
			getJuState();
			break;
		case Script.s_setFace:
			setFace(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;

		case Script.s_removeHero:
			removeHero(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;
		case Script.s_addHero:
			addHero(eventArray[eventIndex][1]);
			break;
		case Script.s_setNpcHide:
			setNpcHide(eventArray[eventIndex][1]);
			break;

		case Script.s_changeScene_new:
			// Layout: door, target scene, pair count n, n task/state pairs, then x and y as
			// two-byte values and a facing. With n = 1 the pair takes bytes 4 and 5, x bytes 6 and
			// 7, y bytes 8 and 9, and the facing byte 10.
			byte[][] taskInfo = new byte[eventArray[eventIndex][3]][2];
			for (int i = 0; i < eventArray[eventIndex][3]; i++) {
				taskInfo[i][0] = eventArray[eventIndex][i * 2 + 4];
				taskInfo[i][1] = eventArray[eventIndex][i * 2 + 5];

			}
			changeScene_new(
					eventArray[eventIndex][1],
					eventArray[eventIndex][2],
					taskInfo,
					Tools.getDoubleByte(eventArray[eventIndex][eventArray[eventIndex][3]
							* 2+4],
							eventArray[eventIndex][eventArray[eventIndex][3] * 2 + 5]),
							Tools.getDoubleByte(eventArray[eventIndex][eventArray[eventIndex][3]
									* 2+6],
									eventArray[eventIndex][eventArray[eventIndex][3] * 2+7]),
									eventArray[eventIndex][eventArray[eventIndex][3] * 2 + 8]);
			break;
		case Script.s_moveCamera_dis:
			moveCamera_dis(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3]);
			break;
		case Script.s_setNpcMove_dis:
			setNpcMove_dis(eventArray[eventIndex][1], eventArray[eventIndex][2],
					eventArray[eventIndex][3], eventArray[eventIndex][4],
					eventArray[eventIndex][5], eventArray[eventIndex][6]);
			break;
		case Script.s_screenDark:
			screenDark(eventArray[eventIndex][1]);
			break;
		case Script.s_setTaskState:
			setTaskState(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3]);
			break;
		case Script.s_scriptDelay:
			scriptDelay(eventArray[eventIndex][1]);
			break;
		case Script.s_setHeros:
			// Layout: hero count, then one hero id per byte; this sets the follow order and goes
			// on at once.
			byte[] heros = new byte[eventArray[eventIndex][1]];
			for (byte i = 0; i < heros.length; i++) {
				heros[i] = eventArray[eventIndex][i + 2];
			}
			HeroControl.getInstance().setFollowId(heros);
			runScript();
			break;
		case Script.s_cameraMoveToActor:
			// The target is read from the sprite position now and kept fixed, so the pan does not
			// track later movement.
			int npcIndex = getNpcIndex(eventArray[eventIndex][1]);
			moveCamera(world.mySprite[npcIndex].px, world.mySprite[npcIndex].py,
					eventArray[eventIndex][2]);
			break;
		case Script.s_setBuilding:
			setBuilding(eventArray[eventIndex][1], Tools.getDoubleByte(
					eventArray[eventIndex][2], eventArray[eventIndex][3]),
					Tools.getDoubleByte(eventArray[eventIndex][4],
							eventArray[eventIndex][5]),
							eventArray[eventIndex][6], eventArray[eventIndex][7]);
			break;
		case Script.s_taskStateAdd:
			taskStateAdd(eventArray[eventIndex][1]);
			break;
		case Script.s_getMoney:
			getMoney(eventArray[eventIndex][1], eventArray[eventIndex][2],
					eventArray[eventIndex][3]);
			break;
		case Script.s_setHerosXY:
			// Every follower is placed on the same point with the same one-shot action.
			for (byte i = 0; i < HeroControl.followId.length; i++) {
				HeroControl.hero[HeroControl.followId[i]].setPosition(
						Tools.getDoubleByte(eventArray[eventIndex][1],
								eventArray[eventIndex][2]),
						Tools.getDoubleByte(eventArray[eventIndex][3],
								eventArray[eventIndex][4]));
				HeroControl.hero[HeroControl.followId[i]]
						.setActionOnce(eventArray[eventIndex][5]);
			}

			runScript();
			break;
		case Script.s_gameOver:
			GameMain.getInstance().stateChange(Menu.getInstance());
			Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
			Play.getInstance().isDark = false;
			Sound.hideSoundNotify();
			Sound.setMusicId(0);
			stopScript();

			break;
		case Script.s_openMultiMode:
			// The slots are allocated once per multi block; multiUpdate() sets them to null when
			// all have ended.
			if (timeModeArg==null) {
				timeModeArg=new int[20][10];
				timeModeCmd=new byte[20];
			}
			// 执行到关闭指令为止, 记录需要逐帧更新的指令及其参数
			int ei = eventIndex+1;
			// A command that leaves runScriptUpdate set, meaning it needs frames, gets its opcode
			// and a copy of arg in the first slot whose frame count is 0. If all 20 slots are busy
			// it gets none, and multiUpdate() does not advance it.
			while (eventArray[ei][0] != Script.s_closeMultiMode) {
				eventIndex = ei;
				CmdHandler();
				if (runScriptUpdate) {
					for (byte n = 0; n < timeModeArg.length; n++) {
						if (timeModeArg[n][0]==0) {
							timeModeCmd[n]=eventArray[eventIndex][0];
							for (byte i = 0; i < 10; i++) {
								timeModeArg[n][i]=arg[i];
							}
							break;
						}
					}
				}
				ei++;
			}
			// Scanning down from slot 19 sets timeModeIndex one past the highest busy slot.
			for (byte i = (byte)(timeModeArg.length-1); i >=0; i--) {
				if (timeModeArg[i][0]!=0) {
					timeModeIndex=i+1;
					break;
				}
			}
			// eventIndex is set one short of the close record so that runScript() lands on it, and
			// the next loop pass runs s_closeMultiMode.
			eventIndex = ei - 1;
			runScript();
			break;
		case Script.s_closeMultiMode:
			multiUpdateType = eventArray[eventIndex][1];
			runMultiUpdate();
			break;
		case Script.s_setEffect:
			Play.getInstance().setEffect(eventArray[eventIndex][1]);
			runScript();
			break;
		case Script.s_setHeroFly:
			// 0 switches to flying and -1 back to walking, each only when the hero is not already
			// in that mode; other values just go on.
			switch (eventArray[eventIndex][1]) {
			case 0:
				if (!HeroControl.isFly) {
					HeroControl.getInstance().setHeroFly();
				}
				break;
			case -1:
				if (HeroControl.isFly) {
					HeroControl.getInstance().setHeroWalk();
				}
				break;
			}
			runScript();
			break;
		case Script.s_setDark:
			// 0 turns the dark overlay on with the effect type from operand 2; 1 turns it off and
			// resets insertTime.
			switch (eventArray[eventIndex][1]) {
			case 0:
				Play.getInstance().isDark = true;
				Play.getInstance().screenEffectType = eventArray[eventIndex][2];
				break;
			case 1:
				Play.getInstance().isDark = false;
				Play.getInstance().insertTime = 0;
				break;
			}
			runScript();
			break;
		case Script.s_screenShake:
			arg[0] = eventArray[eventIndex][1];
			// -1 stops the shaking and 1 starts it, and both go on at once; 2 also sets
			// Play.isType, keeps operand 2 in arg[3] and waits.
			switch (arg[0]) {
			case -1:
				Play.isScreenShake = false;
				runScript();
				break;
			case 1:
				Play.isScreenShake = true;
				runScript();
				break;
			case 2:
				Play.isScreenShake = true;
				Play.isType = true;
				arg[3] = eventArray[eventIndex][2];
				runScriptUpdate();
				break;
			}
			break;
		case Script.s_killEnemy:
			// Operand 0 kills and hides every enemy sprite; any other value revives and shows them
			// with enemyState 0. The casts rely on each sprite flagged isEnemy being an S_Enemy.
			for (short i = 0; i < world.mySprite.length; i++) {
				if (world.mySprite[i].isEnemy) {
					if (eventArray[eventIndex][1] == 0) {
						((S_Enemy) world.mySprite[i]).isKilled = true;
						world.mySprite[i].isHide = true;
					} else {
						((S_Enemy) world.mySprite[i]).isKilled = false;
						world.mySprite[i].isHide = false;
						((S_Enemy) world.mySprite[i]).enemyState = 0;

					}
				}
			}
			runScript();
			break;
		case Script.s_setGut:
			Fight.isGutFight = eventArray[eventIndex][1];
			runScript();
			break;

		case Script.s_setTitles:
			Play.getInstance().setTitles(eventArray[eventIndex][1],
					eventArray[eventIndex][2]);
			runScriptUpdate();
			break;
		case Script.s_levelUpEquip:
			// Operand 1 is the equipment slot. Whether or not operand 2 matches the current grade,
			// the current grade goes to setEquipGradeCount(); a grade one below equipList[slot][8]
			// awards successId[slot][1], grade 0 awards successId[slot][0], and the grade then
			// rises by one.
			if (eventArray[eventIndex][2]
					- HeroControl.heroEquip[0][eventArray[eventIndex][1]][2] == 0) {
				if (HeroControl.heroEquip[0][eventArray[eventIndex][1]][2] == World.equipList[eventArray[eventIndex][1]][8] - 1) {
					HeroControl.addSuccess(Menu_Role.getInstance().successId[eventArray[eventIndex][1]][1]);
				} else if (eventArray[eventIndex][2] == 0) {
					HeroControl.addSuccess(Menu_Role.getInstance().successId[eventArray[eventIndex][1]][0]);
				}
				HeroControl.getInstance().setEquipGradeCount(
						eventArray[eventIndex][1], eventArray[eventIndex][2]);
				HeroControl.heroEquip[0][eventArray[eventIndex][1]][2]++;
			} else {
				if (HeroControl.heroEquip[0][eventArray[eventIndex][1]][2] == World.equipList[eventArray[eventIndex][1]][8] - 1) {
					HeroControl.addSuccess(Menu_Role.getInstance().successId[eventArray[eventIndex][1]][1]);
				} else if (HeroControl.heroEquip[0][eventArray[eventIndex][1]][2] == 0) {
					HeroControl.addSuccess(Menu_Role.getInstance().successId[eventArray[eventIndex][1]][0]);
				}
				HeroControl.getInstance().setEquipGradeCount(
						eventArray[eventIndex][1],
						HeroControl.heroEquip[0][eventArray[eventIndex][1]][2]);
				HeroControl.heroEquip[0][eventArray[eventIndex][1]][2]++;
			}
			Menu_Role.getInstance().isEquip = true;
			runScript();
			break;
		case Script.s_setGameState:
			// Only state 0 is handled: back to the menu with a scene load set up and music 0; the
			// script is left in its waiting state.
			switch (eventArray[eventIndex][1]) {
			case 0:
				GameMain.getInstance().stateChange(Menu.getInstance());
				Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
				Play.getInstance().isDark = false;
				
				Sound.hideSoundNotify();
				Sound.setMusicId(0);
				break;
			}
			runScriptUpdate();
			break;
		case Script.s_selectDialog:
			// Layout: speaker, option count, choice number kept in Dialog.selectNum for
			// checkSelectDialog(), then one two-byte dialog number per option. Speaker -7 uses
			// dialog type 2 with no face; any other speaker is its own type and gets a face
			// bubble.
			Dialog.getInstance().selectIndex = 1;
			Dialog.selectNum = eventArray[eventIndex][3];
			byte npcName = eventArray[eventIndex][1];
			byte type = 0;
			String[] slectString = new String[eventArray[eventIndex][2]];
			for (short i = 0; i < slectString.length; i++) {
				slectString[i] = dialogStr[Tools.getDoubleByte(eventArray[eventIndex][i * 2
						+ 4], eventArray[eventIndex][i * 2 + 5])];
			}
			switch (npcName) {
			case -7:
				type = 2;
				break;
			default:
				type = npcName;
				setFace(npcName, (byte) 0);
				break;
			}

			Dialog.getInstance().setSelectDialog(type, npcName, slectString,
					eventIndex);
			runScriptUpdate();
			break;
		case Script.s_buySell:
			setShop(eventArray[eventIndex][1]);
			break;
		case Script.s_organ:
			setOrgan(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;
		case Script.s_fight:
			setFight(eventArray[eventIndex][1], eventArray[eventIndex][2],
					eventArray[eventIndex][3], eventArray[eventIndex][4]);
			break;
		case Script.s_music:
			byte musicId = eventArray[eventIndex][1];
			// -1 stops the sound; any other id becomes the music.
			if (musicId != -1) {
				Sound.hideSoundNotify();
				Sound.setMusicId(musicId);
			} else {
				Sound.stopSound();
			}
			runScript();
			break;
		case Script.s_build:
			setBuildHide(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;
		case Script.s_save:
			runScriptUpdate();
			break;
		case Script.s_isMoney:
			isEnoughMoney(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3],
					eventArray[eventIndex][4]);
			break;
		case Script.s_addTask:
			addTask(eventArray[eventIndex][1]);
			runScript();
			break;
		case Script.s_inserPicture:
			setInsertPicture(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;
		case Script.s_delete:
			loseGoods(eventArray[eventIndex][1], eventArray[eventIndex][2],
					eventArray[eventIndex][3]);
			break;
		case Script.s_setFightDialog:
			Fight.fightDialog = null;
			// Layout: line count, fight number, then one id per line; the second column of each
			// row starts at 0.
			byte fighrLen = eventArray[eventIndex][1];
			Fight.whichFight = eventArray[eventIndex][2];
			Fight.fightDialog = new byte[fighrLen][2];
			for (int i = 0; i < fighrLen; i++) {
				Fight.fightDialog[i][0] = eventArray[eventIndex][i + 3];
				Fight.fightDialog[i][1] = 0;
			}
			runScript();
			break;
		case Script.s_setGlint:

			Fight.getInstance().set_Screen_Glint_Type(
					eventArray[eventIndex][1], 1);
			runScriptUpdate();
			break;
		case Script.s_isGutProp:
			isGutProp(eventArray[eventIndex][1], eventArray[eventIndex][2]);
			break;
		case Script.s_setFightPrise:
			Fight.getInstance().setFghtPrise(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3]);
			runScript();
			break;
		case Script.s_isGoGame:
			isGoGame(eventArray[eventIndex][1]);
			break;
		case Script.s_goOnGame:
			// Case 1 goes straight on when Sms.smsRms[0] is negative; otherwise it opens the shop
			// and waits. Other values change no flow flag.
			switch (eventArray[eventIndex][1]) {
			case 1:
				if (Sms.smsRms[0] < 0) {
					runScript();
					break;
				}
				Sms.getInstance().setSmsShop(Sms.getInstance().smsArrayScene1,
						2);
				Play.getInstance().stateChange(Play.STATE_SMS_SHOP);
				runScriptUpdate();
				break;
			default:

				break;
			}
			break;
		case Script.s_insertPoem:
			Sound.hideSoundNotify();
			Sound.setMusicId(0);
			// Case 1 loads start_Words as the poem text; the poem then plays while the script
			// waits.
			switch (eventArray[eventIndex][1]) {
			case 1:
				Play.getInstance().charWords = Play.getInstance().start_Words
						.toCharArray();
				break;
			}
			Play.getInstance().isPoem = true;
			runScriptUpdate();
			break;
		case Script.s_spriteAction:
			setSpriteAction(eventArray[eventIndex][1],
					eventArray[eventIndex][2], eventArray[eventIndex][3], Tools
							.getDoubleByte(eventArray[eventIndex][4],
									eventArray[eventIndex][5]), Tools
							.getDoubleByte(eventArray[eventIndex][6],
									eventArray[eventIndex][7]));
			break;
		case Script.s_setARGB:
			Play.argbType = eventArray[eventIndex][1];
			// -1 turns the colour overlay off and 1 turns it on, both going on at once; 2 also
			// resets testArgb and waits. The colour and chengDu come from two-byte operands.
			switch (Play.argbType) {
			case -1:
				Play.getInstance().isArgb = false;
				runScript();
				break;
			case 1:
				Play.getInstance().isArgb = true;
				Play.getInstance().argbColor = Tools.getDoubleByte(
						eventArray[eventIndex][2], eventArray[eventIndex][3]);
				Play.getInstance().chengDu = Tools.getDoubleByte(
						eventArray[eventIndex][4], eventArray[eventIndex][5]);
				runScript();

				break;

			case 2:
				Play.getInstance().testArgb = 0;
				Play.getInstance().isArgb = true;
				Play.getInstance().argbColor = Tools.getDoubleByte(
						eventArray[eventIndex][2], eventArray[eventIndex][3]);
				Play.getInstance().chengDu = Tools.getDoubleByte(
						eventArray[eventIndex][4], eventArray[eventIndex][5]);
				runScriptUpdate();
				break;

			}
			break;

		default:

			break;
		}
	}

	/**
	 * Finds the building sprite with this id; when none matches, it returns before runScript(), so
	 * eventIndex does not advance. A position of 0, 0 leaves the sprite where it is.
	 */
	private void setBuilding(int index, int x, int y, int action, byte buildList) {
		S_MySprite ms = null;
		for (byte i = 0; i < World.getInstance().mySprite.length; i++) {
			if (World.getInstance().mySprite[i].isBuild
					&& World.getInstance().mySprite[i].id == index) {
				ms = World.getInstance().mySprite[i];
				break;
			}
			if (i == World.getInstance().mySprite.length - 1) {
				return;
			}
		}
		ms.setActionOnce(action);
		ms.setState(new byte[] { 0, 0, buildList, (byte) index });
		if (x != 0 || y != 0) {
			ms.setPosition(x, y);
		}
		runScript();
	}

	/**
	 * arg[0] is the frame count that scriptUpdate() counts down.
	 */
	private void scriptDelay(byte time) {
		arg[0] = time;
		runScriptUpdate();
	}

	/**
	 * Portraits load only for speakers 1, -2, 32, 33, 34 and 37, with 37 sharing image 32 and 34
	 * sharing 33; other speakers keep whatever Dialog.npcHead held. In scene mode a bubble of
	 * action maoPao is set up, and type 2 also makes it drawn; the script then waits for the
	 * dialog.
	 */
	private void inputDialog(byte n_Name, String dialog, byte biaoQing,
			byte maoPao, byte maoPaoType) {
		switch (n_Name) {
		case 1:
			Dialog.npcHead = Tools.createImage("u/"
					+ n_Name);
			break;
		case -2:
			Dialog.npcHead = Tools.createImage("u/"
					+ n_Name);
			break;
		case 32:
		case 37:
			Dialog.npcHead = Tools.createImage("u/32");
			break;
		case 33:
		case 34:
			Dialog.npcHead = Tools.createImage("u/33");
			break;
		default:
			break;
		}

		if (Play.getInstance().senceOrFight == 0) {
			if (maoPao != -1) {
				switch (maoPaoType) {
				case 1:
					setFace(n_Name, maoPao);
					break;
				case 2:
					setFace(n_Name, maoPao);
					Play.isDrawFace = true;
					break;
				}
			}
		} else {
			switch (n_Name) {
			case 1:
				Dialog.npcHead = Tools.createImage("u/"
						+ n_Name);
				break;
			case -2:
				Dialog.npcHead = Tools.createImage("u/"
						+ n_Name);
				break;
			case 32:
			case 37:
				Dialog.npcHead = Tools.createImage("u/32");
				break;
			case 33:
			case 34:
				Dialog.npcHead = Tools.createImage("u/33");
				break;
			default:
				break;
			}

		}

		Dialog.getInstance().setDialog(n_Name, dialog.toCharArray());
		runScriptUpdate();

	}

	/**
	 * Builds one bubble copy per NPC, 55 pixels above each, all with frameFq 2 and the same
	 * action, then waits. idrawFaceType is 1 here and 0 in setFace(), which tells the two bubble
	 * modes apart.
	 */
	public void setNpcsFace(byte[] npcs, byte faceType) {
		face = new int[npcs.length + 1];
		faceEffect = new S_MySprite[npcs.length];
		world.loadFace();
		face[0] = World.face.A[faceType].length << 1;
		for (int i = 0; i < npcs.length; i++) {
			faceEffect[i] = S_Effect.copy(World.face);
			face[i + 1] = getNpcIndex(npcs[i]);
			faceEffect[i].frameFq = 2;
			faceEffect[i].setActionOnce(faceType);
			faceEffect[i].setPosition(world.mySprite[face[i + 1]].px,
					world.mySprite[face[i + 1]].py - 55);
		}
		Play.isDrawFace = true;
		Play.idrawFaceType = 1;
		runScriptUpdate();
	}

	/**
	 * Unlike getNpcIndex(), this also matches buildings; an unknown id, or no sprites, yields 0.
	 */
	public int getSpriteIndex(int n_name) {
		if (world.mySprite != null) {
			for (int i = 0; i < world.mySprite.length; i++) {
				if ((world.mySprite[i].id) == n_name) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns Play to the scene and stops; during a prop task it may restart at once at the
	 * s_isEndProp record for the current count. With senceOrFight 1, Play goes back to the fight
	 * state instead.
	 */
	public void pauseScript() {
		Play.getInstance().stateChange(Play.STATE_SCENE);
		stopScript();
		if (isPropTask) {
			isPropTaskEnd();
		}
		if (Play.getInstance().senceOrFight == 1) {
			Play.getInstance().stateChange(Play.STATE_FIGHT);
			Play.getInstance().senceOrFight = 0;
			Fight.isArrow = false;
			Fight.getInstance().UIShow = 0;
		}
	}

	/**
	 * Shows the single bubble 58 pixels above one NPC; arg[0] gets twice the action's frame count
	 * and arg[1] the sprite index. World.dialogFace becomes the same object as World.face, and no
	 * flow method is called here.
	 */
	private void setFace(byte n_Name, byte Face_type) {
		world.loadFace();
		arg[0] = World.face.A[Face_type].length << 1;
		arg[1] = getNpcIndex(n_Name);
		World.dialogFace = World.face;
		World.dialogFace.setActionOnce(Face_type);
		World.face.frameFq = 2;
		World.face.setActionOnce(Face_type);
		World.face.setPosition(world.mySprite[arg[1]].px, world.mySprite[arg[1]].py
				- 58);
		Play.idrawFaceType = 0;
	}

	/**
	 * Sets both the looping and the one-shot action to the direction byte, optionally centres the
	 * camera, and makes the sprite visible.
	 */
	private void setNpcAction(byte n_Name, byte NPC_dir, byte CAMERA_FOLLOW) {
		arg[0] = getNpcIndex(n_Name);
		world.mySprite[arg[0]].setAction(NPC_dir);
		world.mySprite[arg[0]].setActionOnce(NPC_dir);
		if (CAMERA_FOLLOW == 0) {
			Play.getInstance().viewPointUpdate(world.mySprite[arg[0]].px,
					world.mySprite[arg[0]].py);
		}

		world.mySprite[arg[0]].setVisible(true);
		runScript();
	}

	private void setNpcHide(byte n_Name) {
		arg[0] = getNpcIndex(n_Name);
		world.mySprite[arg[0]].isHide = true;
		// Ids -2 and -3 also hide the HeroControl.fly sprite while the hero is flying.
		if (n_Name == -2 || n_Name == -3) {
			if (HeroControl.isFly) {
				HeroControl.fly.isHide = true;
			}

		}
		runScript();
	}

	/**
	 * time 0 places the sprite at once. Otherwise arg holds the frame count in [0], sprite index
	 * in [1], target in [2] and [3], facing in [4] and camera flag in [5], and scriptUpdate()
	 * fills [6] and [7]. The sprite is made visible in both cases.
	 */
	private void setNpcMove(byte n_Name, int px, int py, byte NPC_dir,
			byte time, byte CAMERA_FOLLOW) {
		arg[1] = getNpcIndex(n_Name);
		world.mySprite[arg[1]].setVisible(true);
		if (n_Name == -2 || n_Name == -3) {
			if (HeroControl.isFly) {
				HeroControl.fly.setVisible(true);
			}

		}
		if (time == 0) {
			world.mySprite[arg[1]].setPosition(px, py);
			if (NPC_dir != -1) {
				world.mySprite[arg[1]].setSD(S_MySprite.STAND, NPC_dir);
			}

			world.mySprite[arg[1]].frameIndex = 0;
			if (CAMERA_FOLLOW == 0) {
				Play.getInstance().viewPointUpdate(px, py);
			}

			runScript();
		} else {
			arg[2] = px;
			arg[3] = py;

			arg[4] = NPC_dir;

			arg[0] = time;
			arg[5] = CAMERA_FOLLOW;
			if (NPC_dir != -1) {
				world.mySprite[arg[1]].setSD(S_MySprite.RUN, NPC_dir);
			}
			world.mySprite[arg[1]].frameIndex = 0;
			runScriptUpdate();
		}

	}

	/**
	 * Uses the same arg layout as setNpcMove(), except that [2] and [3] hold a fixed per-frame
	 * step. Example: vx 3 and time 10 pass a step of 3 to move() on ten frames.
	 */
	private void setNpcMove_dis(byte n_name, byte vx, byte vy, byte npc_dir,
			byte time, byte camera_follow) {
		arg[1] = getNpcIndex(n_name);
		arg[2] = vx;
		arg[3] = vy;
		arg[4] = npc_dir;
		arg[0] = time;
		arg[5] = camera_follow;
		if (npc_dir != -1) {
			world.mySprite[arg[1]].setSD(S_MySprite.RUN, npc_dir);
		}
		world.mySprite[arg[1]].setVisible(true);
		runScriptUpdate();
	}

	/**
	 * Relative jump: runScript() adds one more, so failstep 2 at record 10 continues at 13,
	 * skipping two records.
	 */
	private void changePoint(byte failstep) {
		eventIndex += failstep;
		runScript();
	}

	/**
	 * Centres the 360 by 640 view on (x, y), clamps it to the map and scrolls the map at once.
	 * Example: x 100 gives viewX -80, clamped to 0; a map narrower than 360 also pins viewX at 0.
	 */
	private void setCameraPosition(int x, int y) {
		Play.viewX = x - 180;
		Play.viewY = y - 320;

		Play.viewX = Play.viewX >= 0 && Map.getInstance().mapWidth - 360 >= 0
				? Play.viewX > Map.getInstance().mapWidth - 360
						&& Map.getInstance().mapWidth - 360 >= 0 ? Map
						.getInstance().mapWidth - 360 : Play.viewX
				: 0;
		Play.viewY = Play.viewY < 0 ? 0 : Play.viewY > Map.getInstance().mapHeight
				- 640
				&& Map.getInstance().mapHeight - 640 >= 0 ? Map
				.getInstance().mapHeight - 640 : Play.viewY;

		Map.getInstance().scroll(Play.viewX, Play.viewY);
		runScript();
	}

	/**
	 * time 0 jumps and clamps without calling Map.scroll(); otherwise arg[1] and arg[2] get the
	 * already-centred target for the s_cameraMoveToActor poll.
	 */
	public void moveCamera(int endx, int endy, byte time) {

		if (time == 0) {
			Play.viewX = endx - 180;
			Play.viewY = endy - 320;

			Play.viewX = Play.viewX < 0 ? 0
					: Play.viewX > Map.getInstance().mapWidth
							- 360
							&& Map.getInstance().mapWidth
									- 360 >= 0 ? Map
							.getInstance().mapWidth
							- 360 : Play.viewX;
			Play.viewY = Play.viewY < 0 ? 0
					: Play.viewY > Map.getInstance().mapHeight
							- 640
							&& Map.getInstance().mapHeight
									- 640 >= 0 ? Map
							.getInstance().mapHeight - 640
							: Play.viewY;
			runScript();
		} else {
			arg[1] = endx - 180;
			arg[2] = endy - 320;
			arg[0] = time;
			runScriptUpdate();
		}
	}

	/**
	 * Actor_Visible 0 leaves the removed hero's sprite shown, and any other value hides it; follow
	 * info is rebuilt afterwards.
	 */
	public void removeHero(byte n_hero, byte Actor_Visible) {
		HeroControl.getInstance().removeHero(n_hero);
		world.mySprite[getNpcIndex(n_hero)].setVisible((Actor_Visible == 0));
		HeroControl.getInstance().resetFollowInfo();
		runScript();
	}

	public void addHero(byte n_hero) {
		HeroControl.getInstance().addHero(n_hero);
		world.mySprite[getNpcIndex(n_hero)].setVisible(true);
		runScript();
	}

	/**
	 * Points eventIndex one before each matching s_changeScene_new record, so runScript() runs
	 * that record itself. It does not stop at the first match, so the last match wins.
	 */
	public void checkScene(byte doorType) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_changeScene_new) {
				if (eventArray[i][1] == doorType) {
					eventIndex = i - 1;
					runScript();
				}
			}
		}
	}

	/**
	 * A record for the same door whose first task pair equals the current task and its state takes
	 * over: the records after it run, or, for scene -1, the script pauses. Otherwise scene -1 goes
	 * on, and any other scene stores the spawn point, starts effect -1 and waits for
	 * scriptUpdate() to load it. Example: task 3 in state 2 picks the record with bytes 4 and 5
	 * equal to 3 and 2.
	 */
	private void changeScene_new(byte door_type, byte world_scene,
			byte[][] taskInfo, int px, int py, byte NPC_dir) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_changeScene_new) {
				if (eventArray[i][1] == door_type) {
					if (World.taskInfo[curTaskId] == eventArray[i][5]
							&& eventArray[i][4] == curTaskId) {

						if (world_scene != -1) {
							eventIndex = i;
							runScript();
						} else {
							pauseScript();
						}
						return;
					}
				}
			}
		}

		if (world_scene == -1) {
			runScript();
		} else {
			world.initX = px;
			world.initY = py;
			world.initAction = NPC_dir;
			world.initScene = world_scene;
			Play.getInstance().setEffect((byte) -1);
			runScriptUpdate();
		}

	}

	/**
	 * Changes scene outside the script: it sets the same spawn fields and effect as
	 * changeScene_new(), makes the controlled hero visible and enters the load state at once.
	 */
	public void changeScene_withHand(int world_scene, int px, int py, int NPC_dir) {
		world.initX = px;
		world.initY = py;
		world.initAction = NPC_dir;
		world.initScene = world_scene;

		Play.getInstance().setEffect((byte) -1);
		HeroControl.hero[HeroControl.controlId].setVisible(true);
		Play.getInstance().stateChange(Play.STATE_LOAD_SCENE);
	}

	private void moveCamera_dis(byte vx, byte vy, byte time) {
		arg[1] = vx;
		arg[2] = vy;
		arg[0] = time;
		runScriptUpdate();
	}

	private void screenDark(int type) {
		GameMain.getInstance().setScreenDark(type);
		runScriptUpdate();
	}

	/**
	 * Returns 0 for an unknown id, so a command naming an absent NPC acts on sprite 0.
	 */
	public int getNpcIndex(int n_name) {
		if (world.mySprite != null) {
			for (int i = 0; i < world.mySprite.length; i++) {
				// 跳过建筑
				if (world.mySprite[i].type != Data.IS_BUILD) {
					if ((world.mySprite[i].id) == n_name) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Scene-start markers hold a pair count and then task/state pairs, with no id byte, so the
	 * pairs start at byte 2. The first passing marker starts the script after it without switching
	 * Play to the script state; if none passes, pauseScript() leaves Play in the scene.
	 */
	public void checkSceneInit() {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == s_sceneInit) {
				boolean pass = true;
				for (int j = 0; j < eventArray[i][1]; j++) {
					if (World.taskInfo[eventArray[i][j * 2 + 2]] != eventArray[i][j * 2 + 3]) {
						pass = false;
						break;
					}
				}
				if (pass) {
					eventIndex = i;
					runScriptUpdate = false;
					runScript = true;
					eventIndex++;
					return;
				}
			}
		}
		pauseScript();
	}

	/**
	 * Uses the same layout and rule as checkTrigger_new(), for s_enemyTrigger markers.
	 */
	public void checkEnemyTrigger(byte triggerIndex) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == s_enemyTrigger) {
				if (eventArray[i][1] == triggerIndex) {
					boolean pass = true;
					for (int j = 0; j < eventArray[i][2]; j++) {
						if (World.taskInfo[eventArray[i][j * 2 + 3]] != eventArray[i][j * 2 + 4]) {
							pass = false;
							break;
						}
					}
					if (pass) {
						eventIndex = i;
						runScript();
						return;
					}
				}
			}
		}
	}

	/**
	 * taskType 0 also makes this task the current one for the dialog and scene tests.
	 */
	private void setTaskState(byte taskId, byte taskState, byte taskType) {
		if (taskType == 0) {
			curTaskId = taskId;
		}
		World.taskInfo[taskId] = taskState;

		runScript();

	}

	private void taskStateAdd(byte taskId) {
		// Byte arithmetic: a state of 127 plus one wraps to -128.
		World.taskInfo[taskId]++;

		runScript();
	}

	/**
	 * Puts the task at row 0 with state 1 and shifts older rows down. When taskIndex has reached
	 * the array length, the array grows to taskIndex + 1 rows and keeps every row; otherwise a
	 * five-row array is built and the last old row is not copied. Example: five rows and taskIndex
	 * 5 give six rows, with old rows 0 to 4 at 1 to 5.
	 */
	public void addTask(byte taskId) {

		if (World.taskIndex >= World.taskArrray.length) {
			byte[][] temp = World.taskArrray;
			World.taskArrray = new byte[World.taskIndex + 1][2];
			for (int i = 0; i < temp.length; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					World.taskArrray[i + 1][j] = temp[i][j];
				}
			}
		} else {
			byte[][] temp = World.taskArrray;
			World.taskArrray = new byte[5][2];
			for (int i = 0; i < temp.length - 1; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					World.taskArrray[i + 1][j] = temp[i][j];
				}
			}
		}
		World.taskArrray[0][0] = taskId;
		World.taskArrray[0][1] = 1;
		World.taskIndex++;
	}

	/**
	 * Opens the shop screen for this type and leaves the script waiting.
	 */
	public void setShop(byte shopType) {
		Menu_Role.getInstance().setShopType(shopType);
		// The shop draws u/goodsImage and u/jin, which leaving a shop frees.
		Menu_Role.getInstance().initRightMenu();
		Menu_Role.getInstance().initShop();
		Menu_Role.getInstance().setShopSate(0);
		Play.getInstance().stateChange(Play.STATE_SHOP);
		runScriptUpdate();
	}

	public void setOrgan(byte organType, byte organGuan) {
	}

	public void checkOrgan() {
	}

	/**
	 * Starts the fight in its loading state and stops the script rather than waiting, so
	 * scriptUpdate() does not poll during the fight.
	 */
	public void setFight(byte isBoss, byte bossId, byte enemyId, byte enemyNum) {
		Fight.getInstance().setFight(isBoss, bossId, enemyId, enemyNum);
		Fight.getInstance().fightState = Fight.STATE_LOADING;
		Fight.getInstance().partState = 0;
		Play.getInstance().stateChange(Play.STATE_FIGHT);
		stopScript();
	}

	/**
	 * Matches the s_selectEnd record for the choice number set by the last s_selectDialog and for
	 * the chosen option; the first match wins.
	 */
	public void checkSelectDialog(byte selectId) {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_selectEnd
					&& eventArray[i][1] == Dialog.selectNum
					&& eventArray[i][2] == selectId) {
				eventIndex = i;
				runScript();
				break;
			}
		}
	}

	/**
	 * isHide 0 hides the building and any other value shows it; an unknown id acts on sprite 0.
	 */
	private void setBuildHide(byte buildId, byte isHide) {
		arg[0] = getBulidId(buildId);
		if (isHide == 0) {
			world.mySprite[arg[0]].isHide = true;
		} else {
			world.mySprite[arg[0]].isHide = false;
		}
		runScript();
	}

	/**
	 * Looks only at buildings, unlike getNpcIndex(), and returns 0 when no building matches.
	 */
	public int getBulidId(byte buildId) {
		for (int i = 0; i < world.mySprite.length; i++) {
			if (world.mySprite[i].type == Data.IS_BUILD) {
				if (world.mySprite[i].id == buildId) {
					return i;
				}
			}
		}
		return 0;
	}

	public void setSave() {
		// Saves while no dialog is open. While one is open, key code 16 or a tap closes it and lets
		// the script go on.
		if (!Play.isDrawDialog) {
			// If saveRMS returns false, no message is set, and the next poll takes this branch
			// again.
			if (World.getInstance().saveRMS("tianzi_l1")) {
				Dialog.getInstance().setDialog(-7,
						"存档成功!".toCharArray());
			}

		} else {
			if (GameMain.isKeyPressed(Data.KEY_FIRE) || GameMain.whichKeyPress(GameMain.ANY_KEY)) {
				Play.isDrawDialog = false;
				runScript();
			}
		}

	}

	/**
	 * The result is 1 when money reaches the two-byte price. The first s_isMoney record with the
	 * same index and byte 4 equal to the result is the branch taken, and it can be this record.
	 * Example: price 500 with 600 money picks the first record for that index whose byte 4 is 1.
	 */
	public void isEnoughMoney(byte index, byte money1, byte money2,
			byte isEnough) {

		byte isMoney = 0;
		int money = Tools.getDoubleByte(money1, money2);
		if (HeroControl.money >= money) {
			isMoney = 1;
		}
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_isMoney
					&& eventArray[i][1] == index
					&& eventArray[i][4] == isMoney) {
				eventIndex = i;
				runScript();
				break;
			}
		}
	}

	/**
	 * Type 0 subtracts and type 1 adds, each showing the amount; other types only wait. The poll
	 * in scriptUpdate() waits for the dialog to close.
	 */
	public void getMoney(byte type, byte money1, byte money2) {
		int money = Tools.getDoubleByte(money1, money2);
		switch (type) {
		case 0:
			HeroControl.getInstance().addMoney(-money);
			Dialog.getInstance().setCharDialog("失去金钱:", "" + money);

			break;
		case 1:
			HeroControl.getInstance().addMoney(money);
			Dialog.getInstance().setCharDialog("获得金钱:", "" + money);

			break;
		}
		runScriptUpdate();

	}

	/**
	 * Type 0 puts the item in the prop bag when propList[id][1] is -1, otherwise in the drug bag,
	 * and returns early. Type 1 shows message 64 and calls putOnEquip(0, 3, 4); types 2 to 4
	 * update a count, a success or a result count before the same wait.
	 */
	private void getPrise(byte type, byte id, byte num) {

		switch (type) {
		case 0:

			switch (World.propList[id][1]) {
			case -1:
				Dialog.getInstance().setWordsDialog(
						2,
						61,
						1, id, num);
				HeroControl.getInstance().addGoods(HeroControl.propBag, id,
						num, 1);
				runScriptUpdate();
				return;
			default:
				Dialog.getInstance().setWordsDialog(2,
						56,
						1, id, num);

				HeroControl.getInstance().addGoods(HeroControl.drugBag, id,
						num, 0);
				runScriptUpdate();
				return;
			}
		case 1:
			Dialog.getInstance().setWordsDialog(2,
					64,
					2, id, num);
			Menu_Role.getInstance().putOnEquip(0, 3,
					4);
			break;
		case 2:
			HeroControl.getInstance().addJuCount(id, num);
			break;
		case 3:
			HeroControl.addSuccess(id);
			break;
		case 4:
			HeroControl.getInstance().setResultCount(id, num);
			break;
		}
		runScriptUpdate();
	}

	/**
	 * Branches to the first s_setJuCount record whose byte 1 equals the state HeroControl reports.
	 */
	private void getJuState() {
		int result = HeroControl.getInstance().getJuCountState();
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_setJuCount) {
				if (eventArray[i][1] == result) {
					eventIndex = i;
					runScript();
					break;
				}
			}
		}
	}

	/**
	 * Starts counting type 0 items removed with s_delete.
	 */
	public void setPropTask() {

		propTaskNum = 0;
		isPropTask = true;

		runScript();
	}

	/**
	 * Called from pauseScript(); when no record matches the count, the prop task stays on.
	 */
	public void isPropTaskEnd() {
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_isEndProp
					&& eventArray[i][1] == propTaskNum) {
				isPropTask = false;
				propTaskNum = 0;
				eventIndex = i;
				runScript();
				break;
			}
		}

	}

	/**
	 * Test and branch records share one opcode: execution resumes after the first s_taskJudge
	 * record with this task id and the task's current state.
	 */
	public void taskJudge(byte taskId) {
		int tempState = World.taskInfo[taskId];
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_taskJudge
					&& eventArray[i][1] == taskId
					&& eventArray[i][2] == tempState) {
				eventIndex = i;
				runScript();
				break;
			}
		}
	}

	/**
	 * Type 0 removes from the prop bag and counts toward an active prop task; type 1 removes from
	 * the drug bag. Both wait for the message to close.
	 */
	private void loseGoods(byte type, byte id, byte num) {
		switch (type) {
		case 0:
			HeroControl.getInstance().deleteObj(HeroControl.propBag, id, num,
					1, false);
			Dialog.getInstance().setWordsDialog(2,
					62,
					1, id, num);
			if (isPropTask) {
				propTaskNum++;
			}
			break;
		case 1:
			HeroControl.getInstance().deleteObj(HeroControl.drugBag, id, num,
					0, false);
			Dialog.getInstance().setWordsDialog(2,
					63,
					1, id, num);
			break;
		}
		runScriptUpdate();
	}

	/**
	 * Layout: item id, needed count, result. The result is 1 when the bag holds at least num, and
	 * the branch is chosen as in taskJudge().
	 */
	public void isGutProp(byte propId, byte num) {
		byte isHave = 0;
		int count = HeroControl.getInstance().getGoodsIdNum(
				HeroControl.propBag, propId);
		if (count >= num) {
			isHave = 1;
		}
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_isGutProp
					&& eventArray[i][1] == propId
					&& eventArray[i][3] == isHave) {
				eventIndex = i;
				runScript();
				break;
			}
		}
	}

	/**
	 * senceOrFight 3 is set first and reset to 0 wherever the script goes straight on. type -1
	 * closes any picture and the buffer images; otherwise id 0 loads the ship scene and poem, 2
	 * six u/zhang images, 3 u/end, and any other id except 1 loads u/in followed by the id, each
	 * waiting for scriptUpdate().
	 */
	public void setInsertPicture(byte id, byte type) {
		Play.getInstance().senceOrFight = 3;
		if (type != -1) {
			switch (id) {
			case 0:
				Play.getInstance().isInsert = true;
				Play.insertId = id;
				Play.getInstance().insertSprite = S_Effect
						.loadEffect("u/ship");
				Play.getInstance().insertSprite1 = S_Effect
						.loadEffect("u/mjgx");
				Play.getInstance().insertSprite2 = S_Effect
						.loadEffect("u/mjx");
				Play.getInstance().insertImage = Tools
						.createImage("u/moon");
				Play.getInstance().insertSprite.setPosition(510, 270);
				Play.getInstance().setPoemInfo();
				runScriptUpdate();
				break;
			case 1:
				Play.getInstance().senceOrFight = 0;
				runScript();
				break;
			case 2:
				Play.getInstance().zhangImage = new Image[6];
				for (int i = 0; i < Play.getInstance().zhangImage.length; i++) {
					Play.getInstance().zhangImage[i] = Tools
							.createImage("u/zhang" + i);
				}
				Play.getInstance().isInsert = true;
				Play.insertId = id;
				Play.zhangType = type;
				runScriptUpdate();
				break;
			case 3:
				Play.getInstance().isInsert = true;
				Play.insertId = id;
				Play.getInstance().insertImage = Tools
						.createImage("u/end");
				runScriptUpdate();
				break;
			default:
				Play.getInstance().isInsert = true;
				Play.insertId = id;
				Play.getInstance().insertImage = Tools
						.createImage("u/in" + id);
				runScriptUpdate();
				break;
			}
		} else {
			Play.getInstance().isInsert = false;
			GameMain.isDrawBuff = false;
			GameMain.getBuffImage = false;
			GameMain.getInstance().gameBuffImage = null;
			GameMain.getInstance().fanImage = null;
			Play.getInstance().senceOrFight = 0;
			Play.getInstance().insertImage = null;
			runScript();
		}
	}

	/**
	 * Only obj 1 reads Sms.smsRms[0]. A negative value gives 1, and anything else, or another obj,
	 * gives 0; the matching s_isGoGame record is the branch.
	 */
	public void isGoGame(byte obj) {
		byte is = 0;
		switch (obj) {
		case 1:
			is = Sms.smsRms[0];
			break;
		}
		int isGo = 0;
		if (is < 0) {
			isGo = 1;
		}
		for (int i = 0; i < eventArray.length; i++) {
			if (eventArray[i][0] == Script.s_isGoGame
					&& eventArray[i][1] == obj && eventArray[i][2] == isGo) {

				eventIndex = i;
				runScript();
				break;
			}
		}
	}

	/**
	 * -1 removes the sprite and goes on. Otherwise u/sp followed by the id is shown at 180, 320
	 * playing the action once, insertTime restarts and the script waits.
	 */
	public void setSpriteAction(byte id, byte action, byte isScript, int x,
			int y) {

		if (isScript == -1) {
			Play.isSprite = false;
			Play.getInstance().insertSprite = null;
			runScript();
		} else {
			Play.getInstance().insertSprite = S_Effect
					.loadEffect("u/sp" + id);
			Play.getInstance().insertSprite.setActionOnce(action);
			Play.getInstance().insertSprite.setPosition(180, 320);
			Play.getInstance().insertSprite.setVisible(true);
			Play.getInstance().isScript = isScript;
			Play.getInstance().insertTime=0;
			Play.isSprite = true;
			runScriptUpdate();
		}
	}
}
