/*
 * Abstract base for platform fragments that take a SegmentButtonSelected when built and record
 * their own hidden state. It also holds an optional SetNodifyEquipment callback that subclasses
 * can invoke with an Intent and a GridLayout.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.widget.GridLayout;

import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;

import java.util.List;

public abstract class ConFigFragment extends Fragment {
    /**
     * getClass runs on the real subclass, so each subclass gets its own simple name without
     * overriding this field.
     */
    protected String TAG = getClass().getSimpleName();
    public SegmentButtonSelected mButtonSelected;
    protected boolean mHidden;
    /**
     * Null until setSetNodifyEquipment is called, so callers must check it before use.
     */
    protected SetNodifyEquipment setNodifyEquipment;

    public interface SetNodifyEquipment {
        void setNodifyEquipment(Intent intent, GridLayout gridLayout);
    }

    public abstract List<EquipmentBean> nodeConfig(List<EquipmentBean> list, boolean z);

    public abstract void showEquipmentInUi(List<EquipmentBean> list);

    public ConFigFragment(SegmentButtonSelected buttonSelected) {
        this.mButtonSelected = buttonSelected;
    }

    public void fullScroll() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored after the platform call. It stays false, the language default, until the first
        // hidden change arrives.
        this.mHidden = hidden;
    }

    public void setSetNodifyEquipment(SetNodifyEquipment setNodifyEquipment) {
        this.setNodifyEquipment = setNodifyEquipment;
    }
}
