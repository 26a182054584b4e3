/*
 * Posted by AppUpdater.showUpdatePrompt through runOnUiThread. It inflates the update layout and
 * fills the version label with disp_version, plus the summary and details prepared by the caller.
 * It then shows a non-cancelable dialog with update and cancel buttons. The created dialog is
 * stored in the owner, which stops showUpdatePrompt from posting again.
 */
package com.ws.up.base.services;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;

import org.json.JSONException;

/**
 * 显示更新提示对话框
 */
class UpdatePromptRunnable
		implements Runnable {
	final AppUpdater owner;
	final String summary;
	final String details;

	UpdatePromptRunnable(AppUpdater owner,
	                     String summary,
	                     String details) {
		this.owner = owner;
		this.summary = summary;
		this.details = details;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		try {
			View newView = View.inflate(CoreData.app,
					R.layout.lay_update_prompt_view, null);
			( (TextView) newView.findViewById(R.id.ver_info) ).setText(
					UiHelper.getString(R.string.settings_version)
							+ owner.versionInfo.getJSONObject("version")
							  .getString("disp_version"));
			( (TextView) newView.findViewById(R.id.update_summary) )
					.setText(summary);
			( (TextView) newView.findViewById(R.id.update_detail) )
					.setText(details);
			// setCancelable(false) leaves the two buttons as the only way out, and only cancel
			// sets dismissed. A missing disp_version throws before this point, so owner.dialog
			// stays null and a later check can post again.
			owner.dialog = new AlertDialog.Builder(CoreData.activity)
								   .setTitle(R.string.prompt_update_title)
								   .setView(newView).setPositiveButton(
							R.string.update,
							new UpdateClickListener(this)).setNegativeButton(
							R.string.cancel,
							new DismissClickListener(this)).setCancelable(
							false).create();
			owner.dialog.show();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
