package com.LannoRix;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final LannoRixActivity activity;

	ExitClickListener(LannoRixActivity activity1) {
		this.activity = activity1;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.exitProcess();
	}
}
