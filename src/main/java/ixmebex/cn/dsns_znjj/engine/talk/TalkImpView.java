/*
 * Base for chat bubble views. It keeps the inflated root view, tagged with the message id and,
 * when given, the XMPP package, plus the handler used to post events to the owning fragment. When
 * the layout has a talk_status_failed marker, construction starts a one-shot Timer. When the Timer
 * fires while "sending" is still visible and "failed" is not, the message gets status 14 in
 * AllInformation and MESSAGE_ON_MSG_SEND_FAILED is posted with its id. setTimer restarts a full 10
 * s wait. Subclasses supply resizeBackground.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TalkImpView implements View.OnClickListener {

	public static enum TalkDirection {
		DIRECTION_LEFT, DIRECTION_RIGHT
	}

	private View mMainView = null;
	private ImageView mIcon = null;
	private String id = "";
	private NormalXMPPPackage mPkg = null;
	private int status = 0;
	protected Handler talkHandler;

	private TalkDirection mDirection;

	private Timer mTimer;
	
	public TalkImpView(View view, TalkDirection direction,String id,NormalXMPPPackage pkg,Handler handler) {
		mMainView = view;
		// The id goes in the plain tag and the package under the talk_tag_xmpppkg key, so the two
		// tags coexist on one view.
		mMainView.setTag(id);
		if(pkg != null){
			mMainView.setTag(R.id.talk_tag_xmpppkg, pkg);
		}
		mIcon = (ImageView) view.findViewById(R.id.talk_icon);
		mDirection = direction;
		this.id = id;
		mPkg = pkg;
		talkHandler = handler;
		
		View resend = mMainView.findViewById(R.id.talk_status_failed);
		if(resend != null){
			resend.setOnClickListener(this);
			initTimer();
		}
	}
	
	private void initTimer(){
		if(mPkg != null || getView().findViewById(R.id.talk_status_failed) != null){
			// The wait is 10000 ms minus the time since the package's send time, so a bubble
			// rebuilt 3 s after sending waits 7 s. Without a package, or when the result falls
			// outside 0 to 10000 ms, the full 10 s is used.
			long lastTime = 10000L;
			if(mPkg != null){
				long sendTime = mPkg.getSendTime();
				long currentTime = System.currentTimeMillis();
				lastTime = 10000L - currentTime + sendTime;
			}
			
			if(lastTime < 0 || lastTime > 10000L){
				lastTime = 10000L;
			}
			
			final Timer timer = new Timer();
			mTimer = timer;
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					onSchedule();
					// Cancelling the captured Timer ends its thread after this single run. The
					// local is used because mTimer may already point to a newer Timer set by
					// setTimer.
					timer.cancel();
				}
			},lastTime );
		}
	}
	
	public void setTimer(){
		// The previous Timer is cancelled so that only the latest countdown can fire.
		if(mTimer != null){
			mTimer.cancel();
		}
		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				onSchedule();
				timer.cancel();
			}
		},10000L );
	}
	
	/**
	 * Runs on the Timer's own thread, so it only reads view visibility and reports the failure
	 * through the handler.
	 */
	private void onSchedule(){
		View sendfail = getView().findViewById(R.id.talk_status_failed);
		View sending = getView().findViewById(R.id.talk_status_sending);
		if(sendfail != null && sending != null && id != null){
			// An empty id is skipped, as is a message whose failed marker is already showing or
			// whose sending indicator is gone.
			if(!id.equals("") && sendfail.getVisibility() != View.VISIBLE && sending.getVisibility() == View.VISIBLE){
				AllInformation.getInstance().updateMessageStatus(id, 14, null);
				Message msg = new Message();
				msg.what = VoiceFragment.MESSAGE_ON_MSG_SEND_FAILED;
				msg.obj = id;
				talkHandler.sendMessage(msg);
			}
		}
	}
	
	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}

	public void setIconBitmap(Bitmap bm) {
		mIcon.setImageBitmap(bm);
	}

	public TalkDirection getDirection() {
		return mDirection;
	}

	public View getView() {
		return mMainView;
	}
	
	public String getId(){
		return id;
	}
	
	public void setPkg(NormalXMPPPackage pkg){
		this.mPkg = pkg;
	}
	
	public NormalXMPPPackage getPkg(){
		return mPkg;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return status;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.talk_status_failed){
			Message message = new Message();
			message.what = VoiceFragment.MESSAGE_ON_MSG_RESEND;
			message.obj = this;
			talkHandler.sendMessage(message);
		}
	}
	
	protected abstract void resizeBackground();

}
