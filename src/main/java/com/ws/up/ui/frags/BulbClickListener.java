/*
 * Handles the fragment's bottom buttons: it plays the default press animation, applies the chosen
 * selection change and, for every button but quit, saves the selection before finishing the host
 * activity.
 */
package com.ws.up.ui.frags;

import android.view.View;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;

class BulbClickListener implements View.OnClickListener
{
	final BulbSelectFragment owner;

	BulbClickListener(BulbSelectFragment f)
	{
		owner = f;
	}

	@Override
	public void onClick(View view)
	{
		UiHelper.ViewAnimator.playDefaultAnimations(view).start();
		int id = view.getId();

		if (id == R.id.connect_all) {
			owner.onConnectAllClick();
		} else if (id == R.id.disconnect_all) {
			owner.clearSelection();
		} else if (id == R.id.connect_selected) {
			owner.onConnectSelectedClick();
		}

		if (id != R.id.quit) {
			owner.saveSelection();
			// The connecting toast appears only when the saved default group ended up non-empty.
			if (CoreData.getDefaultGroup().size() > 0) {
				UiHelper.postToastRes(R.string.connecting,false);
			}
		}
		// Quit also reaches here, so it closes the screen without saving.
		owner.getActivity().finish();
	}

}
