package ixmebex.cn.dsns_znjj.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

import ixmebex.cn.dsns_znjj.R;

/**
 * One page of the home banner (HomeFragment.setPages): shows a picture given either as a cached
 * file path or as an online link. An empty entry (the list is padded to five) keeps the
 * placeholder picture.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        imageView.setImageResource(R.drawable.home_pic_vp_buffer);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // A path without a scheme is a file from the banner cache.
        String uri = data.contains("://") ? data : "file://" + data;
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
