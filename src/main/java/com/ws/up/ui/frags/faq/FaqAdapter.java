/*
 * Shows FAQ entries in a ListView from two parallel string-array resources, titles and answer
 * texts, paired by index. The constructor loads both arrays and caps the count at the shorter one;
 * getView binds each row and gives its title a TitleClickListener that holds that row's answer
 * view.
 */
package com.ws.up.ui.frags.faq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;

/**
 * 项显示数组载体<br><br>
 */
class FaqAdapter extends BaseAdapter
{
	final FaqFragment fragment;
	
	FaqAdapter(FaqFragment parent)
	{
		this.fragment = parent;
		// Field initializers run before this body, so if loading fails both arrays stay empty and
		// the count stays 0.
		try
		{
			this.titles = CoreData.app.getResources().getStringArray(R.array.faq_title_list);
			this.texts = CoreData.app.getResources().getStringArray(R.array.faq_text_list);
		}
		catch(Throwable e)
		{
			CoreData.reportThrowable(e);
		}
		
		this.count = titles.length;
		if(this.count > texts.length) this.count = texts.length;
	}

	String[] titles = new String[0];
	String[] texts = new String[0];
	int count = 0;
	
	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = View.inflate(fragment.getActivity(), R.layout.faq_list_item, null);
			convertView.setOnClickListener(null);
		}
		
		TextView t_title = (TextView) convertView.findViewById(R.id.title);
		TextView t_text = (TextView) convertView.findViewById(R.id.text);
		
		t_title.setText(titles[position]);
		// Each line of the answer gets a two-space indent: "a\nb" becomes "  a\n  b".
		t_text.setText("  " + texts[position].replaceAll("\n", "\n  "));
		
		t_title.setOnClickListener(new TitleClickListener(this, t_text));

		return convertView;
	}

}
