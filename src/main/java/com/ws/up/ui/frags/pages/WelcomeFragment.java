/*
 * Shows a full-screen image pager for either the preface (type 0) or the user guide (type 1),
 * chosen by the static welcomeType before the view is created. The image sets depend on
 * UIConfig.updateFlag, read once when the class is initialized. On resume, the preface posts
 * autoAdvanceTask to the handler, and pause removes it. Pausing the user guide also marks the
 * welcome pages as shown, turns on the update flag in the config and saves the database. A tap on
 * the last page runs pageClickListener.
 */
package com.ws.up.ui.frags.pages;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.CustomViewPager;

/**
 * The welcome and preface delegate fragment base.
 */
public class WelcomeFragment extends BaseFragment2 {
    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////
    private static final String TAG = WelcomeFragment.class.getSimpleName();
    /**
     * Both guide arrays share their first two images and differ only in the third.
     */
    private static final int[] userGuideImages = {
            R.drawable.user_guide_1,
            R.drawable.user_guide_2,
            R.drawable.user_guide_3
    };
    private static final int[] userGuideWsImages = {
            R.drawable.user_guide_1,
            R.drawable.user_guide_2,
            R.drawable.user_guide_w_3
    };
    /**
     * Evaluated once at class load, so a later change to updateFlag does not alter these arrays.
     */
    private static final int[] prefaceImages = {
            UIConfig.updateFlag == 0 ? R.drawable.preface : R.drawable.preface_no_ws
    };
    private static final int[] welcomeImages = UIConfig.updateFlag == 0 ? userGuideImages : userGuideWsImages;

    /**
     * Indexed by welcomeType: 0 is the preface and 1 the guide; the instance initializer below
     * requires exactly two entries.
     */
    private static final int[][] welcomePagers = {
            prefaceImages,
            welcomeImages
    };

    /**
     * Static, so the value carries across fragment instances; SettingsClickListener sets it to 1
     * before opening the guide.
     */
    private static int welcomeType = 1;

    public static int getWelcomeType() {
        return welcomeType;
    }

    public static void setWelcomeType(int welcomeType) {
        // Values outside 0 and 1 are ignored, which keeps welcomePagers indexing in range; for
        // example, setWelcomeType(2) leaves the type unchanged.
        if (welcomeType >= 0 && welcomeType < 2) {
            WelcomeFragment.welcomeType = welcomeType;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Methods definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////
    //1.Initialize of members.
    {
        // Runs for every new instance and throws if welcomePagers holds anything other than two
        // entries.
        if (WelcomeFragment.welcomePagers.length != 2) {
            throw new IllegalArgumentException("Welcome fragment's pagers's length must be MAX_WELCOME_TYPE!");
        }
    }

    private CustomViewPager viewPager;
    private PagerAdapter pagerAdapter = null;
    /**
     * The currently using pager for current {@link #getWelcomeType()}.
     */
    int[] currentImages = null;
    /**
     * Handler bound to the looper of the thread that creates the fragment, used to post and cancel
     * autoAdvanceTask.
     */
    Handler handler = new Handler();

    //2.Methods.

    private Runnable autoAdvanceTask = new WaitForReadyClick(this);

    View.OnClickListener pageClickListener = new FinishOnClick(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View _P = inflater.inflate(R.layout.frag_welcome, container, false);
        // currentImages must be set before the adapter is built, because the adapter reads its
        // length and entries in its constructor.
        currentImages = welcomePagers[getWelcomeType()];
        pagerAdapter = new WelcomePagerAdapter(this);
        viewPager = (CustomViewPager) _P.findViewById(R.id.intro_pics);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));

        return _P;
    }

    @Override
    public void onPause() {
        if (getWelcomeType() == 1) {
            //A.设置引导页已播放，以后不再播放.
            CoreData.getInstance().conf.setWelcomePageDisped(true);
            //B.设置Update开关打开.
            CoreData.getInstance().conf.setUpdateAvailable(true);
            //C.保存数据
            CoreData.getInstance().dbManager.save();
        }
        // Removing the callback stops autoAdvanceTask from running while the fragment is paused.
        handler.removeCallbacks(autoAdvanceTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reference comparison: true only when the preface array itself is in use.
        final boolean valPreface = currentImages == prefaceImages;
        if (currentImages.length == 0) {
            getActivity().finish();
        } else if (valPreface) {
            handler.post(autoAdvanceTask);
        }
    }
}
