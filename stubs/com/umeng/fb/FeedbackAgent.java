// Stand-in for Umeng's FeedbackAgent (feedback SDK, served by no registry): sends and shows nothing; each
// call is recorded in CALLS and printed.
package com.umeng.fb;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
	/** Every call made, e.g. "FeedbackAgent.startFeedbackActivity". */
	public static final List<String> CALLS = new ArrayList<>();

	public FeedbackAgent (Context context) {
		record("FeedbackAgent.<init>");
	}

	public void sync () {
		record("FeedbackAgent.sync");
	}

	public void startFeedbackActivity () {
		record("FeedbackAgent.startFeedbackActivity");
	}

	private static void record (String call) {
		CALLS.add(call);
		System.out.println(call);
	}
}
