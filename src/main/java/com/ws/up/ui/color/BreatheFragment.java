/*
 * Grid screen of breathing-effect presets: built-in presets from UIConfig, followed by the user's
 * custom breaths, laid out three per row. On every resume loadBreaths rebuilds two parallel static
 * lists, one of breath descriptors and one of the contexts built from them, and then posts
 * addBlocks to create a block for each entry. Tapping a block queues that context for execution on
 * the default group. Editable blocks also get edit and delete buttons handled by onBlockAction,
 * and the add button opens fragment container 20.
 */
package com.ws.up.ui.color;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.frags.scene.SceneColorFragment;
import com.ws.up.ui.view.BlockGridView;
import com.ws.utils.TaskPool;

import java.util.LinkedList;

public class BreatheFragment extends BaseFragment2 {
    private static final String TAG = BreatheFragment.class.getSimpleName();

    /**
     * Parallel to breathNames: entry i is the icon of built-in preset i; loadBreaths uses only as
     * many presets as both this array and UIConfig.presets have.
     */
    private static final int breathIcons[] = new int[]{
            R.drawable.breath_rainbow, R.drawable.breath_rainbow_s, R.drawable.breath_heartbeat,
            R.drawable.breath_heartbeat_rs, R.drawable.breath_heartbeat_gs, R.drawable.breath_heartbeat_bs,
            R.drawable.breath_alarm, R.drawable.breath_twinkle, R.drawable.breath_twinkle_ls,
            R.drawable.breath_green_feel, R.drawable.breath_sunset,
    };

    private static final int breathNames[] = new int[]{
            R.string.breath_rainbow, R.string.breath_rainbow_s, R.string.breath_heartbeat,
            R.string.breath_heartbeat_rs, R.string.breath_heartbeat_gs, R.string.breath_heartbeat_bs,
            R.string.breath_alarm, R.string.breath_flash, R.string.breath_flash_ls,
            R.string.breath_green_feel, R.string.breath_sunset,
    };

    /**
     * breathItemList entry i is built from breathList entry i, and addBlocks depends on that
     * shared index; both lists are static, shared by all instances and cleared at every load.
     */
    private static final LinkedList breathList = new LinkedList();
    private static final LinkedList breathItemList = new LinkedList();

    private BlockGridView gridView;
    /**
     * Pixel width of the default display, set in onCreateView; it stays 0 until then.
     */
    private int screenWidth = 0;

    private RelativeLayout rootLayout;
    private ScrollView scrollView;

