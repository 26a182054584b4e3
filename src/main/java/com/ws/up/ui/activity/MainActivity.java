/*
 * Builds the main screen: a header bar with on and off power buttons, a connected-bulb count and a
 * bulb or back icon, plus bottom tabs tied to a ViewPager. onCreate sets the layout, then calls
 * initTabs and then initHeaderViews, which look up their views in it. Clicks reach the
 * package-private handlers through the small listener classes in this package. While resumed, a
 * cyclic task runs updateConnectedCount, which counts the default group's connected slaves and
 * posts text and icon refreshes through uiHandler. There are four tabs and pages when
 * WsSdk.getConf().isXLightApp is set, and three otherwise.
 */
package com.ws.up.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IGroup;
import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.adapter.MainPagerAdapter;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.frags.pages.WelcomeFragment;
import com.ws.utils.TaskPool;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity2
{

    private static final String TAG = MainActivity.class.getSimpleName();
    private ViewPager viewPager;
    private ImageView colorTabIcon, interactionTabIcon, sceneTabIcon, settingsTabIcon;
    private TextView colorTabText, interactionTabText, sceneTabText, settingsTabText;
    private LinearLayout tabsContainer, colorTab, interactionTab, sceneTab, settingsTab;
    private RelativeLayout headerLayout;
    private ImageView onIcon, offIcon;
    private TextView onText, offText;
    private TextView connectedCountText;
    private ImageView bulbSelectIcon;
    private MainPagerAdapter pagerAdapter;
    private int tabWidth;
    private IGroup defaultGroup;
    /**
     * Written by updateConnectedCount and read by updateConnectedText and updateBulbIcon; those
     * two run later from uiHandler posts, so they show the value last stored here.
     */
    int connectedCount = 0;
    /**
     * Set in initTabs as multiples of tabWidth; with four tabs on a 1080 px wide screen, tabWidth
     * is 270, secondTabX 540 and thirdTabX 810.
     */
    private int secondTabX, thirdTabX;
    /**
     * currentPage holds the last selected pager page so onPageSelected can reset just that tab; it
     * starts at 0 to match the color tab that initTabs highlights.
     */
    private int currentPage = 0, previousPage = 0;

    /**
     * periodic task that refreshes the connected count. <br>
     */
    private final Runnable updateTask = CountRunnable.create(this);

    /**
     * Must run after setContentView, because every lookup here uses findViewById on the inflated
     * layout.
     */
    private void initHeaderViews()
    {
        headerLayout = (RelativeLayout) findViewById(R.id.rlHeader);
        onIcon = (ImageView) findViewById(R.id.ivOn);
        offIcon = (ImageView) findViewById(R.id.ivOff);
        onText = (TextView) findViewById(R.id.tvOn);
        offText = (TextView) findViewById(R.id.tvOff);
        defaultGroup = WsSdk.getDevManager().getDefaultGroup();
        onIcon.setOnClickListener(OnOnClickListener.create(this));
        offIcon.setOnClickListener(OnOffClickListener.create(this));

        connectedCountText = (TextView) findViewById(R.id.tvConnedNum);;
        bulbSelectIcon = (ImageView) findViewById(R.id.ivBulbSelect);
        // Without the XLight flag, the bulb icon becomes a 24dp square back arrow, centred
        // vertically with a 4dp left margin, and it finishes the activity; with the flag, it opens
        // the back panel.
        if(!WsSdk.getConf().isXLightApp)
        {
            bulbSelectIcon.setImageResource(R.drawable.back_arrow);
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(UIConfig.dpToPx(24), UIConfig.dpToPx(24));
            param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            param2.setMargins(UIConfig.dpToPx(4), 0, 0, 0);
            bulbSelectIcon.setLayoutParams(param2);
            bulbSelectIcon.setOnClickListener(BackClickListener.create(this));
        }
        else
            bulbSelectIcon.setOnClickListener(BulbClickListener.getInstance());
    }

    /**
     * Static so that the single shared BulbClickListener can call it without holding an activity;
     * it gives click feedback first, then posts event 12.
     */
    static void openBackPanel(final View v)
    {
        UIConfig.clickFeedback(v);
        UIConfig.postEvent(12);
    }

    /**
     * on click on back icon in header bar. <br/>
     *
     * @param v  button view
     */
    final void onBackClick(final View v)
    {
        finish();
    }

    /**
     * Tab items are inflated with attachToRoot false, so each one is added to tabsContainer
     * explicitly below; list order sets the tab order.
     */
    private void initTabs()
    {
        viewPager = (ViewPager) findViewById(R.id.act_main_pager);
        tabsContainer = (LinearLayout) findViewById(R.id.llBottomTabs);

        colorTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item_layout, tabsContainer, false);
        interactionTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item_layout, tabsContainer, false);
        sceneTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item_layout, tabsContainer, false);
        // settingsTab and its icon and text are created only under the XLight flag and stay null
        // otherwise, so every use of them here is guarded by the same flag.
        if(WsSdk.getConf().isXLightApp)
            settingsTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item_layout, tabsContainer, false);

        colorTabIcon = (ImageView) colorTab.findViewById(R.id.tab_img);
        // Only the color tab starts highlighted, which matches pager page 0 and the initial
        // currentPage of 0.
        colorTabIcon.setImageResource(R.drawable.tab_color_highlight);
        colorTabText = (TextView) colorTab.findViewById(R.id.tab_text);
        colorTabText.setText(R.string.color);
        colorTabText.setTextColor(getResources().getColor(R.color.yellowColor));

        interactionTabIcon = (ImageView) interactionTab.findViewById(R.id.tab_img);
        interactionTabIcon.setImageResource(R.drawable.tab_interaction_normal);
        interactionTabText = (TextView) interactionTab.findViewById(R.id.tab_text);
        interactionTabText.setText(R.string.interaction);
        interactionTabText.setTextColor(getResources().getColor(R.color.textColor));

        sceneTabIcon = (ImageView) sceneTab.findViewById(R.id.tab_img);
        sceneTabIcon.setImageResource(R.drawable.tab_scene_normal);
        sceneTabText = (TextView) sceneTab.findViewById(R.id.tab_text);
        sceneTabText.setText(R.string.scene);
        sceneTabText.setTextColor(getResources().getColor(R.color.textColor));

        if(WsSdk.getConf().isXLightApp)
        {
            settingsTabIcon = (ImageView) settingsTab.findViewById(R.id.tab_img);
            settingsTabIcon.setImageResource(R.drawable.tab_settings_normal);
            settingsTabText = (TextView) settingsTab.findViewById(R.id.tab_text);
            settingsTabText.setText(R.string.setting);
            settingsTabText.setTextColor(getResources().getColor(R.color.textColor));
        }

        tabsContainer.addView(colorTab);
        tabsContainer.addView(interactionTab);
        tabsContainer.addView(sceneTab);
        if(WsSdk.getConf().isXLightApp)
            tabsContainer.addView(settingsTab);

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Tab width is the screen width split evenly; for example, 1080 px over three tabs gives
        // 360 px each.
        if(WsSdk.getConf().isXLightApp)
            tabWidth = screenSize.x / 4;
        else
            tabWidth = screenSize.x / 3;
        secondTabX = tabWidth * 2;
        thirdTabX = tabWidth * 3;

        FragmentManager fm = getSupportFragmentManager();
        // Page indices 0 to 2, or 0 to 3, in this list are the same indices that the
        // TabClickListeners below pass to setCurrentItem.
        ArrayList<Integer> menuTypes = new ArrayList<>();
        menuTypes.add(0);
        menuTypes.add(1);
        menuTypes.add(2);
        if(WsSdk.getConf().isXLightApp)
            menuTypes.add(3);

        pagerAdapter = new MainPagerAdapter(fm, menuTypes);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setBackgroundColor(getResources().getColor(R.color.bg_frag_guider));

        colorTab.setOnClickListener(new TabClickListener(0));
        interactionTab.setOnClickListener(new TabClickListener(1));
        sceneTab.setOnClickListener(new TabClickListener(2));
        if(WsSdk.getConf().isXLightApp)
            settingsTab.setOnClickListener(new TabClickListener(3));
    }

    /**
     * on click on off icon.
     *
     * @param v  off icon view
     */
    final void onOffClick(final View v)
    {
        // Switches the two label colors, the opposite of onOnClick, and then sends a power-off
        // command to the whole default group.
        offText.setTextColor(0xFFFF7E00);
        onText.setTextColor(0xFF6C6C6C);
        CoreData.getDefaultGroup().sendCommand(new StandardSlave.PowerCommand(false));
        UIConfig.clickFeedback(offText);
    }

    /**
     * update count of slaves that connected. <br/>
     */
    final void updateConnectedCount()
    {
        // Runs on every cycle of updateTask. A fresh local count is used so the count never
        // accumulates across runs. An empty group gives 0.
        int count = 0;
        // Items with no slave or no address are skipped; a slave counts only when its connection
        // exists and reports CONN_STATUS_CONNECTED. For example, three items with one null slave,
        // one connected and one without a connection give a count of 1.
        List<GroupCtrlItem> slaves = CoreData.getDefaultGroup().getItems();
        for(int n = 0; n < slaves.size(); n++)
        {
            GroupCtrlItem item = slaves.get(n);
            if(item.getSlave() != null && item.getSlave().getAddress() != null)
            {
                CommConnection conn = CoreData.getInstance().connManager.getConnection(item.getSlave().getAddress());
                if(conn != null && conn.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED)
                    count++;
            }
        }
        // The count is stored only after the loop, so readers never see a partly built value; the
        // view updates are posted to uiHandler, which was created with the activity and runs them
        // on its looper.
        connectedCount = count;
        uiHandler.post(CountTextRunnable.create(this));
        uiHandler.post(BulbIconRunnable.create(this));
    }

    final void onOnClick(final View view)
    {
        // Mirrors onOffClick: it highlights the on label, dims the off label and sends a power-on
        // command to the default group.
        onText.setTextColor(0xFFFF7E00);
        offText.setTextColor(0xFF6C6C6C);
        CoreData.getDefaultGroup().sendCommand(new StandardSlave.PowerCommand(true));
        UIConfig.clickFeedback(onText);
        WsSdk.getDevManager();
    }

    final void updateBulbIcon()
    {
        // A connectedCount of 0 selects the grey bulb image, and any positive count selects the
        // normal bulb image.
        bulbSelectIcon.setImageResource(connectedCount == 0 ? R.drawable.new_bulb_icon_gary : R.drawable.new_bulb_icon);
    }

    final void updateConnectedText()
    {
        // The int is concatenated to a String because setText(int) would treat the number as a
        // string resource id.
        connectedCountText.setText("" + connectedCount);
    }

    /**
     * INVISIBLE hides the header but keeps its layout space, so the content below it does not
     * shift.
     */
    public void setHeaderVisible(boolean visible)
    {
        if(visible)
            headerLayout.setVisibility(View.VISIBLE);
        else
            headerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle saved)
    {
        // The super call requests a window with no title, and that request must come before
        // setContentView.
        super.onCreate(saved);
        setContentView(R.layout.light_activity_main);
        initTabs();
        initHeaderViews();
    }

    @Override
    protected void onPause()
    {
        // The super call clears CoreData.activity and may save data; cancelling updateTask stops
        // the recounting while the screen is paused.
        super.onPause();
        TaskPool.DefTaskPool().CancelCycTask(updateTask);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On the first resume in XLight mode, the welcome is marked as shown before it is posted,
        // so later resumes skip it; the steps match those in LaunchRunnable.
        if(CoreData.getInstance().conf.needsWelcome() && WsSdk.getConf().isXLightApp)
        {
            CoreData.getInstance().conf.setWelcomeShown(true);
            WelcomeFragment.setWelcomeType(1);
            UIConfig.postEvent(13);
            CoreData.getInstance().dbManager.save();
        }
        // Registered again on every resume, paired with the cancel in onPause.
        TaskPool.DefTaskPool().PushCycTask(updateTask, 1000L, 0L);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        /**
         * Each case highlights the newly selected tab and resets only the tab at currentPage; the
         * header is hidden only on page 3. For example, going from page 2 to page 0 highlights
         * color, resets scene and leaves the other tabs as they are.
         */
        @Override
        public void onPageSelected(int position)
        {

            switch(position)
            {
            case 0:
                UIConfig.showHeader(true);
                colorTabIcon.setImageResource(R.drawable.tab_color_highlight);
                colorTabText.setTextColor(getResources().getColor(R.color.yellowColor));
                // When position equals currentPage, none of these branches match, so the tab
                // simply stays highlighted.
                if(currentPage == 1)
                {
                    interactionTabIcon.setImageResource(R.drawable.tab_interaction_normal);
                    interactionTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 2)
                {
                    sceneTabIcon.setImageResource(R.drawable.tab_scene_normal);
                    sceneTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 3)
                {
                    settingsTabIcon.setImageResource(R.drawable.tab_settings_normal);
                    settingsTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            case 1:
                UIConfig.showHeader(true);
                interactionTabIcon.setImageResource(R.drawable.tab_interaction_highlight);
                interactionTabText.setTextColor(getResources().getColor(R.color.yellowColor));
                if(currentPage == 0)
                {
                    colorTabIcon.setImageResource(R.drawable.tab_color_normal);
                    colorTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 2)
                {
                    sceneTabIcon.setImageResource(R.drawable.tab_scene_normal);
                    sceneTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 3)
                {
                    settingsTabIcon.setImageResource(R.drawable.tab_settings_normal);
                    settingsTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            case 2:
                UIConfig.showHeader(true);
                sceneTabIcon.setImageResource(R.drawable.tab_scene_highlight);
                sceneTabText.setTextColor(getResources().getColor(R.color.yellowColor));
                if(currentPage == 0)
                {
                    colorTabIcon.setImageResource(R.drawable.tab_color_normal);
                    colorTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 1)
                {
                    interactionTabIcon.setImageResource(R.drawable.tab_interaction_normal);
                    interactionTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 3)
                {
                    settingsTabIcon.setImageResource(R.drawable.tab_settings_normal);
                    settingsTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            case 3:
                UIConfig.showHeader(false);
                settingsTabIcon.setImageResource(R.drawable.tab_settings_highlight);
                settingsTabText.setTextColor(getResources().getColor(R.color.yellowColor));
                if(currentPage == 0)
                {
                    colorTabIcon.setImageResource(R.drawable.tab_color_normal);
                    colorTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 1)
                {
                    interactionTabIcon.setImageResource(R.drawable.tab_interaction_normal);
                    interactionTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                else if(currentPage == 2)
                {
                    sceneTabIcon.setImageResource(R.drawable.tab_scene_normal);
                    sceneTabText.setTextColor(getResources().getColor(R.color.textColor));
                }
                break;
            }
            // Updated after the switch, so the branches above still see the page being left.
            currentPage = position;
        }

    }

    private class TabClickListener implements View.OnClickListener
    {
        private int tabIndex;

        public TabClickListener(int index)
        {
            tabIndex = index;
        }

        @Override
        public void onClick(View view)
        {
            // Visuals are not changed here; when the page changes, the ViewPager calls
            // onPageSelected, which updates the tab highlights and the header.
            viewPager.setCurrentItem(tabIndex);
        }

    }

}
