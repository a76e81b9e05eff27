// Stand-in for Umeng's UmengUpdateAgent (update SDK, served by no registry): checks for no update; each
// call is recorded in CALLS and printed.
package com.umeng.update;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {
	/** Every call made, e.g. "UmengUpdateAgent.update". */
	public static final List<String> CALLS = new ArrayList<>();

	public static void update (Context context) {
		CALLS.add("UmengUpdateAgent.update");
		System.out.println("UmengUpdateAgent.update");
	}
}
