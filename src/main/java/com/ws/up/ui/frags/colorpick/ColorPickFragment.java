/*
 * Shows a hue and brightness color wheel plus 14 preset hue swatches, and hands chosen colors to
 * ColorSender on the task pool. Swatch clicks go through PickerColorClickListener into applyColor,
 * which rate-limits sends unless they are forced. The wheel position is saved to the shared UI
 * config in onPause and restored by RestoreColorRunnable after onResume.
 */
package com.ws.up.ui.frags.colorpick;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.MainActivity;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.OverlayView;
import com.ws.up.ui.view.SimpleColorPicker;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

public class ColorPickFragment extends BaseFragment2 implements View.OnClickListener {
    SimpleColorPicker picker;
    private RelativeLayout pickerHost;
    private OverlayView overlay;

    private Util.RateLimiter throttle=new Util.RateLimiter(120L);//Limit sending rate
    
    /**
     * force bypasses the rate limit and is used for discrete picks such as swatch clicks; unforced
     * calls are dropped when throttle.check() returns false.
     */
    public void applyColor(Util.UIColor color,boolean force){
        if(force||throttle.check()){
            throttle.check();                    
            TaskPool.DefTaskPool().PushTask(new ColorSender(this,color,force));
        }
    }    
    
    @Override public void onClick(View v) {
        if(v.getId()==R.id.color_draw_back_img){
            Intent intent=new Intent();
            intent.setClass(getActivity().getApplicationContext(),MainActivity.class);
            startActivity(intent);
        }
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _root = inflater.inflate(R.layout.frag_color_draw,container,false);
        getActivity().getWindow().getWindowManager();
        pickerHost=(RelativeLayout)_root.findViewById(R.id.color_draw_picker);
        RelativeLayout.LayoutParams pickerLayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        pickerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pickerLayout.addRule(RelativeLayout.CENTER_VERTICAL);

        picker=new SimpleColorPicker(getActivity(),null,0);
        picker.colorNotifier.addListener(new ColorChangeListener(this));
        picker.setMode(0);
        pickerHost.addView(picker,pickerLayout);

        LinearLayout colorListLeftArea=(LinearLayout)_root.findViewById(R.id.color_block_list1);
        LinearLayout colorListRightArea=(LinearLayout)_root.findViewById(R.id.color_block_list2);
        ImageView colorTemplateView=(ImageView)_root.findViewById(R.id.color_block);

        View.OnClickListener colorBlockClickListener=new PickerColorClickListener(ColorPickFragment.this);

        // Builds 14 swatches spaced evenly around the hue circle at full saturation and value,
        // with even indexes in the left column and odd ones in the right. Example: i=3 gets hue
        // 360/14*3 ≈ 77.1 degrees and goes to the right column.
        for(int i=0;i<14;++i){
            LinearLayout parentContainer=colorListLeftArea;
            if(i%2==0)
                parentContainer=colorListLeftArea;
            else
                parentContainer=colorListRightArea;
            ImageView colorView=(ImageView)inflater.inflate(R.layout.image_view_layout,parentContainer,false);
            colorView.setBackgroundColor(Color.HSVToColor(new float[]{(float)(360.0/14*(i%14)),(float)(1.0),(float)1.0}));
            // PickerColorClickListener subtracts 1 from this id to recover the swatch index i.
            colorView.setId(i+1);
            // Each swatch copies the template's layout params, so the template sets the swatch
            // size; the template itself is hidden after the loop.
            colorView.setLayoutParams(colorTemplateView.getLayoutParams());
            colorView.setOnClickListener(colorBlockClickListener);
            parentContainer.addView(colorView);
        }

        colorTemplateView.setVisibility(View.GONE);
        return _root;
    }    

    @Override
    public void onPause(){
        // Saves the wheel position as hue in 0..1 (angle/360) with full saturation and the line
        // position as brightness, in the shared config that RestoreColorRunnable reads back.
        Util.UIColor _color=new Util.UIColor(picker.getAngel()/360.0,1,picker.getLinePercent());
        CoreData.getInstance().uiConfig.pickerColor=_color;
        super.onPause();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // The restore is posted to the handler rather than run directly, so it runs after the
        // current resume pass finishes.
        handler.post(new RestoreColorRunnable(this));
    }
}