    private void loadBreaths() {
        breathList.clear();
        breathItemList.clear();

        // The built-in count is the smaller of UIConfig.presets and breathIcons; breathNames must
        // be at least as long as breathIcons.
        for(int i = 0; i < UIConfig.presets.length && i < breathIcons.length; i ++) {
            StandardSlave.RGBCWContext.CustomedBreath b = new StandardSlave.RGBCWContext.CustomedBreath();
            b.name = UiHelper.getString(breathNames[i]);
            b.id = -128;
            b.iconUri = UiHelper.getResourceUri(breathIcons[i]).toString();
            // Non-editable entries show their raw icon from breathIcons and get no edit or delete
            // buttons.
            b.editable = false;
            for(int j = 0; j < UIConfig.presets[i].length; j ++) {
                b.nodes.add(new StandardSlave.RGBCWContext.CustomedBreath.NodeConf().load(UIConfig.presets[i][j]));
            }
            breathList.add(b);
            breathItemList.add(StandardSlave.RGBCWContext.fromBreath(b));
        }

        LinkedList<StandardSlave.RGBCWContext.CustomedBreath> customedList = CoreData.getInstance().uiConfig.customedBreaths;
        // Custom breaths come after every built-in, so in addBlocks they take indices starting at
        // the built-in count.
        for(StandardSlave.RGBCWContext.CustomedBreath b: customedList) {
            breathList.add(b);
            breathItemList.add(StandardSlave.RGBCWContext.fromBreath(b));
        }

        // Clears old blocks so that repeated resumes do not add duplicates.
        gridView.removeAllViews();

        // One column is a third of the screen; for example, 1080 px gives 360 px blocks and 240 px
        // icons.
        final int width = screenWidth / 3;

        // Deferred to the grid's UI message queue so the blocks are added after the work already
        // queued there.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                addBlocks(width);
            }
        });
    }

    private void addBlocks(int width) {
        int index = 0;
        for(final StandardSlave.RGBCWContext.CustomedBreath breath: (LinkedList<StandardSlave.RGBCWContext.CustomedBreath>)breathList) {

            RelativeLayout rl = new RelativeLayout(getActivity());
            rl.setId(R.id.rl_block);

            ImageView iv = new ImageView(getActivity());
            iv.setId(R.id.iv_icon);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // breathIcons[index] lines up with the entry only because non-editable built-ins
            // occupy the first indices.
            if(!breath.editable) {
                UiHelper.setImageFromRaw(getActivity(), breathIcons[index], iv);
            } else {
                UiHelper.setImageFromRaw(getActivity(), R.drawable.customed_breath_icon, iv);
            }

            int imageWidth = width * 2 / 3;
            RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            // MATCH_PARENT equals -1, which RelativeLayout treats as TRUE for verb rules such as
            // CENTER_HORIZONTAL.
            rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT);
            rlp1.setMargins(0, UiHelper.dipToPx(10), 0, 0);
            rl.addView(iv, rlp1);

            TextView tv = new TextView(getActivity());
            tv.setText(breath.name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every block reuses the id iv_icon, which works because RelativeLayout resolves BELOW
            // only among its own children.
            rlp.addRule(RelativeLayout.BELOW, R.id.iv_icon);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT);
            rlp.setMargins(0, UiHelper.dipToPx(3), 0, 0);
            rl.addView(tv, rlp);

            if(breath.editable) {
                // 支持编辑

                ImageView ivEdit, ivDel;
                ivEdit = new ImageView(getActivity());
                ivEdit.setScaleType(ImageView.ScaleType.FIT_XY);
                ivEdit.setImageResource(R.drawable.icon_more_color);

                ivDel = new ImageView(getActivity());
                ivDel.setScaleType(ImageView.ScaleType.FIT_START);
                ivDel.setImageResource(R.drawable.icon_light_exit);
                ivEdit.setId(R.id.edit);
                ivDel.setId(R.id.delete);

                // Edit sits at the bottom left and delete at the top left, each 32 dp; -1 is
                // RelativeLayout.TRUE.
                RelativeLayout.LayoutParams rlpp = new RelativeLayout.LayoutParams(UiHelper.dipToPx(32), UiHelper.dipToPx(32));
                rlpp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                rlpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                rl.addView(ivEdit, rlpp);

                rlpp = new RelativeLayout.LayoutParams(UiHelper.dipToPx(32), UiHelper.dipToPx(32));
                rlpp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                rlpp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                rl.addView(ivDel, rlpp);

                // One listener serves both buttons; onBlockAction tells them apart by view id.
                View.OnClickListener listener = BreathClickListener.create(this, breath, rl);
                ivEdit.setOnClickListener(listener);
                ivDel.setOnClickListener(listener);
            }

            // The whole block applies the matching context from breathItemList, looked up by the
            // same index as breathList.
            rl.setOnClickListener(
                    SlaveClickListener.create((StandardSlave.SlaveCallback2)breathItemList.get(index), rl));

            BlockGridView.BlockLayoutParams blp =
                    new BlockGridView.BlockLayoutParams(0);
            blp.columnSpan = 1;
            blp.rowSpan = 1;
            // Fills three per row; for example, index 4 goes to column 1, row 1.
            blp.column = index % 3;
            blp.row = index / 3;
            rl.setTag(blp);

            gridView.addBlock(rl);
            index ++;
        }
    }

    private static class BreathClickListener implements View.OnClickListener {
        private final BreatheFragment fragment;
        private final StandardSlave.RGBCWContext.CustomedBreath breath;
        private final RelativeLayout viewParent;

        private BreathClickListener(
                final BreatheFragment fragment,
                final StandardSlave.RGBCWContext.CustomedBreath breath,
                final RelativeLayout viewParent) {
            this.fragment = fragment;
            this.breath = breath;
            this.viewParent = viewParent;
        }

        static BreathClickListener create(
                final BreatheFragment fragment,
                final StandardSlave.RGBCWContext.CustomedBreath breath,
                final RelativeLayout viewParent) {
            return new BreathClickListener(fragment, breath, viewParent);
        }

        @Override
        public void onClick(View v) {
            fragment.onBlockAction(breath, viewParent, v);
        }
    }

    private static class SlaveClickListener implements View.OnClickListener {
        private final StandardSlave.SlaveCallback2 item;
        private final RelativeLayout viewParent;

        private SlaveClickListener(
                final StandardSlave.SlaveCallback2 item,
                final RelativeLayout viewParent) {
            this.item = item;
            this.viewParent = viewParent;
        }

        static SlaveClickListener create(
                final StandardSlave.SlaveCallback2 item,
                final RelativeLayout viewParent) {
            return new SlaveClickListener(item, viewParent);
        }

        @Override
        public void onClick(View v) {
            applyBreathWithFeedback(item, viewParent, v);
        }
    }

    private static class SlaveTask implements Runnable {
        private final StandardSlave.SlaveCallback2 item;

        private SlaveTask(final StandardSlave.SlaveCallback2 item) {
            this.item = item;
        }

        static SlaveTask create(final StandardSlave.SlaveCallback2 item) {
            return new SlaveTask(item);
        }

        @Override
        public void run() {
            applyBreath(item);
        }
    }

    /**
     * Edit hands the breath to SceneColorFragment and opens container 20. Delete removes it from
     * the saved config and from the grid, then notifies the host; the static lists keep the entry
     * until the next loadBreaths.
     */
    final void onBlockAction(
            final StandardSlave.RGBCWContext.CustomedBreath breath,
            final RelativeLayout viewParent,
            final View view) {
        UiHelper.ViewAnimator.playDefaultAnimations(view).start();

        int id = view.getId();
        if (id == R.id.edit) {
            SceneColorFragment.setEditingBreath(breath);
            UiHelper.openFragmentContainer(20);
        } else if (id == R.id.delete) {
            CoreData.getInstance().uiConfig.customedBreaths.remove(breath);
            gridView.removeBlock(viewParent);
            notifyHost(true);
        }
    }

    /**
     * The add button opens the same container 20 as edit, but sets no editing breath.
     */
    private static void playClickFeedback(final View view) {
        UiHelper.ViewAnimator.playDefaultAnimations(view).start();
        UiHelper.openFragmentContainer(20);
    }

    static void applyBreath(final StandardSlave.SlaveCallback2 item) {
        CoreData.getDefaultGroup().execute(item, null);
    }

    /**
     * The send runs on the task pool through SlaveTask, while the block's animation starts at once
     * on the calling thread.
     */
    static void applyBreathWithFeedback(final StandardSlave.SlaveCallback2 item,
                                        final RelativeLayout viewParent, final View view) {
        TaskPool.DefTaskPool().PushTask(SlaveTask.create(item)
        );
        UiHelper.ViewAnimator.playDefaultAnimations(viewParent).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps one root per fragment instance, so a returning view reuses its grid; loadBreaths
        // on resume refreshes the contents.
        if(rootLayout != null) {
            return rootLayout;
        }

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.frag_breathe_new, container, false);
        scrollView = (ScrollView)rootLayout.findViewById(R.id.svRoot);
        scrollView.setFillViewport(true);

        int padding = UiHelper.dipToPx(6);
        scrollView.setPadding(padding, padding, padding, padding);

        // Three columns, matching the index % 3 and index / 3 placement in addBlocks.
        gridView = new BlockGridView(getActivity(), 3, false);
        gridView.setNoEditing(true);
        gridView.initLayout();

        scrollView.addView(gridView);

        gridView.setParentScrollView(scrollView);

        WindowManager wm = (WindowManager)CoreData.app.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        rootLayout.findViewById(R.id.add_breath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playClickFeedback(view);
            }
        });

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that breaths added, edited or deleted elsewhere appear.
        loadBreaths();
    }
}
