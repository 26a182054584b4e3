/*
 * Plays an alarm video kept in the DSNS folder under a file named by the "fid" extra. An existing
 * file is played at once; otherwise it is downloaded from the URL extra and played from the
 * download callback. flag marks that the file is usable. On leaving by the back arrow or the back
 * key, chexk deletes the file while flag is false, so a file left by a failed download is not
 * later taken as cached by the exists() check.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.io.File;
import java.net.URL;

public class CatEyesALarmsVoidActivity extends BaseActivity {
    private VideoView mVideoView;
    File destFile = null;
    /**
     * Set true when a download in this screen succeeds or the file already existed, so chexk keeps
     * it on leaving.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes_alarms_void);
        ButterKnife.bind(this);
        Commonutils.showToast(this, "加载中,请稍候...");
        URL url = (URL) getIntent().getSerializableExtra("url");
        String fid = getIntent().getStringExtra("fid");
        // Found by id rather than bound by ButterKnife; the binding class attaches only the back
        // click.
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        try {
            String rootFilePath = Commonutils.getRootFilePath();
            String path = rootFilePath + "DSNS";
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the last level, so the root path must already exist.
                file.mkdir();
            }
            destFile = new File(file, fid);
            // Any existing file with this name counts as complete and is played without checking
            // it.
            if (destFile.exists()) {
                flag = true;
                playfunction(destFile);
            } else {
                String uri = url.toURI().toString();
                Commonutils.download(uri, null, destFile, new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File destFile) {
                        playfunction(destFile);
                        flag = true;
                    }

                    @Override
                    public void onDownloadFailed() {
                        flag = false;
                        Commonutils.showToast(CatEyesALarmsVoidActivity.this, "资源加载失败");
                        finish();
                    }
                }, null);
            }
        } catch (Exception e) {
            Commonutils.showToast(this, "资源加载失败");
            finish();
            e.printStackTrace();
        }
    }

    void playfunction(File destFile) {
        mVideoView.setVideoURI(Uri.parse(destFile.getAbsolutePath()));
        // Adds the standard play, pause and seek controls over the video.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.start();
    }

    @OnClick(R.id.iv_buck)
    public void onClick() {
        chexk();
        finish();
    }


    //返回键执行的方法
    @Override
    public void onBackPressed() {
        chexk();
        super.onBackPressed();
    }

    private void chexk() {
        //若未成功,删除刚才创建的文件
        if (!flag && destFile != null && destFile.exists()) {
            Commonutils.deleteAllFiles(destFile);
        }
    }
}
