/*
 * Edits a custom breath as a list of colour nodes. onCreateView takes a copy of the static
 * editingBreath, or builds a new one-node breath, and hands it to NodeAdapter. The colour picker
 * and seek bar listeners write into the node that the adapter has marked as selected. Only one of
 * the colour and time boards is visible at a time, inside an adjust board that fades in and out.
 * Static fields carry the breath and listener into the next opening of the screen.
 */
package com.ws.up.ui.frags.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath.NodeConf;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.SimpleColorPicker;
import com.ws.utils.Util;

/**
 * Group colour: builds a custom breath from a list of colour nodes, each with a transition and a
 * keep time. A node's colour is picked on the colour board, its times on the time board (one
 * slider). "Add" hands the breath to editListener, or stores it with the custom breaths.
 */
public class SceneColorFragment extends BaseFragment2 {

    /** Told when an edited breath is confirmed. */
    public interface BreathEditListener {
        void onBreathEdited(CustomedBreath breath);
    }

    /**
     * When this is null, opening an existing breath also removes the original from the stored
     * custom breaths.
     */
    static BreathEditListener editListener = null;
    /** The breath to edit next time the screen opens (null: a new breath). */
    static CustomedBreath editingBreath = null;

    /**
     * Must be called before the screen opens; null means a new breath.
     */
    public static void setEditingBreath(CustomedBreath breath) {
        editingBreath = breath;
    }

