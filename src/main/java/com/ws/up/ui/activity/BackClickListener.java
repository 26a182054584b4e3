package com.ws.up.ui.activity;

import android.view.View;

/**
 * OnClickListener for back icon on the main activity. <br/>
 */
final class BackClickListener implements View.OnClickListener
{
    /**
     * the activity bind with this listener. <br/>
     */
    private final MainActivity activity;

    /**
     * Holds the activity so the tap can finish it.
     */
    private BackClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an BackClickListener that binded with specified activity. <br/>
     *
     * @param activity binded activity.
     * @return BackClickListener instance.
     */
    public static View.OnClickListener create(final MainActivity activity)
    {
        return new BackClickListener(activity);
    }


    @Override
    public void onClick(final View view)
    {
        // Set only outside XLight, where the bulb icon serves as a back arrow.
        activity.onBackClick(view);
    }

}
