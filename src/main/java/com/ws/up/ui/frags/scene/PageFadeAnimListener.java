/*
 * Finishes a fade started by MusicPageChangeListener. It detaches the animator from the button,
 * and when page 1 was selected it plays the default animation on addButton and scrolls the song
 * list to the current song.
 */
package com.ws.up.ui.frags.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.ws.up.ui.config.UiHelper;

class PageFadeAnimListener extends AnimatorListenerAdapter {
	final MusicPageChangeListener pageListener;
	final ObjectAnimator animator;
	final int page;
	
	PageFadeAnimListener(MusicPageChangeListener listener, ObjectAnimator animator, int page) {
		this.pageListener = listener;
		this.animator = animator;
		this.page = page;
	}
	
	@Override
	public void onAnimationEnd(Animator animation){
		animator.setTarget(null);
		if(page == 1) {
			UiHelper.ViewAnimator.playDefaultAnimations(pageListener.fragment.addButton).start();
			// setSelection runs only when the list count is at least the service's current index.
			if(pageListener.fragment.songList.getCount() >= pageListener.fragment.service.getCurrentIndex())
				pageListener.fragment.songList.setSelection(pageListener.fragment.service.getCurrentIndex());
		}			
	}
}
