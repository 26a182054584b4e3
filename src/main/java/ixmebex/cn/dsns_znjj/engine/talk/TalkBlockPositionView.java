/*
 * Chat bubble for a block-position message. A tap on its root view runs the parent's click
 * handling, then sends MESSAGE_ON_MSG_POSITIONING_CLICKED with no payload to the talk Handler.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

public class TalkBlockPositionView extends TalkImpView {

    private Handler talkHandler;

    public TalkBlockPositionView(View view, TalkDirection talkDirection, String timeStr, NormalXMPPPackage nPkg,Handler handler){
        super(view, talkDirection, timeStr, nPkg,handler);

        getView().setOnClickListener(this);

        talkHandler = handler;
    }

    @Override
    protected void resizeBackground() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only clicks on the root view send the positioning message.
        if(v.getId() == getView().getId()){
            if (talkHandler != null) {
                Message msg = new Message();
                msg.what = VoiceFragment.MESSAGE_ON_MSG_POSITIONING_CLICKED;
                talkHandler.sendMessage(msg);
            }
            return;
        }
    }
}
