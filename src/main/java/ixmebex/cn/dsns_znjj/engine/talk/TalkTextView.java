/*
 * Draws one text chat bubble whose background is sized to its text. setTextContent sets the text,
 * resizes the background, starts the sending animation if that view exists, and turns on selection
 * and long-press. setUrlMode can then turn the whole text into one tappable link, and a long press
 * on the background selects all the text.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

/**
 * 文本聊天气泡
 */
public class TalkTextView extends TalkImpView implements View.OnLongClickListener {
	private RelativeLayout mTextBak = null;		//text气泡背景
	private TextView 	mText = null;			//text内容
	private String 		mTextContent = "";		//text内容
	public TalkTextView(View view, TalkDirection direction, Handler handler,
			String tag, NormalXMPPPackage pack) {
		super(view, direction, tag, pack, handler);
		
		mText = (TextView) view.findViewById(R.id.talk_text_text);
		mTextBak = (RelativeLayout) view.findViewById(R.id.talk_background);
	}
	
	public 	TalkTextView(View view, String content, TalkDirection direction,
			Handler handler, String tag, NormalXMPPPackage pack) {
		super(view, direction, tag, pack, handler);
		
		mText = (TextView) view.findViewById(R.id.talk_text_text);
		mTextBak = (RelativeLayout) view.findViewById(R.id.talk_background);
		setTextContent(content);
	}
	
	/**
	 * Call this before setUrlMode, because the link is built from the content stored here.
	 */
	public void setTextContent(String text) {
		mTextContent = text;
		mText.setText(mTextContent);
		resizeBackground();
		
		ImageView animation = (ImageView)this.getView().findViewById(R.id.talk_status_sending);
		if(animation != null) {
			AnimationDrawable aniDrawable = (AnimationDrawable)animation.getBackground();
			aniDrawable.start();
		}
		mText.setTextIsSelectable(true);
		mTextBak.setOnLongClickListener(this);
	}
	
	public void setUrlMode() {
		// The whole text becomes one link whose target is the text itself, and LinkMovementMethod
		// makes it respond to taps.
		SpannableString spblog = new SpannableString(mTextContent); 
		spblog.setSpan(new URLSpan(mTextContent), 0, mTextContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		mText.setText(spblog);
		mText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void resizeBackground() {
		// Measuring with UNSPECIFIED specs gives the text its natural size with no width limit;
		// padding from integer resources is then added to both dimensions.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		this.getView().findViewById(R.id.talk_text_text).measure(w, h); 
		int height = this.getView().findViewById(R.id.talk_text_text).getMeasuredHeight(); 
		int width = this.getView().findViewById(R.id.talk_text_text).getMeasuredWidth();    
		height += Smart360Application.instance.getResources().getInteger(R.integer.talk_text_height_to_add);
		width += Smart360Application.instance.getResources().getInteger(R.integer.talk_text_width_to_add);
		
		ViewGroup.LayoutParams lp = mTextBak.getLayoutParams(); 
		lp.height = height; 
		lp.width = width; 
		mTextBak.setLayoutParams(lp); 
	}

	@Override
	public boolean onLongClick(View v) {
		// Selects the entire text, then passes on a long click so the text view's own selection
		// handling takes over; returning true consumes the event.
		Selection.selectAll((Spannable) mText.getText());
		mText.performLongClick();
		return true;
	}
}
