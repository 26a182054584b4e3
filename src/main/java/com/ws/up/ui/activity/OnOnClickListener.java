package com.ws.up.ui.activity;

import android.view.View;

/**
 * OnClickListener for on icon on the main activity. <br/>
 */
final class OnOnClickListener implements View.OnClickListener
{
    /**
     * the activity bind with this listener. <br/>
     */
    private final MainActivity activity;

    /**
     * Holds the activity so the tap can reach its package-private onOnClick.
     */
    private OnOnClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an OnOnClickListener that binded with specified activity. <br/>
     *
     * @param activity binded activity.
     * @return OnOnClickListener instance.
     */
    public static View.OnClickListener create(final MainActivity activity)
    {
        return new OnOnClickListener(activity);
    }


    @Override
    public void onClick(final View view)
    {
        // Sends power-on to the default group and recolours the on/off labels.
        activity.onOnClick(view);
    }

}
