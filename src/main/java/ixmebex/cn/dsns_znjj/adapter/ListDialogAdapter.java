/*
 * Lists the Wi-Fi networks in the choose-Wi-Fi dialog, one row per SBWifiInfo showing its SSID and
 * encryption type in the assi_item_list_ssid layout. setData swaps the whole list and redraws, and
 * a null list shows an empty dialog.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.SBWifiInfo;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

/**
 * 作用：选择wifi对话框的列表（SSID，加密方式）
 */
public class ListDialogAdapter extends BaseAdapter {
    private Context context;
    private List<SBWifiInfo> data;

    public ListDialogAdapter(Context context, List<SBWifiInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<SBWifiInfo> data) {
        this.data = data;
        // Without this call the list view keeps drawing the old rows and the old count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SBWifiInfo getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.assi_item_list_ssid);
        // data is read directly because the list only asks for positions below getCount, which is
        // 0 while data is null.
        SBWifiInfo info = data.get(position);
        holder.getTv(R.id.item_list_ssid_tv).setText(info.mSsid);
        holder.getTv(R.id.item_list_ssid_encrypt_tv).setText(info.mEncryptType);
        return holder.convertView;
    }
}
