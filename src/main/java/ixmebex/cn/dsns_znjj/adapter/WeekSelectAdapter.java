/*
 * Shows a list of weekday names, with a check mark on the days that are selected. The names come
 * from a copied list, and the selection comes from an eight-slot int array indexed by row.
 * changeData swaps in a new selection and redraws the list. The last row shows a different divider
 * from the others.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends BaseAdapter {
	private SmartBaseActivity context;
	private LayoutInflater inflater;
	/**
	 * This array always has length 8, and a value of 1 marks that row as selected.
	 */
	private int[] weekRepeat;
	private List<String> items;
	
	
	public WeekSelectAdapter(SmartBaseActivity context, List<String> items,int[] weekRepeat){
		this.context = context;
		inflater = context.getLayoutInflater();
		setItems(items);
		setItemSelectedList(weekRepeat);
	}
	
	public void changeData(int[] weekRepeat){
		setItemSelectedList(weekRepeat);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置items
	 * @param items
	 */
	public void setItems(List<String> items){
		if(items == null){
			this.items = new ArrayList<String>();
		}else{
			this.items = new ArrayList<String>(items);
		}
	}
	/**
	 * 设置选择数据
	 * @param weekRepeat
	 */
	public void setItemSelectedList(int[] weekRepeat){
		// An array of any length other than 8 is ignored entirely, and nothing is shown as
		// selected. For example, a length-7 array gives all zeros.
		if(weekRepeat == null || weekRepeat.length != 8){
			this.weekRepeat = new int[8];
		}else{
			this.weekRepeat = new int[8];
			// The copy keeps later changes to the caller's array from affecting the check marks.
			System.arraycopy(weekRepeat, 0, this.weekRepeat, 0, weekRepeat.length);
		}
	}
	
	
	@Override
	public int getCount() {
		// getView indexes weekRepeat by position, so a list of more than 8 items would go past the
		// array.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.week_select_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.nameTv = (TextView) convertView
					.findViewById(R.id.week_select_item_name_tv);
			vh.selectedIv = (ImageView) convertView
					.findViewById(R.id.week_select_item_seleted_iv);
			vh.divierView = convertView
					.findViewById(R.id.week_select_item_divier);
			vh.lastDivierView = convertView
					.findViewById(R.id.week_select_item_last_divier);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Text and check mark are cleared first so that a recycled view carries nothing over from
		// its old row.
		vh.nameTv.setText("");
		vh.selectedIv.setVisibility(View.GONE);
		int status = weekRepeat[position];
		String name = items.get(position);
		vh.nameTv.setText(name);
		// Only the exact value 1 shows the check mark; any other value hides it.
		if(status == 1){
			vh.selectedIv.setVisibility(View.VISIBLE);
		}else{
			vh.selectedIv.setVisibility(View.GONE);
		}
		// The last row hides the normal divider and shows the separate last-row divider; other
		// rows do the reverse.
		if(position == items.size()-1){
			vh.divierView.setVisibility(View.GONE);
			vh.lastDivierView.setVisibility(View.VISIBLE);
		}else{
			vh.divierView.setVisibility(View.VISIBLE);
			vh.lastDivierView.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	
	private class ViewHolder{
		View divierView, lastDivierView;
		TextView nameTv;
		ImageView selectedIv;
	}
}
