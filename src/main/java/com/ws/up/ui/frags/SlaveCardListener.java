/*
 * Handles clicks on one slave card's controls: expand or collapse of the details panel, delete,
 * reset and lock. Expanding makes the panel visible, fades it in and rotates the expand icon to
 * 180 degrees; collapsing fades it out, hides it 350 ms later through the fragment handler, and
 * rotates the icon back to 0. Reset and lock work is pushed to the shared task pool, while UI
 * follow-ups run through animator end listeners and the fragment handler.
 */
package com.ws.up.ui.frags;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BulbSelectFragment.BulbItem;
import com.ws.utils.TaskPool;

class SlaveCardListener implements View.OnClickListener{
    final BulbItem state;
    final ImageView expandIcon;
    final ImageView image;
    final StandardSlave slave;
    final View panel;
    final View card;
    final BulbListAdapter owner;
    
    SlaveCardListener(BulbListAdapter owner,View panel,BulbItem state,ImageView expandBox,StandardSlave slave,View card,ImageView image){
        this.owner=owner;
        this.panel=panel;
        this.state=state;
        this.expandIcon=expandBox;
        this.slave=slave;
        this.card=card;
        this.image=image;
    }

    @Override
    public void onClick(View v) {        
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        
        int id=v.getId();
        if(id==R.id.expand){
            // Panel visibility decides the direction of the toggle, and state.expanded records the
            // result in the item.
            if(panel.getVisibility()==View.GONE){
                state.expanded=true;
                panel.setVisibility(View.VISIBLE);
                // Animating from the current alpha and rotation rather than fixed start values
                // lets a click during a running animation continue from where it is.
                ObjectAnimator.ofFloat(panel,"alpha",panel.getAlpha(),1).start();
                                
                ObjectAnimator rotate=ObjectAnimator.ofFloat(expandIcon,"rotation",expandIcon.getRotation(),180);
                rotate.addListener(new ExpandEndListener(SlaveCardListener.this));
                rotate.start();
            }
            else{
                state.expanded=false;
                ObjectAnimator.ofFloat(panel,"alpha",panel.getAlpha(),0).start();
                // The 350 ms delay outlasts the animator's default 300 ms fade, so GONE is applied
                // only after the panel has faded; setting it at once would cut the fade off.
                owner.fragment.handler.postDelayed(new HidePanelRunnable(this),350);
                
                ObjectAnimator rotate=ObjectAnimator.ofFloat(expandIcon,"rotation",expandIcon.getRotation(),0);
                rotate.addListener(new CollapseEndListener(SlaveCardListener.this));
                rotate.start();
            }            
        }
        else if(id==R.id.delete){
            // The id and the selection entry are removed before the shrink animation starts; the
            // list refresh happens in DeleteEndListener once the animation ends.
            CoreData.getInstance().idManager.remove(slave.getId());
            owner.fragment.selectedItems.remove(state);
            
            AnimatorSet set=new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(card,"scaleX",card.getScaleX(),0.2f),
                    ObjectAnimator.ofFloat(card,"scaleY",card.getScaleY(),0.2f)
            );
            set.addListener(new DeleteEndListener(this));
            set.start();
        }
        else if(id==R.id.reset)
            TaskPool.DefTaskPool().PushTask(new ResetRunnable(this));
        else if(id==R.id.access_list);
        else if(id==R.id.lock){
            // The same updater runs twice, after 1 s and 3 s, giving the background toggle time to
            // complete before the icon is redrawn.
            TaskPool.DefTaskPool().PushTask(new LockToggleRunnable(this));//Cmd lock
            LockIconUpdater lockUpdater=new LockIconUpdater(this);
            owner.fragment.handler.postDelayed(lockUpdater,1000);//To update icon
            owner.fragment.handler.postDelayed(lockUpdater,3000);
        }
    }    
}
