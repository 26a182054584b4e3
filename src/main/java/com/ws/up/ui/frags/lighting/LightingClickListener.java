/*
 * Handles both lighting buttons: a click on the advanced button sets hasDetail, a click on any
 * other view clears it, and either way the current settings are then sent.
 */
package com.ws.up.ui.frags.lighting;

import android.view.View;

/**<pre>
 * 参数调节按钮监听器<br><br>
 */
class LightingClickListener implements View.OnClickListener
{
	LightingClickListener(LightingFragment fragment)
	{
		this.fragment = fragment;
	}
	
	private final LightingFragment fragment;
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == fragment.advancedButton.getId())
		{
			fragment.hasDetail = true;
		}
			
		else
		{
			fragment.hasDetail = false;
		}
			
		
		//发送当前设置
		fragment.sendSettings();
	}
}
