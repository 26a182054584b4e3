/*
 * When the delete shrink animation ends, restores the card's scale to 1 so the view is not left at
 * 0.2, then asks the fragment's adapter to rebind its rows.
 */
package com.ws.up.ui.frags;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DeleteEndListener extends AnimatorListenerAdapter{

    final SlaveCardListener host;
    
    DeleteEndListener(SlaveCardListener host){
        this.host=host;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        host.card.setScaleX(1);
        host.card.setScaleY(1);
        host.owner.fragment.adapter.notifyDataSetChanged();
    }        
}
