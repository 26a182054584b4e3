/*
 * Lighting settings screen: six seek bars edit the static barValues, and two buttons pick plain or
 * advanced mode and send. BarSeekListener writes a bar's ratio on release, LightingClickListener
 * sets hasDetail and calls sendSettings, and SendLightingTask reads hasDetail and barValues to
 * build the packet. Because barValues is static, the values outlive the fragment and set the bars
 * of each newly created view.
 */
package com.ws.up.ui.frags.lighting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ws.up.R;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.utils.TaskPool;

/**
 * 灯光设置Fragment<br><br>
 */
public class LightingFragment extends BaseFragment2
{
	@SuppressWarnings("unused")
	private static final String TAG = LightingFragment.class.getSimpleName();
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root's layout params are not taken from the container.
		View view = inflater.inflate(R.layout.frag_music_lighting, null);
		
		//灯光色彩模式设置
		custLightingButton = (Button) view.findViewById(R.id.cust_lighting_butt);
		custLightingButton.setOnClickListener(clickListener);
		
		//缓动设置
		bgColorButton = (Button) view.findViewById(R.id.bg_color);
		advancedButton = (Button) view.findViewById(R.id.advanced);
		customizedBoard = (RelativeLayout) view.findViewById(R.id.customized_board);
		rgbLevels = (LinearLayout) view.findViewById(R.id.rgb_levels);
		moreLevels = (LinearLayout) view.findViewById(R.id.more_levels);
		advancedButton.setOnClickListener(clickListener);
		
		//参数调节
		for(int i = 0; i < levelIds.length; i++)
		{
			// The bars are looked up inside customizedBoard in levelIds order, which is also the
			// index order of barValues and of SendLightingTask's reads: R, G, B, rate,
			// sensitivity, gradual.
			levelBars[i] = (SeekBar) customizedBoard.findViewById(levelIds[i]);
			levelBars[i].setOnSeekBarChangeListener(seekClickListener);
			// Each bar starts at max times its stored ratio, truncated: max 255 and 0.5 give 127.
			levelBars[i].setProgress((int)(levelBars[i].getMax() * barValues[i]));
			
		}
		
		//灯光均衡器调节
		eqCustBoard  = (LinearLayout) view.findViewById(R.id.eq_cust_board);
		
		return view;
	}
	
	private RelativeLayout customizedBoard;  	//自定义缓动设置面板
	private LinearLayout rgbLevels;  			//RGB调节
	private LinearLayout moreLevels;			//更多调节
	private LinearLayout eqCustBoard; 			//均衡器设置面板
	/**
	 * Package-visible because LightingClickListener compares the clicked view's id with this
	 * button's id.
	 */
	Button advancedButton;  					//“进阶设置”按钮
	private Button custLightingButton;  		//“自定义设置”按钮
	private Button bgColorButton;  				//“背景色设置”按钮
	
	//标识
	boolean hasDetail = false;  //进阶设置
	
	
	
	
	
	

	/*-----------------------------↓参数调节↓-----------------------------*/
	private SeekBar[] levelBars = new SeekBar[levelIds.length];
	
	//id
	static final int[] levelIds = {
		R.id.r_level, R.id.g_level, R.id.b_level,
		R.id.rate_level, R.id.sens_level, R.id.gradual_level,
	};

	//    值：                  R     G     B    rate   sens  gradual
	static double[] barValues = {1.0, 0.5, 0.5, 0.5,    0.5,  1.0/255.0};
	/*-----------------------------↑参数调节↑-----------------------------*/
	
	
	
	
	
	static
	{
		// levelBars, levelIds and barValues are indexed together, so a length mismatch fails class
		// initialization rather than an array access later.
		if(barValues.length != levelIds.length)
			throw new IllegalArgumentException("barValues's length error!");
	}
	
	
	
	
	
	/*-----------------------------↓事件↓-----------------------------*/
	View.OnClickListener clickListener = new LightingClickListener(this);
	//seekBar拖动结束时改变level
	SeekBar.OnSeekBarChangeListener seekClickListener = new BarSeekListener(this); 
	/*-----------------------------↑事件↑-----------------------------*/
	
	

	/*-----------------------------↓提交↓-----------------------------*/
	public void sendSettings()
	{
		// The task reads hasDetail and barValues when it runs, not when it is queued.
		TaskPool.DefTaskPool().PushTask(new SendLightingTask(this));
	}
	
	
	
	
}
