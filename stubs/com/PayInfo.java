/*
 * Stand-in for the carrier billing SDK's pay request: it keeps what the pay screen shows, the
 * product's name and text. The billing service itself is not here.
 */
package com;

import android.app.Activity;

public class PayInfo {
	static PayInfo current;
	final String name;
	final String text;

	public PayInfo(Activity activity, String gameId, String spId, String channel, String freeWap,
			int width, int height, boolean a, boolean b, boolean c, int recordId, String name,
			String text, int count, int textColor, int backColor, char lineBreak, String code,
			String phoneId, boolean d, String service) {
		this.name = name;
		this.text = text;
		current = this;
	}
}
