/*
 * Makes the adjust board visible as soon as the show animation starts, so it is on screen for the
 * whole animation.
 */
package com.ws.up.ui.frags.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter
{
   final SceneColorFragment  host;

   ShowAnimatorListener(SceneColorFragment fragment)
   {
      host = fragment;
   }

   @Override
   public void onAnimationStart(Animator animation)
   {
      host.adjustBoard.setVisibility(View.VISIBLE);
   }
}
