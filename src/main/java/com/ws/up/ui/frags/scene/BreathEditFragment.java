/*
 * Edits a breath held as an ordered list of nodes, each with red, green and blue values, a
 * transition time and a keep time. The breath to edit is stored through the static
 * setCustomedBreath before the view is created. onCreateView takes copy() of it, or builds a
 * one-node default, and hands that working breath to NodeAdapter. showColorPicker and
 * showTimeSlider switch one shared parameter board between a color picker and a time slider, and
 * fade and scale it in. NodeAdapter's colorIndex, nodeIndex and editField record which node and
 * field the board is changing; they are reset once the value is applied. onDestroy clears both
 * breath references.
 */
package com.ws.up.ui.frags.scene;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath.NodeConf;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.SimpleColorPicker;
import com.ws.utils.Util;

/**
 * Breath editor<br/>
 * Edits a copy of the breath stored by {@link #setCustomedBreath(CustomedBreath)}, or a default breath if none was stored.
 */
public class BreathEditFragment extends BaseFragment2{

	private static final String TAG = BreathEditFragment.class.getSimpleName();
	private TextView cancelButton;
	private TextView addButton;
	private ListView editList;
	SimpleColorPicker colorPicker;
	View paramAdjBoard;
	private TextView confirmButton;
	private View timeSliderBoard;
	private TextView timeTip;
	private TextView timeValue;
	SeekBar timerSeeker;
	TextView nameEdit;
	
	/** The customed breath to be edit or customize */
	static CustomedBreath customedBreath = null;
	/** The copy of {@link #customedBreath} used in list view  */
	CustomedBreath breath = null;
	/**
	 * Its breath field stays null until onCreateView sets it. The adapter must not serve a list
	 * before then, because getCount reads breath.nodes.
	 */
	NodeAdapter nodeAdapter = new NodeAdapter();
	
	private AnimatorSet showAnimator = new AnimatorSet();		// Animation to show the parameter board
	private AnimatorSet hideAnimator = new AnimatorSet();		// Animation to hide the parameter board
	/** A unified click listener handles events from many views */
	private View.OnClickListener clickListener = new SceneEditClickListener(this);
	
	/**
	 * Store a customed breath for editing
	 * @param breath to store
	 */
	public static void setCustomedBreath(CustomedBreath breath){
		// The reference is read in onCreateView and cleared in onDestroy, so it must be set again
		// before each new editor is created.
		customedBreath = breath;
	}

	/**
	 * The time slider is hidden first, so only the picker is visible on the board when the show
	 * animation runs.
	 */
	final void showColorPicker(){
		timeSliderBoard.setVisibility(View.INVISIBLE);
		colorPicker.setVisibility(View.VISIBLE);
		paramAdjBoard.setAlpha(0);
		showAnimator.start();
	}
	
	final void showTimeSlider(){
		colorPicker.setVisibility(View.INVISIBLE);
		timeSliderBoard.setVisibility(View.VISIBLE);
		// editField 1 labels the slider as keep time, and any other value as transition time. The
		// value text is then filled from the slider's current position.
		timeTip.setText(UiHelper.getString(nodeAdapter.editField == 1 ? R.string.breath_keep_time_prefix : R.string.breath_trans_time_prefix) + ": ");
		nodeAdapter.updateTimeText(timerSeeker.getProgress());
		showAnimator.start();
	}

	final void hideParamBoard(){
		hideAnimator.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.frag_define_breath, container,false);
		
		// Edits go to the result of copy(), not to the static customedBreath itself.
		if(customedBreath != null)
			breath = customedBreath.copy();
		else {			// Default breath
			// With nothing stored, a fresh breath with a single node built from five fixed values
			// is edited instead.
			breath = new CustomedBreath();
			breath.nodes.add(new NodeConf().setValues(new double[] { 0.0, 0.95, 0.90, 2.0, 2.0 }));
		}
		
		nameEdit = (TextView)v.findViewById(R.id.edit_breath_name);
		nameEdit.setText(breath.name);
		nameEdit.addTextChangedListener(new BreathNameWatcher(this));
		
