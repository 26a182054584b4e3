/*
 * Shows a chat bubble holding one image, with a "sending" indicator and a "failed" marker whose
 * click asks the handler to resend. The image is set from a resource, from a bitmap that is
 * clipped in height before display, or from a URL through the shared ImageLoader. Tapping the
 * image opens ImageFloatActivity with the stored full bitmap, or with the view's drawing cache
 * when no bitmap was stored. resizeBackground scales the measured image into a 200 px wide box and
 * sizes the image layout and background to match. localPath is only held here for callers to set
 * and read.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.talk.ImageFloatActivity;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

public class TalkImageView extends TalkImpView implements View.OnClickListener {

	private ImageView mImage = null;
	private Context mContext = null;
	private View mBackground = null;
	private Bitmap mBitmap = null;
	private String localPath = "";

	public TalkImageView(View view, TalkDirection direction, Context context,
			Handler handler,String id,NormalXMPPPackage pkg) {
		super(view, direction,id,pkg,handler);
		mContext = context;
		mImage = (ImageView) view.findViewById(R.id.talk_image_right_image);
		mImage.setOnClickListener(this);
		mBackground =  view.findViewById(R.id.talk_background);;
	}

	public void setImage(int resId) {
		mImage.setImageResource(resId);
		mImage.setOnClickListener(this);
		resizeBackground();
	}

	public void setImageBitmap(Bitmap bp) {
		// mBitmap keeps the bitmap for the full-screen view, cut down to its first 4000 rows when
		// the source is taller.
		mBitmap = bp;
		if (mBitmap.getHeight() > 4000) {
			mBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), 4000);
		}
		
		// The displayed copy is cropped from the top so its height is at most 1.5 times its width.
		// For example, 400×1000 shows the top 400×600, while 400×500 is kept whole.
		int width = bp.getWidth();
		int height = bp.getHeight();
		
		if(height > (width * 1.5)){
			height = (int)(width * 1.5);
		}
		
		Bitmap imageres = Bitmap.createBitmap(bp, 0, 0, width, height, null, false);
		mImage.setImageBitmap(imageres);
		mImage.setOnClickListener(this);
		// The layout's loading view is optional. When present, its background must be an
		// AnimationDrawable for this cast, and that animation is started.
		ImageView animation = (ImageView) getView().findViewById(R.id.common_loading_animation);
		if(animation != null){
			AnimationDrawable animDrawable = (AnimationDrawable) animation.getBackground();
			animDrawable.start();
		}
	}

	public void setImageUrl(String url) {
		// A null or empty URL leaves whatever image is already shown.
		if(!TextUtils.isEmpty(url)){
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(url, mImage);
		}
	}

	@Override
	public void onClick(View view) {
		// The message carries this view as obj, so the handler knows which bubble to resend.
		if(view.getId() == R.id.talk_status_failed){
			Message message = new Message();
			message.what = VoiceFragment.MESSAGE_ON_MSG_RESEND;
			message.obj = this;
			talkHandler.sendMessage(message);
		}else if (view.getId() == R.id.talk_image_right_image) {
			// The stored bitmap is preferred because the drawing cache holds only the cropped
			// image as drawn on screen.
			if (mBitmap != null) {
				ImageFloatActivity.setImageBitmap(mBitmap);
				Intent intent = new Intent(mContext, ImageFloatActivity.class);
				mContext.startActivity(intent);
			} else {
				view.setDrawingCacheEnabled(true);
				Bitmap bm = view.getDrawingCache();
				ImageFloatActivity.setImageBitmap(bm);
				Intent intent = new Intent(mContext, ImageFloatActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	@Override
	protected void resizeBackground() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		getView().findViewById(R.id.talk_image_right_image).measure(w, h);
		int height = getView().findViewById(R.id.talk_image_right_image).getMeasuredHeight();
		int width = getView().findViewById(R.id.talk_image_right_image).getMeasuredWidth();
		// The image is scaled to a fixed 200 px width, keeping its aspect ratio. For example, a
		// measured 400×300 image gives a layout height of 150 and a 200×162 background, with a 12
		// px margin added.
		int actualWidth = 200;
		int actualHeight = height*actualWidth/width;
		
		int backHeight = actualHeight+12;
		
		ViewGroup.LayoutParams layoutParams = getView().findViewById(R.id.talk_image_right_layout).getLayoutParams();
		layoutParams.height = actualHeight;
		getView().findViewById(R.id.talk_image_right_layout).setLayoutParams(layoutParams);
		
		ViewGroup.LayoutParams backParams = mBackground.getLayoutParams();
		backParams.width = actualWidth;
		backParams.height = backHeight;
		mBackground.setLayoutParams(backParams);
	}
	
	public void setLoading(boolean loading){
		// TalkImpView's timeout reads this visibility: while "sending" is visible, the message can
		// still be marked as failed.
		if(loading){
			getView().findViewById(R.id.talk_status_sending).setVisibility(View.VISIBLE);
		}else{
			getView().findViewById(R.id.talk_status_sending).setVisibility(View.GONE);
		}
	}
	
}
