/*
 * Stand-in for the J2ME porting layer's SMS connection. Premium SMS is billing: this phone has
 * no usable SIM, so the game sends nothing. send on a null connection throws
 * NullPointerException, as Sms.smsCode expects.
 */
package javax.wireless.messaging;

import android.content.Context;
import android.provider.Settings;

public class MessageConnection {
	private static Context context;

	public static void initSms(Context c) {
		context = c;
	}

	/** No SIM card can pay here. */
	public static boolean isSim() {
		return false;
	}

	public static boolean isAirplaneModeOn(Context c) {
		return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public void send(String message) {
	}
}
