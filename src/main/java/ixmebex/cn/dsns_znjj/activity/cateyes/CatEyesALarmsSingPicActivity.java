/*
 * Shows one alarm photo in a zoomable PhotoView. Picasso loads it straight from the URL in the
 * "url" extra, with the launcher icon as placeholder and error image. Nothing is saved to disk,
 * and the back arrow just finishes.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.photoview.PhotoView;

import java.net.URL;

public class CatEyesALarmsSingPicActivity extends BaseActivity {
    @BindView(R.id.iv_cateyes_pic_sing)
    PhotoView ivCateyesPicSing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes_alarms_sing_pic);
        Commonutils.showToast(this,"加载中,请稍候...");
        URL url = (URL) getIntent().getSerializableExtra("url");
        ButterKnife.bind(this);
        try {
            ivCateyesPicSing.enable();
            // A missing extra or an invalid URI throws here, which is caught below and closes the
            // screen.
            Picasso.with(this).load(url.toURI().toString()).fit().placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).into(ivCateyesPicSing);} catch (Exception e) {
            Commonutils.showToast(this,"加载失败");
            finish();
        }
    }

    @OnClick(R.id.iv_buck)
    public void onClick() {
        finish();
    }
}
