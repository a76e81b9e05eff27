/*
 * Main-thread handler for the purchase SDK's init result: for what 10000 it toasts the result
 * string and closes the progress dialog. Other codes are ignored.
 */
package com.LannoRix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class InitHandler extends Handler {

	private LannoRixActivity activity;

	public InitHandler(Activity activity) {
		this.activity = ((LannoRixActivity) activity);
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000: // 初始化
			String result = (String) msg.obj;
			Toast.makeText(this.activity, "初始化：" + result, Toast.LENGTH_LONG)
					.show();
			this.activity.dismissProgress();
			break;
		}
	}
}
