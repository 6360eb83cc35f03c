/*
 * Stand-in for the J2ME porting layer: a MIDP Font over an Android Paint; the small system font
 * is 16 pixels.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	private static Font defaultFont;

	final Paint paint = new Paint();

	private Font() {
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Face, style and size are ignored and the one 16-pixel font is returned; MIDP gives a font
	 * that matches them.
	 */
	public static Font getFont(int face, int style, int size) {
		return getDefaultFont();
	}

	static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font();
		}
		return defaultFont;
	}

	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public int charWidth(char ch) {
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Math.round(paint.measureText(ch, offset, length));
	}
}
