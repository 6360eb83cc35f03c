/*
 * Runs the game for a player on the console. main hands the class to JUnitCore, so play gets the
 * Android host that RobolectricTestRunner builds. play reads one command per line and answers each
 * with "ok", "unknown" or "error". It stops on quit, at the end of input or once the game's
 * process has ended.
 */
package cn.teldafen.shouxue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game in its host and reads the player's commands from standard input, one
 * a line (see README.md), answering each on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Session {
	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		// Exits 1 if play failed, for example on an IOException from shot, which is not caught
		// below.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Phone phone = new Phone(System.out);
		System.out.println("started");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!phone.ended() && (line = in.readLine()) != null) {
			// A blank line splits to a single empty word and is skipped without an answer.
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "key": phone.key(w[1]); break;
				case "hold": phone.hold(w[1], Long.parseLong(w[2])); break;
				case "tap": phone.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "wait": phone.waitMs(Long.parseLong(w[1])); break;
				case "shot": phone.shot(w[1]); break;
				case "dialog": phone.dialog("yes".equals(w[1])); break;
				case "quit": return;
				case "": continue;
				default: System.out.println("unknown: " + line); continue;
				}
				System.out.println("ok " + line.trim());
			} catch (RuntimeException e) {
				System.out.println("error: " + line.trim() + ": " + e);
			}
			// Gives the game 20 ms after each answered command before the next line is read.
			phone.waitMs(20);
		}
	}
}