		cancelButton = (TextView)v.findViewById(R.id.tv_cancle_op);
		addButton = (TextView)v.findViewById(R.id.tv_add_op);
		cancelButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		
		nodeAdapter.breath = breath;
		editList = (ListView)v.findViewById(R.id.edit_list);
		editList.setAdapter(nodeAdapter);
		
		colorPicker = (SimpleColorPicker)v.findViewById(R.id.color_picker);
		colorPicker.colorNotifier.addListener(new ColorPickerListener(this));
		colorPicker.setMode(0);

		paramAdjBoard = v.findViewById(R.id.param_adj_board);
		// The board starts hidden and is shown and hidden only through its alpha and scale
		// animations.
		paramAdjBoard.setVisibility(View.INVISIBLE);
		paramAdjBoard.setOnClickListener(clickListener);
		confirmButton = (TextView) paramAdjBoard.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(clickListener);
		
		// Start values are read from the board's alpha and scale at this moment. Each animator
		// therefore always runs from these fixed values to its target (1 to show, 0 to hide), not
		// from wherever an earlier animation stopped.
		showAnimator.playTogether( ObjectAnimator.ofFloat(paramAdjBoard, "alpha", paramAdjBoard.getAlpha(), 1f),
				ObjectAnimator.ofFloat(paramAdjBoard, "scaleX", paramAdjBoard.getScaleX(), 1f), 
				ObjectAnimator.ofFloat(paramAdjBoard, "scaleY", paramAdjBoard.getScaleY(), 1f) );
		showAnimator.setDuration(300);
		
		hideAnimator.playTogether(ObjectAnimator.ofFloat(paramAdjBoard, "alpha", paramAdjBoard.getAlpha(), 0f),
				ObjectAnimator.ofFloat(paramAdjBoard, "scaleX", paramAdjBoard.getScaleX(), 0f), 
				ObjectAnimator.ofFloat(paramAdjBoard, "scaleY", paramAdjBoard.getScaleY(), 0f) );
		hideAnimator.setDuration(300);
		HideAnimatorListener haListener = new HideAnimatorListener(this);
		hideAnimator.addListener(haListener);
		ShowAnimatorListener saListener = new ShowAnimatorListener(this);
		showAnimator.addListener(saListener);

		timeSliderBoard = v.findViewById(R.id.time_slider_board);
		timeTip = (TextView) v.findViewById(R.id.time_tip);
		timeValue = (TextView) v.findViewById(R.id.time_value);
		
		timerSeeker = (SeekBar)v.findViewById(R.id.timer_seeker);
		timerSeeker.setOnSeekBarChangeListener(new SeekBarListener(this));
		// The maximum equals NodeAdapter.unit, so progress / unit is the fraction of the full keep
		// or transition range.
		timerSeeker.setMax(1000000);
		
