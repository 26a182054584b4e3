/*
 * A compound view that inflates a layout and exposes its container and three text views through
 * getters. setText turns a hex color string into an air-quality label and paints the result view
 * with that color. setBackgroundColor is redirected to the inner item instead of this layout.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

public class WeatherDataView extends LinearLayout {


    private LinearLayout item;
    private TextView title;
    private TextView data;
    private TextView result;

    public LinearLayout getItem() {
        return item;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getData() {
        return data;
    }

    public TextView getResult() {
        return result;
    }

    public WeatherDataView(Context context) {
        this(context, null);
    }

    public WeatherDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout under this view, so v is this view
        // itself and each lookup below searches its children.
        View v = inflate(context, R.layout.weather_data_view, this);
        item = (LinearLayout) ViewFindUtils.find(v, R.id.item);
        title = (TextView) ViewFindUtils.find(v, R.id.title);
        data = (TextView) ViewFindUtils.find(v, R.id.data);
        result = (TextView) ViewFindUtils.find(v, R.id.result);
    }

    public WeatherDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setBackgroundColor(int backColor) {
        item.setBackgroundColor(backColor);
    }

    /**
     * The match is exact and case-sensitive: "ff0000" matches only without a '#', while every
     * other entry needs a leading '#'. An unmatched color keeps the previous label but still
     * repaints the background. A null color throws at the first equals.
     */
    public void setText(String color) {
        if (color.equals("ff0000")) {
            result.setText("严重污染");
        } else if (color.equals("#FA00F9")) {
            result.setText("重度污染");
        } else if (color.equals("#884898")) {
            result.setText("中度污染");
        } else if (color.equals("#F7F910")) {
            result.setText("轻度污染");
        } else if (color.equals("#00FEFE")) {
            result.setText("良");
        } else if (color.equals("#00FF00")) {
            result.setText("优");
        }
        // Adds the '#' when it is missing, so "ff0000" becomes "#ff0000". Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        result.setBackgroundColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
    }
}
