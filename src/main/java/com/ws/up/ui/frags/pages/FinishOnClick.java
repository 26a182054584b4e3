/*
 * Click listener that finishes the activity hosting the given WelcomeFragment, whichever view was
 * clicked.
 */
package com.ws.up.ui.frags.pages;

import android.view.View;

/**
 * 单击事件：关闭本页
 */
class FinishOnClick implements View.OnClickListener
{
	FinishOnClick(WelcomeFragment parent)
	{
		fragment = parent;
	}
	
	final WelcomeFragment fragment;
	
	@Override
	public void onClick(View v)
	{
		fragment.getActivity().finish();
	}

}
