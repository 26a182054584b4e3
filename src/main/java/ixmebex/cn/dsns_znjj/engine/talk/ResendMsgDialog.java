/*
 * Shows a confirm-or-cancel dialog for resending a message. Confirm posts
 * MESSAGE_ON_MSG_RESEND_CONFIRMED with the stored TalkImpView to the handler given at construction
 * and then closes; cancel only closes.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

public class ResendMsgDialog extends Dialog implements View.OnClickListener
{
	private Context mContext;
	private TalkImpView impView;

	private Handler talkHandler;
	
	public ResendMsgDialog(Context context, Handler handler)
	{
		super(context, R.style.MyDialog);
		mContext = context;
		
		talkHandler = handler;
	}

	/**
	 * Stores the view after super.show, which runs onCreate on first show; the buttons can only be
	 * clicked after this returns, so impView is set by then.
	 */
	public void show(TalkImpView view)
	{
		super.show();
		impView = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_resend_message);
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.dialog_resend_confirm_main_layout);
		ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
		// The context must be a BaseActivity. The width is 504/720 of the screen, so a 1080 px
		// screen gives 756 px.
		params.width = ((BaseActivity)mContext).getScreenWidthPx() * 504 / 720;
		mainLayout.setLayoutParams(params);
		
		findViewById(R.id.dialog_resend_confirm_btn).setOnClickListener(this);
		findViewById(R.id.dialog_resend_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.dialog_resend_confirm_btn:
			Message msg = new Message();
			msg.what = VoiceFragment.MESSAGE_ON_MSG_RESEND_CONFIRMED;
			msg.obj = impView;
			talkHandler.sendMessage(msg);
			dismiss();
			break;
		case R.id.dialog_resend_cancel_btn:
			dismiss();
			break;
		}
	}

}
