/*
 * Fills a ListView with one socket's timer or delay tasks. Row 0 is a header, rows 1 to n show the
 * n timer configurations, and the last row holds an add button. The hosting
 * SingleSocketCfgActivity fills the header through showHeadView and wires the add button through
 * handleAddButton, while itemType decides whether item rows render as clock timers or as countdown
 * delays. The on/off label for each task comes from the whichSocket bit of its timerTask mask.
 * Tapping a row's switch icon enables or disables that task through the WsSdk timer controller and
 * then asks the activity to reload the list.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.sdk.api.TimerConfiguration;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketCfgActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能插座定时延时配置适配器
 */

public class SingleSocketCfgAdapter extends BaseAdapter {

    /**
     * The activity supplies the inflater, the header and add-button hooks, the progress dialogs
     * and the list reload after a switch change.
     */
    private SingleSocketCfgActivity context;

    /**
     * A value of 1 renders item rows and the add button as timing; any other value renders them as
     * delays.
     */
    private int itemType;

    private LayoutInflater inflater;

    /**
     * The adapter's own copy of the configurations; row position p shows items.get(p - 1).
     */
    private List<TimerConfiguration> items;
    /**
     * 查看哪个插口
     */
    private int whichSocket = -1;

    public SingleSocketCfgAdapter(SingleSocketCfgActivity context, int itemType, int whichSocket, List<Long> dsIds,
                                  List<TimerConfiguration> items) {
        this.context = context;
        this.itemType = itemType;
        this.whichSocket = whichSocket;
        setItems(items, dsIds);
        this.inflater = context.getLayoutInflater();
    }

    /**
     * Copies the list, so later changes to the caller's list do not change the rows. A null list
     * gives an empty one, which leaves only the header and the add button.
     */
    public void setItems(List<TimerConfiguration> items, List<Long> dsIds) {
        if (items == null) {
            this.items = new ArrayList<TimerConfiguration>();
        } else {
            this.items = new ArrayList<TimerConfiguration>(items);
        }
    }

    /**
     * Replaces the data and the mode before redrawing, so the rows are bound with both new values.
     */
    public void changeData(List<TimerConfiguration> items, List<Long> dsIds, int itemType) {
        this.setItems(items, dsIds);
        this.itemType = itemType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds two extra rows, the header first and the add button last; for example, 3
        // configurations give 5 rows at positions 0 to 4.
        return items.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from positions directly, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        View retView = null;

        // New rows store a ViewHolder as the view's tag, and recycled rows reuse it, so views are
        // looked up only once per row view.
        if (convertView == null) {
            vh = new ViewHolder();

            retView = inflater.inflate(R.layout.assi_smart_socket_timing_item, null);

            retView.setTag(vh);

            vh.headLayout = (LinearLayout) retView.findViewById(R.id.item_cfg_head_layout);
            vh.timingLayout = (LinearLayout) retView.findViewById(R.id.timeing_item_layout);
            vh.delayLayout = (LinearLayout) retView.findViewById(R.id.delay_item_layout);

            vh.addTimimgBtn = (Button) retView.findViewById(R.id.single_socket_cfg_add_timing_btn);
            vh.addDelayBtn = (Button) retView.findViewById(R.id.single_socket_cfg_add_delay_btn);

            vh.divierView = retView.findViewById(R.id.timing_item_divier_view);
            vh.lastDivierView = retView.findViewById(R.id.timing_item_divier_last_view);
            vh.firstDivierView = retView.findViewById(R.id.timing_item_divier_first_view);

            vh.timingTimeTv = (TextView) retView.findViewById(R.id.timing_control_time_and_repeat_tv);
            vh.delayTimeTv = (TextView) retView.findViewById(R.id.delay_control_time_tv);
            vh.timingStateTv = (TextView) retView.findViewById(R.id.timing_control_on_off_tv);
            vh.delayStateTv = (TextView) retView.findViewById(R.id.delay_control_on_off_tv);

            vh.timingControlIv = (ImageView) retView.findViewById(R.id.timing_on_off_iv);
            vh.delayControlIv = (ImageView) retView.findViewById(R.id.delay_on_off_iv);

        } else {
            retView = convertView;

            vh = (ViewHolder) retView.getTag();
        }

        // Everything is hidden and cleared first, because a recycled view may still show the
        // header, the add button or another task from its previous position.
        vh.headLayout.setVisibility(View.GONE);
        vh.timingLayout.setVisibility(View.GONE);
        vh.delayLayout.setVisibility(View.GONE);

        vh.addTimimgBtn.setVisibility(View.GONE);
        vh.addDelayBtn.setVisibility(View.GONE);

        vh.firstDivierView.setVisibility(View.GONE);
        vh.lastDivierView.setVisibility(View.GONE);
        vh.divierView.setVisibility(View.GONE);

        vh.timingTimeTv.setText("");
        vh.delayTimeTv.setText("");

        vh.timingStateTv.setText("");
        vh.delayStateTv.setText("");

        vh.timingControlIv.setImageResource(R.drawable.smart_socket_switch_off);
        vh.delayControlIv.setImageResource(R.drawable.smart_socket_switch_off);

        if (position == 0) {
            vh.headLayout.setVisibility(View.VISIBLE);
            context.showHeadView(retView, itemType);

        } else if (items.size() + 1 == position) {
            if (itemType == 1) {
                vh.addTimimgBtn.setVisibility(View.VISIBLE);
                vh.addDelayBtn.setVisibility(View.GONE);
            } else {
                vh.addTimimgBtn.setVisibility(View.GONE);
                vh.addDelayBtn.setVisibility(View.VISIBLE);
            }
            context.handleAddButton(retView);

        } else {

            TimerConfiguration timerConfiguration = null;
            try {
                // An out-of-range lookup is swallowed and leaves the row with everything hidden.
                timerConfiguration = items.get(position - 1);
            } catch (Exception e) {

            }

            // Stored so the switch listener can find this row's configuration after the view is
            // recycled.
            vh.position = position - 1;

            if (timerConfiguration != null) {
                // The first item also gets the top divider, the last item gets the closing
                // divider, and every other item gets the middle one. With 3 items, position 1 gets
                // top and middle, 2 gets middle, and 3 gets closing.
                if (position == 1) {
                    vh.firstDivierView.setVisibility(View.VISIBLE);
                }
                if (items.size() == position) {
                    vh.lastDivierView.setVisibility(View.VISIBLE);
                } else {
                    vh.divierView.setVisibility(View.VISIBLE);
                }

                if (itemType == 1) {
                    vh.timingLayout.setVisibility(View.VISIBLE);

                    // Timing rows render the configuration returned by getClockLocalTZ rather than
                    // the stored one.
                    inputTimingView(timerConfiguration.getClockLocalTZ(), vh);

                } else {
                    vh.delayLayout.setVisibility(View.VISIBLE);

                    inputDelayView(timerConfiguration, vh);
                }

            }

        }

        return retView;
    }


