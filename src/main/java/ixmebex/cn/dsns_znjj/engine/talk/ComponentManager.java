/*
 * Builds the view for one form component. The constructor uses the inherited lookups to find the
 * component's template entry and its data in the form package. It decides whether the widgets can
 * be edited, inflates a labelled row holding up to two widgets, and then resizes the row to fit
 * them. Editable widgets write user input back into the package's value objects, so the package
 * that FormManager later serializes carries the edits. getView returns null when no row was built,
 * and FormManager checks for that before adding it.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import ixmebex.cn.dsns_znjj.R;

/**
 * 这个类使用来将控件包组装成组件的
 * 
 */
public class ComponentManager extends FormMethod {
	
	private int componentId;
	private FormManager mManager;
	private Context mContext;
	private Pattern.Data patternData;
	private FormXMPPPackage.Content.Data pkgData;
	private View mView;
	private LayoutInflater mInflater;
	/**
	 * True when widgets get edit controls and click listeners; decided once in the constructor and
	 * passed to every createWidget call.
	 */
	private boolean isModify = false;
	
	public ComponentManager( FormManager manager,int id) {
		super(manager);
		this.mView = null;
		this.mManager = manager;
		this.componentId = id;
		this.patternData = getPatternDataById(componentId);
		this.pkgData = getPackageDataById(componentId);
		// Payment forms take editability from the template entry, and every other form is
		// editable; patternData is dereferenced here only for payment forms.
		if(manager.isPayment()){
			this.isModify = patternData.isModify();
		}else{
			this.isModify = true;
		}
		
		this.mContext = manager.getContext();
		this.mInflater = LayoutInflater.from(mContext);
		// createComponent must run before resizeBackground, which measures the containers it fills
		// and returns early when no view was built.
		createComponent();
		resizeBackground();
	}

	/**
	 * 输入参数：null。 输出参数：View。 函数描述：该函数是用来获得组件包创建的相应的View对象
	 */
	public View getView() {
		return mView;
	}

	/**
	 * 输入参数：null。 输出参数：null。 函数描述：该函数是用来创建组件包转化为组件对象
	 */
	private void createComponent() {
		if(pkgData == null||!pkgData.isVisable()){
			//pkgData为null说明这个值为空，没有数据；不可见时也不创建。
			return;
		}
		// The row layout holds the label and two widget containers, A and B, which createComponent
		// fills and resizeBackground measures.
		mView = mInflater.inflate(R.layout.component_base, null);
		RelativeLayout widgetA = (RelativeLayout) mView.findViewById(R.id.component_widget_a);
		RelativeLayout widgetB = (RelativeLayout) mView.findViewById(R.id.component_widget_b);

		TextView tv = (TextView) mView.findViewById(R.id.component_base_label);
		tv.setText(patternData.getLabel());
		int widgetNum = patternData.getWidgetContent().size();
		// With one widget it goes into container B with the large width. With two, the first goes
		// into A and the second into B, both at normal width. Any other count leaves only the
		// label.
		switch (widgetNum) {
		case 1:
			Pattern.WidgetContent content1 = patternData.getWidgetContent().get(0);
			createWidget(widgetB, content1, getValueByName(pkgData, content1),componentId, 0 ,isModify,1);
			break;
		case 2:
			content1 = patternData.getWidgetContent().get(0);
			Pattern.WidgetContent content2 = patternData.getWidgetContent().get(1);
			createWidget(widgetA, content1, getValueByName(pkgData, content1) ,  componentId, 0 ,isModify,2);
			createWidget(widgetB, content2, getValueByName(pkgData, content2) ,  componentId, 1 ,isModify,2);
			break;
		default:
			break;
		}
	}

