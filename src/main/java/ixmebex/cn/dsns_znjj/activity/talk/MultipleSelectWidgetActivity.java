/*
 * Runs a dialog-style activity with up to 11 toggle options, built from a "#@"-separated intent
 * extra, plus a confirm button. Each toggle adds or removes that option's label in mResult, which
 * joins the selected labels with "#@" in the order they were picked. Confirm passes componentId,
 * widgetId and mResult to the static callback and then finishes. Tapping the outer container
 * finishes without a callback. Because finish clears the callback, the caller must register it
 * again before each launch.
 */
package ixmebex.cn.dsns_znjj.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

public class MultipleSelectWidgetActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so the caller can register it before starting the activity. It is cleared whenever
	 * the dialog finishes, so one registration is called back at most once.
	 */
	private static OnMultipleSelected mOnSelected;
	/**
	 * Passing null turns confirm into a plain close.
	 */
	public static void setOnSelected(OnMultipleSelected onSelected) {
		mOnSelected = onSelected;
	}

	/**
	 * Slot j shows the j-th "#@" piece of the extra and carries j as its tag.
	 */
	private TextView mButtons[];
	/**
	 * Selection state of each slot, indexed by the tag set in initButtons.
	 */
	private boolean mButtonFocus[];
	private String mResult = "";

	/**
	 * Read from the intent, defaulting to 0, and passed back to the callback unchanged.
	 */
	private int mComponentId = 0;
	private int mWidgetId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_widget_detail);

		Smart360Application.getInstance().activityList.add(this);

		// The outer view dismisses the dialog. Giving the inner panel a listener makes it consume
		// its own taps, so only taps outside the panel close the dialog.
		findViewById(R.id.talk_widget_detail).setOnClickListener(this);
		findViewById(R.id.talk_widget_detail_main).setOnClickListener(this);

		Intent intent = getIntent();
		String content = intent.getStringExtra("buttons");
		
		mComponentId = intent.getIntExtra("componentId", 0);
		mWidgetId = intent.getIntExtra("widgetId", 0);

		// Only 11 option slots exist because widget_details_button12 is used as the confirm button
		// in this activity.
		mButtons = new TextView[11];
		mButtons[0] = (TextView) findViewById(R.id.widget_details_button1);
		mButtons[1] = (TextView) findViewById(R.id.widget_details_button2);
		mButtons[2] = (TextView) findViewById(R.id.widget_details_button3);
		mButtons[3] = (TextView) findViewById(R.id.widget_details_button4);
		mButtons[4] = (TextView) findViewById(R.id.widget_details_button5);
		mButtons[5] = (TextView) findViewById(R.id.widget_details_button6);
		mButtons[6] = (TextView) findViewById(R.id.widget_details_button7);
		mButtons[7] = (TextView) findViewById(R.id.widget_details_button8);
		mButtons[8] = (TextView) findViewById(R.id.widget_details_button9);
		mButtons[9] = (TextView) findViewById(R.id.widget_details_button10);
		mButtons[10] = (TextView) findViewById(R.id.widget_details_button11);
		mButtonFocus = new boolean[11];
		for (int i=0;i<11;++i) {
			mButtonFocus[i] = false;
		}

		initButtons(content);
	}

	@Override
	protected void onDestroy() {
		// Balances the add to the application's activity list made in onCreate.
		Smart360Application.getInstance().activityList.remove(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		mOnSelected = null;
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.talk_widget_detail:
				finish();
				break;
			case R.id.talk_widget_detail_main:
				break;
			// Confirm reports whatever is selected at that moment, which may be an empty string.
			case R.id.widget_details_button12:
				if (null != mOnSelected) {
					mOnSelected.onMultipleSelected(mComponentId, mWidgetId, mResult);
				}
				finish();
				break;
			// Every other click comes from an option slot, whose tag identifies it.
			default:
				onButtonClicked(v);
				break;
		}
	}

	/**
	 * 初始化按钮
	 *
	 * @param buttonsText
	 */
	private void initButtons(String buttonsText) {
		// With no text, no option gets a listener and the confirm button is never set up.
		if (null == buttonsText || buttonsText.equals("")) {
			return;
		} else {
			// "#@" contains no regex metacharacters, so it splits literally. For example "A#@B#@C"
			// yields three visible slots tagged 0, 1 and 2.
			String[] strings = buttonsText.split("#@");
			int i = strings.length;
			// Pieces beyond the 11th are dropped.
			if (i > 11) {
				i = 11;
			}
			
			for (int j=0;j<i;++j) {
				TextView tv = mButtons[j];
				tv.setText(strings[j]);
				tv.setVisibility(View.VISIBLE);
				tv.setTag(j);
				tv.setOnClickListener(this);
			}

			TextView confirm = (TextView) findViewById(R.id.widget_details_button12);
			confirm.setText(R.string.common_button_confirm);
			confirm.setBackgroundResource(R.drawable.chat_btn_yes);
			confirm.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(this);
		}
	}

	private void onButtonClicked(View v) {
		Resources resource = getResources();
		ColorStateList red = resource.getColorStateList(R.color.talk_text_red);
		ColorStateList grey = resource.getColorStateList(R.color.talk_form_text);
		
		// Recovers the slot index stored by initButtons.
		int id = Integer.parseInt(v.getTag().toString());
		if (mButtonFocus[id]) {
			v.setBackgroundResource(R.drawable.chat_btn_unselected);
			((TextView) v).setTextColor(grey);
			
			// Deselecting rebuilds mResult without every entry equal to this label. For example,
			// deselecting B in "A#@B#@C" gives "A#@C".
			String[] subs = mResult.split("#@");
			mResult = "";
			for (int j=0;j<subs.length;++j) {
				if (subs[j].equals(((TextView) v).getText().toString())) {
					continue;
				}

				// The separator goes in only between entries, so the result never starts with
				// "#@".
				if (null == mResult || mResult.equals("")) {
					mResult += subs[j];
				} else {
					mResult += "#@" + subs[j];
				}
			}

			mButtonFocus[id] = false;
		} else {
			// Selecting appends the label. For example, picking C after A gives "A#@C".
			v.setBackgroundResource(R.drawable.chat_btn_no);
			if (null == mResult || mResult.equals("")) {
				mResult += ((TextView) v).getText().toString();
			} else {
				mResult += "#@" + ((TextView) v).getText().toString();
			}
			((TextView) v).setTextColor(red);
			
			mButtonFocus[id] = true;
		}
	}

	public interface OnMultipleSelected {
		public void onMultipleSelected(int componentId, int widgetId, String result);
	}

}