    /**
     * A non-reusable task shows the seconds left until invokeUtc; for example, invokeUtc 90,000 ms
     * after now gives 90, shown as 01分30秒后. A reusable task shows its stored countDown. Past times
     * give zero or negative seconds, which secToTime shows as 00分00秒后.
     */
    private void inputDelayView(TimerConfiguration timerConfiguration, ViewHolder vh) {

        try {
            // 执行时间
            long invokeUtc = timerConfiguration.invokeUtc;
            long now = System.currentTimeMillis();// 当前时间
            if (!timerConfiguration.isReuseable()) {
                vh.delayTimeTv.setText(secToTime((int) ((invokeUtc - now) / 1000)));
            } else {
                vh.delayTimeTv.setText(secToTime(timerConfiguration.countDown));
            }

            int timerTask = timerConfiguration.timerTask;
            // Bit whichSocket of timerTask is this socket's on/off action. For example,
            // whichSocket 2 masks with 4, so a timerTask of 5 gives 4 and the row shows the red on
            // label.
            int onOff = timerTask & (1 << whichSocket);

            if (onOff != 0) {
                vh.delayStateTv.setText("(开启)");
                vh.delayStateTv.setTextColor(Color.parseColor("#ff6868"));

            } else {
                vh.delayStateTv.setText("(关闭)");
                vh.delayStateTv.setTextColor(Color.parseColor("#333333"));
            }

            // The switch icon shows on for non-reusable tasks and off for reusable ones; the same
            // test picks the enable flag in the listener.
            boolean isClosingAlarm = !timerConfiguration.isReuseable();

            if (isClosingAlarm) {
                vh.delayControlIv.setImageResource(R.drawable.smart_socket_switch_on);
            } else {
                vh.delayControlIv.setImageResource(R.drawable.smart_socket_switch_off);
            }
            vh.delayControlIv.setTag(vh);
            vh.delayControlIv.setOnClickListener(listener);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads the hour and minute to two digits; for example, 7 and 5 give 07:05.
     */
    private void inputTimingView(TimerConfiguration timerConfiguration, ViewHolder vh) {

        try {
            // 执行时间
            String timestr = StringUtils.leftPad(timerConfiguration.hourOfDay + "", 2, '0') + ":"
                    + StringUtils.leftPad(timerConfiguration.minute + "", 2, '0');

            int timerTask = timerConfiguration.timerTask;
            int onOff = timerTask & (1 << whichSocket);

            if (onOff > 0) {
                vh.timingStateTv.setText("开启");
            } else {
                vh.timingStateTv.setText("关闭");
            }

            byte repeatPattern = timerConfiguration.repeatPattern;
            // Bit 7 of repeatPattern marks a repeating timer; shifting the signed byte and then
            // masking with 1 still yields that bit.
            int repeatBit = (repeatPattern >> 7) & 0x01;

            if (repeatBit == 0x00) {
                vh.timingTimeTv.setText("仅一次 " + timestr);
            } else if (repeatBit == 0x01) {
                // Bits 0 to 6 stand for Monday to Sunday in that order. For example, 0x83 sets bit
                // 7 plus bits 0 and 1, so the Monday and Tuesday labels are shown before the time.
                int[] weekInt = new int[7];
                for (int i = 0; i < weekInt.length; i++) {
                    weekInt[i] = (repeatPattern >> i) & 0x01;
                }
                boolean isEveryDay = false;
                boolean isOnce = false;
                int dayCount = 0;
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < weekInt.length; j++) {
                    if (weekInt[j] == 0x01) {
                        dayCount++;
                        switch (j) {
                            case 0:
                                sb.append("周一 ");
                                break;
                            case 1:
                                sb.append("周二 ");
                                break;
                            case 2:
                                sb.append("周三 ");
                                break;
                            case 3:
                                sb.append("周四 ");
                                break;
                            case 4:
                                sb.append("周五 ");
                                break;
                            case 5:
                                sb.append("周六 ");
                                break;
                            case 6:
                                sb.append("周日 ");
                                break;
                            default:
                                break;
                        }
                    }
                }
                // All seven day bits give the every-day label, and none gives the once label even
                // though bit 7 is set; for example, 0xFF shows every day and 0x80 shows once.
                if (dayCount == weekInt.length) {
                    isEveryDay = true;
                } else if (dayCount == 0) {
                    isOnce = true;
                }
                if (isEveryDay) {
                    vh.timingTimeTv.setText("每天 " + timestr);
                } else if (isOnce) {
                    vh.timingTimeTv.setText("仅一次 " + timestr);
                } else {
                    vh.timingTimeTv.setText(sb.toString() + timestr);
                }
            }

            boolean isClosingAlarm = !timerConfiguration.isReuseable();

            if (isClosingAlarm) {
                vh.timingControlIv.setImageResource(R.drawable.smart_socket_switch_on);
            } else {
                vh.timingControlIv.setImageResource(R.drawable.smart_socket_switch_off);
            }
            vh.timingControlIv.setTag(vh);
            vh.timingControlIv.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pads only 0 to 9 to two digits; 12 stays 12 and negatives are not padded.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Shows minutes and seconds below one hour, and hours, minutes and seconds from one hour on.
     * For example, 3725 gives minute 62, then hour 1, minute 2 and second 3725 - 3600 - 120 = 5,
     * so the result is 01时02分05秒后. Zero or negative input gives 00分00秒后, and 100 hours or more
     * (360,000 s) is capped at 99时59分59秒后.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00分00秒后";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒后";
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    timeStr = "99时59分59秒后";
                } else {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒后";
                }
            }
        }
        return timeStr;
    }

    private class ViewHolder {

        LinearLayout headLayout;
        LinearLayout timingLayout;
        LinearLayout delayLayout;

        Button addTimimgBtn;
        Button addDelayBtn;

        View divierView;
        View firstDivierView;
        View lastDivierView;

        TextView timingTimeTv;
        TextView timingStateTv;
        TextView delayTimeTv;
        TextView delayStateTv;

        ImageView timingControlIv;
        ImageView delayControlIv;

        /**
         * The index into items, set only on task rows.
         */
        int position;
    }

    /**
     * Handles taps on a task's switch icon; the tag carries the holder set in inputTimingView or
     * inputDelayView.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder vh = (ViewHolder) v.getTag();
            if (v instanceof ImageView) {

                TimerConfiguration timerConfiguration = null;
                try {
                    // An out-of-range position leaves the configuration null, so only a toast is
                    // shown.
                    timerConfiguration = items.get(vh.position);
                } catch (Exception e) {

                }

                if (null == timerConfiguration) {
                    Commonutils.showToast(context, "数据不存在");
                } else {
                    context.showProgressDialogCanCancel(R.string.common_setting_toast);
                    // 关闭定时闹钟
                    final boolean closing = !timerConfiguration.isReuseable();
                    // Non-reusable tasks, whose icon shows on, are sent with enable false, and
                    // reusable ones with true, so the call flips the state the icon shows.
                    WsSdk.getDevManager().getTimerController().setEnableTimerTask(timerConfiguration, !closing, new IOperationCallBack() {

                        @Override
                        public void onSucceeded() {
                            // Dismisses the dialog, then after 100 ms shows the result toast and
                            // reloads the list through the activity, so the rows pick up the new
                            // state.
                            context.dismissProgressDialog();
                            context.RunTaskInMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = "打开定时任务成功";
                                    if (closing) {

                                        msg = "关闭定时任务成功";
                                    }
                                    Commonutils.showToast(context, msg);
                                    context.initListData();
                                }
                            }, 100);
                        }

                        @Override
                        public void onFailed(String arg0) {
                            // On failure the dialog is dismissed and the error is reported, but
                            // the list is not reloaded, so the icon keeps its old state.
                            context.dismissProgressDialog();
                            context.RunTaskInMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    String msg = "打开定时任务失败";
                                    if (closing) {

                                        msg = "关闭定时任务失败";
                                    }
                                    Commonutils.showToast(context, msg);
                                }
                            });
                        }
                    });
                }
            }
        }
    };

}
