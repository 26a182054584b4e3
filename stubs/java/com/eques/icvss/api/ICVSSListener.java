// Stand-in for the Eques ICVSS cat-eye (smart peephole) SDK: callbacks from the SDK's server link.
package com.eques.icvss.api;

import org.json.JSONObject;

public interface ICVSSListener {
    void onDisconnect(int status);

    void onPingPong(int code);

    /** Every server message, a JSON object keyed by "method". */
    void onMeaasgeResponse(JSONObject json);
}
