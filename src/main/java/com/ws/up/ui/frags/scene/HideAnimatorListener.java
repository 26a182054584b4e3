/*
 * Hides the adjust board only when the hide animation ends, so the board stays visible while it
 * animates out.
 */
package com.ws.up.ui.frags.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter
{
   final SceneColorFragment  host;

   HideAnimatorListener(SceneColorFragment fragment)
   {
      host = fragment;
   }

   @Override
   public void onAnimationEnd(Animator animation)
   {
      host.adjustBoard.setVisibility(View.INVISIBLE);
   }
}
