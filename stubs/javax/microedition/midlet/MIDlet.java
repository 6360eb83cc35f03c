/*
 * Stand-in for the J2ME porting layer (outside code that no registry serves): a MIDlet is an
 * Android Activity. onResume runs startApp, onPause runs pauseApp, and key events go to the
 * Display's current Canvas.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import javax.microedition.lcdui.Display;

public abstract class MIDlet extends Activity {
	public static MIDlet midlet;

	protected MIDlet() {
		midlet = this;
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	public final void notifyDestroyed() {
		finish();
	}

	/** Opens the URL in another app; the MIDlet need not exit for it. */
	public boolean platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		android.view.View current = Display.getDisplay(this).getCurrent();
		if (current != null && current.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
