/*
 * Builds a centered-style tip bubble for a conversation: it inflates the tip layout, sets the
 * text, and widens the background image to the text's natural width plus a margin.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

/**
 * 会话提示文本气泡
 */
public class TalkTipView {
	private View mView;
	public TalkTipView(String text) {
		// Inflated with the application context and no parent, so the caller must add getView() to
		// a container itself.
		mView = LayoutInflater.from(Smart360Application.instance).inflate(R.layout.talk_tip, null);
		TextView tv = (TextView)mView.findViewById(R.id.talk_tip_text);
		tv.setText(text);
		resizeBackground();
	}
	
	public View getView() {
		return this.mView;
	}
	
	private void resizeBackground() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		mView.findViewById(R.id.talk_tip_text).measure(w, h); 
		int width = mView.findViewById(R.id.talk_tip_text).getMeasuredWidth();    
		// A 100 px margin around the text, e.g. text measured at 200 px gives a 300 px background.
		width += 100;
		ImageView background = (ImageView) mView.findViewById(R.id.talk_tip_background);
		ViewGroup.LayoutParams lp = background.getLayoutParams(); 
		lp.width = width; 
		background.setLayoutParams(lp); 
	}

}
