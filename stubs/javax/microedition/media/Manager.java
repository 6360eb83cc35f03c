/*
 * Stand-in for the J2ME porting layer's media Manager. Sound is a device: the player it makes
 * reads the named file and keeps MIDP's states, but makes no sound.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Util;

public class Manager {
	/** Reads the whole file; a missing one fails as MIDP's createPlayer does. */
	public static Player createPlayer(String locator, String type) throws IOException {
		InputStream in = Util.getInputStream(locator);
		if (in == null) {
			throw new IOException("no media " + locator);
		}
		try {
			return new Player(in.readAllBytes(), type);
		} finally {
			in.close();
		}
	}
}
