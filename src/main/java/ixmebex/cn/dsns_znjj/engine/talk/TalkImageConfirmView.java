/*
 * Shows a chat bubble with an image and yes/no buttons. A tap on either button posts
 * MESSAGE_IMAGE_CONFIRM_YES or MESSAGE_IMAGE_CONFIRM_NO to the handler given at construction, then
 * hides both buttons. The image comes from a resource, a bitmap, or a URL that is loaded either by
 * the shared ImageLoader into the ImageView or by an embedded WebView. After each content change,
 * the background image is resized to the measured height of talk_body_main. A finished ImageLoader
 * load repeats that resize through the ImageLoadingListener callback. Tapping the image hands a
 * snapshot of it to ImageFloatActivity and starts that activity.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.talk.ImageFloatActivity;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

public class TalkImageConfirmView extends TalkImpView implements View.OnClickListener,ImageLoadingListener {

	private ImageView mImage = null;
	private Context mContext = null;
	private ImageView mBackground = null;

	/**
	 * Chooses which widget loadImageUrl uses to show a URL.
	 */
	public static enum ImageLoadWay {
		IMAGE_LOADER, WEB_VIEW
	}

	public TalkImageConfirmView(View view, TalkDirection direction,
			Context context, Handler handler,String id,NormalXMPPPackage pkg) {
		super(view, direction,id,pkg,handler);
		mContext = context;
		mImage = (ImageView) view.findViewById(R.id.talk_image_confirm_image);
		mBackground = (ImageView) view.findViewById(R.id.talk_background);
		mImage.setOnClickListener(this);
		
		TextView title = (TextView) view.findViewById(R.id.talk_image_confirm_title);
		// Only the title is switched to the bold default typeface; the rest of the layout keeps
		// its own styling.
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		view.findViewById(R.id.talk_image_confirm_yes).setOnClickListener(this);
		view.findViewById(R.id.talk_image_confirm_no).setOnClickListener(this);
	
	}


	public void setImage(int resId) {
		mImage.setImageResource(resId);
		mImage.setOnClickListener(this);
		resizeBackground();
	}

	public void setImageBitmap(Bitmap bp) {
		mImage.setImageBitmap(bp);
		mImage.setOnClickListener(this);
		resizeBackground();
	}

	/**
	 * With IMAGE_LOADER the WebView is made INVISIBLE, so it still takes layout space, and the
	 * bitmap arrives asynchronously. With WEB_VIEW the page loads into the WebView, and the plain
	 * WebViewClient keeps link navigation inside that WebView.
	 */
	public void loadImageUrl(String url, ImageLoadWay way) {
		switch (way) {
		case IMAGE_LOADER:
			getView().findViewById(R.id.talk_image_confirm_webview).setVisibility(View.INVISIBLE);
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(url, mImage, this);
			break;
		case WEB_VIEW:
			getView().findViewById(R.id.talk_image_confirm_webview).setVisibility(View.VISIBLE);
			WebView wv = (WebView) getView().findViewById(R.id.talk_image_confirm_webview);
			wv.loadUrl(url);
			wv.setWebViewClient(new WebViewClient());
			break;
		default:
			break;
		}
		// This resize runs at once, before an ImageLoader download has finished, so
		// onLoadingComplete has to repeat it.
		resizeBackground();
	}
	

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.talk_image_confirm_image){
			// Enabling the drawing cache lets getDrawingCache return a bitmap of what the
			// ImageView shows right now. That bitmap is handed over through ImageFloatActivity's
			// static setter before the activity starts, so it is in place when the activity opens.
			view.setDrawingCacheEnabled(true);
			Bitmap bm = view.getDrawingCache();
			ImageFloatActivity.setImageBitmap(bm);
			Intent intent = new Intent(mContext, ImageFloatActivity.class);
			mContext.startActivity(intent);
		}else if(view.getId() == R.id.talk_image_confirm_yes){
			// After the answer is posted the buttons are hidden, so this bubble offers no second
			// answer.
			talkHandler.sendEmptyMessage(VoiceFragment.MESSAGE_IMAGE_CONFIRM_YES);
			disableButtons();
		}else if(view.getId() == R.id.talk_image_confirm_no){
			talkHandler.sendEmptyMessage(VoiceFragment.MESSAGE_IMAGE_CONFIRM_NO);
			disableButtons();
		}
	}


	@Override
	protected void resizeBackground() {
		// A zero UNSPECIFIED spec lets talk_body_main measure at its natural size, free of parent
		// limits. The background gets that height plus 20 px; for example, a body measuring 180 px
		// gives a 200 px background.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		getView().findViewById(R.id.talk_body_main).measure(w, h);
		int height = getView().findViewById(R.id.talk_body_main).getMeasuredHeight();
		int backHeight = height + 20;
		ViewGroup.LayoutParams param = mBackground.getLayoutParams();
		param.height = backHeight;
		mBackground.setLayoutParams(param);
	}


	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}


	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}


	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The loaded bitmap has now given the ImageView its real size, so the background is
		// measured again.
		resizeBackground();
	}


	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	public void disableButtons(){
		// GONE removes the buttons' space from the layout, which is why the background is resized
		// right after.
		getView().findViewById(R.id.talk_image_confirm_yes).setVisibility(View.GONE);
		getView().findViewById(R.id.talk_image_confirm_no).setVisibility(View.GONE);
		resizeBackground();
	}
	
	
}
