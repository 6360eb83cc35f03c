/*
 * Drives an in-game shop whose items are bought by text message, with the singleton Sms holding
 * the item list, the selected position and a menuState. That state picks both what drawSmsShop
 * paints and how keySmsShop reacts to keys. config reads sender settings and the menu layout from
 * a bundled file, and setSmsShop then loads an item array and either opens the in-game list (type
 * 0) or launches PayCanvasActivity with a PayInfo. From the list, entering state 5 makes
 * keySmsShop call sendNow, which sends smsText to smsNo; on success smsSendCode grants the item
 * and saves through World, and on failure the state becomes 4. smsRms, indexed by item id, is the
 * per-item purchase status read and written across these methods.
 */
package cn.teldafen.shouxue;

import android.content.Intent;
import android.telephony.gsm.SmsManager;

import com.PayCanvasActivity;
import com.PayInfo;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Util;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

public class Sms {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static Sms sms;

	/**
	 * One-entry item lists that callers can hand to setSmsShop to sell a single item without the
	 * shop list.
	 */
	public byte[] smsArrayMoney = { smsMoney };
	public byte[] smsArrayScene1 = new byte[1];

	/**
	 * Scroll state for the wrapped text in smsSendPaint: first visible row, rows that fit, and
	 * total rows. State 1 in keySmsShop keeps beginIndex between 0 and maxCount - showCount.
	 */
	int beginIndex = 0;
	int showCount = 0;
	int maxCount = 0;
	/**
	 * Frame counter that blinks the scroll arrows: they show while timecount % 20 < 10, so 10
	 * frames on and 10 off.
	 */
	int timecount = 0;
	public byte[] smsArrayMiaoSha = { smsMiaoSha };
	public byte[] smsArrayRelive = { smsRelive };
	public byte[] smsArrayFly = { smsFly };
	/**
	 * Item ids; each is also an index into smsRms, sendNo and smsName, so those arrays must keep
	 * the same order as these values.
	 */
	public final static byte smsScene = 0;
	public final static byte smsShop = 1;
	public final static byte smsMoney = 2;
	public final static byte smsLongJin = 3;
	public final static byte smsDoubleExp = 4;
	public final static byte smsYinHun = 5;
	public final static byte smsMiaoSha = 6;
	public final static byte smsFly = 7;
	public final static byte smsRelive = 8;
	public final static byte smsYaoShi = 9;
	/**
	 * Position of the highlighted entry in smsArray, not an item id; smsArray[smsIndex] gives the
	 * id.
	 */
	public static byte smsIndex;
	public static byte[] smsArray;
	public static byte[] smsArrayShop;
	public byte smsHeroIndex;
	public static String[] smsItemStr;
	public static char[] smsItemChar;

	public static char[] smsEndChar;
	public static String smsc;
	private boolean isOk;
	private boolean forHolo;
	private boolean istest = false;
	private String smsctest = null;

	/**
	 * Per-item status by item id. smsSendCode writes -100 for one-time unlocks (scene, double exp,
	 * fly) and 0 for repeatable items; setSmsInfo treats a positive value as the count of messages
	 * already sent.
	 */
	public static byte[] smsRms = new byte[10];
	public static String url_wap = "null";
	public static String url_wap2 = "null";
	private static byte smsNum = 1;
	private static int smsPrice = 2;// 每一条短信收费2元
	/**
	 * Messages needed per item id. With smsNum = 1, entry 0 (smsScene) needs 2 and every later
	 * entry needs 1.
	 */
	public static int[] sendNo = { 2 * smsNum, 1 * smsNum, 1 * smsNum,
			1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum,
			1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum,
			1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum, 1 * smsNum }; // 短信发送条数，不可为0

	private static boolean openSmsCode = true;
	/**
	 * When config reads true here, smsNo, smsText and smsPay come from the config file; otherwise
	 * config leaves smsNo and smsText empty.
	 */
	private static boolean otherSmsNo = false;

	public static String SP_ID = "test";
	public static String SMS_CODE = "test";

	private static String smsInfo;
	private static String smsText;
	private static String smsNo;
	private char[] gameName;
	private static char[] smsPay = "仅限本卡，本游戏上限20元，客服电话：010-12345678-000，是否确认发送"
			.toCharArray();
	private int recordID;
	private String code;
	private byte smsSendType;
	public static final String PhoneID = "39";
	public byte type;
	public byte menuState;
	public byte menuLength;
	public byte curMoneyIndex;
	/**
	 * Display names indexed by item id, so entry 0 pairs with smsScene and entry 9 with smsYaoShi.
	 */
	private String[] smsName = { "正版开通", "随身商店", "金钱礼包", "龙晶礼包", "双倍经验", "阴魂礼包",
			"秒杀敌人", "阴兵借道", "全体复活", "宝箱钥匙" };
	/**
	 * The two lines painted on the already-bought screen (state 2).
	 */
	private String[] smsBuyed = { "该服务已开启", "无需重复购买" };
	private String smsName1;
	private String smsName2;
	private String smsNumber;
	public static String saveSms_freewap = "abcdef";

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private Sms() {
	}

