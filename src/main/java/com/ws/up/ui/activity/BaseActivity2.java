package com.ws.up.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.ws.up.frame.CoreData;

import java.util.List;

/**
 * base activity that registers itself in {@link CoreData} while resumed
 *   and reports its lifecycle pages. <br>
 */
public class BaseActivity2 extends FragmentActivity
{
    /**
     * handler used to post runnables that update UI components. <br>
     */
    public Handler uiHandler = new Handler();

    /**
     * when set, data is saved on pause. <br>
     */
    private boolean keepAlive = false;

    /**
     * set the keep alive flag, default is false. <br>
     *
     * @param keepAlive true to save data on every pause
     */
    public void setKeepAlive(boolean keepAlive)
    {
        // When true, every pause saves data, whether or not markFinishing was called.
        this.keepAlive = keepAlive;
    }

    /**
     * flag set by {@link #markFinishing()}; when set, data is saved on pause. <br/>
     */
    private boolean finishing = false;

    /**
     * Once set, it stays set, so every later pause also saves data.
     */
    public void markFinishing()
    {
        finishing = true;
    }

    /**
     * whether the app process runs in the foreground. <br>
     */
    public boolean isAppInForeground()
    {
        // Reports false when the system returns no process list.
        Context context = getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if(processes == null)
            return false;

        for(ActivityManager.RunningAppProcessInfo appProcess : processes)
        {
            // Only a process whose name equals the package name counts, at foreground importance.
            if(appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * overrided method to request a window without title. <br>
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // This is requested here, so subclasses must call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * do something before pause. <br>
     * override this method to do something before activity pause. <br>
     * note that <em>SUPER</em> method should be called. <br>
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared on every pause. Android pauses the old activity before resuming the next, so the
        // next onResume sets it again.
        CoreData.activity = null;
        // Saves only when keepAlive or finishing is set. Otherwise nothing is saved.
        if(!keepAlive && !finishing)
            finishing = false;
        else
            CoreData.getInstance().dbManager.save();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CoreData.activity = this;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            // walk the lifecycle pages up to 3, starting from the mirrored page when past 3
            int page = CoreData.getInstance().getPage();
            // For example, page 5 becomes 2, so pages 2 and 3 are set. Page 4 becomes 3, and page
            // 0 walks through 0 to 3.
            if(page > 3)
                page = 7 - page;
            for(; page <= 3; page ++)
                CoreData.getInstance().setPage(page);
        }
        catch(Throwable t)
        {
            CoreData.reportThrowable(t);
        }
    }

    @Override
    protected void onStop()
    {
        // Pages 5 and 6 are set only when the whole app has left the foreground, not when
        // switching between its own activities.
        try
        {
            CoreData.getInstance().setPage(4);
            if(!isAppInForeground())
            {
                CoreData.getInstance().setPage(5);
                CoreData.getInstance().setPage(6);
            }
        }
        catch(Throwable t)
        {
            CoreData.reportThrowable(t);
        }
        // Errors above are reported rather than thrown, so super.onStop always runs, as Android
        // requires.
        super.onStop();
    }
}
