/*
 * Stand-in for the J2ME porting layer: opens one of the game's resource files by its name, such
 * as "d/prop.hy". A missing file gives null.
 */
package javax.microedition.lcdui;

import java.io.InputStream;

public class Util {
	public static InputStream getInputStream(String path) {
		return Util.class.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
	}
}
