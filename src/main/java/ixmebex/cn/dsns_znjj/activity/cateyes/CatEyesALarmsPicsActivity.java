/*
 * Shows alarm photos that arrive as a zip file. down() works under a DSNS folder in the root path.
 * It unzips an existing zip named by fid when its extracted folder is missing or empty, shows the
 * folder when it already exists, and otherwise downloads the zip from the intent's URL, then
 * unzips and shows it. The photos feed a swipe card view. Each card that leaves is removed from
 * the front of the adapter, and the same file list is appended again when the adapter runs low, so
 * the cards repeat. When flag is still false on leaving, check() deletes the zip and the folder.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.interf.OnDownloadListener;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.myimageviews.SwipeFlingAdapterView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CatEyesALarmsPicsActivity extends BaseActivity implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    @BindView(R.id.cat_eyes_iv_pics)
    SwipeFlingAdapterView catEyesIvPics;
    private Myadapter myadapter;
    private List<File> files;
    private URL url;
    private String path;
    private String fid;
    /**
     * The zip file, named by the fid extra, inside the DSNS folder.
     */
    File destFile;//文件
    /**
     * The folder the zip is extracted into; its name comes from Commonutils.getFileName applied to
     * the zip's path.
     */
    private File picsFile;//解压好的文件
    /**
     * True once the pictures are shown, from a download in this screen or from an earlier visit.
     * When it is false on leaving, check() deletes the zip and the folder.
     */
    private boolean flag;//是否下载成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes_alarms_pics);
        Commonutils.showToast(this, "加载中,请稍候...");
        ButterKnife.bind(this);
        // The listeners and adapter are set up before down(), because showPics can call
        // myadapter.addAll straight away.
        catEyesIvPics.setFlingListener(this);
        catEyesIvPics.setOnItemClickListener(this);
        myadapter = new Myadapter();
        catEyesIvPics.setAdapter(myadapter);
        // The URL is passed as a Serializable extra and is read only when neither the zip nor the
        // folder is on disk.
        url = (URL) getIntent().getSerializableExtra("url");
        fid = getIntent().getStringExtra("fid");
        down();

    }

    /**
     * 下载
     */
    private void down() {
        //先判断是否存在里面有照片,若存在显示,不存在下载
        try {
            String rootFilePath = Commonutils.getRootFilePath();
            path = rootFilePath + "DSNS";
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so the root path must already exist.
                file.mkdir();
            }
            //先判断是否存在,存在显示,不存在网络下载
            destFile = new File(file, fid);
            picsFile = new File(file, Commonutils.getFileName(destFile.getPath()));
            // The zip exists but the folder is missing or empty, e.g. an earlier unzip left an
            // empty folder, so it is unzipped again.
            if (destFile.exists() && (!picsFile.exists() || picsFile.list().length == 0)) {
                //保存过文件但是没有解压过,解压后显示照片
                if (Commonutils.upZipFile(destFile, picsFile.getAbsolutePath())) {
                    showPics();
                    flag = true;
                } else {
                    Commonutils.showToast(this, "资源加载失败");
                    // check() runs while flag is still false, so both the zip and any folder
                    // written so far are deleted before finishing.
                    check();
                    finish();
                }
            } else if (picsFile.exists()) {
                //文件存在并且已经解压过得情况
                showPics();
                flag = true;
            } else {
                // Neither file is usable, so the zip is downloaded into destFile and unzipped in
                // the callback.
                String uri = url.toURI().toString();
                Commonutils.download(uri, null, destFile, new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File destFile) {
                        try {
                            // This destFile is the callback's parameter and hides the field of the
                            // same name.
                            if (Commonutils.upZipFile(destFile, picsFile.getAbsolutePath())) {
                                showPics();
                                flag = true;
                            } else {
                                Commonutils.showToast(CatEyesALarmsPicsActivity.this, "资源加载失败");
                                check();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Commonutils.showToast(CatEyesALarmsPicsActivity.this, "资源加载失败");
                            finish();
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        Commonutils.showToast(CatEyesALarmsPicsActivity.this, "资源加载失败");
                        // Keeps flag false so that check() on a later exit removes whatever the
                        // failed download left behind.
                        flag = false;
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

    private void showPics() {
        // The full list is kept in a field so onAdapterAboutToEmpty can append it again.
        this.files = Commonutils.getFiles(picsFile.getAbsolutePath());
        Log.d("CatEyesALmsPicsActivi", "files.size():" + files.size());
        myadapter.addAll(files);
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    @Override
    public void removeFirstObjectInAdapter() {
        if (myadapter != null) {
            // The swipe view drops its top card, which is always index 0 of the adapter list.
            myadapter.remove(0);
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject) {

    }

    @Override
    public void onRightCardExit(Object dataObject) {

    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Appends the same photos again so the cards cycle; itemsInAdapter is not used. If no
        // photos were loaded, files is null and addAll ignores it.
        myadapter.addAll(files);
    }

    @Override
    public void onScroll(float scrollXProgress, float scrollYProgress) {

    }

    //适配器
    private class Myadapter extends BaseAdapter {
        /**
         * A separate list from the activity's files, so removing cards never shrinks the list used
         * for refills.
         */
        private final List<File> files = new ArrayList<>();

        public Myadapter() {

        }

        //添加全部
        public void addAll(List<File> pics) {
            Log.d("Myadapter", "pics:" + pics);
            if (pics != null) {
                Log.d("Myadapter", "pics:" + pics.size());
                files.addAll(pics);
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean isEmpty() {
            return files.isEmpty();
        }

        //移除
        public void remove(int index) {
            // An index outside the list is ignored, so remove(0) on an empty adapter does nothing.
            if (index > -1 && index < files.size()) {
                files.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return files == null ? null : files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when one is given, otherwise inflates the item layout.
            CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.cat_eyes_alarms_pics_item);
            ImageView iv = cvh.getIv(R.id.iv_cateyes_pics);
            //使用Picasso去加载图片,当加载失败的时候,加载本地默认图片
            try {
                // Picasso loads the local file, scaled to fit the view, and shows the launcher
                // icon while loading or when the load fails.
                Picasso.with(CatEyesALarmsPicsActivity.this).load(files.get(position)).fit().placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher).into(iv);
            } catch (Exception e) {
                iv.setImageResource(R.drawable.ic_launcher);
            }
            return cvh.convertView;
        }
    }

    @OnClick(R.id.iv_buck)
    public void onClick() {
        // Cleans up before finishing when the photos were never shown.
        check();
        finish();
    }


    /**
     * 检查
     */
    private void check() {
        // When flag is true, both files are kept so a later visit can show them without
        // downloading.
        if (!flag) {
            if (picsFile != null && picsFile.exists()) {
                Commonutils.deleteAllFiles(picsFile);
            }
            if (destFile != null && destFile.exists()) {
                Commonutils.deleteAllFiles(destFile);
            }
        }
    }


    //返回键执行的方法
    @Override
    public void onBackPressed() {
        check();
        super.onBackPressed();
    }
}
