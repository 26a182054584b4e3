/*
 * Feeds room rows to a list view, one text line per room name, and supports fast-scroll jumps by
 * the first letter of each room's pinyin. A section is the uppercase char code of that letter, so
 * getSectionForPosition and getPositionForSection convert between a row and its letter. A jump
 * lands on the first row in list order whose letter matches.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.List;

public class RoomNameListAdapter extends BaseAdapter implements SectionIndexer{
    /**
     * Held by reference; setData replaces it and triggers a redraw, and a null list shows as
     * empty.
     */
    private List<RoomBean> roomBeen;
    public RoomNameListAdapter(List<RoomBean> roomBeen){
        this.roomBeen = roomBeen;
    }

    public void setData(List<RoomBean> roomBeen){
        this.roomBeen = roomBeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roomBeen == null ? 0 : roomBeen.size();
    }

    @Override
    public RoomBean getItem(int position) {
        return roomBeen == null ? null : roomBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflated only when no recycled row is passed in; a recycled row just gets its text
            // replaced below.
            convertView = View.inflate(parent.getContext(), R.layout.room_name_list_item, null);
        }

        TextView room_name = ViewFindUtils.find(convertView, R.id.room_name);
        room_name.setText(roomBeen.get(position).getROOM_NAME());

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan over every row. For example, sectionIndex 75 ('K') returns the first room
        // whose pinyin starts with "k" or "K", and -1 if none does. Each pinyin string must be
        // non-empty for charAt(0).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = roomBeen.get(i).getNamePinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        String namePinyin = roomBeen.get(position).getNamePinyin();
        // The returned section is the uppercase char value itself, e.g. a name starting with 'k' gives 75.
        return namePinyin.toUpperCase().charAt(0);
    }
}
