package com.ws.up.ui.activity;

/**
 * Runnable that recounts the connected bulbs. <br>
 */
final class CountRunnable implements Runnable
{
    /**
     * activity bind with this runnable. <br/>
     */
    private final MainActivity activity;

    /**
     * Keeps the activity for as long as the task pool holds this runnable. MainActivity.onPause
     * cancels it.
     */
    private CountRunnable(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an CountRunnable that bind with specified activity. <br/>
     *
     * @param activity  binded activity
     * @return  CountRunnable instance
     */
    public static Runnable create(final MainActivity activity)
    {
        return new CountRunnable(activity);
    }

    @Override
    public void run()
    {
        // Recounts without touching views. View updates are posted to the UI thread.
        activity.updateConnectedCount();
    }

}
