/*
 * Flips a bulb item's selection on each click, copies the new state onto the clicked view, and
 * redraws the bulb by tinting it or by swapping its drawable, then plays the default animation on
 * it.
 */
package com.ws.up.ui.frags;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BulbSelectFragment.BulbItem;

class BulbToggleListener implements View.OnClickListener{
    final StandardSlave slave;
    final ImageView bulbView;
    final BulbItem state;
    final BulbListAdapter owner;
    
    BulbToggleListener(BulbListAdapter owner,BulbItem state,StandardSlave slave,ImageView bulbView){
        this.owner=owner;
        this.state=state;
        this.slave=slave;
        this.bulbView=bulbView;        
    }
    
    @Override
    public void onClick(View v) {
        // The new state is the inverse of the stored BulbItem flag, so the item is the source of
        // truth and the clicked view is only updated to match it.
        boolean selected=!state.selected;
        state.setSelected(selected);
        v.setSelected(selected);
        
        // Devices of type 10258 are tinted instead of swapping the bulb image
        if(slave!=null&&slave.getDeviceTypeId()==10258){
            // Blue marks selected and grey unselected; MULTIPLY keeps the image's own shading
            // under the tint.
            if(selected)
                bulbView.setColorFilter(Color.BLUE,PorterDuff.Mode.MULTIPLY);
            else
                bulbView.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);
        }
        else
            bulbView.setImageResource(selected?R.drawable.bulb_on:R.drawable.bulb_off);
        
        UiHelper.ViewAnimator.playDefaultAnimations(bulbView).start();
    }    
    
}
