package ixmebex.cn.dsns_znjj.utils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for list adapters: createCVH inflates the row once and keeps the holder in the
 * row's tag, so a recycled row reuses both; found child views are cached by id.
 */
public class CommonViewHolder {
    public final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public static CommonViewHolder createCVH(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new CommonViewHolder(convertView);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getIv(int id) {
        return (ImageView) getView(id);
    }
}
