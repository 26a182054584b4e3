/*
 * One-shot layout listener on the scene root: the first layout change forwards all six scene
 * icons, sceneView included, to the fragment's childLayoutListener with every coordinate set to
 * zero.
 */
package com.ws.up.ui.frags.pages;

import android.view.View;

class SceneLayoutListener implements View.OnLayoutChangeListener {

    final SceneFragment2 sceneFragment;

    SceneLayoutListener(SceneFragment2 sceneFragment) {
        this.sceneFragment = sceneFragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.breatheView, 0, 0, 0,0, 0, 0, 0, 0);
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.dayNightView, 0, 0, 0,0, 0, 0, 0, 0);
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.musicView, 0, 0, 0, 0, 0, 0, 0, 0);
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.timingView, 0, 0, 0,0, 0, 0, 0, 0);
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.groupView, 0, 0, 0,0, 0, 0, 0, 0);
        sceneFragment.childLayoutListener.onLayoutChange(sceneFragment.sceneView, 0, 0, 0,0, 0, 0, 0, 0);

        // The listener stays attached to the root until removed here; without this, every later
        // layout pass would forward the icons again.
        v.removeOnLayoutChangeListener(this);
    }

}
