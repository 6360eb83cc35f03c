/*
 * Stand-in for the J2ME porting layer: the Display of a MIDlet shows its current Canvas as the
 * activity's content view.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static Display display;
	private final MIDlet midlet;
	private Canvas current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		if (display == null || display.midlet != midlet) {
			display = new Display(midlet);
		}
		return display;
	}

	public Canvas getCurrent() {
		return current;
	}

	public void setCurrent(Canvas canvas) {
		current = canvas;
		if (canvas != null) {
			midlet.runOnUiThread(() -> {
				midlet.setContentView(canvas);
				canvas.requestFocus();
			});
		}
	}
}
