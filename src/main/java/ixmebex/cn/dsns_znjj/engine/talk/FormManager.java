/*
 * Builds and drives one form bubble in the talk view. Each constructor inflates the form layout,
 * sorts the template entries, adds a ComponentManager or AddButtonComponentManager row for each,
 * and sizes the background. It then wires the confirm button and applies the status. The form
 * package is shared with the component managers, whose editable widgets write into it. A confirm
 * click copies its content into a new client package, sends it through the talker from
 * ETalkerFactory, posts a tip to the handler and stores the package JSON in the form history.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

import java.util.Collections;
import java.util.Iterator;

/**
 * 函数功能：1 控件加载到布局中 2 调整表单背景 3 表单注册监听器，并发送
 */
public class FormManager implements View.OnClickListener {

	/**
	 * Form status codes; the constructors without a status argument leave the status at
	 * FORM_STATUS_NORMAL (0).
	 */
	public static final int FORM_STATUS_NORMAL = 0;
	public static final int FORM_STATUS_OVERDUE = 1;
	public static final int FORM_STATUS_FINISHED = 2;
	public static final int FORM_STATUS_PAID = 3;
	public static final int FORM_STATUS_SENT = 4;

	private Pattern mPattern;
	protected FormXMPPPackage mPackage;
	private View mView;
	private ImageView mBackground;
	private LayoutInflater mInflater;
	/**
	 * True until the first row is handled; that row is added without layout params, and later rows
	 * use getParams.
	 */
	boolean firstLine = true;
	protected Context mContext;
	private int mFormStatus = 0;
	private boolean isPayment = false;
	protected Handler mTalkHandler;
	
	private BaseTalker mTalker;
	
	/**
	 * Every constructor sets the fields before createView, because the component managers read the
	 * pattern, package and payment flag back through this manager. createView must run before
	 * initController, which looks up views inside mView.
	 */
	public FormManager(Context context, Pattern pattern, FormXMPPPackage pkg, int status, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPattern = pattern;
		this.mPackage = pkg;
		this.mFormStatus = status;
		this.mTalkHandler = handler;
		this.mTalker = ETalkerFactory.getTalker();
		createView();
		initController();
	}
	
	public FormManager(Context context, Pattern pattern, FormXMPPPackage pkg, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPattern = pattern;
		this.mPackage = pkg;
		this.mTalkHandler = handler;
		this.mTalker = ETalkerFactory.getTalker();
		createView();
		initController();
	}
	
	/**
	 * Payment constructors convert the package with toFormXMPPPackage and set isPayment. That
	 * makes component editability come from the template and keeps the confirm text when the form
	 * is disabled.
	 */
	public FormManager(Context context, Pattern pattern, PaymentFormXMPPPackage pkg, int status, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPattern = pattern;
		this.mPackage = pkg.toFormXMPPPackage();
		this.mFormStatus = status;
		this.mTalkHandler = handler;
		this.isPayment = true;
		this.mTalker = ETalkerFactory.getTalker();
		createView();
		initController();
	}
	
	public FormManager(Context context, Pattern pattern, PaymentFormXMPPPackage pkg, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPattern = pattern;
		this.mPackage = pkg.toFormXMPPPackage();
		this.mTalkHandler = handler;
		this.isPayment = true;
		this.mTalker = ETalkerFactory.getTalker();
		createView();
		initController();
	}
	
	public void setStatus(int status) {
		this.mFormStatus = status;
	}

	public int getStatus() {
		return mFormStatus;
	}

	public Pattern getPattern() {
		return mPattern;
	}

