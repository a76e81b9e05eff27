/*
 * Main-thread handler that shows msg.obj as a short toast for what 2, as sent by
 * showPurchaseResult. Other codes are ignored.
 */
package com.LannoRix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

	final LannoRixActivity activity;

	ToastHandler(LannoRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Toast.makeText(LannoRixActivity.instance, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
