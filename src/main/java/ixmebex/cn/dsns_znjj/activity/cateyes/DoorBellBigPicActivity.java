/*
 * Shows one doorbell picture, passed as a File in the "file" extra. Picasso loads it to fill and
 * centre-crop the image view. The delete action removes the file. On success it returns result
 * code 667 and closes; on failure it shows a toast and stays open.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.io.File;

/**
 * 猫眼，门铃大图预览
 */
public class DoorBellBigPicActivity extends BaseActivity {

    @BindView(R.id.iv_cateyes_bigpic)
    ImageView ivCateyesBigpic;
    private static final  String TAG=DoorBellBigPicActivity.class.getSimpleName();


    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_bell_big_pic);
        Log.e(TAG, "");
        Commonutils.showToast(DoorBellBigPicActivity.this,"加载中,请稍候...");
        // The file is read before the view is bound; onClick deletes this same object.
        file = (File)getIntent().getSerializableExtra("file");
        ButterKnife.bind(this);
        try {
            // Picasso loads in the background, showing the launcher icon while loading and if the
            // load fails. The catch only handles exceptions thrown while the request is being
            // built.
            Picasso.with(this)
                    .load(file)
                    .fit()
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .centerCrop()
                    .into(ivCateyesBigpic);

        }catch (Exception e){
            ivCateyesBigpic.setImageResource(R.drawable.ic_launcher);

        }

    }

    @OnClick({R.id.iv_buck, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_buck:
                finish();
                break;
            case R.id.tv_delete:
                // delete returns false when the file cannot be removed, for example when it no
                // longer exists.
                boolean delete = file.delete();
                if (delete){
                    Commonutils.showToast(DoorBellBigPicActivity.this,"删除成功");
                    // The caller sees result 667 only after a successful delete.
                    setResult(667,new Intent());
                    finish();
                }else{
                    // On failure the activity stays open, with the picture still shown.
                    Commonutils.showToast(DoorBellBigPicActivity.this,"删除失败,您可以前往相册删除");

                }

                break;
        }
    }

}
