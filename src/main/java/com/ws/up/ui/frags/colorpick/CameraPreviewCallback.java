/*
 * Starts a new color-sampling task for each camera preview frame unless one is still running. A
 * pending task is cancelled and replaced by one for the newer frame, a running task causes the
 * frame to be dropped, and a finished task is simply replaced.
 */
package com.ws.up.ui.frags.colorpick;

import android.hardware.Camera;
import android.os.AsyncTask;

class CameraPreviewCallback implements Camera.PreviewCallback {

    final CameraSampleFragment owner;
    
    CameraPreviewCallback(CameraSampleFragment owner){
        this.owner=owner;
    }
    
    @Override
    public void onPreviewFrame(byte[] data,Camera camera) {
        if(camera!=null){
            if(owner.sampleTask!=null){
                AsyncTask.Status taskStatus=owner.sampleTask.getStatus();
                switch(taskStatus){
                    case PENDING:
                        owner.sampleTask.cancel(false);
                        break;
                    case RUNNING:
                        return;
                    default:
                }
            }
            
            owner.sampleTask=owner.new FrameColorTask(data);
            owner.sampleTask.execute((Void)null);
        }
    }
}
