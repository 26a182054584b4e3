package com.ws.up.ui.activity;

/**
 * Runnable to run on UI thread
 * to update the connected bulb count text <br>
 */
final class CountTextRunnable implements Runnable
{
    /**
     * activity bind with this runnable. <br/>
     */
    private final MainActivity activity;

    /**
     * Holds the activity whose count text is refreshed. It is created anew on each count cycle.
     */
    private CountTextRunnable(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an CountTextRunnable that bind with specified activity. <br/>
     *
     * @param activity  binded activity
     * @return  CountTextRunnable instance
     */
    public static Runnable create(final MainActivity activity)
    {
        return new CountTextRunnable(activity);
    }

    @Override
    public void run()
    {
        // Reads connectedCount as it stands when this runs on the UI thread.
        activity.updateConnectedText();
    }

}
