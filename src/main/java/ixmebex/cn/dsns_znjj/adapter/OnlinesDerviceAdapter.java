/*
 * Feeds a list of bound devices into rows and marks a row offline unless its bid also appears in
 * the online list. setData splits the bean into the full list (bdylist, one row per entry) and the
 * online list, and indexes the online entries by bid in onlinesMap. getView tags each button with
 * its row position and attaches one of five shared listeners. On click, each listener reads the
 * position back from the tag, looks up the row's bid in onlinesMap, and then either shows a toast
 * or starts an activity. onlinesMap has to be rebuilt whenever the lists change, which setData
 * does.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmDetailedInformationActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyeSettingActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorBellPictureActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.CatEyeDerviceBean;
import ixmebex.cn.dsns_znjj.interf.PlayVideoOrVoiceListener;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OnlinesDerviceAdapter extends BaseAdapter {
    /**
     * Passed in by the caller and used only by playClick to start video for an online device.
     */
    private final CatEyeUtils catEyeUtils;
    /**
     * Entries of the online list; rows are never drawn from it directly, it only fills onlinesMap.
     */
    public List<CatEyeDerviceBean.OnlinesBean> onlines;
    /**
     * Rows of the list: getCount, getItem, getView and every click listener index into this list
     * by position.
     */
    public List<CatEyeDerviceBean.BdylistBean> bdylist;
    private final Context context;
    /**
     * Online entries keyed by bid; a row counts as online exactly when its bid has an entry here.
     */
    private Map<String, CatEyeDerviceBean.OnlinesBean> onlinesMap;

    public OnlinesDerviceAdapter(CatEyeDerviceBean catEyeDerviceBean, Context context, CatEyeUtils catEyeUtils) {
        this.catEyeUtils = catEyeUtils;
        this.context = context;
        // The map must exist before setData runs, because setData clears and fills it.
        onlinesMap = new HashMap<>();
        setData(catEyeDerviceBean);
    }

    /**
     * Replaces both lists and rebuilds onlinesMap; it does not call notifyDataSetChanged, so a
     * list already on screen only redraws when the caller asks for it. If the online list holds a
     * bid twice, the later entry wins, since put overwrites the earlier one.
     */
    public void setData(CatEyeDerviceBean catEyeDerviceBean) {
        if (catEyeDerviceBean != null) {
            // Clearing first drops devices from an older bean that are no longer in the online
            // list.
            onlinesMap.clear();
            bdylist = catEyeDerviceBean.getBdylist();
            Log.d("OnlinessdDerviceAdapter", "bdylist:" + bdylist);
            onlines = catEyeDerviceBean.getOnlines();
            Log.d("OnlinessdDerviceAdapter", "onlines:" + onlines);
            for (CatEyeDerviceBean.OnlinesBean online : onlines) {
                onlinesMap.put(online.getBid(), online);
            }
        } else {
            // A null bean empties the rows: getCount then returns 0, so getView is never asked for
            // a row.
            bdylist = null;
            onlines = null;
        }
    }

    @Override
    public int getCount() {
        return bdylist == null ? 0 : bdylist.size();
    }

    @Override
    public Object getItem(int position) {
        return bdylist == null ? null : bdylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise inflates onlines_item; the views below
        // come from that holder.
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.onlines_item);
        ImageView item_play_btn = commonViewHolder.getIv(R.id.item_play_btn);
        ImageView item_icon = commonViewHolder.getIv(R.id.item_icon);
        ImageView item_offline = commonViewHolder.getIv(R.id.item_offline);
        ImageView offline_bg = commonViewHolder.getIv(R.id.offline_bg);
        final ImageView iv_remoteplayback_btn = (ImageView) commonViewHolder.getView(R.id.iv_remoteplayback_btn);
        ImageView iv_alarmlist_btn = (ImageView) commonViewHolder.getView(R.id.iv_alarmlist_btn);
        ImageView iv_setdevice_btn = (ImageView) commonViewHolder.getView(R.id.iv_setdevice_btn);
        ImageView iv_devicepicture_btn = (ImageView) commonViewHolder.getView(R.id.iv_devicepicture_btn);
        CatEyeDerviceBean.BdylistBean bdylistBean = bdylist.get(position);
        // The position travels on each button's tag because the five listeners are shared by every
        // row; they read it back to find the row's device.
        item_play_btn.setTag(position);
        item_play_btn.setOnClickListener(playClick);
        String bid = bdylistBean.getBid();
        //判断在线表里面的设备,还有全部设备,判断离线
        if (onlinesMap.get(bid) == null) {
            item_offline.setVisibility(View.VISIBLE);
            offline_bg.setVisibility(View.VISIBLE);
        } else {
            item_offline.setVisibility(View.GONE);
            offline_bg.setVisibility(View.GONE);
        }
        iv_alarmlist_btn.setTag(position);
        iv_alarmlist_btn.setOnClickListener(getAlarmRecordClick);
        iv_setdevice_btn.setTag(position);
        iv_setdevice_btn.setOnClickListener(settingClick);
        iv_remoteplayback_btn.setTag(position);
        iv_remoteplayback_btn.setOnClickListener(onMenLingClickListener);

        iv_devicepicture_btn.setTag(position);
        iv_devicepicture_btn.setOnClickListener(pictureListener);

        //设置图标
        String camPath = Commonutils.getCamPath(bid);
        // join with no separator simply concatenates the three parts, e.g. camPath "/cam/" and bid
        // "b1" give "/cam/b1.jpg".
        String path = StringUtils.join(new String[]{camPath, bid, ".jpg"});
        // decodeFile returns null when the file is missing or cannot be decoded, which the
        // launcher-icon branch covers.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            item_icon.setImageBitmap(bitmap);
        } else {
            item_icon.setImageResource(R.drawable.ic_launcher);
        }
        return commonViewHolder.convertView;
    }

    /**
     * Opens DoorBellPictureActivity for the row's device only when it is online; an offline device
     * gets a toast instead. The same online check guards the play, alarm-record and
     * remote-playback buttons.
     */
    private View.OnClickListener pictureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            CatEyeDerviceBean.OnlinesBean onlinesBean = onlinesMap.get(bdylist.get(index).getBid());
            if (onlinesBean == null) {
                Smart360Application instance = Smart360Application.getInstance();
                Commonutils.showToast(instance, "您选择的设备不在线,请立即检查");
            } else {
                String bid = onlinesBean.getBid();
                Intent intent = new Intent(context, DoorBellPictureActivity.class);
                intent.putExtra("bid", bid);
                context.startActivity(intent);
            }
        }
    };
    /**
     * Set by playClick to the online device's uid just before playVideo, and read back by the
     * callback when it builds the VideoCallActivity intent.
     */
    private String uid;
    /**
     * Bound to the remote-playback button; for an online device it starts
     * AlarmDetailedInformationActivity with the bid.
     */
    private View.OnClickListener onMenLingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            CatEyeDerviceBean.OnlinesBean onlinesBean = onlinesMap.get(bdylist.get(index).getBid());
            if (onlinesBean == null) {
                Smart360Application instance = Smart360Application.getInstance();
                Commonutils.showToast(instance, "您选择的设备不在线,请立即检查");
            } else {
                String bid = onlinesBean.getBid();
                Intent intent = new Intent(context, AlarmDetailedInformationActivity.class);
                intent.putExtra("bid", bid);
                context.startActivity(intent);
            }
        }
    };
    /**
     * Unlike the other buttons, settings also opens for offline devices: they pass an empty uid,
     * online ones pass their own uid, and the bid is sent in both cases.
     */
    private View.OnClickListener settingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CatEyeSettingActivity.class);
            int index = (int) v.getTag();
            String bid = bdylist.get(index).getBid();
            //在线设备的uid
            CatEyeDerviceBean.OnlinesBean onlinesBean = onlinesMap.get(bid);
            if (onlinesBean == null) {
                intent.putExtra("uid", "");
            } else {
                intent.putExtra("uid", onlinesBean.getUid());
            }
            intent.putExtra("bid", bid);
            context.startActivity(intent);
        }
    };
    /**
     * For an online device, hands its uid to catEyeUtils.playVideo; only the PlayVoide callback
     * opens VideoCallActivity, with the uid, the bid and callHasVideo set to true, while PlayVoice
     * does nothing.
     */
    private View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int index = (int) v.getTag();
            CatEyeDerviceBean.OnlinesBean onlinesBean = onlinesMap.get(bdylist.get(index).getBid());
            if (onlinesBean == null) {//离线状态播放视频
                Smart360Application instance = Smart360Application.getInstance();
                Commonutils.showToast(instance, "您选择的设备不在线,请立即检查");
            } else {//在线状态播放视频
                uid = onlinesBean.getUid();

                //播放视频
                catEyeUtils.playVideo(uid, new PlayVideoOrVoiceListener() {
                    @Override
                    public void PlayVoide() {
                        Intent intent = new Intent(context, VideoCallActivity.class);
                        intent.putExtra("uid", uid);
                        // The bid is read from bdylist again when the callback runs, using the
                        // index captured at click time.
                        intent.putExtra("bid", bdylist.get(index).getBid());
                        intent.putExtra("callHasVideo", true);
                        context.startActivity(intent);
                    }

                    @Override
                    public void PlayVoice() {
                    }
                });
            }
        }
    };
    /**
     * Opens AlarmRecordActivity with the bid of an online device; offline devices get the same
     * toast as the other guarded buttons.
     */
    private View.OnClickListener getAlarmRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            CatEyeDerviceBean.OnlinesBean onlinesBean = onlinesMap.get(bdylist.get(index).getBid());
            if (onlinesBean == null) {
                Smart360Application instance = Smart360Application.getInstance();
                Commonutils.showToast(instance, "您选择的设备不在线,请立即检查");
            } else {
                String bid = onlinesBean.getBid();
                Intent intent = new Intent(context, AlarmRecordActivity.class);
                intent.putExtra("bid", bid);
                context.startActivity(intent);
            }
        }
    };
}
