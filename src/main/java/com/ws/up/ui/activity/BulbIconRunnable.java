package com.ws.up.ui.activity;

/**
 * Runnable to run on UI thread
 * to update the bulb icon by connected count <br>
 */
final class BulbIconRunnable implements Runnable
{
    /**
     * activity bind with this runnable. <br/>
     */
    private final MainActivity activity;

    /**
     * Holds the activity whose bulb icon is refreshed. It is created anew on each count cycle.
     */
    private BulbIconRunnable(final MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * create an BulbIconRunnable that bind with specified activity. <br/>
     *
     * @param activity  binded activity
     * @return  BulbIconRunnable instance
     */
    public static Runnable create(final MainActivity activity)
    {
        return new BulbIconRunnable(activity);
    }

    @Override
    public void run()
    {
        // Reads connectedCount as it stands when this runs on the UI thread.
        activity.updateBulbIcon();
    }

}
