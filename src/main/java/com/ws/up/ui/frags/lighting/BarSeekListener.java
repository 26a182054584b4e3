/*
 * Stores a seek bar's position into LightingFragment.barValues only when the user lets go of the
 * bar; movements during the drag are ignored.
 */
package com.ws.up.ui.frags.lighting;

import android.widget.SeekBar;

/**
 * 调节条拖动事件<br><br>
 */
class BarSeekListener implements SeekBar.OnSeekBarChangeListener
{
	BarSeekListener(LightingFragment fragment)
	{
		this.fragment = fragment;
	}
	
	private final LightingFragment fragment;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		//do nothing
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		//do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The bar is matched to its slot by view id, and that slot gets progress divided by max,
		// e.g. 50 of 100 stores 0.5; a bar whose id is not listed changes nothing.
		for(int i = 0; i < LightingFragment.levelIds.length; i++)
		{
			if(fragment.levelIds[i] == seekBar.getId())
			{
				fragment.barValues[i] = (double)seekBar.getProgress() / (double)seekBar.getMax();
			}
		}
	}
	
}
