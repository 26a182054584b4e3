/*
 * Click handler for one playlist row. It plays the song at the row's position and smoothly scrolls
 * the pager to page 0. It does nothing while the fragment's service is null.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

class PlaylistItemClickListener implements View.OnClickListener{
	final MusicFragment.SongListAdapter adapter;
	final int position;
	
	PlaylistItemClickListener(MusicFragment.SongListAdapter adapter2, int i){
		adapter = adapter2;
		position = i;
	}
	
	@Override
	public void onClick(View v){
		if(adapter.fragment.service != null){
			adapter.fragment.service.playIndex(position);
			adapter.fragment.pager.setCurrentItem(0, true);
		}
	}
}
