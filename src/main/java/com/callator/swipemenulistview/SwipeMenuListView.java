/*
 * MenuAdapter wraps every row from the caller's adapter in a MenuRow, a horizontal scroller whose
 * strip holds the content, sized to the list width, followed by buttons built from a fresh
 * SwipeMenu. Swiping scrolls the strip to uncover the buttons, and on release onTouchEvent snaps
 * the row fully open or shut. The creator is read when a row is bound and the listener when a
 * button is tapped, so a creator set after rows are shown takes effect only as those rows are
 * bound again.
 */
package com.callator.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to show the menu that SwipeMenuCreator builds for their view
 * type. A tap on the row content is an item click; a tap on a menu button calls
 * OnMenuItemClickListener(position, menu, index) and closes the row unless it returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Returning true keeps the row open after the tap; returning false, or having no listener set,
     * scrolls it shut.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read in each bind; while null, rows get no buttons, so menuWidth is 0 and every release
     * snaps back to 0.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wraps the adapter so every row becomes a MenuRow; a null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Row holder: the row content followed by its menu buttons, scrolled horizontally. */
    private class MenuRow extends HorizontalScrollView {
        /**
         * Sole child of the scroller, with content first and buttons after, so scrolling right by
         * menuWidth uncovers exactly the buttons.
         */
        final LinearLayout strip;
        View content;
        SwipeMenu menu;
        int position;
        int menuWidth;

        MenuRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            strip = new LinearLayout(context);
            strip.setOrientation(LinearLayout.HORIZONTAL);
            addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(View newContent, int pos, int viewType) {
            position = pos;
            // A recycled row may have been left open, so it is reset shut before the new content
            // goes in.
            scrollTo(0, 0);
            // Drops the previous content and buttons; the content may be the same recycled view,
            // which must lose its parent before it can be added again.
            strip.removeAllViews();
            content = newContent;
            // Content takes the list's width so the buttons sit just past the right edge; before
            // the list is laid out its width is 0, and MATCH_PARENT is used instead.
            int width = SwipeMenuListView.this.getWidth();
            strip.addView(content, new LinearLayout.LayoutParams(
                    width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open row only closes it; only a closed row reports an item
                    // click, with this MenuRow as the view and the wrapped adapter's id.
                    if (getScrollX() > 0) {
                        smoothScrollTo(0, 0);
                    } else {
                        performItemClick(MenuRow.this, position, getAdapter().getItemId(position));
                    }
                }
            });
            // A new menu on each bind lets the creator give each view type its own buttons.
            menu = new SwipeMenu(getContext(), viewType);
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuWidth = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and menu are the row's fields, read at tap time, so after the
                        // row is recycled the tap reports its current item.
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            smoothScrollTo(0, 0);
                        }
                    }
                });
                strip.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Sum of the button widths; for example, two 120 px buttons give 240, the distance
                // a full open scrolls.
                menuWidth += item.getWidth();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scroller handles the drag itself; the snap below only sets where the row comes
            // to rest.
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // With menuWidth 240, a scroll of 130 passes the half mark of 120 and snaps open to
            // 240, while a scroll of 100 snaps back to 0.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snap: open when more than half of the menu is shown, else close.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            }
            return handled;
        }
    }

    /** Wraps the caller's adapter; each row view becomes a MenuRow holding the caller's view. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a MenuRow the list hands back and gives the caller's adapter that row's old
            // content as its convertView, so the caller's own view recycling still works.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View content = mAdapter.getView(position, row.content, parent);
            // The wrapped adapter's view type picks the menu the creator builds.
            row.bind(content, position, mAdapter.getItemViewType(position));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Reporting the wrapped types makes the list recycle MenuRows per type, so a reused
            // row's old content matches the new item's type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
