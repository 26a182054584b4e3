package com.ws.up.ui.activity;

import android.content.Intent;

import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.frags.pages.WelcomeFragment;

/**
 * runnable for {@link LaunchActivity} to start main activity. <br>
 */
class LaunchRunnable implements Runnable
{
	/**
	 * launch activity that starts the main activity. <br>
	 */
	final LaunchActivity activity;

	/**
	 * create a LaunchRunnable for specified LaunchActivity. <br>
	 *
	 * @param act LaunchActivity to bind with
	 */
	LaunchRunnable(final LaunchActivity act)
	{
		// Holds the launch activity until run starts the main activity from it.
		activity = act;
	}

	/**
	 * overrided to do final work and start main activity. <br>
	 */
	@Override
	public void run()
	{
		// The welcome flag is set and saved before MainActivity starts, so the welcome event is
		// posted once and not repeated by later launches.
		if(CoreData.getInstance().conf.needsWelcome())
		{
			CoreData.getInstance().conf.setWelcomeShown(true);
			WelcomeFragment.setWelcomeType(1);
			UIConfig.postEvent(13);
			CoreData.getInstance().dbManager.save();
		}
		// start main activity; the launch screen closes, so back on the main screen leaves the app
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

}
