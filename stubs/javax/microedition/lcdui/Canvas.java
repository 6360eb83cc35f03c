/*
 * Stand-in for the J2ME porting layer: a MIDP Canvas as an Android View. serviceRepaints paints
 * into an off-screen 360x640 frame on the calling thread, which the view shows scaled. Keys reach
 * keyPressed/keyReleased with MIDP codes (BACK goes on to onKeyDown), touches are scaled to
 * 360x640.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends View {
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	static final int WIDTH = 360;
	static final int HEIGHT = 640;

	private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Graphics graphics = new Graphics(frame);
	private volatile boolean repaintAsked;

	protected Canvas() {
		super(MIDlet.midlet);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected abstract void paint(Graphics g);

	/**
	 * MIDP switches the canvas to full-screen mode here; this stub ignores the flag.
	 */
	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * In MIDP a repaint request is served by itself in due time; here it only sets a flag, and
	 * nothing is painted until serviceRepaints runs.
	 */
	public final void repaint() {
		repaintAsked = true;
	}

	public final void serviceRepaints() {
		if (repaintAsked) {
			repaintAsked = false;
			synchronized (frame) {
				graphics.reset();
				paint(graphics);
			}
			postInvalidate();
		}
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case 50:
			return UP;
		case -2:
		case 56:
			return DOWN;
		case -3:
		case 52:
			return LEFT;
		case -4:
		case 54:
			return RIGHT;
		case -5:
		case 53:
			return FIRE;
		default:
			return 0;
		}
	}

	private static int midpKey(int androidKey) {
		switch (androidKey) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return 42;
		case KeyEvent.KEYCODE_POUND:
			return 35;
		default:
			if (androidKey >= KeyEvent.KEYCODE_0 && androidKey <= KeyEvent.KEYCODE_9) {
				return 48 + androidKey - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = midpKey(event.getKeyCode());
		if (code == 0) {
			return super.dispatchKeyEvent(event);
		}
		// Android sends a held key as repeated ACTION_DOWN events, so each repeat reaches
		// keyPressed; MIDP routes repeats to keyRepeated, which this stub does not have.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyPressed(code);
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			keyReleased(code);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = getWidth() > 0 ? (int) (event.getX() * WIDTH / getWidth()) : (int) event.getX();
		int y = getHeight() > 0 ? (int) (event.getY() * HEIGHT / getHeight()) : (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		synchronized (frame) {
			canvas.save();
			canvas.scale(getWidth() / (float) WIDTH, getHeight() / (float) HEIGHT);
			canvas.drawBitmap(frame, 0, 0, null);
			canvas.restore();
		}
	}
}
