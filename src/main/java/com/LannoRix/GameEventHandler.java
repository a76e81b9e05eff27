package com.LannoRix;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GameEventHandler extends Handler {
	final LannoRixActivity activity;

	GameEventHandler(LannoRixActivity activity1) {
		super();
		this.activity = activity1;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 9://退出
			AlertDialog ad = new AlertDialog.Builder(activity).create();
			ad.setTitle("永远的玛丽");
			ad.setMessage("是否退出游戏");
			ad.setButton("是", new ExitClickListener(activity));
			ad.setButton2("否", new CancelClickListener(activity));
			ad.show();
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
