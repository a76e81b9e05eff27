package com.LannoRix;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final LannoRixActivity activity;

	CancelClickListener(LannoRixActivity activity1) {
		this.activity = activity1;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}
}
