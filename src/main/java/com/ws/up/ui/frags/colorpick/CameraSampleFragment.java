/*
 * Lets the user pick a color from the live camera preview or from a gallery image, and sends the
 * color found under a draggable centre marker. Preview frames pass through CameraPreviewCallback
 * into FrameColorTask, which decodes the centre pixel into pixelColor; in gallery mode
 * sampleCenterColor maps the marker's position into the image's bitmap. A cyclic task started in
 * onResume and cancelled in onPause simulates a click on the add button on each tick, so the
 * current color is sent repeatedly while the fragment is visible.
 */
package com.ws.up.ui.frags.colorpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

public class CameraSampleFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Decodes one preview frame in the background; the result is written into the fragment's
     * pixelColor rather than returned.
     */
    class FrameColorTask extends AsyncTask<Void,Void,Void>{
        
        private byte[] frameBytes=null;
        
        FrameColorTask(byte[] frameBytes){
            this.frameBytes=frameBytes;
        }
        
        // Converts the YUV (NV21) pixel at the frame centre to ARGB
        @Override protected Void doInBackground(Void... params) {
            // throttle.check() gates the decode; when it returns false, pixelColor keeps its
            // previous value.
            if(throttle.check()){
                if(camera!=null){
                    Camera.Size previewSize=camera.getParameters().getPreviewSize();
                    int width=previewSize.width;
                    int height=previewSize.height;
                    
                    int xOffset=width/2;
                    int yOffset=height/2;
                    
                    // In NV21 the Y plane of width*height bytes is followed by interleaved V/U
                    // pairs, one pair per 2x2 block. Example: for a 640x480 preview the centre
                    // (320,240) has Y at 240*640+320=153920 and chroma at
                    // 307200+120*640+320=384320, with V there and U in the next byte.
                    int frameSize=width*height;
                    int posChroma=frameSize+(yOffset/2)*width+xOffset;
                    
                    int YUV,R,G,B;
                    YUV=frameBytes[yOffset*width+xOffset]&0xFF;
                    
                    int U=frameBytes[posChroma+1]&0xFF;
                    int V=frameBytes[posChroma]&0xFF;
                    // Converts video-range YUV: luma is offset by 16 and chroma is centred on 128;
                    // results can fall outside 0..255, hence the clamps below.
                    R=(int)(1.164f*(YUV-16)+1.596f*(V-128));
                    G=(int)(1.164f*(YUV-16)-0.813f*(V-128)-0.391f*(U-128));
                    B=(int)(1.164f*(YUV-16)+2.018f*(U-128));
                    
                    if(R<0)R=0;else if(R>255)R=255;
                    if(G<0)G=0;else if(G>255)G=255;
                    if(B<0)B=0;else if(B>255)B=255;
                    // Packed as opaque ARGB, with alpha 255 in the top byte followed by R, G and
                    // B.
                    pixelColor=((255<<24)|(R<<16)|(G<<8)|(B<<0));
                }
            }
            return null;
        }
    }    
    
    SurfaceHolder holder;
    private SurfaceView surfaceView;
    /**
     * Opened and released by CameraSurfaceCallback; it is null when no surface exists or the
     * preview setup failed.
     */
    Camera camera;
    
    /**
     * The last decode task started by CameraPreviewCallback; a new one is not started while this
     * one is running.
     */
    FrameColorTask sampleTask;
    /**
     * True while sampling from the camera and false after a gallery image is loaded; it chooses
     * the source in sampleCenterColor and enables dragging in DragTouchListener.
     */
    boolean useCamera=true;
    private Bitmap bitmap;
    private Button cameraButton,galleryButton;
    private TextView cancelText;
    TextView addText;
    ImageView photoView;//Picture picked from the gallery
    private ImageView centerView;
    private Util.RateLimiter throttle=new Util.RateLimiter(120L);
    /**
     * Last sampled color, starting as opaque red; both sampling paths overwrite it and
     * getPixelColor reads it.
     */
    private int pixelColor=0xFFFF0000;
    
    private void showCamera(){
        surfaceView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.INVISIBLE);
        useCamera=true;
        cameraButton.setBackgroundResource(R.drawable.icon_camera_white);
        galleryButton.setBackgroundResource(R.drawable.icon_pic_light);
    }
    
    /**
     * Only launches the picker and swaps the button icons; switching to gallery mode happens in
     * onActivityResult when a picture comes back, and request code 666 ties the two together.
     */
    private void showGallery(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        intent.setType("image/*");
        getActivity().startActivityForResult(intent,666);
        cameraButton.setBackgroundResource(R.drawable.icon_camera_light);
        galleryButton.setBackgroundResource(R.drawable.icon_pic_white);
    }
    
    /**
     * Cyclic task scheduled in onResume; on each tick it posts a simulated add click onto the UI
     * thread.
     */
    private Runnable tickTask=new SamplePollRunnable(this);
    
    private SurfaceHolder.Callback surfaceCallback=new CameraSurfaceCallback(this);
    
    Camera.PreviewCallback previewCallback=new CameraPreviewCallback(this);
    
    public int sampleCenterColor(){
        int x=(int)centerView.getX()+centerView.getWidth()/2;
        int y=(int)centerView.getY()+centerView.getHeight()/2;    
        
        // Camera mode reads this.bitmap, while gallery mode reads the bitmap behind photoView;
        // with no drawable the bitmap is null and pixelColor is returned unchanged.
        Bitmap bitmap=useCamera?this.bitmap:(photoView.getDrawable()==null?null:((BitmapDrawable)photoView.getDrawable()).getBitmap());
        if(bitmap!=null){
            if(useCamera)
                pixelColor=bitmap.getPixel(x,y);
            else{
                Rect imageBounds=new Rect();
                Rect imageViewBounds=new Rect();
                imageBounds=photoView.getDrawable().getBounds();
                photoView.getDrawingRect(imageViewBounds);
                
                double imageRatio,imageViewRatio;
                imageRatio=(double)imageBounds.width()/imageBounds.height();
                imageViewRatio=(double)imageViewBounds.width()/imageViewBounds.height();
                
                // The image is treated as centred and scaled to fit the view. Comparing aspect
                // ratios shows which axis it fills: a wider image spans the full width with bands
                // above and below, a taller one the full height with bands at the sides.
                boolean wider=(imageRatio>imageViewRatio);
                
                int dx=imageViewBounds.right;
                int dy=imageViewBounds.bottom;
                
                // Area of the view actually covered by the scaled image
                Rect visualSize;
                if(wider){
                    // Example: a 1000x500 image in a 400x400 view is wider (2.0 > 1.0); its
                    // visible height is 400*500/1000 = 200, so it covers rows 100 to 300.
                    double realVisualHeight=(imageViewBounds.width()*imageBounds.height())/imageBounds.width();
                    int upBound=(int)(imageViewBounds.height()-realVisualHeight)/2;
                    int bottomBound=(int)(realVisualHeight+imageViewBounds.height())/2;
                    visualSize=new Rect(0,upBound,dx,bottomBound);
                }
                else{
                    double realVisualWidth=(imageViewBounds.height()*imageBounds.width())/imageBounds.height();
                    int leftBound=(int)(imageViewBounds.width()-realVisualWidth)/2;
                    int rightBound=(int)(realVisualWidth+imageViewBounds.width())/2;
                    visualSize=new Rect(leftBound,0,rightBound,imageViewBounds.height());
                }
                
                // The marker centre is made relative to the visible image area and normalised to
                // 0..1, then scaled by the bitmap size. Continuing the example with the marker at
                // (200,150) and a 1000x500 bitmap: x_ = 200/400 = 0.5 and y_ = (150-100)/200 =
                // 0.25, giving pixel (500,125).
                double x_=x-visualSize.left;
                double y_=y-visualSize.top;
                x_/=visualSize.width();
                y_/=visualSize.height();
                // The bounds are strict, so a centre on or outside the edge of the visible image
                // yields white instead of reading a pixel.
                if(visualSize.left<x&&x<visualSize.right&&visualSize.top<y&&y<visualSize.bottom){
                    x_*=bitmap.getWidth();
                    y_*=bitmap.getHeight();
                    pixelColor=bitmap.getPixel((int)x_,(int)y_);
                }
                else
                    pixelColor=Color.rgb(255,255,255);
            }
        }
            
        return pixelColor;
    }    
    
    public int getPixelColor(){
        return pixelColor;
    }
    
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // 666 is the request code passed in showGallery; results with other codes are ignored.
        if(requestCode == 666){
            // Only a successful result that carries data switches to gallery mode; any other
            // result shows a failure toast and returns to the camera view.
            if(resultCode==Activity.RESULT_OK&&data!=null){
                useCamera=false;
                Uri uri=data.getData();
                UiHelper.postToast(uri.getLastPathSegment()+"",false);
                surfaceView.setVisibility(View.INVISIBLE);
                photoView.setImageURI(uri);
                photoView.setVisibility(View.VISIBLE);
                photoView.postInvalidate();
            }
            else{
                UiHelper.postToastRes(R.string.take_pic_fail,false);
                showCamera();
            }
        }        
    }
    
    @Override
    public void onClick(View v){
        // The add button gets no click animation; SampleUiRunnable also clicks it programmatically
        // on every tick.
        if(v.getId()!=R.id.photo_add)
            UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        
        int id=v.getId();
        if(id==R.id.photo_add){
            // In camera mode with no bitmap set, sampleCenterColor leaves pixelColor as
            // FrameColorTask last wrote it, so the color sent is the preview's centre pixel.
            sampleCenterColor();
            int pickedColor=getPixelColor();
            // The color is captured now and passed to the sender, so later changes to pixelColor
            // do not affect this send.
            TaskPool.DefTaskPool().PushTask(new PickedColorSender(this,pickedColor));            
        }
        else if(id==R.id.photo_cancel){
            getActivity().finish();
        }
        else if(id==R.id.pic_pick){
            showGallery();
        }
        else if(id==R.id.cam_pick){
            showCamera();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {           
        View _root=inflater.inflate(R.layout.take_photo,container,false);
        addText = (TextView)_root.findViewById(R.id.photo_add);
        cancelText = (TextView)_root.findViewById(R.id.photo_cancel);
        galleryButton=(Button)_root.findViewById(R.id.pic_pick);
        cameraButton=(Button)_root.findViewById(R.id.cam_pick);

        addText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        centerView = (ImageView) _root.findViewById(R.id.photo_center);
        photoView = (ImageView) _root.findViewById(R.id.photo_pic);
        photoView.setVisibility(View.INVISIBLE);
        surfaceView = (SurfaceView)_root.findViewById(R.id.photo_cam);
        // The holder's callback opens the camera when the surface is created; the preview itself
        // starts in surfaceChanged, once the size is known.
        holder = surfaceView.getHolder();
        holder.addCallback(surfaceCallback);
        // The centre marker can be dragged over the photo only in gallery mode, as
        // DragTouchListener checks useCamera.
        centerView.setOnTouchListener(new DragTouchListener(this));
        return _root;
    }
    
    @Override
    public void onPause(){
        // Cancelling the cyclic task as the fragment pauses stops the automatic sends while it is
        // not visible.
        TaskPool.DefTaskPool().CancelCycTask(tickTask);
        super.onPause();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Starts the tick cycle; it is paired with the cancel in onPause so each resume adds one
        // cycle.
        TaskPool.DefTaskPool().PushCycTask(tickTask,120L,0L);
    }
}
