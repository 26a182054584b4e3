/*
 * Shows a bitmap in a full-screen view and closes on the first touch that no child view handles.
 * The bitmap arrives through the static setImageBitmap, and onCreate reads it once through
 * setUpImage. So setImageBitmap must run before the activity is launched, or the view shows
 * whichever bitmap was set last.
 */
package ixmebex.cn.dsns_znjj.activity.talk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

public class ImageFloatActivity extends SmartBaseActivity {
	/**
	 * Shared by every instance and never cleared here, so it keeps referencing the last bitmap
	 * passed in until another one replaces it.
	 */
	private static Bitmap mImage;

	private ImageView mImageView;
	private int mSingleCurrentX = 0;
	private int mSingleCurrentY = 0;
	private float mMultipleDuration = 0.0f;
	private int mImageOriginalWidth = 0;
	private int mImageOriginalHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_float);

		Smart360Application.getInstance().activityList.add(this);

		setUpImage();
	}

	private void setUpImage() {
		mImageView = (ImageView) findViewById(R.id.float_image);
		mImageView.setImageBitmap(mImage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event, so any unhandled touch (a tap, or even the start of a
		// drag) dismisses the view.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * onCreate reads this value only once, so a call made after the activity is created does not
	 * change what is shown.
	 */
	public static void setImageBitmap(Bitmap bm) {
		mImage = bm;
	}

	/**
	 * 移动
	 * 
	 * @param deltX
	 * @param deltY
	 */
	private void onMove(int deltX, int deltY) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView
				.getLayoutParams();
		params.topMargin += deltY;
		params.bottomMargin -= deltY;
		params.leftMargin += deltX;
		params.rightMargin -= deltX;
		
		mImageView.setLayoutParams(params);
	}

	/**
	 * 图片放大
	 * 
	 * @param rate
	 */
	private void onStretch(float rate) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView
				.getLayoutParams();
		if (mImageOriginalWidth * mImageOriginalHeight == 0) {
			mImageOriginalWidth = params.width;
			mImageOriginalHeight = params.height;
		}

		params.width = (int) (mImageOriginalWidth * rate);
		params.height = (int) (mImageOriginalHeight * rate);
		mImageView.setLayoutParams(params);
	}

}
