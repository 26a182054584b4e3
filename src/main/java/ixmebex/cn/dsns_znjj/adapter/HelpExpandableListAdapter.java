/*
 * Feeds an ExpandableListView of help topics: groupList gives the order and titles, and each title
 * is the key of its one text in mapChild. Rows are plain TextViews built in code and reused
 * through convertView. Titles are drawn at 18sp and their texts at 14sp, and no text row can be
 * selected.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * User guide list (HelpOrderActivity): one group per topic title, its single child the topic's
 * step text, looked up in mapChild by the title.
 */
public class HelpExpandableListAdapter extends BaseExpandableListAdapter {
    private final List<String> groupList;
    private final Map<String, String> mapChild;
    private final Context context;

    public HelpExpandableListAdapter(List<String> groupList, Map<String, String> mapChild, Context context) {
        this.groupList = groupList;
        this.mapChild = mapChild;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title missing from mapChild gets no child, so expanding it shows nothing and getChild
        // is never asked for it.
        return mapChild.containsKey(groupList.get(groupPosition)) ? 1 : 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mapChild.get(groupList.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = text(convertView, 18);
        tv.setText(getGroup(groupPosition));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = text(convertView, 14);
        tv.setText(getChild(groupPosition, childPosition));
        return tv;
    }

    private TextView text(View convertView, int sizeSp) {
        // A recycled view may have been a group row or a child row, so padding and text size are
        // set again on every call, not only when the view is created.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is given in dp and turned into pixels: on a density of 2.0 the left side gets 80
        // px and the other three sides 20 px each.
        tv.setPadding((int) (40 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
        // The int is widened to float and read as sp, so the text follows the user's font scale.
        tv.setTextSize(sizeSp);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