	/**
	 * 函数名称：createWidget() 输入参数：RelativeLayout rl创建控件的父布局
	 * Pattern.WidgetContent widget创建控件的控件描述 Value value创建控件所携带的数据
	 * int componentId创建控件所在组件的组件ID int widgetId创建的控件的控件ID
	 * boolean isModify控件是否可修改 int widgetAmount组件中控件的数量 输出参数：null
	 * 函数描述：创建控件并且加载到相应的父布局中
	 */
	private void createWidget(RelativeLayout rl,Pattern.WidgetContent widget,FormXMPPPackage.Content.Data.Value value, 
			                                                 final int componentId, final int widgetId ,boolean isModify,int widgetAmount) {
		View v;
		// The shown value defaults to an empty string when the package has no entry with this
		// widget's name.
		String type=widget.getType();
		String style=widget.getStyle();
		String widgetvalue="";
		if(value!=null){
			widgetvalue=value.getWidgetValue();
		}
		// 控件类型type为文本或者文本框时
		if (type.equals("text") || type.equals("textArea")||(type.equals("")&&(style.equals("address")||style.equals("mobile")||style.equals("dateTime")||style.equals("IdCardNo")||style.equals("name")||style.equals("sex")))) {
			if(isModify){

				EditText ev = new EditText(mContext);
				ev.setText(widgetvalue);
				ColorStateList colors =mContext.getResources().getColorStateList(R.color.talk_form_text);
				ev.setTextColor(colors);
				ev.setTextSize(14);
				// Component and widget ids are stored as view tags on every widget kind except
				// url.
				ev.setTag(R.id.tag_component_id, componentId);
				ev.setTag(R.id.tag_widget_id, widgetId);
				ev.setBackgroundResource(R.drawable.talk_edit);
				ev.setHeight(28);
				ev.setSingleLine(true);
				
				if(widgetAmount == 1){
					int width = mContext.getResources().getDimensionPixelSize(R.dimen.talk_widget_text_width_large);
					ev.setWidth(width);
					ev.setMaxWidth(width);
					ev.setGravity(Gravity.RIGHT);
				}else{
					int width = mContext.getResources().getDimensionPixelSize(R.dimen.talk_widget_text_width_normal);
					ev.setWidth(width);
					ev.setMaxWidth(width);
					ev.setGravity(Gravity.RIGHT);
				}
				ev.setCursorVisible(true);
				ev.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// On focus loss the trimmed text is written into the package value, which is
				// looked up again by component id on each event, so it lands in whatever data the
				// form package holds at that moment. With no matching value the text is dropped.
				// FormManager clears focus before sending, which runs this listener.
				ev.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							TextView tv = (TextView)v;
							String str = tv.getText().toString().trim();
							if(getValueByName(getPackageDataById(componentId), widget)!=null)
								getValueByName(getPackageDataById(componentId), widget).setWidgetValue(str);
						}
					}
				});
				ev.setOnEditorActionListener(new OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
						String text = v.getText().toString().trim();
						// Handles the IME Done action or a hardware Enter key. Empty text shows a
						// prompt and returns true without saving or hiding the keyboard; otherwise
						// the text is saved and the soft keyboard is toggled.
						if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							if(text==null||text.equals("")){
								Toast.makeText(mContext, "请输入文字", Toast.LENGTH_SHORT).show();
								return true;
							}
							if(getValueByName(getPackageDataById(componentId), widget)!=null)
								getValueByName(getPackageDataById(componentId), widget).setWidgetValue(text);
							InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							return true;
						}
						// Other actions return false so the default editor handling still runs.
						return false;
					}
				});
				v = ev;
				rl.addView(v);
			}else{
				// Read-only text uses a TextView with the same colour, size and width rules but no
				// listeners.
				TextView tv = new TextView(mContext);
				tv.setText(widgetvalue);
				ColorStateList colors = mContext.getResources().getColorStateList(R.color.talk_form_text);
				tv.setTextColor(colors);
				tv.setTextSize(14);
				tv.setTag(R.id.tag_component_id, componentId);
				tv.setTag(R.id.tag_widget_id, widgetId);
				int width;
				if(widgetAmount == 1){
					width = mContext.getResources().getDimensionPixelSize(R.dimen.talk_widget_text_width_large);
					tv.setWidth(width);
					tv.setMaxWidth(width);
					tv.setGravity(Gravity.RIGHT);
				}else{
					width = mContext.getResources().getDimensionPixelSize(R.dimen.talk_widget_text_width_normal);
					tv.setWidth(width);
					tv.setMaxWidth(width);
					tv.setGravity(Gravity.RIGHT);
				}
				
				v = tv;
				rl.addView(v);
			}
		} 
		else if(type.equals("singleCardSelect")||type.equals("singleCheckbox")||type.equals("downList")){
			v = mInflater.inflate(R.layout.widget_select, null);
			TextView tv = (TextView) v.findViewById(R.id.widget_select_text);
			// Only the part before the first "#@" is displayed: a value "A#@B" shows "A", and a
			// value without the separator shows in full.
			tv.setText(widgetvalue.split("#@")[0]);
			if(isModify){
				// Editable select widgets get a WidgetClickListener built from the template's
				// parameter value, and read-only ones hide the selector image. This group passes
				// true and the next group passes false.
				v.setOnClickListener(new WidgetClickListener(widget.getParamValue(),true,mManager));
			}else{
				v.findViewById(R.id.widget_select_image).setVisibility(View.GONE);
			}
			v.setTag(R.id.tag_component_id, componentId);
			v.setTag(R.id.tag_widget_id, widgetId);
			rl.addView(v);
		}
		else if(type.equals("cardSelect")||type.equals("checkbox")||type.equals("moreCheckbox")){
			v = mInflater.inflate(R.layout.widget_select, null);
			TextView tv = (TextView) v.findViewById(R.id.widget_select_text);
			tv.setText(widgetvalue.split("#@")[0]);
			if(isModify){
				v.setOnClickListener(new WidgetClickListener(widget.getParamValue(),false,mManager));
			}else{
				v.findViewById(R.id.widget_select_image).setVisibility(View.GONE);
			}
			v.setTag(R.id.tag_component_id, componentId);
			v.setTag(R.id.tag_widget_id, widgetId);
			rl.addView(v);
			
		} else if (type.equals("number")) {
			v = mInflater.inflate(R.layout.widget_quantity, null);

			TextView tv = (TextView) v.findViewById(R.id.widget_quantity_number);
			// An empty value shows 0 and starts the counter at 0. Otherwise the text is parsed as
			// an int; that branch is reached only when value was non-null, because widgetvalue
			// stays empty otherwise.
			if(widgetvalue.equals("")){
				tv.setText("0");
			}else{
				tv.setText(widgetvalue);
			}

			int num ;
			if(isModify){
				num = 0;
				if(!widgetvalue.equals("")){
					num = Integer.parseInt((value.getWidgetValue().toString()));
				}
				// One listener serves both the minus and plus buttons, starting from num and
				// updating tv.
				QuantityClickListener listener = new QuantityClickListener(mManager, num, tv, componentId, widgetId);
				v.findViewById(R.id.widget_quantity_minus).setOnClickListener(listener);
				v.findViewById(R.id.widget_quantity_plus).setOnClickListener(listener);
			}else{
				v.findViewById(R.id.widget_quantity_minus).setVisibility(View.GONE);
				v.findViewById(R.id.widget_quantity_plus).setVisibility(View.GONE);
			}
			
			v.setTag(R.id.tag_component_id, componentId);
			v.setTag(R.id.tag_widget_id, widgetId);
			
			rl.addView(v);

		} else if (type.equals("url")) {
			// The url widget is inflated with no value or tags, and a type matching no branch adds
			// nothing to rl.
			v = mInflater.inflate(R.layout.widget_url, null);

			rl.addView(v);

		}
	}

	/**
	 * 输入参数：null。 输出参数：null。 函数描述：当界面初始化时候，动态设置控件的布局背景会随其内部控件的实际长度而自动变化
	 */
	private void resizeBackground() {
		// Measures both widget containers unconstrained, takes the taller one, and sets the base
		// row height to that plus 40; containers of 60 and 80 px give a row of 120 px.
		if (getView() == null)
			return;
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); //系统外在的测量
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		getView().findViewById(R.id.component_widget_a).measure(width, height); //系统内在的测量
		int heighta = getView().findViewById(R.id.component_widget_a).getMeasuredHeight();
		getView().findViewById(R.id.component_widget_b).measure(width, height); //系统内在的测量
		int heightb = getView().findViewById(R.id.component_widget_b).getMeasuredHeight();
		int maxHeight = heighta > heightb ? heighta : heightb;
		View base = getView().findViewById(R.id.component_base_main);
		ViewGroup.LayoutParams baseParams = base.getLayoutParams();
		baseParams.height = maxHeight + 40;
		base.setLayoutParams(baseParams);
	}

}
