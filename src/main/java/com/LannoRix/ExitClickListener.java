/*
 * Dialog button callback that ends the whole app by having the activity kill its own process when
 * clicked.
 */
package com.LannoRix;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final LannoRixActivity activity;

	ExitClickListener(LannoRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitProcess();
	}
}
