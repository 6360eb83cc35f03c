/*
 * Stand-in for the carrier billing SDK's pay screen. It shows the pay request's name and text and
 * answers unpaid (result code 2) at once: there is no billing service here.
 */
package com;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PayCanvasActivity extends Activity {
	public static final int RESULT_UNPAID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		PayInfo info = PayInfo.current;
		if (info != null) {
			setTitle(info.name);
			view.setText(info.text);
		}
		setContentView(view);
		setResult(RESULT_UNPAID);
		finish();
	}
}