	public FormXMPPPackage getPackage() {
		return mPackage;
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isPayment() {
		return this.isPayment;
	}
	
	/**
	 * 输入参数：null。 输出参数：View。 函数描述：该函数是用来获得表单控制器创建的相应的View对象
	 */
	public View getView() {
		return mView;
	}

	/**
	 * 函数功能：创建组件的布局参数 (宽:MATCH_PARENT, 高:WRAP_CONTENT, 上边距 2)
	 */
	public LinearLayout.LayoutParams getParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 2, 0, 0);
		return params;
	}

	/**
	 * 输入参数：null。 输出参数：null。 函数描述：该函数是用来创建表单中的控件
	 */
	private void createView() {
		mView = mInflater.inflate(R.layout.talk_form_left, null);
		mBackground = (ImageView) mView.findViewById(R.id.talk_background);
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.talk_form);
		// Sorts the pattern's own entry list in place, so rows follow the ordering defined by
		// Pattern.Data and the pattern stays sorted afterwards.
		Collections.sort(mPattern.getData());
		int childNum = mPattern.getData().size();
		Pattern.Data d;
		for(int i = 0;i<childNum;i++){
			d = mPattern.getData().get(i);
			getPackageDataById(d.getId());
			if(!d.isAddButton()){
				//非按钮组件
				createComponent(layout,d.getId());
			}else{
				//当前组件是按钮组件
				createAddButtonComponent(layout,d.getId());
			}
		}
		resizeBackground();
	}
	
	private void createComponent(LinearLayout layout,int componentId) {
		ComponentManager component = new ComponentManager(this,componentId);
		// firstLine is cleared even when the component built no view, so a hidden first component
		// still gives the next row the 2 px top margin.
		if (firstLine) {
			if(component.getView()!=null)
				layout.addView(component.getView());
			firstLine = false;
		} else {
			if(component.getView()!=null)
			layout.addView(component.getView(), getParams());
		}
	}
	
	private void createAddButtonComponent(LinearLayout layout,int componentId) {
		AddButtonComponentManager addbutton = new AddButtonComponentManager(this,componentId,isPayment);
		if (firstLine) {
			layout.addView(addbutton.getView());
			firstLine = false;
		} else {
			layout.addView(addbutton.getView(), getParams());
		}
	}
	
	private FormXMPPPackage.Content.Data.Value getValueByName(FormXMPPPackage.Content.Data data,Pattern.WidgetContent content){
		String name = content.getWidgetName();
		for(FormXMPPPackage.Content.Data.Value value:data.getValue()){
			if(value.getWidgetName().equals(name)){
				return value;
			}
		}
		return null;
	}

	private FormXMPPPackage.Content.Data getPackageDataById(int id){
		//获得一组件包的真实 Data数据
		if(mPackage == null||mPackage.getContent()==null||mPackage.getContent().getData()==null||mPackage.getContent().getData().size()==0){
			return null;
		}
		for(FormXMPPPackage.Content.Data data:mPackage.getContent().getData()){
			if(data!=null&&data.getId()==id)
				return data;
		}
		return null;
	}
	
	private Pattern.Data getPatternDataById(int id){
		//获得一组件的模板 Data数据
		for(Pattern.Data data:mPattern.getData()){
			if(data.getId()==id)
				return data;
		}
		return null;
	}

	/**
	 * 输入参数：null。 输出参数：null。 函数描述：初始化确定按钮，并根据表单状态禁用点击和显示状态图标
	 */
	private void initController() {
		//设置确定按钮
		((TextView) getView().findViewById(R.id.common_buttons_yes)).setText("确定");
		// The confirm button reports to onClick. The status checks below disable the form for
		// OVERDUE, FINISHED and PAID and add an icon for the last two, while NORMAL and SENT stay
		// clickable.
		getView().findViewById(R.id.common_buttons_yes).setOnClickListener(this);
		//表单状态的修改
		if(getStatus()==FORM_STATUS_OVERDUE){
			//如果是过期的状态
			disableClick();
		}else if(getStatus()==FORM_STATUS_FINISHED){
			//如果是已经完成的状态
			disableClick();
			resetStatusIcon(FORM_STATUS_FINISHED);
		}else if(getStatus()==FORM_STATUS_PAID){
			//如果是已缴费了的状态
			disableClick();
			resetStatusIcon(FORM_STATUS_PAID);
		}
	}

	/**
	 * Measures the form body unconstrained and sets the background image height to that height
	 * plus 50; a 300 px body gives a 350 px background.
	 */
	protected void resizeBackground() {
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); //系统外在的测量
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		View body = getView().findViewById(R.id.talk_form_body);
		body.measure(width, height); //系统内在的测量
		int bodyHeight = body.getMeasuredHeight();
		int backHeight = bodyHeight + 50;
		ViewGroup.LayoutParams params = mBackground.getLayoutParams();
		params.height = backHeight;
		mBackground.setLayoutParams(params);
	}

	/**
	 * Statuses without a drawable keep the icon's current image but still make it visible. The
	 * icon is then raised above its siblings in its RelativeLayout parent.
	 */
	protected void resetStatusIcon(int status) {
		ImageView status_icon = (ImageView) getView().findViewById(R.id.talk_form_status);
		switch (status) {
		case FormManager.FORM_STATUS_PAID:
			status_icon.setImageResource(R.drawable.talk_form_paid);
			break;
		case FormManager.FORM_STATUS_FINISHED:
			status_icon.setImageResource(R.drawable.talk_form_finished);
			break;
		case FormManager.FORM_STATUS_SENT:
			status_icon.setImageResource(R.drawable.talk_form_sent);
			break;
		default:
			break;
		}
		status_icon.setVisibility(View.VISIBLE);
		RelativeLayout rl = (RelativeLayout) status_icon.getParent();
		rl.bringChildToFront(status_icon);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_buttons_yes:
			// Clearing focus first fires the focus-loss listeners of the edit fields, which write
			// their text into mPackage before it is copied and serialized.
			getView().clearFocus();
			disableClick();
			// The form is disabled and marked OVERDUE, and that status is what the history entry
			// below stores.
			setStatus(FORM_STATUS_OVERDUE);
			//这里是表单的发送
			JsonAnalysiser analysiser = new JsonAnalysiser();
			// The outgoing package takes this form's content and receive time, and the sender of
			// the received form becomes its receiver.
			FormXMPPPackage pkg = ClientPkgManager.getClientFormPkg();
			pkg.setContent(mPackage.getContent());
			pkg.setReceiveTime(mPackage.getReceiveTime());
			pkg.setReceiveId(mPackage.getSendId());
			pkg.setReceiveName(mPackage.getSendName());
			String str = analysiser.FormToString(pkg);
			mTalker.sendMessage(str,pkg.getPkgSeqId());
			Message msg = new Message();
			msg.what = VoiceFragment.MESSAGE_ON_TIP;
			msg.obj = "信息已提交";
			// The tip is posted only when a handler was supplied.
			if(mTalkHandler!=null)
			mTalkHandler.sendMessage(msg);
			
			Gson gson = new Gson();
			String content = gson.toJson(mPackage);
			// The history entry is keyed by the received package's sequence id and stores
			// mPackage, not the outgoing package.
			AllInformation.getInstance().updateFormHistoryPkg(mPackage.getPkgSeqId(), content, getStatus());
			
			break;
		case R.id.common_buttons_no:
			disableClick();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Shows the cover sized to the measured height of the main body and brings it in front of the
	 * other children. The cover's listener is this manager, so taps on it land in onClick's
	 * default branch and do nothing.
	 */
	protected void disableClick() {
		RelativeLayout body = (RelativeLayout) getView().findViewById(R.id.talk_form_left_main);
		View cover = getView().findViewById(R.id.talk_form_cover);
		cover.setVisibility(View.VISIBLE);
		
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		body.measure(width, height);
		int bodyHeight = body.getMeasuredHeight();
		
		ViewGroup.LayoutParams params = cover.getLayoutParams();
		params.height = bodyHeight;
		cover.setLayoutParams(params);
		cover.setOnClickListener(this);
		body.bringChildToFront(cover);
		TextView tv = (TextView) getView().findViewById(R.id.common_buttons_yes);
		// Only non-payment forms relabel the confirm button; payment forms keep their text.
		if(!isPayment){	//普通表单
			tv.setText("已提交");
		}	
	}
	
}
