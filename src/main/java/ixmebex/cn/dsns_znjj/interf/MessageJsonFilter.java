/*
 * Decides which incoming XMPP stanzas reach the app. Presences always pass. Messages pass only
 * when the sender's local part matches a stored gateway, and any other stanza type is dropped.
 * Gateway identifiers live in shared preferences. A one-shot appointed gateway is checked first
 * and cleared on a match, then the selected gateway is checked. The selected gateway is filled
 * from the first roster friend when it is unset.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.text.TextUtils;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * @ClassName: MessageJsonFilter
 * @Description: (XMPP收到的Message的过滤器)
 */
public class MessageJsonFilter implements StanzaFilter {

    public MessageJsonFilter() {
    }

    @Override
    public boolean accept(Stanza stanza) {
        // Starts as accept, and only the Presence case leaves it true; messages either return
        // early or reset it.
        boolean isPacket = true;
        String from = stanza.getFrom();
        if (stanza instanceof Message) {
            if (!TextUtils.isEmpty(from)) {
                String selectJID;
                selectJID = SPUtils.getString(Smart360Application.getInstance(),
                        "gateawy_sel_jid");
                // Only the part before "@" counts, upper-cased, so "abc12@host/res" becomes
                // "ABC12"; domain, resource and letter case are ignored.
                selectJID = selectJID.split("@")[0].toUpperCase();//得到指定要控制的网关的号码,,,,过滤
                if (TextUtils.isEmpty(selectJID)) {
                    ConnectionManager.getInstance();
                    List<String> allFriendJid = ConnectionManager.getAllFriendJid();
                    if (allFriendJid != null && allFriendJid.size() > 0) {
                        String friendJid = allFriendJid.get(0);
                        SPUtils.put(Smart360Application.getInstance(),
                                "gateawy_sel_jid", friendJid);
                        selectJID = friendJid.split("@")[0].toUpperCase();
                    }
                }
                String fromJID = from.split("@")[0].toUpperCase();
                String appointJid;
                appointJid = SPUtils.getString(Smart360Application.getInstance(), "appoint_gateawy_jid");
                appointJid = appointJid.split("@")[0].toUpperCase();//得到指定要控制的网关的号码
                if (fromJID.equals(appointJid)) {
                    // Clearing the key makes the appointment match only once.
                    SPUtils.put(Smart360Application.getInstance(), "appoint_gateawy_jid", "");
                    return true;
                }
                if (fromJID.equals(selectJID)) {
                    return true;
                }
            }
            // Reached for a message with an empty sender or no gateway match.
            isPacket = false;
        } else if (!(stanza instanceof Presence)) {
            // Presence 直接放行,其余类型过滤掉
            isPacket = false;
        }
        return isPacket;
    }
}
