/*
 * Stand-in for the J2ME porting layer: a MIDP Image over an Android Bitmap. Images load from the
 * game's resources; bytes that do not decode throw IllegalArgumentException, a missing file
 * IOException. Mutable images start white.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;
	private final boolean mutable;

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b, true);
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = Util.getInputStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("cannot decode " + name);
			}
			return new Image(b, false);
		} finally {
			in.close();
		}
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException("cannot decode image data");
		}
		return new Image(b, false);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] argb = rgb.clone();
		if (!processAlpha) {
			for (int i = 0; i < argb.length; i++) {
				argb[i] |= 0xFF000000;
			}
		}
		// A too-short rgb array makes Android's createBitmap throw IllegalArgumentException, where
		// MIDP's createRGBImage throws ArrayIndexOutOfBoundsException.
		return new Image(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888), false);
	}

	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("immutable image");
		}
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