		return v;
	}

	@Override
	public void onDestroy(){
		// Both the working copy and the stored reference are cleared. A later editor starts from
		// the default breath unless setCustomedBreath is called again.
		breath = null;
		customedBreath = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(breath == null)		// Exit here if there is no breath to edit
			getActivity().finish();		
		nodeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * List adapter for nodes of the customed breath in editing
	 * @see CustomedBreath
	 */
	final class NodeAdapter extends BaseAdapter{
		/** The progress of {@link BreathEditFragment#timerSeeker} at full scale */
		double unit = 1000 * 1000;
		/** The keep time when the timerSeeker is max */
		double keepRange = 20.0;
		/** The trans time when the timerSeeker is max */
		double transRange = 10.0;
		/**
		 * This is set by onCreateView to the fragment's working breath. Every list method and both
		 * setters read it.
		 */
		public CustomedBreath breath = null;
		/** The index of the node in {@link CustomedBreath#nodes} to be color edit */
		public int colorIndex = -1;
		/**
		 * This is the node whose time is being edited, or -1 when none. setNodeTime resets it
		 * after each use.
		 */
		public int nodeIndex = -1;
		/** Indicates which time field to edit: {@code 0} for transition time, {@code 1} for keep time */
		public int editField = -1;
		
		/**
		 * Nothing is written while editField is negative, which is the case before a field is
		 * chosen and after setNodeTime.
		 */
		public void updateTimeText(int progress){
			if(editField >= 0){
				// Progress is scaled by the range of the chosen field. For example, progress
				// 250000 with editField 0 gives 250000 / 1000000 * 10 = 2.5, shown as " 2.5"
				// because of the space flag in the format.
				timeValue.setText(String.format("% 3.1f", (double)progress / unit * (editField == 0 ? transRange : keepRange)));
			}
		}
		
		/**
		 * The picked color is applied only when colorIndex points at an existing node. colorIndex
		 * is cleared in every case, so one pick changes at most one node, and an unset index drops
		 * the color.
		 */
		public void setNodeColor(Util.UIColor c){
			if(colorIndex >= 0 && colorIndex < breath.nodes.size()){
				breath.nodes.get(colorIndex).red = c.getRed();
				breath.nodes.get(colorIndex).green = c.getGreen();
				breath.nodes.get(colorIndex).blue = c.getBlue();
				nodeAdapter.notifyDataSetChanged();
			}
			colorIndex = -1;
		}
		
		/**
		 * The scaling is the same as in updateTimeText but stored in the node. For example,
		 * editField 1 with progress 1000000 sets keepTime to the full 20.0. nodeIndex and
		 * editField are cleared even when nothing was written.
		 */
		public void setNodeTime(int progress){
			if(nodeIndex >= 0 && nodeIndex < breath.nodes.size() && editField >= 0){
				if(editField == 0)
					breath.nodes.get(nodeIndex).transTime = ( (double)progress) / unit * transRange;
				else 
					breath.nodes.get(nodeIndex).keepTime = ( (double)progress) / unit * keepRange;
				nodeAdapter.notifyDataSetChanged();
			}
			nodeIndex = -1;
			editField = -1;
		}
		
		@Override
		public int getCount(){
			return breath.nodes.size();
		}

		@Override
		public Object getItem(int pos){
			return breath.nodes.get(pos);
		}

		@Override
		public long getItemId(int pos){
			return pos;
		}

		@Override
		public View getView(final int pos, View cv, ViewGroup parent){
			// Rows are inflated once and then reused through cv. Clearing the row's own click
			// listener leaves clicks to the child views wired below.
			if(cv == null){
				cv = View.inflate(getActivity(), R.layout.edit_breath_list_item, null);
				cv.setOnClickListener(null);
			}			
			final NodeConf n = breath.nodes.get(pos);
			
			TextView tvTrans = (TextView) cv.findViewById(R.id.trans_time_label);
			TextView tvKeep = (TextView) cv.findViewById(R.id.keep_time_label);
			tvTrans.setText(UiHelper.getString(R.string.breath_trans_time_prefix) + ": " + String.format("% 3.1f", n.transTime));
			tvKeep.setText(UiHelper.getString(R.string.breath_keep_time_prefix) + ": " + String.format("% 3.1f", n.keepTime));

			ImageView color = (ImageView)cv.findViewById(R.id.color_block);
			ImageView add = (ImageView)cv.findViewById(R.id.add_breath_node);
			ImageView del = (ImageView)cv.findViewById(R.id.delete_node);
			ImageView start = (ImageView)cv.findViewById(R.id.start);
			ImageView end = (ImageView)cv.findViewById(R.id.end);
			
			// The start marker shows only on the first row and the end marker only on the last, so
			// a one-node breath shows both.
			start.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
			end.setVisibility(pos == (getCount() - 1) ? View.VISIBLE : View.GONE);
			
			// The swatch is the light circle drawable tinted with the node's red, green and blue
			// values.
			color.setImageDrawable(new UiHelper.ColorMatrixTint().setColor(new Util.UIColor(n.red, n.green, n.blue)).render(R.drawable.num_circle_light));
			
			// A new listener is made on every bind and carries this row's position and node, so a
			// reused row acts on the node it currently shows. The start marker gets no listener.
			final BreathNodeClickListener bncListener = new BreathNodeClickListener(this, pos, n);
			color.setOnClickListener(bncListener);
			tvTrans.setOnClickListener(bncListener);
			tvKeep.setOnClickListener(bncListener);
			add.setOnClickListener(bncListener);
			del.setOnClickListener(bncListener);
			end.setOnClickListener(bncListener);
			
			return cv;
		}
		
	}
	
}
