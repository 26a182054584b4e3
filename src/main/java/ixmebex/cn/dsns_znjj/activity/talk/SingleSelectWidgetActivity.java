/*
 * Runs a dialog-style activity offering up to 12 options, taken from a "#@"-separated intent
 * extra. A single tap on an option highlights it, passes its label with the intent's componentId
 * and widgetId to the static callback, and finishes at once, so there is no confirm step. Tapping
 * outside the inner panel finishes without a callback. finish clears the callback, so each launch
 * needs a fresh registration.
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

public class SingleSelectWidgetActivity extends Activity implements View.OnClickListener{
	/**
	 * Static so it can be set before the activity starts. It is cleared whenever the dialog
	 * finishes, so one registration is called back at most once.
	 */
	private static OnSelected mOnSelected;
	/**
	 * With null registered, picking an option only closes the dialog.
	 */
	public static void setOnSelected(OnSelected onSelected) {
		mOnSelected = onSelected;
	}

	private TextView mButtons[];
	/**
	 * Holds the label of the tapped option, which is also what the callback receives.
	 */
	private String mResult = "";

	private int mComponentId = 0;
	private int mWidgetId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_widget_detail);

		Smart360Application.getInstance().activityList.add(this);

		// The inner panel's listener makes it consume its own taps, so only taps on the outer area
		// reach the dismiss case.
		findViewById(R.id.talk_widget_detail).setOnClickListener(this);
		findViewById(R.id.talk_widget_detail_main).setOnClickListener(this);

		Intent intent = getIntent();
		String content = intent.getStringExtra("buttons");
		
		// Both ids default to 0 and are echoed back untouched.
		mComponentId = intent.getIntExtra("componentId", 0);
		mWidgetId = intent.getIntExtra("widgetId", 0);
		// All 12 slots serve as options here, including widget_details_button12, because this
		// activity has no confirm button.
		mButtons = new TextView[12];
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
		mButtons[11] = (TextView) findViewById(R.id.widget_details_button12);

		initButtons(content);
	}

	@Override
	protected void onDestroy() {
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
		// With a null or empty extra, no option is wired and only the outside tap can close the
		// dialog.
		if (null == buttonsText || buttonsText.equals("")) {
			return;
		} else {
			String[] strings = buttonsText.split("#@");
			int i = strings.length;
			// Pieces after the 12th are ignored. For example, 14 pieces fill slots 0 to 11.
			if (i > 12) {
				i = 12;
			}
			
			// No tag is set, so the choice is identified by the slot's text alone.
			for (int j=0;j<i;++j) {
				TextView tv = mButtons[j];
				tv.setText(strings[j]);
				tv.setVisibility(View.VISIBLE);
				tv.setOnClickListener(this);
			}
		}
	}

	private void onButtonClicked(View v) {
		Resources resource = getResources();
		ColorStateList red = resource.getColorStateList(R.color.talk_text_red);
		ColorStateList grey = resource.getColorStateList(R.color.talk_form_text);
		// Resets all 12 slots, visible or not, before highlighting the tapped one.
		for (TextView tv : mButtons) {
			tv.setBackgroundResource(R.drawable.chat_btn_unselected);
			tv.setTextColor(grey);
		}

		v.setBackgroundResource(R.drawable.chat_btn_no);
		TextView text = (TextView) v;
		text.setTextColor(red);
		mResult = text.getText().toString();
		// The callback must run before finish, because finish sets mOnSelected to null.
		if (null != mOnSelected) {
			mOnSelected.onSelected(mComponentId, mWidgetId, mResult);
		}
		finish();
	}

	public interface OnSelected {
		public void onSelected(int componentId, int widgetId, String result);
	}

}
