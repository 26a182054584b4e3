/*
 * Opens a single- or multiple-choice picker activity when a form widget is tapped, and writes the
 * picked result back into both the widget's label and the form's package data. onClick remembers
 * the tapped view and registers this object as the activity's static selection callback;
 * onSelected or onMultipleSelected later uses that view plus the component and widget ids to find
 * the value to update. A callback therefore only makes sense after onClick has run.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.talk.MultipleSelectWidgetActivity;
import ixmebex.cn.dsns_znjj.activity.talk.SingleSelectWidgetActivity;

/**
 * 类描述：控件监听
 */
class WidgetClickListener extends FormMethod implements View.OnClickListener, SingleSelectWidgetActivity.OnSelected,
        MultipleSelectWidgetActivity.OnMultipleSelected{
    private String mContent = "";
    /**
     * Chooses which picker activity to open and which callback it calls.
     */
    private boolean isSingle = true;
    private Context mContext;
    private View mView;
    private FormManager mManager;
    public WidgetClickListener(String content, boolean isSingle, FormManager manager)
    {
        super(manager);
        this.mContent = content;
        this.isSingle = isSingle;
        this.mManager = manager;
        this.mContext = manager.getContext();
    }

    @Override
    public void onClick(View v)
    {
        // Kept so the later selection callback can update the label inside this same view.
        mView = v;
        Intent intent = new Intent();
        if(isSingle)
        {
            intent.setClass(mContext, SingleSelectWidgetActivity.class);
            SingleSelectWidgetActivity.setOnSelected(this);
        }
        else
        {
            intent.setClass(mContext, MultipleSelectWidgetActivity.class);
            MultipleSelectWidgetActivity.setOnSelected(this);
        }
        intent.putExtra("buttons", mContent);
        // Both tags must be present and numeric; a missing tag throws a NullPointerException on
        // toString, and a non-numeric one throws NumberFormatException.
        int componentId = Integer.parseInt(v.getTag(R.id.tag_component_id).toString());
        int widgetId = Integer.parseInt(v.getTag(R.id.tag_widget_id).toString());
        intent.putExtra("componentId", componentId);
        intent.putExtra("widgetId", widgetId);
        mContext.startActivity(intent);
    }

    @Override
    public void onSelected(int componentId, int widgetId, String result)
    {
        TextView text = (TextView)mView.findViewById(R.id.widget_select_text);
        // An empty or null result leaves the shown label alone, but it is still written into the
        // stored value below.
        if(result != null && !result.equals(""))
        {
            text.setText(result);
        }

        // The widget's pattern entry names the value to look up in this component's package data;
        // the result is stored only if that lookup finds one.
        if(getValueByName(getPackageDataById(componentId),
                getPatternDataById(componentId).getWidgetContent().get(widgetId)) != null)
        {
            getValueByName(getPackageDataById(componentId),
                    getPatternDataById(componentId).getWidgetContent().get(widgetId)).setWidgetValue(result);
        }
    }

    @Override
    public void onMultipleSelected(int componentId, int widgetId, String result)
    {
        TextView text = (TextView)mView.findViewById(R.id.widget_select_text);
        if(result != null && !result.equals(""))
        {
            // Multiple choices arrive joined by "#@" and are shown with commas, e.g. "a#@b"
            // displays as "a,b", while the raw string is stored.
            text.setText(result.replace("#@", ","));
        }

        if(getValueByName(getPackageDataById(componentId),
                getPatternDataById(componentId).getWidgetContent().get(widgetId)) != null)
        {
            getValueByName(getPackageDataById(componentId),
                    getPatternDataById(componentId).getWidgetContent().get(widgetId)).setWidgetValue(result);
        }
    }
}
