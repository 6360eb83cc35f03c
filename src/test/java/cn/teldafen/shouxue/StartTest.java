package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logosThenLoadingThenMusicQuestion() {
		// Watched by a thread of its own from before the start: on a busy machine the logos can be
		// over before the phone's setup returns.
		List<Integer> seen = new CopyOnWriteArrayList<>();
		Thread watch = new Thread(() -> {
			long end = System.currentTimeMillis() + Steps.LONG;
			int now;
			do {
				now = Logo.logoState;
				if (seen.isEmpty() || seen.get(seen.size() - 1) != now) {
					seen.add(now);
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			} while (now != 2 && System.currentTimeMillis() < end);
		});
		watch.start();
		Phone phone = new Phone(System.out);
		assertTrue(phone.until(() -> !watch.isAlive(), 2 * Steps.LONG));
		assertEquals("logo, loading, music question", List.of(1, 5, 2), seen.subList(Math.max(0, seen.size() - 3), seen.size()));
	}
}
