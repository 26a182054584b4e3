package com.ws.up.ui.activity;

import android.view.View;

/**
 * OnClickListener for bulb icon on the main activity to open back panel. <br/>
 */
final class BulbClickListener implements View.OnClickListener
{
    /**
     * only one instance needed. <br/>
     */
    private static final BulbClickListener INSTANCE = new BulbClickListener();

    /**
     * It has no state, so one shared instance serves every MainActivity.
     */
    private BulbClickListener()
    {
    }

    /**
     * get bulb click listener to open back panel. <br/>
     *
     * @return BulbClickListener singleton
     */
    public static View.OnClickListener getInstance()
    {
        return INSTANCE;
    }


    @Override
    public void onClick(final View view)
    {
    	// Set only in XLight builds.
    	MainActivity.openBackPanel(view);
    }

}
