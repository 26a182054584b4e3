/*
 * Ties the camera's lifetime to the preview surface: the camera is opened when the surface is
 * created, configured and started when the size is known, and stopped and released when the
 * surface is destroyed. All state lives in the owning fragment's camera, holder and sampleTask
 * fields. The screen is kept on while the preview runs, and the flag is cleared when the surface
 * goes away.
 */
package com.ws.up.ui.frags.colorpick;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ws.up.frame.CoreData;

import java.io.IOException;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
    
    final CameraSampleFragment owner;
    
    CameraSurfaceCallback(CameraSampleFragment _owner){
        owner=_owner;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder,int format,int width,int height) {
        // Camera.open() returns null when the device has no back-facing camera, and a failed
        // preview setup also leaves the field null, so this guards both cases.
        if(owner.camera==null)
            return;
        Camera.Parameters parameters = owner.camera.getParameters(); 
        parameters.setPreviewSize(width,height);
        // Rotates the preview 90 degrees so it displays upright in portrait.
        owner.camera.setDisplayOrientation(90);
        owner.camera.setPreviewCallback(owner.previewCallback);                    
        try {
            owner.camera.setPreviewDisplay(owner.holder);
            owner.camera.startPreview();
        } 
        catch (IOException e) {
            // If the surface cannot host the preview, the camera is released and cleared so later
            // callbacks and decode tasks see null.
            owner.camera.release();
            owner.camera = null;
        }
        
        if(CoreData.activity!=null)
            owner.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder){              
        Camera.getNumberOfCameras(); 
               
        owner.camera = Camera.open();
    }
    
    @Override 
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder){
        // The decode task is cancelled before the camera is released because it reads
        // camera.getParameters().
        if(owner.sampleTask!=null)
            owner.sampleTask.cancel(true);
        
        if(owner.camera!=null){
            owner.camera.setPreviewCallback(null); 
            owner.camera.stopPreview();
            owner.camera.release();
            owner.camera = null;
        }
        
        owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
