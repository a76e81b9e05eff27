// Stand-in for China Mobile MM billing's Purchase: it cannot take money. init answers INIT_OK; order
// answers UNPAID, unless a test's own call to answerPaidForTests(true) makes it answer PAID. Answers are
// posted to the main looper.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int PAID = 102;
	public static final int UNPAID = 401;

	private static Purchase instance;
	private static boolean answerPaid;
	private static int orders;

	private Purchase () {
	}

	public static synchronized Purchase getInstance () {
		if (instance == null) instance = new Purchase();
		return instance;
	}

	/** For tests only: makes later orders answer PAID (true) or UNPAID (false). */
	public static void answerPaidForTests (boolean paid) {
		answerPaid = paid;
	}

	public void setAppInfo (String appId, String appKey) {
	}

	public void init (Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run () {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order (Context context, String paycode, int count, String userData, boolean nextCycle,
		final OnPurchaseListener listener) {
		final int code;
		final HashMap<String, String> info;
		if (answerPaid) {
			code = PAID;
			info = new HashMap<>();
			info.put("OrderId", "TEST" + (++orders));
			info.put("Paycode", paycode);
		} else {
			code = UNPAID;
			info = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run () {
				listener.onBillingFinish(code, info);
			}
		});
	}

	public static String getReason (int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case PAID:
			return "订购成功";
		case UNPAID:
			return "未付款：本计费模块不能收费";
		default:
			return "未知错误";
		}
	}
}
