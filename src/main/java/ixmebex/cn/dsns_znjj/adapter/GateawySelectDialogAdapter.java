/*
 * Fills a gateway selection dialog from a list of gateway JIDs. Each row shows the gateway's
 * roster name and a tick on the selected gateway. The name is looked up live in
 * ConnectionManager's roster for each row. The selected JID falls back to the first item when it
 * is empty. The tick is chosen by comparing only the part before "@", ignoring case.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jivesoftware.smack.roster.RosterEntry;

public class GateawySelectDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> items;
    /**
     * Starts as "" so that setData, called in the constructor before setDefBoxSN, falls back to
     * the first item whenever the list is non-empty.
     */
    private String selGateawyJid = "";

    public GateawySelectDialogAdapter(Context context, List<String> items, String selGateawyJid) {
        this.mInflater = LayoutInflater.from(context);
        setData(items);
        setDefBoxSN(selGateawyJid);
    }

    public void setData(List<String> items) {
        this.items = items;
        setDefBoxSN(selGateawyJid);
    }

    public void setDefBoxSN(String selGateawyJid) {
        // Example: with items ["a@x", "b@x"] and an empty or null argument, the selection becomes
        // "a@x". With an empty or null list, the argument is kept as given.
        this.selGateawyJid = TextUtils.isEmpty(selGateawyJid) && items != null&&items.size()>0 ? items.get(0) : selGateawyJid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when no convertView is offered; its ViewHolder is stored as
        // the tag and read back on reuse.
        if (v == null) {
            v = mInflater.inflate(R.layout.assi_dialog_my_music_list_item, null);
            vh = new ViewHolder();
            v.setTag(vh);
            vh.smartNameTv = (TextView) (v.findViewById(R.id.my_music_smart_name_tv));
            vh.smartSelectedIv = (ImageView) (v.findViewById(R.id.my_music_smart_selected_iv));
        } else {
            vh = (ViewHolder) v.getTag();
        }
        String JID = items.get(position);
        // The display name comes from the roster entry found for this JID, not from the JID string
        // itself.
        RosterEntry rosterEntry = ConnectionManager.getInstance().getRoster().getEntry(JID);
        String remotName = rosterEntry.getName();
        if(TextUtils.isEmpty(remotName)){
             remotName = "示例家居-我的家";
        }
        remotName = StringEscapeUtils.unescapeHtml3(remotName);
        vh.smartNameTv.setText(remotName);
        String[] split = JID.split("@");
        // Only the uppercased local part is compared, so "Box1@host" and "box1@other" both give
        // "BOX1" and count as the selected gateway.
        String toUpperCase = split[0].toUpperCase();

        String[] split1 = selGateawyJid.split("@");
        String toUpperCase1 = split1[0].toUpperCase();
        if (toUpperCase.equals(toUpperCase1)) {
            vh.smartSelectedIv.setVisibility(View.VISIBLE);
        } else {
            vh.smartSelectedIv.setVisibility(View.GONE);
        }
        return v;
    }

    public class ViewHolder {
        public TextView smartNameTv;
        public ImageView smartSelectedIv;
    }
}
