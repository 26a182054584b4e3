/*
 * Lets the centre marker be dragged over the gallery photo, keeping it inside the photo view's
 * bounds and resampling the color under it. It does nothing in camera mode but still consumes
 * every touch.
 */
package com.ws.up.ui.frags.colorpick;

import android.view.MotionEvent;
import android.view.View;

import com.ws.utils.Util;

class DragTouchListener implements View.OnTouchListener {
    
    /**
     * The touch-down point within the marker and the marker's size are captured on ACTION_DOWN and
     * reused for each move.
     */
    int downX=0;
    int downY=0;
    int viewWidth=0;
    int viewHeight=0;
    final CameraSampleFragment owner;
    Util.RateLimiter throttle=new Util.RateLimiter(120L);
    
    DragTouchListener(CameraSampleFragment _owner){
        owner=_owner;
    }
    
    @Override public boolean onTouch(View v,MotionEvent event) {
        v.performClick();
        
        if(!owner.useCamera){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX=(int)event.getX();
                    downY=(int)event.getY();
                    viewWidth=v.getWidth();
                    viewHeight=v.getHeight();
                    break;                        
                case MotionEvent.ACTION_MOVE:{
                    // The new top-left is the current position plus the finger's travel since the
                    // down point, which keeps the grab point under the finger. Example: with the
                    // marker at left 100, a down at x=10 and a move at x=25, the new left is 115.
                    int x=v.getLeft()+(int)event.getX()-downX;
                    int y=v.getTop()+(int)event.getY()-downY;
                    

                    // Clamped on both axes so the whole marker stays within photoView's rectangle.
                    View photo=owner.photoView;
                    if(x<photo.getLeft())
                        x=photo.getLeft();
                    else if(x>photo.getRight()-viewWidth)
                        x=photo.getRight()-viewWidth;

                    if(y<photo.getTop())
                        y=photo.getTop();
                    else if(y>photo.getBottom()-viewHeight)
                        y=photo.getBottom()-viewHeight;

                    v.layout(x,y,x+viewWidth,y+viewHeight);//Change position
                    v.postInvalidate();

                    // During a drag the color is resampled only when the rate limiter allows it;
                    // on release it is always resampled once.
                    if(throttle.check())
                        owner.sampleCenterColor();
                    break;
                }
                case MotionEvent.ACTION_UP:
                    owner.sampleCenterColor();
            }
        }
        // Returning true consumes the event, so the marker keeps receiving the rest of the
        // gesture.
        return true;
    }
}
