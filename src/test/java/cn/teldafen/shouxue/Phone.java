package cn.teldafen.shouxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone around the game, in the Robolectric host: starts Midlet, presses its keys, touches
 * its screen, takes shots, answers its dialogs, runs the activities it starts and hands their
 * results back, and tells what the phone shows beside the canvas.
 */
public class Phone {
	public final ActivityController<Midlet> controller;
	public final Midlet midlet;
	private final PrintStream out;
	/** Every line the phone has told, for tests to read. */
	public final StringBuilder told = new StringBuilder();
	private AlertDialog lastDialog;
	private int toasts;
	private boolean ended;

	public Phone(PrintStream out) {
		this.out = out;
		controller = Robolectric.buildActivity(Midlet.class).setup();
		midlet = controller.get();
	}

	public void key(String name) {
		hold(name, 120);
	}

	/** Holds a key for ms milliseconds; false if the game ran no whole frame while it was down. */
	public boolean hold(String name, long ms) {
		int code = keyCode(name);
		int frame = GameMain.timeCount;
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitMs(ms);
		boolean seen = seen(frame);
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(60);
		return seen;
	}

	public void tap(int x, int y) {
		View v = screen();
		float sx = x * v.getWidth() / 360f;
		float sy = y * v.getHeight() / 640f;
		long t = SystemClock.uptimeMillis();
		int frame = GameMain.timeCount;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		waitMs(120);
		seen(frame);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, sx, sy, 0));
		waitMs(60);
	}

	/** Lets the game run for ms milliseconds while the main looper serves the phone. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			serve();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * On a busy machine the game may run no whole frame while a key is down, and then never sees
	 * it: waits (two seconds at most) until a frame has begun and ended since frame was counted.
	 */
	private boolean seen(int frame) {
		return until(() -> (GameMain.timeCount - frame & 31) >= 2, 2000);
	}

	/** Waits until cond holds; false after timeoutMs. */
	public boolean until(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			serve();
			sleep(20);
		}
		return true;
	}

	/** As until, but cond must hold again 100 ms later: a look taken in the middle of a frame can see a passing state. */
	public boolean settled(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (until(cond, end - System.currentTimeMillis())) {
			waitMs(100);
			if (cond.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	public Bitmap frame() {
		View v = screen();
		Bitmap b = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(b);
		c.scale(360f / v.getWidth(), 640f / v.getHeight());
		v.draw(c);
		return b;
	}

	public void shot(String file) throws IOException {
		try (FileOutputStream f = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, f);
		}
	}

	public void dialog(boolean yes) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			serve();
		}
	}

	/** True once the game has ended its process. */
	public boolean ended() {
		return ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	private View screen() {
		View v = Midlet.display.getCurrent();
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 360, 640);
		}
		return v;
	}

	/** Runs what is posted to the main thread and reports what appeared beside the canvas. */
	private void serve() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d != lastDialog) {
			lastDialog = d;
			tell("dialog: " + shadowOf(d).getTitle() + " | " + shadowOf(d).getMessage());
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			tell("toast: " + ShadowToast.getTextOfLatestToast());
		}
		ShadowActivity game = shadowOf(midlet);
		ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
		if (started != null) {
			runActivity(started.intent);
		}
		if (!ended && ended()) {
			ended = true;
			tell("process ended");
		}
	}

	/** Starts the activity the game asked for, as Android would, and hands its result back. */
	private void runActivity(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		ViewGroup content = a.findViewById(android.R.id.content);
		String text = content.getChildCount() > 0 && content.getChildAt(0) instanceof TextView
				? ((TextView) content.getChildAt(0)).getText().toString() : "";
		tell("activity: " + type.getName() + " | " + a.getTitle() + " | " + text);
		if (a.isFinishing()) {
			int code = result(a);
			tell("result: " + code);
			shadowOf(midlet).receiveResult(intent, code, shadowOf(a).getResultIntent());
		}
	}

	/** The result code the started activity answered with. */
	protected int result(Activity a) {
		return shadowOf(a).getResultCode();
	}

	private void tell(String line) {
		told.append(line).append('\n');
		out.println(line);
	}

	private static int keyCode(String name) {
		switch (name) {
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "fire": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "lsoft": return KeyEvent.KEYCODE_SOFT_LEFT;
		case "rsoft": return KeyEvent.KEYCODE_SOFT_RIGHT;
		case "star": return KeyEvent.KEYCODE_STAR;
		case "pound": return KeyEvent.KEYCODE_POUND;
		case "back": return KeyEvent.KEYCODE_BACK;
		default:
			if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
				return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
			}
			throw new IllegalArgumentException("no key " + name);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
