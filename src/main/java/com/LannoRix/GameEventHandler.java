/*
 * Main-thread dispatcher for requests from the game: what 9 shows a yes/no exit dialog, 8 a short
 * "cannot open yet" toast, and 10 starts a purchase for the item in GameState.frameCount. Other
 * codes are ignored.
 */
package com.LannoRix;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GameEventHandler extends Handler {
	final LannoRixActivity activity;

	GameEventHandler(LannoRixActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 9://退出
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle("永远的玛丽");
			dialog.setMessage("是否退出游戏");
			dialog.setButton("是", new ExitClickListener(activity));
			dialog.setButton2("否", new CancelClickListener(activity));
			dialog.show();
			break;
		case 8:

			Toast.makeText(LannoRixActivity.instance, "暂时无法打开", Toast.LENGTH_SHORT).show();
			break;
		case 10://支付
			activity.startPurchase(activity);
			break;
		}

	}

}
