/*
 * Shows roster entries from the Smack XMPP connection as gateway rows, each with a display name
 * and a status badge. ConnectionManager.friendStatusThreeTypes gives the status for the entry's
 * JID. isOnline and unonline each have their own text and background, and any other state is shown
 * as unbound. An empty roster name is replaced by a fixed default label before HTML unescaping.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jivesoftware.smack.roster.RosterEntry;

public class GateWayInfosAdapter extends BaseAdapter {
    private List<RosterEntry> allEntries;

    public GateWayInfosAdapter(List<RosterEntry> allEntries) {
        setdate(allEntries);
    }

    /**
     * A null list is ignored: the previous list stays and no refresh happens. If the constructor
     * gets null, allEntries stays null and getCount reports zero.
     */
    public void setdate(List<RosterEntry> allEntries) {
        if(allEntries!=null) {
            this.allEntries = allEntries;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return allEntries == null ? 0 : allEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return allEntries == null ? null : allEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RosterEntry rosterEntry = allEntries.get(position);
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.gateway_list_infos);
        TextView gateway_list_item_name = commonViewHolder.getTv(R.id.gateway_list_item_name);
        TextView gateway_list_item_onoff = commonViewHolder.getTv(R.id.gateway_list_item_onoff);
        String JID = rosterEntry.getUser();
        ConnectionManager.friendState friendState = ConnectionManager.friendStatusThreeTypes(JID);
        // The checks run in order: isOnline gives "在线", unonline gives "离线", and any other state
        // gives "未绑定". The background on the next line follows the same order.
        gateway_list_item_onoff.setText(friendState.equals(ConnectionManager.friendState.isOnline)?"在线":(friendState.equals(ConnectionManager.friendState.unonline))?"离线":"未绑定");
        gateway_list_item_onoff.setBackgroundResource(friendState.equals(ConnectionManager.friendState.isOnline)? R.drawable.icon_box_online:(friendState.equals(ConnectionManager.friendState.unonline))?R.drawable.icon_box_offline:R.drawable.icon_box_unbind);
        String remotName = rosterEntry.getName();
        // A null or empty name is replaced by the fixed default label, which then goes through the
        // same unescaping.
        if(TextUtils.isEmpty(remotName)){
            remotName = "示例家居-我的家";
        }
        // Names may arrive HTML-escaped, for example "&amp;" is shown as "&".
        remotName = StringEscapeUtils.unescapeHtml3(remotName);
        gateway_list_item_name.setText(remotName);
        return commonViewHolder.convertView;
    }
}
