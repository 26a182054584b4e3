/*
 * Scene page fragment. It inflates six icons and routes taps on the five that get a click listener
 * to a numeric container page opened through UiHelper. Like the interaction page, it attaches a
 * one-shot layout listener that passes every icon to childLayoutListener on the first layout.
 * Tapping music opens page 2 only when the SDK config marks the app as X-Light; otherwise it calls
 * WsSdk.onEnteringMusic if set and opens nothing. A click that leaves fragment_id at -1 shows a
 * not-yet-developed toast instead of opening a page.
 */
package com.ws.up.ui.frags.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;

/**
 * The scene fragment2.
 */
public class SceneFragment2 extends BaseFragment2
        implements
        View.OnClickListener {
    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////

    View rootView = null;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Methods definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before the icon lookups and kept so the fragment holds its own root.
        rootView = inflater.inflate(R.layout.frag_scene, container, false);

        breatheView = (ImageView) rootView.findViewById(R.id.img_frag_scene_breathe);
        dayNightView = (ImageView) rootView.findViewById(R.id.img_frag_scene_day_night);
        musicView = (ImageView) rootView.findViewById(R.id.img_frag_scene_music);
        timingView = (ImageView) rootView.findViewById(R.id.img_frag_scene_timing);
        groupView = (ImageView) rootView.findViewById(R.id.img_frag_group);
        sceneView = (ImageView) rootView.findViewById(R.id.img_frag_scene);

        // sceneView is looked up but gets no click listener here, so only five icons reach
        // onClick.
        breatheView.setOnClickListener(this);
        dayNightView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        timingView.setOnClickListener(this);
        groupView.setOnClickListener(this);
        // Registered after the icon fields are assigned, because SceneLayoutListener reads all six
        // of them at the first layout pass.
        rootView.addOnLayoutChangeListener(layoutListener);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Animation runs on every tap, including taps that end in a toast or in the music
        // callback.
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        //只有X-Light才有无线电的Music入口
        int fragment_id = -1;
        // fragment_id starts at -1 to mean no page and keeps that value for any id not matched
        // below.
        int id = v.getId();
        if (id == R.id.img_frag_scene_breathe) {
            fragment_id = 22;
        } else if (id == R.id.img_frag_scene_day_night) {
            fragment_id = 24;
        } else if (id == R.id.img_frag_scene_music) {
            // Checked at click time from WsSdk.getConf(), so the same icon either opens page 2 or
            // hands off to the SDK hook.
            if (WsSdk.getConf().isXLightApp) {
                fragment_id = 2;
            } else {
                if (WsSdk.onEnteringMusic != null) {
                    WsSdk.onEnteringMusic.onCallback();
                }
                // Returning here skips both the page open and the toast below.
                return;
            }
        } else if (id == R.id.img_frag_scene_timing) {
            fragment_id = 3;
        } else if (id == R.id.img_frag_group) {
            fragment_id = 16;
        } else if (id == R.id.img_frag_scene) {
            fragment_id = -1;
        }
        // Example: tapping timing sets 3, so openFragmentContainer(3) runs; an unmatched id keeps
        // -1 and the toast is posted.
        if (fragment_id != -1) {
            UiHelper.openFragmentContainer(fragment_id);
        } else {
            UiHelper.postToastRes(R.string.wait_for_develop, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ImageView breatheView;      //图标: 呼吸灯
    ImageView dayNightView;     //图标: 日夜
    ImageView musicView;        //图标：音乐
    ImageView timingView;       //图标: 定时
    ImageView groupView;        //图标: 组合
    ImageView sceneView;        //图标: 情景

    /**
     * Field initializers run when the fragment is constructed, before any view exists, even though
     * they sit after the methods.
     */
    final View.OnLayoutChangeListener childLayoutListener = new SceneChildLayoutListener(this);
    View.OnLayoutChangeListener layoutListener = new SceneLayoutListener(this);

}
