package cn.teldafen.shouxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logosThenLoadingThenMusicQuestion() {
		Phone phone = new Phone(System.out);
		List<Integer> seen = new ArrayList<>();
		assertTrue(phone.until(() -> {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != Logo.logoState) {
				seen.add(Logo.logoState);
			}
			return Logo.logoState == 2;
		}, Steps.LONG));
		assertEquals("logo, loading, music question", List.of(1, 5, 2), seen.subList(seen.size() - 3, seen.size()));
	}
}
