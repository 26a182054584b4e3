/*
 * Update-button handler: it closes the dialog, then, if an activity is present, opens the first
 * request_info.app_uri entry with a VIEW intent. It leaves dismissed unset, and a missing key or
 * array only prints a stack trace.
 */
package com.ws.up.base.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ws.up.frame.CoreData;

import org.json.JSONException;

class UpdateClickListener
		implements DialogInterface.OnClickListener {
	final UpdatePromptRunnable owner;

	UpdateClickListener(UpdatePromptRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			if (null != CoreData.activity) {
				Intent web = new Intent("android.intent.action.VIEW",
						Uri.parse(owner.owner.versionInfo
										  .getJSONObject("request_info")
										  .getJSONArray("app_uri").getString(0)));
				CoreData.activity.startActivity(web);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
