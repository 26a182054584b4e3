/*
 * On page selection it animates addButton's alpha from 0 to 1 for page 1 and from 1 to 0 for any
 * other page. A PageFadeAnimListener finishes the work when the fade ends.
 */
package com.ws.up.ui.frags.scene;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;

/**
 * Page change listener that fades {@link MusicFragment#addButton} in on page 1 and out on other pages
 */
class MusicPageChangeListener implements ViewPager.OnPageChangeListener{
	final MusicFragment fragment;
	
	MusicPageChangeListener(MusicFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2){
	}

	@Override
	public void onPageSelected(final int page){
		
		float tZero = 0.0f, tOne = 1.0f;
		// For example, selecting page 0 swaps the values, so the button fades from 1 to 0.
		if(page != 1) {
			tZero = 1.0f; tOne = 0.0f;
		}
		
		ObjectAnimator va = ObjectAnimator.ofFloat(fragment.addButton, "alpha", tZero, tOne);
		// The listener gets the animator and the page so it can detach the target and, for page 1,
		// scroll the song list.
		va.addListener(new PageFadeAnimListener(this, va, page ));
		va.start();
	}

	@Override
	public void onPageScrollStateChanged(int arg0){
	}

}
