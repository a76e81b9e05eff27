// Stand-in for China Mobile MM billing's OnPurchaseListener: the callbacks of Purchase.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish (int code);

	void onBillingFinish (int code, HashMap info);

	void onQueryFinish (int code, HashMap info);

	void onUnsubscribeFinish (int code);

	void onAfterApply ();

	void onAfterDownload ();

	void onBeforeApply ();

	void onBeforeDownload ();
}
