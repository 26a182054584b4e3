/*
 * Polls through the fragment's handler every 30 ms until the configuration is loaded, then fires
 * the page click listener with a null view.
 */
package com.ws.up.ui.frags.pages;

import com.ws.up.frame.CoreData;

/**
 * 信号：配置已加载<br><br>
 * 配置未加载时每30ms重试一次
 */
class WaitForReadyClick implements Runnable
{
	WaitForReadyClick(WelcomeFragment parent)
	{
		fragment = parent;
	}

	final WelcomeFragment fragment;
	
	@Override
	public void run()
	{
		if(CoreData.getInstance().conf.isLoaded())
		{
			fragment.pageClickListener.onClick(null);
		}
		else
		{
			fragment.handler.postDelayed(this, 30);
		}
	}

}
