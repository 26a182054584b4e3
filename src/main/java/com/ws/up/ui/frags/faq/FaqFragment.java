/*
 * Hosts the FAQ list. The fragment inflates its layout and gives the ListView an adapter that is
 * built once, when the fragment is constructed, so each recreated view reuses the same adapter and
 * its loaded strings.
 */
package com.ws.up.ui.frags.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ws.up.R;
import com.ws.up.ui.frags.BaseFragment2;

/**
 * 说明
 */
public class FaqFragment extends BaseFragment2
{
	@SuppressWarnings("unused")
	private static final String TAG = FaqFragment.class.getSimpleName();
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	    View view = inflater.inflate(R.layout.frag_faq, container, false);
	    
	    faqList = (ListView) view.findViewById(R.id.faq_list);
	    faqList.setAdapter(adapter);
	    
		return view;
	}

	private ListView faqList;
	
	/**
	 * The adapter reads its strings through CoreData.app and needs the activity only in getView,
	 * so it can be built before the fragment is attached.
	 */
	BaseAdapter adapter = new FaqAdapter(this);
}