    CustomedBreath breath;
    final NodeAdapter nodeAdapter = new NodeAdapter(this);
    SimpleColorPicker colorPicker;
    SeekBar seekBar;
    View adjustBoard;
    private View colorBoard, timeBoard;
    private TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_scene_color, container, false);
        if (editingBreath != null) {
            // Edits go to a copy, not to the object passed through setEditingBreath.
            breath = editingBreath.copy();
            if (editListener == null)
                CoreData.getInstance().uiConfig.customedBreaths.remove(editingBreath);
        } else {
            breath = new CustomedBreath();
            breath.name = getString(R.string.scene_color_breath_name);
            // A new breath starts with one node built by setValues from this fixed array.
            breath.nodes.add(new NodeConf().setValues(new double[]{0.0, 1.0, 1.0, 2.0, 2.0}));
        }
        // Set before the list gets the adapter; with a null breath, getCount would report zero
        // rows.
        nodeAdapter.breath = breath;
        ((ListView) v.findViewById(R.id.edit_list)).setAdapter(nodeAdapter);

        // One SceneEditClickListener instance serves cancel, add, the board background and
        // confirm.
        View.OnClickListener cl = new SceneEditClickListener(this);
        v.findViewById(R.id.tv_cancle_op).setOnClickListener(cl);
        v.findViewById(R.id.tv_add_op).setOnClickListener(cl);
        adjustBoard = v.findViewById(R.id.param_adj_board);
        adjustBoard.setOnClickListener(cl);
        // The board starts hidden; the show and hide methods fade its alpha over 300 ms.
        adjustBoard.setVisibility(View.INVISIBLE);
        adjustBoard.findViewById(R.id.confirm).setOnClickListener(cl);
        colorBoard = v.findViewById(R.id.color_board);
        timeBoard = v.findViewById(R.id.time_slider_board);
        timeText = (TextView) v.findViewById(R.id.time_value);

        colorPicker = (SimpleColorPicker) v.findViewById(R.id.color_picker);
        colorPicker.colorNotifier.addListener(new ColorPickerListener(this));
        seekBar = (SeekBar) v.findViewById(R.id.timer_seeker);
        // Using progressMax as the maximum lets timeOf map progress linearly onto seconds.
        seekBar.setMax(nodeAdapter.progressMax);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        return v;
    }

    @Override
    public void onDestroy() {
        // Cleared so that the next opening without setEditingBreath starts a new breath.
        editingBreath = null;
        super.onDestroy();
    }

    void showColorBoard() {
        colorBoard.setVisibility(View.VISIBLE);
        timeBoard.setVisibility(View.GONE);
        adjustBoard.animate().alpha(1f).setDuration(300).setListener(new ShowAnimatorListener(this)).start();
    }

    void showTimeBoard() {
        colorBoard.setVisibility(View.GONE);
        timeBoard.setVisibility(View.VISIBLE);
        // Fills timeText from the current progress before the board fades in.
        nodeAdapter.previewProgress(seekBar.getProgress());
        adjustBoard.animate().alpha(1f).setDuration(300).setListener(new ShowAnimatorListener(this)).start();
    }

    void hideAdjustBoard() {
        adjustBoard.animate().alpha(0f).setDuration(300).setListener(new HideAnimatorListener(this)).start();
    }

    /** Stores the custom breaths; applied also plays the breath on the default group. */
    void saveBreath(boolean applied) {
        // Saves through dbManager; playing the breath on the default group happens only when
        // applied is true.
        CoreData.getInstance().dbManager.save();
        if (applied)
            CoreData.getDefaultGroup().applyBreath(
                    com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.fromBreath(breath), null);
    }

    /** The nodes of the breath being edited. */
    static final class NodeAdapter extends BaseAdapter {
        /**
         * Holds the selection state shared with the picker and seek bar listeners.
         */
        final SceneColorFragment owner;
        CustomedBreath breath;
        /** node whose colour / time is being edited; timeType 0 transition, 1 keep time. */
        int selectedIndex = -1, timeIndex = -1, timeType = 0;
        /**
         * Upper limits in seconds for a transition and a keep time.
         */
        final double maxTransTime = 10.0, maxKeepTime = 20.0;
        final int progressMax = 1000;

        NodeAdapter(SceneColorFragment owner) {
            this.owner = owner;
        }

        /**
         * For example, progress 250 gives 2.5 s as a transition or 5.0 s as a keep time; the cast
         * avoids integer division.
         */
        private double timeOf(int progress) {
            return (double) progress / progressMax * (timeType == 0 ? maxTransTime : maxKeepTime);
        }

        void previewProgress(int progress) {
            // Locale.US keeps the decimal point a dot on every device locale.
            owner.timeText.setText(String.format(java.util.Locale.US, "%.1f s", timeOf(progress)));
        }

        /**
         * The caller must set timeIndex and timeType first; an out-of-range index changes nothing.
         */
        void applyProgress(int progress) {
            if (timeIndex >= 0 && timeIndex < getCount()) {
                NodeConf n = breath.nodes.get(timeIndex);
                if (timeType == 0)
                    n.transTime = timeOf(progress);
                else
                    n.keepTime = timeOf(progress);
                notifyDataSetChanged();
            }
            // Reset on every call, so each selection is applied at most once.
            timeIndex = -1;
        }

        /**
         * Only hue and brightness are copied, because rows draw with saturation fixed at 1.
         */
        void applyColor(Util.UIColor c) {
            if (selectedIndex >= 0 && selectedIndex < getCount()) {
                NodeConf n = breath.nodes.get(selectedIndex);
                n.hue = c.getHue();
                n.brightness = c.getBrightness();
                notifyDataSetChanged();
            }
            // Reset on every call, so each colour pick applies to one selection.
            selectedIndex = -1;
        }

        @Override
        public int getCount() {
            // A null breath reads as an empty list.
            return breath == null ? 0 : breath.nodes.size();
        }

        @Override
        public Object getItem(int pos) {
            return breath.nodes.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View cv, ViewGroup parent) {
            // Recycled rows are reused, but their listeners are rebound below because the position
            // changes.
            if (cv == null)
                cv = View.inflate(parent.getContext(), R.layout.scene_color_node, null);
            NodeConf n = breath.nodes.get(pos);
            ((ImageView) cv.findViewById(R.id.color_block))
                    .setBackgroundColor(new Util.UIColor(n.hue, 1.0, n.brightness).toArgb());
            TextView trans = (TextView) cv.findViewById(R.id.trans_time_label);
            TextView keep = (TextView) cv.findViewById(R.id.keep_time_label);
            trans.setText(String.format(java.util.Locale.US, "%.1f s", n.transTime));
            keep.setText(String.format(java.util.Locale.US, "%.1f s", n.keepTime));
            // One listener per row carries that row's index and node to all six clickable
            // children.
            BreathNodeClickListener l = new BreathNodeClickListener(this, pos, n);
            for (int id : new int[]{R.id.color_block, R.id.trans_time_label, R.id.keep_time_label,
                    R.id.add_breath_node, R.id.delete_node, R.id.end})
                cv.findViewById(id).setOnClickListener(l);
            // The end control appears only on the last row.
            cv.findViewById(R.id.end).setVisibility(pos == getCount() - 1 ? View.VISIBLE : View.GONE);
            return cv;
        }
    }
}
