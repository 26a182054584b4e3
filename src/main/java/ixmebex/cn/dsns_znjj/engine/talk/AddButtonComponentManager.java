/*
 * Builds the on-screen rows for one form component whose package value holds several entries
 * joined by "#@", one row per entry, each row inflated from a layout with three widget slots. The
 * constructor looks up the component's pattern data and package data by id, decides whether fields
 * are editable, and builds the whole view at once, so getView is ready right after construction.
 * The pattern's widget count (1, 2 or 3) decides which slots get a title and which get widgets.
 * Editable text fields write their edits back into the shared package value by rebuilding the
 * "#@"-joined string with only their own row's segment replaced.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.talk.FormXMPPPackage.Content.Data;
import ixmebex.cn.dsns_znjj.engine.talk.FormXMPPPackage.Content.Data.Value;
import ixmebex.cn.dsns_znjj.engine.talk.Pattern.WidgetContent;

public class AddButtonComponentManager extends FormMethod {

	/**
	 * Kept for its context and for the layout params given to every row after the first.
	 */
	private FormManager mManager;

	private Context mContext;
	private LayoutInflater mInflater;
	private int componentId;
	private Pattern.Data patternData;
	private Data pkgData;
	/**
	 * Stays true for non-payment components; for payment components it follows the pattern's
	 * modify flag and decides between EditText and read-only TextView.
	 */
	private boolean isModify = true;
	private LinearLayout mView = null;
	/**
	 * Cleared once the first row is added, so later rows use the manager's params instead of
	 * defaults.
	 */
	private boolean firstLine = true;

	private static final String TAG = "__ADD_BUTTON_COMPONENT_MANAGER__";

	/**
	 * Pattern and package data must be looked up before createAddButtonComponent runs, because the
	 * build reads both fields.
	 */
	public AddButtonComponentManager(FormManager manager, int componentId,
			boolean isPayment) {
		super(manager);
		mManager = manager;
		this.componentId = componentId;
		patternData = getPatternDataById(componentId);
		pkgData = getPackageDataById(componentId);
		if (isPayment) {
			isModify = patternData.isModify();
		} else {
			isModify = true;
		}
		mContext = manager.getContext();
		mInflater = LayoutInflater.from(mContext);
		createAddButtonComponent();
	}

	/**
	 * Returns the grey container even when the build stopped early; in that case it has no rows.
	 */
	public View getView() {
		return mView;
	}

	/**
	 * The container is created before any data checks, so each early return still leaves an empty
	 * view for getView.
	 */
	private void createAddButtonComponent() {
		// first create a layout to contain all add button
		mView = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setBackgroundColor(mContext.getResources().getColor(
				R.color.talk_grey));
		mView.setLayoutParams(params);
		mView.setOrientation(LinearLayout.VERTICAL);
		// check the validity of arguments
		if (patternData == null || patternData.getWidgetContent() == null) {
			return;
		}
		int widgetNum = patternData.getWidgetContent().size();
		if (widgetNum == 0) {
			return;
		}
		// produce the label on the top
		String label = patternData.getLabel();
		if (pkgData == null || pkgData.getValue() == null
				|| pkgData.getValue().size() <= 0) {
			return;
		}
		// compute how many data is needed
		String value = pkgData.getValue().get(0).getWidgetValue();
		// The first value decides the row count, e.g. "a#@b#@c" gives 3 rows; split without a
		// limit drops trailing empty segments, so "a#@b#@" gives 2.
		int addNum = value.split("#@").length;
		// An array for all data using all same tag,but different value
		Data[] datas = new Data[addNum];
		// split the variable datas into an array according to the separator
		for (int i = 0; i < datas.length; i++) {
			// Each row gets its own clone whose every value is cut down to segment i, e.g. values
			// "a#@b" and "1#@2" give row 1 the values "b" and "2".
			datas[i] = pkgData.clone();
			for (Value value1 : datas[i].getValue()) {
				value1.setWidgetValue(value1.getWidgetValue().split("#@")[i]);
			}
		}
		// data inflation
		for (int i = 0; i < addNum; i++) {
			View addcomponent = mInflater.inflate(
					R.layout.component_add_button, null);
			RelativeLayout widgetA = (RelativeLayout) addcomponent
					.findViewById(R.id.component_widget_a);
			RelativeLayout widgetB = (RelativeLayout) addcomponent
					.findViewById(R.id.component_widget_b);
			RelativeLayout widgetC = (RelativeLayout) addcomponent
					.findViewById(R.id.component_widget_c);
			// Any other widget count leaves all three slots empty, but the row is still added and
			// resized.
			switch (widgetNum) {
			// there is a label and a widget
			case 1:
				createTitle(widgetA, label);
				createWidget(widgetC, patternData.getWidgetContent().get(0),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(0)), componentId, 0,
						isModify, i, 1);
				break;
			// there is a label and two widgets
			case 2:
				createTitle(widgetA, label);
				createWidget(widgetB, patternData.getWidgetContent().get(0),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(0)), componentId, 0,
						isModify, i, 2);
				createWidget(widgetC, patternData.getWidgetContent().get(1),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(1)), componentId, 1,
						isModify, i, 2);
				break;
			// there is no label and three widgets
			case 3:
				createWidget(widgetA, patternData.getWidgetContent().get(0),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(0)), componentId, 0,
						isModify, i, 3);
				createWidget(widgetB, patternData.getWidgetContent().get(1),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(1)), componentId, 1,
						isModify, i, 3);
				createWidget(widgetC, patternData.getWidgetContent().get(2),
						getValueByName(datas[i], patternData
								.getWidgetContent().get(2)), componentId, 2,
						isModify, i, 3);
				break;
			}
			// if it is the first line,there is no marginbottom
			if (firstLine) {
				mView.addView(addcomponent);
				firstLine = false;
			} else {
				mView.addView(addcomponent, mManager.getParams());
			}

			// Runs after the row is added, setting the row background to the tallest slot plus
			// padding.
			resizeBackground(addcomponent);

		}

	}

	@SuppressWarnings("deprecation")
	private void createTitle(RelativeLayout rl, String label) {
		TextView text = new TextView(mContext);
		if (label != null) {
			text.setText(label);
		}
		ColorStateList colors = mContext.getResources().getColorStateList(
				R.color.talk_form_text);
		text.setTextColor(colors);
		text.setTextSize(14.0F);
		rl.addView(text);
	}

	@SuppressWarnings("deprecation")
	private void createWidget(RelativeLayout rl, WidgetContent widget,
			Value value, int componentId, int widgetId, boolean isModify,
			int addId, int widgetAmount) {
		String type = widget.getType();
		String style = widget.getStyle();
		String widgetvalue = "";
		if (value != null) {
			widgetvalue = value.getWidgetValue();
		}
		// create text widget
		if (type.equals("text") || type.equals("textArea")
				|| (type.equals("") && (style.equals("address")
						|| style.equals("mobile") || style.equals("dateTime")
						|| style.equals("IdCardNo") || style.equals("name") || style.equals("sex")))) {
			if (isModify) {
				EditText edit = new EditText(mContext);
				edit.setText(widgetvalue);
				ColorStateList colors = mContext.getResources()
						.getColorStateList(R.color.talk_form_text);
				edit.setTextColor(colors);
				edit.setTextSize(14.0F);
				edit.setTag(R.id.tag_component_id, componentId);
				edit.setTag(R.id.tag_widget_id, widgetId);

				edit.setBackgroundResource(R.drawable.talk_edit);
				edit.setHeight(28);
				edit.setSingleLine(true);

				// A lone widget gets the large width and others the normal width, all
				// right-aligned, except the first of three, which is left-aligned.
				if (widgetAmount == 1) {
					int width = mContext.getResources().getDimensionPixelSize(
							R.dimen.talk_widget_text_width_large);
					edit.setWidth(width);
					edit.setMaxWidth(width);
					edit.setGravity(Gravity.RIGHT);
				} else {
					int width = mContext.getResources().getDimensionPixelSize(
							R.dimen.talk_widget_text_width_normal);
					edit.setWidth(width);
					edit.setMaxWidth(width);
					edit.setGravity(Gravity.RIGHT);
				}
				if (widgetAmount == 3 && widgetId == 0) {
					edit.setGravity(Gravity.LEFT);
				}

				edit.setCursorVisible(true);
				edit.setImeOptions(EditorInfo.IME_ACTION_DONE);

				// On focus loss the typed text replaces this row's segment in the live package
				// value, e.g. "a#@b#@c" with row 1 edited to "x" becomes "a#@x#@c"; split with -1
				// keeps empty segments so positions stay aligned.
				edit.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							TextView view = (TextView) v;
							String str = view.getText().toString().trim();
							String currentStr = "";
							// Reads package data fresh by component id rather than the per-row
							// clone, so the edit reaches the data shared with the rest of the
							// form.
							if (getValueByName(
									getPackageDataById(componentId), widget) != null) {
								currentStr = getValueByName(
										getPackageDataById(componentId),
										widget).getWidgetValue();
							}
							String[] strs = currentStr.split("#@", -1);
							strs[addId] = str;
							String finalStr = strs[0];
							if (strs.length > 1) {
								for (int i = 1; i < strs.length; i++) {
									finalStr = finalStr + "#@" + strs[i];
								}
							}
							Log.i(TAG, "finalStr:" + finalStr);
							if (getValueByName(getPackageDataById(componentId),
									widget) != null) {
								getValueByName(getPackageDataById(componentId),
										widget).setWidgetValue(finalStr);
							}
						}
					}
				});

				// Done or Enter performs the same write-back, but only for non-empty text, then
				// hides the soft keyboard; empty input shows a toast instead, and the event is
				// consumed either way.
				edit.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						String str = v.getText().toString().trim();
						if ((actionId == EditorInfo.IME_ACTION_DONE)
								|| ((event != null)
										&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							if ((str != null) && (!str.equals(""))) {
								String currentStr = "";
								if (getValueByName(
										getPackageDataById(componentId), widget) != null) {
									currentStr = getValueByName(
											getPackageDataById(componentId),
											widget).getWidgetValue();
								}
								String[] strs = currentStr.split("#@", -1);
								strs[addId] = str;
								String finalStr = strs[0];
								if (strs.length > 1) {
									for (int i = 1; i < strs.length; i++) {
										finalStr = finalStr + "#@" + strs[i];
									}
								}
								Log.i(TAG, "finalStr:" + finalStr);
								if (getValueByName(
										getPackageDataById(componentId), widget) != null) {
									getValueByName(
											getPackageDataById(componentId),
											widget).setWidgetValue(finalStr);
								}
								InputMethodManager imm = (InputMethodManager) mContext
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
							} else {
								Toast.makeText(mContext, "请输入文字",
										Toast.LENGTH_SHORT).show();
							}
							return true;
						}
						return false;
					}
				});

				rl.addView(edit);
			} else {
				// Read-only display uses the same tags, widths and alignment rules as the editable
				// field.
				TextView text = new TextView(mContext);
				text.setText(widgetvalue);
				ColorStateList colors = mContext.getResources()
						.getColorStateList(R.color.talk_form_text);
				text.setTextColor(colors);
				text.setTextSize(14.0F);
				text.setTag(R.id.tag_component_id, componentId);
				text.setTag(R.id.tag_widget_id, widgetId);

				int width;
				if (widgetAmount == 1) {
					width = mContext.getResources().getDimensionPixelSize(
							R.dimen.talk_widget_text_width_large);
					text.setWidth(width);
					text.setMaxWidth(width);
					text.setGravity(Gravity.RIGHT);
				} else {
					width = mContext.getResources().getDimensionPixelSize(
							R.dimen.talk_widget_text_width_normal);
					text.setWidth(width);
					text.setMaxWidth(width);
					text.setGravity(Gravity.RIGHT);
				}
				if (widgetAmount == 3 && widgetId == 0) {
					text.setGravity(Gravity.LEFT);
				}
				rl.addView(text);
			}
		}
		// create singleCardSelect widget
		else if (type.equals("singleCardSelect")
				|| type.equals("singleCheckbox") || type.equals("downList")) {
			// Selectors only show the current value and carry component and widget ids as tags; no
			// click handling is attached here.
			View selector = mInflater.inflate(R.layout.widget_select, null);
			TextView text = (TextView) selector
					.findViewById(R.id.widget_select_text);
			text.setText(widgetvalue);
			selector.setTag(R.id.tag_component_id, componentId);
			selector.setTag(R.id.tag_widget_id, widgetId);
			rl.addView(selector);
		}
		// create cardSelect widget
		else if (type.equals("cardSelect") || type.equals("checkbox")
				|| type.equals("moreCheckbox")) {
			View selector = mInflater.inflate(R.layout.widget_select, null);
			TextView text = (TextView) selector
					.findViewById(R.id.widget_select_text);
			text.setText(widgetvalue);
			selector.setTag(R.id.tag_component_id, componentId);
			selector.setTag(R.id.tag_widget_id, widgetId);
			rl.addView(selector);
		}
		// create number widget
		else if (type.equals("number")) {
			View quantity = mInflater.inflate(R.layout.widget_quantity, null);
			TextView text = (TextView) quantity
					.findViewById(R.id.widget_quantity_number);
			// An empty value starts the count at 0; the listener receives the row index so the
			// plus and minus buttons update this row's segment.
			text.setText(value.getWidgetValue());
			if (isModify) {
				int num = 0;
				if (value.getWidgetValue() != null
						&& !value.getWidgetValue().equals("")) {
					num = Integer.parseInt(value.getWidgetValue().toString());
				}
				QuantityClickListener listener = new QuantityClickListener(
						mManager, num, text, componentId, widgetId, true, addId);
				quantity.findViewById(R.id.widget_quantity_minus)
						.setOnClickListener(listener);
				quantity.findViewById(R.id.widget_quantity_plus)
						.setOnClickListener(listener);
			}
			quantity.setTag(R.id.tag_component_id, componentId);
			quantity.setTag(R.id.tag_widget_id, widgetId);
			rl.addView(quantity);
		}
		// create url widget
		else if (type.equals("url")) {
			// The url layout is inflated without any value or tags.
			View urlview = mInflater.inflate(R.layout.widget_url, null);
			rl.addView(urlview);
		}
	}

	// measure the highest widget,and give the height to the background
	private void resizeBackground(View addcomponent) {
		if (getView() != null) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			addcomponent.findViewById(R.id.component_widget_a).measure(w, h);
			int height1 = addcomponent.findViewById(R.id.component_widget_a)
					.getMeasuredHeight();
			addcomponent.findViewById(R.id.component_widget_b).measure(w, h);
			int height2 = addcomponent.findViewById(R.id.component_widget_b)
					.getMeasuredHeight();
			addcomponent.findViewById(R.id.component_widget_c).measure(w, h);
			int height3 = addcomponent.findViewById(R.id.component_widget_c)
					.getMeasuredHeight();
			int maxheight;
			if (height1 > height2) {
				maxheight = height1;
			} else {
				maxheight = height2;
			}
			if (maxheight <= height3) {
				maxheight = height3;
			}
			View back = addcomponent.findViewById(R.id.component_base_main);
			ViewGroup.LayoutParams param = back.getLayoutParams();
			param.height = maxheight + 40;
			back.setLayoutParams(param);
		}
	}
}
