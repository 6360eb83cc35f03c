package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightConfusedEnemyTest {
	/**
	 * No skill in this game's tables confuses, so the 野狼 beside the boss is marked confused as
	 * tackResult would mark it. While the hero stalls, each enemy acts once a round before the
	 * hero's turn (rounds the boss's hold merges are not counted), the 野狼's confused blows fall
	 * on the boss, and its own countdown ends its confusion after three of them.
	 */
	@Test
	public void aConfusedEnemyHitsItsAllyOnceARoundAndRecovers() {
		Phone phone = PlaySteps.toBoss(Steps.toTitle(false));
		Fight f = Fight.getInstance();
		PlaySteps.buy(phone, 1, 5);
		f.enState[1][2] = -1;
		int[] last = { 0 }, confused = { 0 };
		while (f.enState[1][2] == -1) {
			assertEquals("the boss's countdown untouched", 0, f.enTackNum[0][1]);
			PlaySteps.stall(phone);
			List<Integer> acted = new ArrayList<>();
			boolean[] held = { false };
			phone.settled(() -> {
				held[0] |= f.heState[0][4] == -1;
				int now = f.fightState == 3 && (f.partState == 4 || f.partState == 6) ? f.partState * 10 + f.curEnemyIndex : 0;
				if (now != 0 && now != last[0]) {
					acted.add((int) f.curEnemyIndex);
					confused[0] += f.partState == 6 ? 1 : 0;
				}
				last[0] = now;
				return f.fightState == Fight.STATE_SELECT_HERO && !Play.isDrawDialog || f.fightState == Fight.STATE_OVER;
			}, 2 * Steps.LONG);
			assertEquals("the hero's turn comes, hp " + HeroControl.hp[0], Fight.STATE_SELECT_HERO, f.fightState);
			assertTrue("each enemy once a round: " + acted, held[0] || new HashSet<>(acted).size() == acted.size());
		}
		assertEquals("three confused blows", 3, confused[0]);
		int blow = World.enemyList[0][6] - World.enemyList[3][7];
		assertEquals("each the 野狼's attack less the boss's defence", f.enemyMaxHp[0] - 3 * blow, f.enemyHp[0]);
		assertEquals(0, f.enTackNum[1][1]);
	}
}
