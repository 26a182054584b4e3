package com.ws.up.ui.activity;

import android.view.View;

/**
 * OnClickListener for  off icon on the main activity. <br/>
 */
final class OnOffClickListener implements View.OnClickListener
{
    /**
     * the activity bind with this listener. <br/>
     */
    private final MainActivity activity;

    /**
     * Holds the activity so the tap can reach its package-private onOffClick.
     */
    private OnOffClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an OnOffClickListener that binded with specified activity. <br/>
     *
     * @param activity binded activity.
     * @return OnOffClickListener instance.
     */
    public static View.OnClickListener create(final MainActivity activity)
    {
        return new OnOffClickListener(activity);
    }


    @Override
    public void onClick(final View view)
    {
        // Sends power-off to the default group and recolours the on/off labels.
        activity.onOffClick(view);
    }

}
