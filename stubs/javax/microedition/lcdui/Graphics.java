/*
 * Stand-in for the J2ME porting layer: MIDP Graphics over android.graphics.Canvas and Paint.
 * Anchors place images and text, setClip replaces the clip, drawRect outlines w+1 by h+1 pixels,
 * and drawRegion applies MIDP's transforms.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;
	public static final int TRANS_NONE = Sprite.TRANS_NONE;
	public static final int TRANS_MIRROR_ROT180 = Sprite.TRANS_MIRROR_ROT180;
	public static final int TRANS_MIRROR = Sprite.TRANS_MIRROR;
	public static final int TRANS_ROT180 = Sprite.TRANS_ROT180;
	public static final int TRANS_MIRROR_ROT270 = Sprite.TRANS_MIRROR_ROT270;
	public static final int TRANS_ROT90 = Sprite.TRANS_ROT90;
	public static final int TRANS_ROT270 = Sprite.TRANS_ROT270;
	public static final int TRANS_MIRROR_ROT90 = Sprite.TRANS_MIRROR_ROT90;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private Font font = Font.getDefaultFont();
	private int clipSave;

	Graphics(Bitmap bitmap) {
		canvas = new android.graphics.Canvas(bitmap);
		clipSave = canvas.save();
		paint.setAntiAlias(false);
		setColor(0);
	}

	void reset() {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		font = Font.getDefaultFont();
		setColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width >= 0 && height >= 0) {
			fillRect(x, y, width + 1, 1);
			fillRect(x, y + height, width + 1, 1);
			fillRect(x, y, 1, height + 1);
			fillRect(x + width, y, 1, height + 1);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
		}
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, false, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	/**
	 * No anchor check here: MIDP throws IllegalArgumentException for an illegal anchor, such as
	 * BASELINE on an image, while this stub draws that as top-left.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), null);
	}

	/**
	 * Draws the region (x_src, y_src, width, height) of img with a MIDP transform, anchored at
	 * (x_dest, y_dest). A region outside the image throws IllegalArgumentException.
	 */
	public void drawRegion(Image img, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		Bitmap b = img.bitmap;
		if (x_src < 0 || y_src < 0 || width < 0 || height < 0 || x_src + width > b.getWidth()
				|| y_src + height > b.getHeight() || transform < 0 || transform > 7) {
			throw new IllegalArgumentException("region outside the image");
		}
		// Row i of M maps a region point (u, v) to the destination: x' = a*u + b*v + c.
		float[] m;
		switch (transform) {
		case TRANS_MIRROR:
			m = new float[] { -1, 0, width, 0, 1, 0 };
			break;
		case TRANS_MIRROR_ROT180:
			m = new float[] { 1, 0, 0, 0, -1, height };
			break;
		case TRANS_ROT180:
			m = new float[] { -1, 0, width, 0, -1, height };
			break;
		case TRANS_ROT90:
			m = new float[] { 0, -1, height, 1, 0, 0 };
			break;
		case TRANS_ROT270:
			m = new float[] { 0, 1, 0, -1, 0, width };
			break;
		case TRANS_MIRROR_ROT90:
			m = new float[] { 0, -1, height, -1, 0, width };
			break;
		case TRANS_MIRROR_ROT270:
			m = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		default:
			m = new float[] { 1, 0, 0, 0, 1, 0 };
			break;
		}
		boolean turned = transform >= TRANS_MIRROR_ROT270;
		int w = turned ? height : width;
		int h = turned ? width : height;
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		matrix.postTranslate(anchorX(x_dest, w, anchor), anchorY(y_dest, h, anchor));
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(b, new Rect(x_src, y_src, x_src + width, y_src + height),
				new Rect(0, 0, width, height), null);
		canvas.restore();
	}

	/**
	 * MIDP rejects VCENTER in a text anchor with IllegalArgumentException; this stub accepts it
	 * and centres the text on y between ascent and descent.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		float w = p.measureText(str);
		canvas.drawText(str, anchorX(x, w, anchor), textY(y, anchor), p);
	}

	/**
	 * MIDP throws ArrayIndexOutOfBoundsException for a bad offset or length; here the String
	 * constructor throws StringIndexOutOfBoundsException instead.
	 */
	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		drawString(new String(data, offset, length), x, y, anchor);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	private static float anchorX(float x, float w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}

	private float textY(int y, int anchor) {
		Paint.FontMetrics fm = font.paint.getFontMetrics();
		if ((anchor & BASELINE) != 0) {
			return y;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - fm.descent;
		}
		if ((anchor & VCENTER) != 0) {
			return y - (fm.ascent + fm.descent) / 2;
		}
		return y - fm.ascent;
	}
}
