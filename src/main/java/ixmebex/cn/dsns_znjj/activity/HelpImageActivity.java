/*
 * Shows a grid of device help images and opens the device add screen for the tapped one. The image
 * list is filled by an instance initializer, which runs before onCreate. initData then adds one
 * ImageView per entry to the GridLayout in list order. Each view carries its list index as a tag,
 * and the click listener sends that index as the position extra, so list order decides the
 * position each image sends.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

public class HelpImageActivity extends BaseActivity {

    /**
     * Holds 17 drawable ids; reordering them changes the position each image sends.
     */
    private List<Integer> images = new ArrayList<>();
    private GridLayout node_gl;

    {
        images.add(R.drawable.applehelp_box);
        images.add(R.drawable.apphelp_infraredcenter);
        images.add(R.drawable.apphelp_switch);
        images.add(R.drawable.app_help_plug);
        images.add(R.drawable.apphelp_curtain);
        images.add(R.drawable.apphelp_gas);
        images.add(R.drawable.apphelp_smokealarm);
        images.add(R.drawable.apphelp_humiture);
        images.add(R.drawable.apphelp_magnet);
        images.add(R.drawable.apphelp_humi);
        images.add(R.drawable.apphelp_sos);
        images.add(R.drawable.apphelp_waterlogging);
        images.add(R.drawable.apphelp_lock);
        images.add(R.drawable.apphelp_cateye);
        images.add(R.drawable.apphelp_camera);
        images.add(R.drawable.apphelp_thermostat);
        images.add(R.drawable.apphelp_backmusic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_image);
        initTitle("设 备 接 入 说 明");
        setVisibility(View.VISIBLE);
        node_gl = (GridLayout) find(R.id.node_gl);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        for (int i = 0; i < images.size(); i++) {
            node_gl.addView(addView(images.get(i), i));
        }
    }

    /**
     * 动态添加imageView
     *
     * @param src 图片资源id
     * @param tag 图片在列表中的位置
     * @return 创建的imageView
     */

    public ImageView addView(int src, int tag) {

        ImageView imageView = new ImageView(this);
        // Each image is one third of the window width, e.g. 360 px on a 1080 px wide window.
        int width = Commonutils.getWindowsWidth(this) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = width;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(src);
        imageView.setBackgroundResource(R.drawable.image_rect_background);
        imageView.setLayoutParams(params);
        // The 1 px padding lets the background drawable show as a thin edge around the image.
        imageView.setPadding(1, 1, 1, 1);
        imageView.setTag(tag);
        imageView.setOnClickListener(imageViewClickListener);
        return imageView;

    }

    private View.OnClickListener imageViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was stored as an int and comes back boxed as an Integer, which this cast
            // unboxes.
            int tag = (int) view.getTag();
            Intent intent = new Intent(HelpImageActivity.this, DetailEquipmentAddActivity.class);
            intent.putExtra("position", tag);
            startActivity(intent);
        }
    };
}
