/*
 * Receives the purchase SDK's callbacks and turns them into game actions. The init result is sent
 * as what 10000 to InitHandler, which shows it and closes the progress dialog. A billing result
 * calls showPurchaseResult on the static activity, passing 1 for codes 102, 104 or 1001 and 0
 * otherwise. Query and unsubscribe results are only printed. The billing, query and unsubscribe
 * callbacks each end by dismissing the progress dialog, and the download and apply hooks do
 * nothing.
 */
package com.LannoRix;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class PurchaseListener implements OnPurchaseListener {
	private final String tag = "IAPListener";

	private InitHandler handler;

	private LannoRixActivity activity;

	/**
	 * 构造函数参数说明: context 为 LannoRixActivity ，handler 处理初始化结果消息
	 */
	public PurchaseListener(Context context, InitHandler handler) {
		// The cast throws ClassCastException unless context is a LannoRixActivity.
		this.activity = ((LannoRixActivity) context);
		this.handler = handler;
	}

	/**
	 * 初始化结果回调函数，将结果发送给 handler。
	 */
	@Override
	public final void onInitFinish(int code) {
		Log.d("IAPListener", "Init finish, status code = " + code);
		// Purchase.getReason turns the status code into readable text for the init toast.
		String result = "初始化结果：" + Purchase.getReason(code);
		Message msg = handler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}

	/**
	 * 计费结果回调函数，返回码 102、104、1001 视为订购成功。
	 */
	@Override
	public final void onBillingFinish(int code, HashMap arg1) {
		Log.d("IAPListener", "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = handler.obtainMessage(10001);
		if ((code == 102) || (code == 104) || (code == 1001))
		// 标记计费
		{
			 // With a null map the text stays the plain success message. Otherwise each non-blank
			 // field is appended; for example, OrderId x and Paycode y give "...,OrderID ：
			 // x,Paycode:y".
			 if(arg1!=null){
			// 商品订购剩余时间。
			String leftday = (String) arg1.get("LeftDay");
			if ((leftday != null) && (leftday.trim().length() != 0))
				result = result + ",剩余时间 ： " + leftday;

			// 商品订购ID。
			String traiadeID = (String) arg1.get("OrderId");
			if ((traiadeID != null) && (traiadeID.trim().length() != 0)) {
				result = result + ",OrderID ： " + traiadeID;
			}

			// 商品订购Paycode
			String paycode = (String) arg1.get("Paycode");
			if ((paycode != null) && (paycode.trim().length() != 0)) {
				result = result + ",Paycode:" + paycode;
			}

			// 商品订购交易流水号
			String tradeID = (String) arg1.get("TradeID");
			if ((tradeID != null) && (tradeID.trim().length() != 0)) {
				result = result + ",tradeID:" + tradeID;
			}

			// 商品订购交易类型
			String orderType = (String) arg1.get("OrderType");
			if ((orderType != null) && (orderType.trim().length() != 0))
				result = result + ",ORDERTYPE:" + orderType;
		}else{
			result = "订购结果：订购成功";
		}
			// Success is reported whether or not the map was present, and the assembled text
			// itself is only printed.
			LannoRixActivity.getInstance().showPurchaseResult(1);
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			LannoRixActivity.getInstance().showPurchaseResult(0);
		}

		// Dismissed after the result is reported, for success and failure alike.
		activity.dismissProgress();
		System.out.println(result);
	}

	/**
	 * 查询结果回调函数，返回码 101 表示该商品已订购。
	 */
	@Override
	public final void onQueryFinish(int code, HashMap arg1) {
		Log.d("IAPListener", "license finish, status code = " + code);
		String result = "";
		Message msg = handler.obtainMessage(10002);
		result = "查询成功,该商品已购买";
		// Only code 101 reads the map fields; any other code prints the SDK's reason text instead.
		if (code == 101) {
			// 标记计费，商品已订购。
			String leftday = (String) arg1.get("LeftDay");
			// 商品订购剩余时间。
			if ((leftday != null) && (leftday.trim().length() != 0))
				result = result + ",剩余时间 ： " + leftday;

			// 商品订购ID。
			String traiadeID = (String) arg1.get("OrderId");
			if ((traiadeID != null) && (traiadeID.trim().length() != 0)) {
				result = result + ",OrderID ： " + traiadeID;
			}

			// 商品订购Paycode
			String paycode = (String) arg1.get("Paycode");
			if ((paycode != null) && (paycode.trim().length() != 0))
				result = result + ",Paycode:" + paycode;
		} else {
			result = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(result);

		this.activity.dismissProgress();
	}

	/**
	 * 退订结果回调函数。
	 */
	@Override
	public final void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);

		this.activity.dismissProgress();
	}

	@Override
	public final void onAfterApply() {
	}

	@Override
	public final void onAfterDownload() {
	}

	@Override
	public final void onBeforeApply() {

	}

	@Override
	public final void onBeforeDownload() {

	}
}
