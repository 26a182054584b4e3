/*
 * Holds the look of one menu button as plain settable values; SwipeMenuListView reads them each
 * time it binds a row, when it turns every item into a TextView button.
 */
package com.callator.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in px, title, title size (sp) and colour.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable background;
    /**
     * Width in pixels, used as the button's layout width and added into the row's menu width; left
     * at 0, the button takes no space.
     */
    private int width;
    private String title;
    /**
     * Title size in sp; 0 or less keeps the TextView's default size.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
