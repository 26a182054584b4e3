package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;

import java.util.List;

/**
 * The texts a WheelView shows, one per row (e.g. "00".."23").
 */
public class WheelItemAdapter {
    private final Context context;
    private final List<String> items;

    public WheelItemAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemText(int index) {
        return items.get(index);
    }
}
