/*
 * Cancel-button handler: it closes the dialog and sets the updater's dismissed flag, which makes
 * canPrompt false while version info is held.
 */
package com.ws.up.base.services;

import android.content.DialogInterface;

class DismissClickListener
		implements DialogInterface.OnClickListener {
	final UpdatePromptRunnable owner;

	DismissClickListener(UpdatePromptRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.dismissed = true;
	}
}
