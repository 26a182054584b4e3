/*
 * Inflates the layout for a chat entry type and wraps it in the matching TalkImpView subclass,
 * passing along the handler, message id and XMPP package. The right-side types (text, image, mix
 * and speech) also start loading the current user's avatar from UserEntity into talk_icon through
 * the shared ImageLoader. Text and block-position entries are built without a Context, while
 * image, mix and speech entries get the factory's Context. Speech entries also get the shared
 * media player.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.UserEntity;

public class TalkListViewFactory {

	private Context mContext ;
	private LayoutInflater mInflater;
	
	public static enum TalkType{
		TALK_TEXT_LEFT,
		TALK_TEXT_RIGHT,
		TALK_IMAGE_CONFIRM,
		TALK_IMAGE_LEFT,
		TALK_IMAGE_RIGHT,
		TALK_MIX_LEFT,
		TALK_MIX_RIGHT,
		TALK_SPEECH_RIGHT,
		TALK_BLOCK_POSITION
	}
	
	/**
	 * One player is passed to every speech entry this factory creates.
	 */
	private Smart360MediaPlayer mPlayer; 
	
	public TalkListViewFactory(Context context,Smart360MediaPlayer player){
		
		mContext = context;
		mPlayer = player;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns null only through the default branch, which no current TalkType value reaches.
	 */
	public TalkImpView getView(TalkType type,Handler handler,String id,NormalXMPPPackage pkg){
		
		View view = null;
		
		TalkImpView impview = null;
		
		switch (type) {
		case TALK_TEXT_LEFT:
			// Inflating with a null parent means the root's layout_ attributes are not applied
			// until the view is added to a container.
			view = mInflater.inflate(R.layout.talk_text_left, null);
			impview = new TalkTextView(view, TalkImpView.TalkDirection.DIRECTION_LEFT,handler,id,pkg);
			break;
		case TALK_TEXT_RIGHT:
			view = mInflater.inflate(R.layout.talk_text_right, null);
			ImageView userIcon = (ImageView) view.findViewById(R.id.talk_icon);
			String imageUrl = UserEntity.getInstance().getUserImgUrl();
	    	// The avatar is loaded only for a non-empty URL; otherwise the layout's own talk_icon
	    	// image stays.
	    	if(imageUrl != null && !imageUrl.equals("")){
	    		ImageLoader loader = ImageLoader.getInstance();
	    		loader.displayImage(imageUrl, userIcon);
	    	}
			impview = new TalkTextView(view, TalkImpView.TalkDirection.DIRECTION_RIGHT,handler,id,pkg);
			break;
		case TALK_IMAGE_CONFIRM:
			view = mInflater.inflate(R.layout.talk_image_confirm, null);
			// Confirmation bubbles are always left-side and, like the other image types, need the
			// Context to start ImageFloatActivity.
			impview = new TalkImageConfirmView(view, TalkImpView.TalkDirection.DIRECTION_LEFT,mContext,handler,id,pkg);
			break;
		case TALK_IMAGE_LEFT:
			view = mInflater.inflate(R.layout.talk_image_left, null);
			impview = new TalkImageView(view, TalkImpView.TalkDirection.DIRECTION_LEFT,mContext,handler,id,pkg);
			break;
		case TALK_IMAGE_RIGHT:
			view = mInflater.inflate(R.layout.talk_image_right, null);
			ImageView userIcon1 = (ImageView) view.findViewById(R.id.talk_icon);
			String imageUrl1 = UserEntity.getInstance().getUserImgUrl();
	    	if(imageUrl1 != null && !imageUrl1.equals("")){
	    		ImageLoader loader = ImageLoader.getInstance();
	    		loader.displayImage(imageUrl1, userIcon1);
	    	}
			impview = new TalkImageView(view, TalkImpView.TalkDirection.DIRECTION_RIGHT,mContext,handler,id,pkg);
			break;
		case TALK_MIX_LEFT:
			view = mInflater.inflate(R.layout.talk_mix_left, null);
			impview = new TalkMixView(view, TalkImpView.TalkDirection.DIRECTION_LEFT,mContext,handler,id,pkg);
			break;
		case TALK_MIX_RIGHT:
			view = mInflater.inflate(R.layout.talk_mix_right, null);
			ImageView userIcon2 = (ImageView) view.findViewById(R.id.talk_icon);
			String imageUrl2 = UserEntity.getInstance().getUserImgUrl();
	    	if(imageUrl2 != null && !imageUrl2.equals("")){
	    		ImageLoader loader = ImageLoader.getInstance();
	    		loader.displayImage(imageUrl2, userIcon2);
	    	}
			impview = new TalkMixView(view, TalkImpView.TalkDirection.DIRECTION_RIGHT,mContext,handler,id,pkg);
			break;
		case TALK_SPEECH_RIGHT:
			view = mInflater.inflate(R.layout.talk_speech_right, null);
			ImageView userIcon3 = (ImageView) view.findViewById(R.id.talk_icon);
			String imageUrl3 = UserEntity.getInstance().getUserImgUrl();
	    	if(imageUrl3 != null && !imageUrl3.equals("")){
	    		ImageLoader loader = ImageLoader.getInstance();
	    		loader.displayImage(imageUrl3, userIcon3);
	    	}
			// The speech view is the only one given the shared player.
			impview = new TalkSpeechView(view, TalkImpView.TalkDirection.DIRECTION_RIGHT,mContext,handler,id,pkg,mPlayer);
			break;
		case TALK_BLOCK_POSITION:
			view = mInflater.inflate(R.layout.talk_block_position, null);
			impview = new TalkBlockPositionView(view, TalkImpView.TalkDirection.DIRECTION_LEFT,id,pkg,handler);
			break;
		default:
			break;
		}
		
		return impview;
	}
}
