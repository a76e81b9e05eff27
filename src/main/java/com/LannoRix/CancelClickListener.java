/*
 * Dialog button callback that only cancels the dialog that was clicked, closing it without leaving
 * the game.
 */
package com.LannoRix;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final LannoRixActivity activity;

	CancelClickListener(LannoRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