	/**
	 * Builds the list used by the in-game shop, in display order. State 3 of keySmsShop passes
	 * this array back to setSmsShop, so it must have run first or smsArray.length fails on null.
	 */
	public void setSmsId() {
		smsArrayShop = new byte[] { smsShop, smsFly, smsMoney, smsDoubleExp, smsLongJin, smsYinHun, smsYaoShi };
	}

	/**
	 * Chooses where a money purchase returns to in keySmsShop: 1 goes back to the shop screen and
	 * 2 back to the fight. The list sets 0, which matches neither branch.
	 */
	public void setMoneyIndex(int i) {
		this.curMoneyIndex = (byte) i;
	}

	public static Sms getInstance() {
		if (sms == null) {
			sms = new Sms();
		}
		return sms;
	}

	/**
	 * Reports whether send on the connection completes without throwing; any exception is
	 * swallowed and yields false.
	 */
	public static boolean smsCode()
	{
		MessageConnection ms = null;
		boolean b = false;
		try {
			ms.send(null);
			b = true;
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Returns true if total memory is exactly 8000000 or if a class lookup succeeds. Class.forName
	 * throws rather than returning null, so a missing first class jumps to the catch and returns
	 * false without trying the second lookup.
	 */
	static public boolean checkMemory() {
		try {
			if (Runtime.getRuntime().totalMemory() == 8000000) {
				return true;
			}
			Class cls = Class.forName("emulator.Emulator");
			if (cls != null) {

				return true;

			}
			Class appletCls = Class.forName("java.applet.Applet");
			if (appletCls != null) {
				return true;

			}

		} catch (ClassNotFoundException e) {
		}

		return false;

	}

	/**
	 * Sends through Android's SmsManager only when MessageConnection reports a SIM and airplane
	 * mode is off. It returns false otherwise, or when anything throws, and sendNow turns false
	 * into state 4. Synchronized so that two sends on the singleton cannot interleave.
	 */
	public synchronized boolean send(String smsNum, String msg) {// 发短信
		String num = "sms://" + smsNum;
		boolean b = false;
		try {

			MessageConnection.initSms(MIDlet.midlet);
			if (MessageConnection.isSim()
					&& !(MessageConnection.isAirplaneModeOn(MIDlet.midlet))) {
				// Create a SmsManager
				SmsManager smsManager = SmsManager.getDefault();
				// With both intents null, true means only that sendTextMessage returned; no sent
				// or delivery result is reported.
				smsManager.sendTextMessage(smsNum, null, msg, null, null);

				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
		}

		// Logs the number and body after every attempt, whatever the outcome.
		System.out.println("号码：" + smsNum + "\n内容：" + msg);
		return b;

	}

	/**
	 * Builds the confirmation text for item smsArray[smsIndex], so smsArray and smsIndex must
	 * already be set.
	 */
	public void setSmsInfo() // 准备生成计费点时所见到的文字.
	{

		// A positive status counts messages already sent, and the text shows the remainder, e.g.
		// sendNo 2 and smsRms 1 gives 1 still to send.
		if (smsRms[smsArray[smsIndex]] > 0) {
			smsInfo = "你已成功发送 " + smsRms[smsArray[smsIndex]] + " 条，还需发送 "
					+ (sendNo[smsArray[smsIndex]] - smsRms[smsArray[smsIndex]])
					+ " 条，您将选择使用由" + smsName1 + "提供的" + smsName2 + "，信息费"
					+ smsPrice + "元/条(不含通信费)，继续点播开始享受服务，返回则不扣费。客服电话："
					+ smsNumber;
		} else {
			boolean is_must_send = false;
			{
				// At price 1 the full-fee text is always chosen. At price 2 the test reduces to
				// sendNo >= 2 when smsNum is 1, so only smsScene (2 messages) gets it. Other
				// prices leave it false.
				switch (smsPrice) {
				case 1:
					is_must_send = true;
					break;
				case 2:
					is_must_send = (smsPrice * sendNo[smsArray[smsIndex]]
							/ smsPrice >= smsPrice * smsNum) ? true : false;
					break;
				}
			}

			if (is_must_send == false) {
				smsInfo = "您将选择使用由" + smsName1 + "提供的" + smsName2
						+ "，信息费" + smsPrice + "元/条，(不含通信费)，继续点播开始享受服务，返回则不扣费。客服电话："
						+ smsNumber;
			} else {
				// Total fee is price times count, e.g. 2 * 2 = 4 for smsScene at price 2.
				smsInfo = "资费" + smsPrice * sendNo[smsArray[smsIndex]]
						+ "元，需发送" + sendNo[smsArray[smsIndex]] + "条扣费短信。请点击点播第1条。您将选择使用由"
						+ smsName1 + "提供的" + smsName2 + "，信息费" + smsPrice
						+ "元/条，(不含通信费)，继续点播开始享受服务，返回则不扣费。客服电话："
						+ smsNumber;
			}

		}

	}

	/**
	 * Sets the recordID and two-digit code that the PayInfo constructors read, so it must run
	 * before any PayInfo is built. Ids outside the listed cases fall back to the shop's values.
	 */
	public void checkSmsCode(byte index) {
		switch (index) {
		case smsScene:
			recordID = 2; // 选关
			code = "02";
			break;
		case smsShop:
			recordID = 1; // 随身商店
			code = "01";
			break;
		case smsMoney:
			recordID = 6; // 金钱
			code = "06";
			break;
		case smsLongJin:
			recordID = 8; // 龙晶
			code = "08";
			break;
		case smsDoubleExp:
			recordID = 7; // 双倍经验
			code = "07";
			break;
		case smsYinHun:
			recordID = 9; // 阴魂
			code = "09";
			break;
		case smsMiaoSha:
			recordID = 12; // 刷怪
			code = "12";
			break;
		case smsFly:
			recordID = 5;
			code = "05"; // 阴兵
			break;
		case smsRelive:
			recordID = 11; // 复活
			code = "11";
			break;
		case smsYaoShi:
			recordID = 10; // 钥匙
			code = "10";
			break;
		default:
			recordID = 1; // 随身商店
			code = "01";
		}

	}

	/**
	 * Installs the default menu word list first, so a failed read still leaves a usable menu.
	 */
	public static void config() // 读配置文件
	{

		openSmsCode = true;
		smsNo = "";
		smsText = "";
		Menu menu = Menu.getInstance();
		byte[] a = { 0, 1, 4, 3, 2, 5 };
		menu.menuWord = a;

		// 读取游戏配置文件
		DataInputStream dis;
		// Fields are read in a fixed order: four UTF strings, an int colour, a boolean, a byte
		// price, a boolean flag, then three UTF strings only if the flag is set. The file must
		// match that order exactly.
		dis = new DataInputStream(Util.getInputStream("config.hy"));
		try {
			SP_ID = dis.readUTF();
			SMS_CODE = dis.readUTF();
			Sms.url_wap = dis.readUTF();
			Sms.url_wap2 = dis.readUTF();

			Logo.spLogoColor = dis.readInt();

			// Entry 11 is inserted before the final 5 when url_wap is non-empty, and entry 12 when
			// url_wap2 is non-empty; the default list has neither.
			if (!Sms.url_wap.equals("") && !Sms.url_wap2.equals("")) {
				menu = Menu.getInstance();
				byte[] b = { 0, 1, 4, 3, 2, 11, 12, 5 };
				menu.menuWord = b;
			} else if (!Sms.url_wap.equals("")) {
				menu = Menu.getInstance();
				byte[] b = { 0, 1, 4, 3, 2, 11, 5 };
				menu.menuWord = b;
			} else if (!Sms.url_wap2.equals("")) {
				menu = Menu.getInstance();
				byte[] b = { 0, 1, 4, 3, 2, 12, 5 };
				menu.menuWord = b;
			} else {
				menu = Menu.getInstance();
				byte[] b = { 0, 1, 4, 3, 2, 5 };
				menu.menuWord = b;
			}

			if ((dis.readBoolean())) {
				Logo.spLogo = true;
				Logo.setLogoState(0);
			} else {
				Logo.spLogo = false;
				Logo.setLogoState(1);
			}
			// Replaces the default price of 2 used in setSmsInfo's fee texts.
			Sms.smsPrice = dis.readByte();
			otherSmsNo = dis.readBoolean();// true：从配置中读取 smsNo、smsText 和 smsPay
			if (otherSmsNo) {
				smsNo = dis.readUTF();
				smsText = dis.readUTF();
				smsPay = dis.readUTF().toCharArray();
			}
			// Reached only when every read succeeds; any exception skips it and keeps whatever
			// values were read before the failure.
			dis.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Type 0 shows the selectable list in state 0. Any other type enters state 1 and builds a
	 * PayInfo for the first array entry. menuStateChange(1) runs checkSmsCode first, so recordID
	 * and code match smsArray[0] when the PayInfo reads them.
	 */
	public void setSmsShop(byte[] array, int type) {
		this.type = (byte) type;
		// Reset so that smsArray[smsIndex] refers to the first entry of the new array.
		smsIndex = 0;
		smsArray = array;
		menuLength = (byte) smsArray.length;
		switch (type) {
		case 0:
			menuStateChange(0);
			break;
		default:
			menuStateChange(1);
			if (smsArray[0] == smsScene) {
				GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 正版开通
						SP_ID, "01", saveSms_freewap,
						360, 640, false, true, false, recordID, "正版开通",
						"吕望一心复国，却不知体内正邪二气早已暗潮涌动，玄魔重生，真龙觉醒，七界浩劫将至。开通游戏，改变轮回宿命，看正邪谁主沉浮？",
						4, 0xffffff, 0x20363F, '\n', code,
						"39", false, "10086");
			} else if (smsArray[0] == smsMoney) {
				GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 金钱礼包
						SP_ID, "01", saveSms_freewap,
						360, 640, false, true, false, recordID, "金钱礼包",
						"立刻获得10000金钱，并赠送2000金钱。", 2, 0xffffff, 0x20363F,
						'\n', code, "39", false, "10086");
			} else if (smsArray[0] == smsMiaoSha) {
				GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 秒杀敌人
						SP_ID, "01", saveSms_freewap,
						360, 640, false, true, false, recordID, "秒杀敌人",
						"发送短信，可立即获得战斗胜利！并赠送2000金钱。", 2, 0xffffff, 0x20363F,
						'\n', code, "39", false, "10086");
			} else if (smsArray[0] == smsRelive) {
				GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 全体复活
						SP_ID, "01", saveSms_freewap,
						360, 640, false, true, false, recordID, "全体复活",
						"复活当前所有队员。并赠送2000金钱。", 2, 0xffffff, 0x20363F,
						'\n', code, "39", false, "10086");
			}
			// Starts the payment screen with request code 0. For ids other than the four handled
			// above, GameMain.pi keeps the value it held before.
			Intent intent_pay = new Intent(Midlet.s_midlet
					.getApplicationContext(), PayCanvasActivity.class);
			Midlet.s_midlet.startActivityForResult(intent_pay, 0);
			break;
		}
	}

	/**
	 * Paints the item lines, then wraps smsEndChar into a grid of colWord characters per row. Only
	 * rows from beginIndex through beginIndex + showCount - 1 are drawn.
	 */
	public void smsSendPaint(Graphics gra) {
		drawSendBack(gra);
		if (smsEndChar != null) {
			int up = 0;
			// Characters per row across 350 pixels, e.g. a 16-pixel font gives 21.
			byte colWord = (byte) (350 / Data.FONT_SIZE_W);
			if (smsSendType == 2) {
				gra.setColor(0xffffff);
				for (byte i = 0; i < gameName.length; i++) {
				
					gra.drawChar(gameName[i],
							5 + Data.FONT_SIZE_W * (i % colWord), 5
									+ Data.FONT_SIZE_H * (i / colWord), 20);
				}
				// Pushes the item lines below the game-name block; with 21 columns, a 30-character
				// name gives up = one row height.
				up = Data.FONT_SIZE_H * ((gameName.length - 1) / colWord);
			}
			for (int i = 0; i < smsItemStr.length; i++) {
				Draw.drawString(gra, smsItemStr[i], 180, Data.FONT_SIZE_H + 10
						+ Data.FONT_SIZE_H * i + up, 17, 0xff0000);
			}
			int startY = Data.FONT_SIZE_H + 15 + Data.FONT_SIZE_H
					* smsItemStr.length + up;
			// Rows that fit between startY and one row above the 640-pixel bottom.
			showCount = (640 - Data.FONT_SIZE_H - startY) / Data.FONT_SIZE_H;
			// Rounds up, e.g. 100 characters at 21 per row gives 99 / 21 + 1 = 5 rows.
			maxCount = (smsEndChar.length - 1) / colWord + 1;// 计算出总共有几行
			for (int i = beginIndex * colWord; i < ((showCount + beginIndex)
					* colWord <= smsEndChar.length ? (showCount + beginIndex)
					* colWord : smsEndChar.length); i++) {
				gra.setColor(0xffffff);
				gra.drawChar(smsEndChar[i],
						5 + Data.FONT_SIZE_W * (i % colWord), startY
								+ Data.FONT_SIZE_H
								* (i / colWord - beginIndex), 20);
			}
			// Arrows appear only when the text overflows: the up arrow once scrolled down, the
			// down arrow while rows remain below.
			if (maxCount > showCount) {
				gra.setColor(0xAED8D0);
				timecount++;
				if (timecount % 20 < 10) {
					if (beginIndex > 0) {
						gra.fillTriangle(
								180,
								startY - 3,
								175,
								startY,
								185,
								startY);
					}
					if (beginIndex < maxCount - showCount) {
						gra.fillTriangle(
								180,
								startY + showCount
										* Data.FONT_SIZE_H + 3,
								175,
								startY + showCount
										* Data.FONT_SIZE_H,
								185,
								startY + showCount
										* Data.FONT_SIZE_H);
					}
				}
			}
		}
		Draw.drawSmsYorN(gra, 2, 2, 0);
	}

	/**
	 * Called for each key check. It returns false only from states 2 and 6 with a non-zero type,
	 * which tells the caller to leave this screen; otherwise it returns true.
	 */
	public boolean keySmsShop() {
		switch (menuState) {

		case 0: // 随身商店选择
			if (GameMain.isKeyPressed(8)) {
				// Wraps around, so moving before the first entry selects the last and moving past
				// the last selects the first.
				smsIndex = (--smsIndex < 0) ? (byte) (menuLength - 1)
						: smsIndex;
			} else if (GameMain.isKeyPressed(4)) {
				smsIndex = (++smsIndex >= menuLength) ? (byte) (0) : smsIndex;
			} else if (GameMain.isKeyPressed(144)) // 确定
			{
				// Must run before the cases below so that each PayInfo gets this item's recordID
				// and code.
				checkSmsCode(smsArray[smsIndex]);
				switch (smsArray[smsIndex]) {
				// Opens the in-game shop directly, with no payment.
				case smsShop:
					Menu_Role.getInstance().setShopType(1);
					Menu_Role.getInstance().initShop();
					Play.getInstance().stateChange(5);
					Menu_Role.getInstance().setShopSate(0);
					break;
				case smsMoney: {
					getInstance().setMoneyIndex(0);
					GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 金钱礼包
							SP_ID, "01", saveSms_freewap,
							360, 640, false, true, false, recordID, "金钱礼包",
							"立刻获得10000金钱，并赠送2000金钱。", 2, 0xffffff, 0x20363F,
							'\n', code, "39", false, "10086");
					Intent intent_pay = new Intent(Midlet.s_midlet
							.getApplicationContext(), PayCanvasActivity.class);
					Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					break;
				}
				case smsLongJin: {
					GameMain.pi = new PayInfo(Midlet.s_midlet, "53", // 龙晶礼包
							SP_ID, "01", saveSms_freewap,
							360, 640, false, true, false, recordID, "龙晶礼包",
							"立刻获得300个龙晶，并赠送2000金钱。", 2, 0xffffff, 0x20363F,
							'\n', code, "39", false, "10086");
					Intent intent_pay = new Intent(Midlet.s_midlet
							.getApplicationContext(), PayCanvasActivity.class);
					Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					break;
				}
				case smsDoubleExp:
					// Offered only while the status is not negative. After purchase smsSendCode
					// stores -100, so a second attempt shows the already-bought screen instead.
					if (smsRms[smsDoubleExp] >= 0) {

						GameMain.pi = new PayInfo(Midlet.s_midlet,
								"53", // 双倍经验
								SP_ID, "01",
								saveSms_freewap, 360, 640, false, true, false,
								recordID, "双倍经验", "即可开启双倍经验，享受更快的升级速度！并赠送2000金钱。",
								2, 0xffffff, 0x20363F, '\n', code,
								"39", false, "10086");
						Intent intent_pay = new Intent(Midlet.s_midlet
								.getApplicationContext(), PayCanvasActivity.class);
						Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					} else {
						menuStateChange(2);
						break;
					}
					break;
				case smsYinHun: {
					GameMain.pi = new PayInfo(Midlet.s_midlet, "53",// 阴魂礼包
							SP_ID, "01", saveSms_freewap,
							360, 640, false, true, false, recordID, "阴魂礼包",
							"立刻获得200个阴魂，并赠送2000金钱", 2, 0xffffff, 0x20363F,
							'\n', code, "39", false, "10086");
					Intent intent_pay = new Intent(Midlet.s_midlet
							.getApplicationContext(), PayCanvasActivity.class);
					Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					break;
				}
				case smsFly: // 阴兵借道
					if (smsRms[smsFly] >= 0) {
						GameMain.pi = new PayInfo(Midlet.s_midlet,
								"53", SP_ID,
								"01", saveSms_freewap,
								360, 640, false, true, false, recordID, "阴兵借道",
								"召唤阴兵护驾借道，遇敌可弹开敌人。并赠送2000金钱。", 2,
								0xffffff, 0x20363F, '\n', code,
								"39", false, "10086");
						Intent intent_pay = new Intent(Midlet.s_midlet
								.getApplicationContext(), PayCanvasActivity.class);
						Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					} else {
						menuStateChange(2);
						break;
					}
					break;
				case smsYaoShi: {// 宝箱钥匙
					GameMain.pi = new PayInfo(Midlet.s_midlet, "53",
							SP_ID, "01", saveSms_freewap,
							360, 640, false, true, false, recordID, "宝箱钥匙",
							"获得30把铜钥匙，并赠送2000金钱，特殊宝箱任你开。", 2, 0xffffff,
							0x20363F, '\n', code, "39", false,
							"10086");
					Intent intent_pay = new Intent(Midlet.s_midlet
							.getApplicationContext(), PayCanvasActivity.class);
					Midlet.s_midlet.startActivityForResult(intent_pay, 0);
					break;
				}
				}
			} else if (GameMain.isKeyPressed(256)) {
				// Restores the music and returns to the main play state.
				Sound.setCurMusic(Sound.nCurrentSoundIndex);
				Play.getInstance().stateChange(1); // 返回主界面
				Menu_Role.getInstance().freeRightMenu();
			}
			break;
		case 1: // 发送
			// Starts sending, and the next call runs sendNow through state 5. The other two keys
			// scroll only when the text overflows.
			if (GameMain.isKeyPressed(128)) {
				menuStateChange(5);
			} else if (GameMain.isKeyPressed(8)) {
				if (maxCount - showCount > 0) {
					beginIndex--;
					beginIndex = beginIndex < 0 ? 0 : beginIndex;
				}
			} else if (GameMain.isKeyPressed(4)) {
				if (maxCount - showCount > 0) {
					beginIndex++;
					beginIndex = beginIndex > maxCount - showCount ? maxCount
							- showCount : beginIndex;
				}
			} else if (GameMain.isKeyPressed(256)) {
				// Type 0 returns to the list; otherwise the game screen the purchase came from is
				// restored by item id, and money uses curMoneyIndex.
				Play.isLogo = false;
				switch (type) {
				case 0:
					menuStateChange(0);
					Sound.setCurMusic(Sound.nCurrentSoundIndex);
					break;
				default:
					switch (smsArray[smsIndex]) {
					case smsScene:
						Play.getInstance().stateChange(6);
						Dialog.isSelectDialog = true;
						Script.getInstance().runScriptUpdate();
						break;
					case smsMoney:
						switch (curMoneyIndex) {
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

					case smsMiaoSha:
						Fight.getInstance().stateChange((byte) 2);
						Play.getInstance().stateChange(3);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;

					case smsFly:
						Play.getInstance().stateChange(1);
						menuStateChange(0);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;

					case smsRelive:
						Fight.getInstance().returnMenu();
						break;
					}
					GameMain.isSendText = false;
					break;
				}

			}

			break;
		case 2: // 已购买提示
			// Type 0 returns to the list; any other type returns false so the caller closes the
			// screen.
			if (GameMain.isKeyPressed(400)) {
				Play.isLogo = false;
				switch (type) {
				case 0:
					menuStateChange(0);

					break;
				default:
					return false;
				}
			}
			break;
		case 3: // 购买成功
			// After a successful purchase, type 0 rebuilds the list from smsArrayShop, which also
			// resets the selection to the top. Other types resume where the item was bought.
			if (GameMain.isKeyPressed(400)) {
				Play.isLogo = false;
				switch (type) {
				case 0:
					setSmsShop(smsArrayShop, 0);
					menuStateChange(0);
					GameMain.key = 0;
					break;
				default:
					switch (smsArray[smsIndex]) {
					case smsMoney:
						switch (curMoneyIndex) {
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

					case smsMiaoSha:

						Fight.getInstance().stateChange((byte) 2);
						Play.getInstance().stateChange(3);
						Fight.getInstance().heroStateChange(9);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);

						break;

					case smsFly:
						Play.getInstance().stateChange(1);
						menuStateChange(0);
						break;

					case smsRelive:
						Play.getInstance().stateChange(3);
						Fight.getInstance().stateChange((byte) 2);
						// Set after the fight state changes, for the revived party.
						Fight.getInstance().partState = 1;
						break;
					case smsScene:
						Script.getInstance().runScript();
						break;
					}
					break;
				}
			}
			break;
		case 4: // 发送失败

			// Retries the send, or abandons it with the same returns as backing out of state 1.
			if (GameMain.isKeyPressed(128)) {
				menuStateChange(5);
			} else if (GameMain.isKeyPressed(256)) {
				Play.isLogo = false;
				switch (type) {
				case 0:
					menuStateChange(0);
					Sound.setCurMusic(Sound.nCurrentSoundIndex);
					break;
				default:
					switch (smsArray[smsIndex]) {
					case smsScene:
						Play.getInstance().stateChange(1);
						Play.isDrawDialog = false;
						break;
					case smsMoney:
						switch (curMoneyIndex) {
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
							Sound.setCurMusic(Sound.nCurrentSoundIndex);
							break;
						case 2:
							Fight.getInstance().stateChange((byte) 2);
							Play.getInstance().stateChange(3);
							Fight.getInstance().heroStateChange(7);
							Sound.setCurMusic(Sound.nCurrentSoundIndex);
							break;
						}
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case smsMiaoSha:
						Fight.getInstance().stateChange((byte) 2);
						Play.getInstance().stateChange(3);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case smsFly:
						Play.getInstance().stateChange(1);
						menuStateChange(0);
						Sound.setCurMusic(Sound.nCurrentSoundIndex);
						break;
					case smsRelive:
						Fight.getInstance().returnMenu();
						break;
					}

					GameMain.isSendText = false;
					break;
				}
			}
			break;
		case 5:
			// sendNow always leaves state 5, through smsSendCode to state 3 or directly to state
			// 4, so each entry into state 5 makes exactly one attempt.
			sendNow();
			break;
		case 6:
			if (GameMain.isKeyPressed(128)) {
				menuStateChange(5);
			} else if (GameMain.isKeyPressed(256)) {
				switch (type) {
				case 0:
					menuStateChange(1);
					break;
				default:
					return false;
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Grants item smsArray[smsIndex] and updates its status. It then shows the success screen and
	 * saves, even for smsShop, which grants nothing.
	 */
	public void smsSendCode() {
		switch (smsArray[smsIndex]) {
		case smsShop:
			break;
		case smsScene:
			smsRms[smsArray[smsIndex]] = -100;
			break;
		case smsMoney:
			// 12000 is the advertised 10000 plus the 2000 bonus that every other paid item also
			// adds.
			HeroControl.getInstance().addMoney(12000);
			smsRms[smsArray[smsIndex]] = 0;
			break;
		case smsYinHun:
			HeroControl.getInstance().addYh(200);
			HeroControl.getInstance().addMoney(2000);
			smsRms[smsArray[smsIndex]] = 0;
			break;
		case smsMiaoSha:
			Fight.fightMiaoSha = 1;
			smsRms[smsArray[smsIndex]] = 0;
			HeroControl.getInstance().addMoney(2000);
			break;
		case smsLongJin:
			HeroControl.getInstance().addLj(300);
			HeroControl.getInstance().addMoney(2000);
			smsRms[smsArray[smsIndex]] = 0;
			break;
		case smsDoubleExp:
			smsRms[smsArray[smsIndex]] = -100;
			HeroControl.getInstance().addMoney(2000);
			break;
		case smsFly:

			// When the smsScene status is negative, setHeroFly runs unconditionally; otherwise it
			// runs only if the hero is not already flying.
			if (smsRms[smsScene] < 0) {
				HeroControl.getInstance().setHeroFly();
			} else {
				if (HeroControl.isFly == false) {
					HeroControl.getInstance().setHeroFly();
				}
			}
			smsRms[smsFly] = -100;
			HeroControl.getInstance().addMoney(2000);
			break;
		case smsRelive:
			smsRms[smsRelive] = 0;
			Fight.getInstance().reliveAll();
			HeroControl.getInstance().addMoney(2000);
			break;
		case smsYaoShi:
			HeroControl.getInstance().addGoods(HeroControl.propBag, 11, 30, 1);
			HeroControl.getInstance().addMoney(2000);
			smsRms[smsYaoShi] = 0;
			break;
		}
		menuStateChange(3);
		World.getInstance().saveRMS_sms();
	}
	
	

	/**
	 * Runs the entry actions for a state, then stores it. States 0 and 3 clear GameMain.isSendText
	 * and state 5 sets it.
	 */
	public void menuStateChange(int state) {
		switch (state) {
		case 0:
			GameMain.isSendText = false;
			break;
		case 3:
			GameMain.isSendText = false;
			GameMain.key = 0;
			Sound.setCurMusic(Sound.nCurrentSoundIndex);
			break;
		case 5:
			isOk = false;
			Sound.hideSoundNotify();
			GameMain.isSendText = true;
			break;
		case 1:
			Sound.stopSound();

			// Cleared so that stale text from an earlier item is never painted. The scroll
			// counters reset only when new text is built from smsInfo.
			smsEndChar = null;
			smsInfo = null;
			Play.isLogo = true;
			checkSmsCode(smsArray[smsIndex]);
			getSmsItemStr(smsArray[smsIndex]);
			if (smsInfo != null) {
				smsEndChar = smsInfo.toCharArray();
				beginIndex = 0;
				showCount = 0;
				maxCount = 0;
			}
			break;
		case 2:
			Play.isLogo = true;
			getSmsItemStr(smsArray[smsIndex]);
			break;
		}
		this.menuState = (byte) state;
	}

	/**
	 * Full 360x640 background and frame shared by every send screen.
	 */
	public void drawSendBack(Graphics g) {
		Draw.fillRect(g, 0x20363f, 0, 0, 360, 640);
		Dialog.getInstance().drawKuang(g, 0, 0, 360, 640);
	}

	/**
	 * Paints the current menuState. In the list, rows are 35 pixels apart, so smsIndex 2 puts the
	 * highlight box at y 280 and the marker at y 293.
	 */
	public void drawSmsShop(Graphics gra) {
		Menu_Role.getInstance().drawUiBack(gra);
		Menu.drawSure(gra, true, true);
		switch (menuState) {
		case 0: // 从随身商店表，读出可买东西。
			Menu_Role.getInstance().drawUiDiKuang(gra, 0, 110, 35 * smsIndex + 210,
					140, 30, 100, true);

			for (byte i = 0; i < menuLength; i++) {
				int col = 0x959489;
				if (i == smsIndex) {
					col = 0xAED8D0;
				}

				// Names are looked up by item id smsArray[i], not by row i.
				Draw.drawString(gra, smsName[smsArray[i]], 180, 35 * i + 235,
						33, col);
			}

			Draw.drawImage(gra, Menu_Role.getInstance().xiaoj, 0, 132,
					35 * smsIndex + 223, 0);

			break;
		case 1:
			smsSendPaint(gra);
			break;
		case 2: // 已购买
			drawSendBack(gra);
			if (smsItemChar != null) {
				Draw.drawStr(gra, 180, 5, smsItemChar, 0, 3, 350, 0xffffff, 17);
			}
			for (byte i = 0; i < smsBuyed.length; i++) {
				Draw
						.drawString(gra, smsBuyed[i], 180, 320
								- Data.FONT_SIZE_H_MID + 25 * i, 65, 0xffff00);
			}

			Draw.drawString(gra, "返回", 2, 634 - Data.FONT_SIZE_H, 20, 0x00ff00);
			break;
		case 3: // 购买成功
			drawSendBack(gra);
			Draw.drawString(gra, "购买成功!", 180, 312 - Data.FONT_SIZE_H_MID, 17,
					0xffff00);
			Draw.drawString(gra, "请注意存盘", 180, 337 - Data.FONT_SIZE_H_MID,
					17, 0xff0000);
			Draw.drawString(gra, "返回", 5, 634 - Data.FONT_SIZE_H, 20, 0x00ff00);
			break;
		case 4: // 发送失败
			drawSendBack(gra);
			Draw.drawString(gra, "发送失败", 180, 320 - Data.FONT_SIZE_H, 33,
					0xffff00);
			Draw.drawString(gra, "是否重新发送？", 180, 320 + Data.FONT_SIZE_H_MID,
					33, 0xff0000);
			Draw.drawYorN(gra, 4, 4);
			break;
		case 5:
			drawSendBack(gra);
			Draw.drawString(gra, "发送中...", 180, 312 - Data.FONT_SIZE_H_MID, 17,
					0xff0000);
			break;
		case 6:
			smsSendPaint(gra);
			break;
		}
	}

	/**
	 * Replaces the shared smsItemStr lines. An id with no case, such as smsShop, keeps the
	 * previous lines.
	 */
	public void getSmsItemStr(int item) {
		switch (item) {
		case smsScene:
			smsItemStr = new String[]{
					"吕望能否凭鬼玺号令十", 
					"万阴兵，平叛复国，成", 
					"为一代天骄？请您开通", 
					"游戏，一起完成复国大业。"};
			break;
		case smsMoney:
			smsItemStr = new String[] { "立刻获得10000金钱，", "并赠送2000金钱。" };

			break;
		case smsLongJin:
			smsItemStr = new String[] { "立刻获得300个龙晶。", "并赠送2000金钱" };

			break;
		case smsDoubleExp:
			smsItemStr = new String[] { "即可开启双倍经验，", "享受更快的升级速度！",
					"并赠送2000金钱。" };
			break;
		case smsYinHun:
			smsItemStr = new String[] { "立刻获得200个阴魂。", "并赠送2000金钱" };

			break;
		case smsMiaoSha:
			smsItemStr = new String[] { "发送短信，", "可立即获得战斗胜利！", "并赠送2000金钱。" };

			break;
		case smsFly:
			smsItemStr = new String[] { "召唤阴兵护驾借道，", "遇敌可弹开敌人。",
					"并赠送2000金钱。" };
			break;
		case smsRelive: // 全体复活。
			smsItemStr = new String[] { "复活当前所有队员。", "并赠送2000金钱。" };

			break;
		case smsYaoShi:
			smsItemStr = new String[] { "获得30把铜钥匙，", "并赠送2000金钱", "特殊宝箱任你开。" };
			break;
		}

	}

	/**
	 * Uses the number and body from config, which are empty strings unless the config flag
	 * supplied them.
	 */
	public void sendNow() {
		boolean s = send(smsNo, smsText);
		if (s) {
			smsSendCode();
		} else {
			menuStateChange(4);
		}

	}

}
