/*
 * Walks the pay list that the right soft key opens in a new game. The list shows seven names in
 * order, moves with up and down, and wraps from the top to the last entry. Its first entry opens
 * the shop with no pay screen. Each other entry logs one pay-screen line with its name and text
 * and result 2, and the list returns on the same entry. After each entry, and at the end, a string
 * of every holding must match the one taken at the start, and record 1 of the tianzi_s store must
 * be unchanged.
 */
package cn.teldafen.shouxue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayListTest {
	/**
	 * Listed in shown order, so index i matches Sms.smsIndex and the count of paid entries reached
	 * so far.
	 */
	static final String[] NAMES = { "随身商店", "阴兵借道", "金钱礼包", "双倍经验", "龙晶礼包", "阴魂礼包", "宝箱钥匙" };
	/**
	 * Pay-screen text per entry. The first is null because 随身商店 opens the shop without a pay
	 * screen.
	 */
	static final String[] TEXTS = { null, "召唤阴兵护驾借道，遇敌可弹开敌人。并赠送2000金钱。",
			"立刻获得10000金钱，并赠送2000金钱。", "即可开启双倍经验，享受更快的升级速度！并赠送2000金钱。",
			"立刻获得300个龙晶，并赠送2000金钱。", "立刻获得200个阴魂，并赠送2000金钱", "获得30把铜钥匙，并赠送2000金钱，特殊宝箱任你开。" };

	@Test
	public void listMovesOpensTheShopAndGrantsNothingUnpaid() {
		Phone phone = PlaySteps.newGame(Steps.toTitle(false));
		Play play = Play.getInstance();
		Sms sms = Sms.getInstance();
		String before = holdings();
		byte[] record = smsRecord();

		press(phone, "rsoft", () -> play.playState == Play.STATE_SMS_SHOP);
		assertEquals(0, sms.menuState);
		String[] names = (String[]) Steps.field(Sms.class, sms, "smsName");
		String[] shown = new String[sms.menuLength];
		for (int i = 0; i < shown.length; i++) {
			// smsArray maps each shown row to an index into smsName, so names are read through it.
			shown[i] = names[Sms.smsArray[i]];
		}
		assertArrayEquals(NAMES, shown);
		press(phone, "down", () -> Sms.smsIndex == 1);
		press(phone, "up", () -> Sms.smsIndex == 0);
		press(phone, "up", () -> Sms.smsIndex == 6); // wraps to the last
		press(phone, "rsoft", PlaySteps::inControl);

		press(phone, "rsoft", () -> play.playState == Play.STATE_SMS_SHOP);
		assertEquals("opens at the top", 0, Sms.smsIndex);
		press(phone, "fire", () -> play.playState == Play.STATE_SHOP);
		assertEquals("随身商店 opens the shop", 1, Menu_Role.getInstance().shopType);
		assertEquals("free", 0, count(phone, "activity:"));
		press(phone, "rsoft", PlaySteps::inControl);

		press(phone, "rsoft", () -> play.playState == Play.STATE_SMS_SHOP);
		for (int i = 1; i < NAMES.length; i++) {
			int n = i;
			press(phone, "down", () -> Sms.smsIndex == n);
			// The first entry is free, so after the n-th paid entry exactly n lines start with
			// activity:.
			press(phone, "fire", () -> count(phone, "activity:") == n);
			// Waiting for the n-th result line keeps the next press from landing while the pay
			// screen is still up.
			assertTrue(NAMES[i] + " answered", phone.until(() -> count(phone, "result: 2") == n, Steps.LONG));
			assertTrue(phone.told.toString().contains(
					"activity: com.PayCanvasActivity | " + NAMES[i] + " | " + TEXTS[i] + "\nresult: 2\n"));
			assertTrue("back in the list", phone.until(() -> play.playState == Play.STATE_SMS_SHOP
					&& sms.menuState == 0 && !Play.isLogo, Steps.LONG));
			assertEquals(i, Sms.smsIndex);
			assertEquals(NAMES[i] + " grants nothing", before, holdings());
		}
		press(phone, "rsoft", PlaySteps::inControl);
		assertEquals(before, holdings());
		assertArrayEquals("tianzi_s unchanged", record, smsRecord());
	}

	/** As PlaySteps.press, with a longer press and three seconds for the pay screen's round trip before pressing again. */
	static void press(Phone phone, String key, BooleanSupplier done) {
		// Each try holds the key for 200 ms and waits up to 2000 ms for done; retry repeats the
		// try until done holds.
		PlaySteps.retry(phone, () -> {
			phone.hold(key, 200);
			phone.until(done, 2000);
		}, done);
	}

	/** Money, 龙晶, 阴魂, bags, story flags, fly and the pay flags, as one string. */
	static String holdings() {
		// Joined into one string so a single assertEquals compares everything and a failure prints
		// the whole state.
		return "money " + HeroControl.money + " lj " + HeroControl.lj + " yh " + HeroControl.yh
				+ " props " + Arrays.deepToString(HeroControl.propBag)
				+ " drugs " + Arrays.deepToString(HeroControl.drugBag)
				+ " flags " + Arrays.toString(World.taskInfo) + " fly " + HeroControl.isFly
				+ " sms " + Arrays.toString(Sms.smsRms) + " miaosha " + Fight.fightMiaoSha;
	}

	/** Record 1 of tianzi_s, or null when there is none. */
	static byte[] smsRecord() {
		try {
			// Passing true opens the store or creates it when it does not exist yet.
			RecordStore rs = RecordStore.openRecordStore("tianzi_s", true);
			try {
				// Record ids start at 1, so an empty store has nothing to read and gives null.
				return rs.getNumRecords() < 1 ? null : rs.getRecord(1);
			} finally {
				rs.closeRecordStore();
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** How many lines the phone told start with start. */
	static int count(Phone phone, String start) {
		int n = 0;
		// Only line starts are matched, so the same words inside a line do not count.
		for (String line : phone.told.toString().split("\n")) {
			if (line.startsWith(start)) {
				n++;
			}
		}
		return n;
	}
}
