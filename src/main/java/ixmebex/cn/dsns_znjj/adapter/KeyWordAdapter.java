/*
 * Backs a list of string keywords, one row per array entry, each built from the key_word_items
 * layout through a recycled CommonViewHolder. When a tag index is set, the rows act as a single
 * choice and only the row at that index shows its select image. With no tag, no select image is
 * handled and the text is centered in its row with a 10 pixel margin on every side.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

public class KeyWordAdapter extends BaseAdapter {
    private String[] items;
    private Integer tag;

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    /**
     * tag may be null, or else must be an Integer, because any other non-null value fails the
     * cast.
     */
    public KeyWordAdapter(String[] items, Object tag) {
        this.items = items;
        if (tag != null) this.tag = (Integer) tag;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.key_word_items);
        TextView items_key = cvh.getTv(R.id.items_key);
        items_key.setText(items[position]);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the row it showed before.
        if (tag != null) {
            ImageView select = cvh.getIv(R.id.select);

            // Both sides compare as int, so a tag of 2 marks the third row and an index outside
            // the array marks none.
            if (position == tag) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.INVISIBLE);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(10, 10, 10, 10);
            items_key.setLayoutParams(params);
        }
        return cvh.convertView;
    }

}
