/*
 * Shows a chat bubble whose body LinearLayout is built up by appending text and image children one
 * call at a time. Each append measures the body at its natural size and sets the background image
 * to that size plus fixed margins. Image URLs load asynchronously through the shared ImageLoader,
 * and the load-complete callback repeats the measurement once the real bitmap is in place. Clicks
 * reaching this listener come from the added images: the clicked view's drawing cache is handed to
 * ImageFloatActivity, which is then opened.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.talk.ImageFloatActivity;

import java.util.ArrayList;
import java.util.List;

public class TalkMixView extends TalkImpView implements View.OnClickListener,ImageLoadingListener {

	private Context mContext = null;
	private LinearLayout mBody;
	private List<View> mChilds;
	private ImageView mBackground = null;

	public TalkMixView(View view, TalkDirection direction, Context context,Handler handler,String id,NormalXMPPPackage pkg) {
		super(view, direction,id,pkg,handler);
		mContext = context;
		mChilds = new ArrayList<View>();
		mBody = (LinearLayout) view.findViewById(R.id.talk_mix_body);
		mBackground = (ImageView) view.findViewById(R.id.talk_background);
	}

	public List getChilds() {
		return mChilds;
	}

	/**
	 * getDimension returns pixels, and the text size is set in pixels from that dimension.
	 * Text lines wrap at 448 px.
	 */
	public void newText(String content) {
		
		TextView text = new TextView(mContext);
		text.setText(content);
		text.setTextColor(mContext.getResources().getColor(R.color.talk_text_black));
		// getDimension has already converted the value to pixels, and COMPLEX_UNIT_PX stops
		// setTextSize from scaling it a second time as sp.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.talk_text_size));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		text.setMaxWidth(448);
		mBody.addView(text, params);
		resizeBackground();
	}

	@Deprecated
	public void newImage(Bitmap bm) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView image = new ImageView(mContext);
		image.setImageBitmap(bm);
		image.setLayoutParams(params);
		image.setOnClickListener(this);
		mBody.addView(image);
		resizeBackground();
	}
	
	public void newImage(String url) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView image = new ImageView(mContext);
		image.setLayoutParams(params);
		image.setOnClickListener(this);
		// The launcher icon is decoded on every call and shown as a placeholder until the loader
		// replaces it.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		image.setImageBitmap(bitmap);
		ImageLoader loader = ImageLoader.getInstance();
		// Passing this as the listener makes onLoadingComplete resize the background once the
		// downloaded image has been set.
		loader.displayImage(url, image,this);
		mBody.addView(image);
		resizeBackground();
	}

	@Override
	public void onClick(View view) {
		// Only the images register this listener, so the view here is always an added ImageView,
		// and its current on-screen bitmap is what gets shown full size.
		view.setDrawingCacheEnabled(true);
		Bitmap bm = view.getDrawingCache();
		ImageFloatActivity.setImageBitmap(bm);
		Intent intent = new Intent(mContext, ImageFloatActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void resizeBackground() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mBody.measure(w, h);
		int height = mBody.getMeasuredHeight();
		int width = mBody.getMeasuredWidth();
		// Fixed margins are added around the measured body. For example, a 300×120 body gives a
		// 400×170 background.
		int backHeight = height + 50;
		int backWidth = width + 100;
		ViewGroup.LayoutParams param = mBackground.getLayoutParams();
		param.width = backWidth;
		param.height = backHeight;
		mBackground.setLayoutParams(param);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		resizeBackground();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
