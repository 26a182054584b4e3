/*
 * Fragment that shows four interaction icons; a tap plays the default view animation and starts
 * ContainerActivity with a numeric fragment_id extra naming the page to host. onCreateView
 * inflates the layout, finds the icons, makes this fragment their click listener and attaches a
 * one-shot layout listener to the root. On the first layout pass that listener hands each icon to
 * childLayoutListener. The icon fields must be assigned before that pass, because the listener
 * reads them from this fragment.
 */
package com.ws.up.ui.frags.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;

public class InteractionFragment extends BaseFragment2 implements View.OnClickListener {

    ImageView bounceView;   //图标：弹一弹
    ImageView babyLoveColorView;    //图标:宝贝最爱色
    ImageView heartBeatView;    //图标：心跳
    ImageView shakeView;    //图标：摇一摇

    /**
     * Dispatches on the clicked view's id, and the four branches differ only in the fragment_id
     * value (8, 10, 11 or 1). A view with any other id still plays the animation but starts
     * nothing.
     */
    @Override
    public void onClick(View v) {
            // The animation is started on every click, before any activity launch.
            UiHelper.ViewAnimator.playDefaultAnimations(v).start();
            int id = v.getId();
            if (id == R.id.img_frag_interaction_bounce) {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("fragment_id", 8);
                startActivity(intent);
            } else if (id == R.id.img_frag_interaction_baby_love_color) {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("fragment_id", 10);
                startActivity(intent);
            } else if (id == R.id.img_frag_interaction_heart_beat) {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("fragment_id", 11);
                startActivity(intent);
            } else if (id == R.id.img_frag_interaction_shake) {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("fragment_id", 1);
                startActivity(intent);
            }
    }

    /**
     * Assigned in onCreateView and null until then.
     */
    View rootView = null;
    /**
     * Created with the instance and re-added to each new root view; it removes itself after its
     * first call, so the child listener is driven once per created view.
     */
    View.OnLayoutChangeListener layoutListener = new InteractionLayoutListener(this);
    View.OnLayoutChangeListener childLayoutListener = new InteractionChildLayoutListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate( R.layout.frag_interaction, container, false);
        bounceView = (ImageView) rootView.findViewById(R.id.img_frag_interaction_bounce);
        babyLoveColorView = (ImageView) rootView.findViewById(R.id.img_frag_interaction_baby_love_color);
        heartBeatView = (ImageView) rootView.findViewById(R.id.img_frag_interaction_heart_beat);
        shakeView = (ImageView) rootView.findViewById(R.id.img_frag_interaction_shake);

        bounceView.setOnClickListener(this);
        babyLoveColorView.setOnClickListener(this);
        heartBeatView.setOnClickListener(this);
        shakeView.setOnClickListener(this);
        // Added after the icon fields are set, since the listener reads them at the first layout
        // pass.
        rootView.addOnLayoutChangeListener(layoutListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
