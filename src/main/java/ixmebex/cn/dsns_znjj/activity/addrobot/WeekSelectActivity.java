/*
 * Lets the user choose repeat days from seven weekdays plus a "仅一次" (once only) entry. weekRepeat
 * holds a 0/1 flag for each of the eight list items, with index 7 the once-only entry. Each tap
 * edits the array and the adapter redraws from it. Confirming returns only the seven weekday flags
 * as the "data" result.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.adapter.WeekSelectAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.util.Arrays;

/**
 * 重复设置界面
 */
public class WeekSelectActivity extends SmartBaseActivity {

    private static final String TAG = WeekSelectActivity.class.getSimpleName();

    private ListView listview;

    private String[] weekItems = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日", "仅一次"};

    /**
     * Eight 0/1 flags shared with the adapter. After each tap, index 7 is 1 exactly when no
     * weekday is selected.
     */
    private int[] weekRepeat;

    private WeekSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_select);
        Smart360Application.getInstance().activityList.add(this);
        getIntentData();
        setupView();
        addListener();
    }

    /**
     * 获取传入的数据
     */
    private void getIntentData() {
        weekRepeat = getIntent().getIntArrayExtra("weekRepeat");
        if (weekRepeat != null) {
            // A missing array or one not of length 8 falls back to "once only" with no weekdays.
            if (weekRepeat.length != 8) {
                weekRepeat = new int[8];
                weekRepeat[7] = 1;
            }
        } else {
            weekRepeat = new int[8];
            weekRepeat[7] = 1;
        }
    }

    private void setupView() {
        initTitle("返回", "重复");
        ((TextView) findViewById(R.id.title_right_tv_btn)).setText("确定");

        listview = (ListView) findViewById(R.id.week_select_lv);
        listview.setSelector(new ColorDrawable(0x00));
        // The adapter is given the same array that the click handler mutates; changeData is called
        // after each edit to refresh it.
        adapter = new WeekSelectAdapter(this, Arrays.asList(weekItems), weekRepeat);
        listview.setAdapter(adapter);
    }

    private void addListener() {
        findViewById(R.id.title_right_tv_btn).setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 7) {//"仅一次"的位置
                    // Choosing "once only" clears every weekday; tapping it again leaves it
                    // selected.
                    Arrays.fill(weekRepeat, 0);
                    weekRepeat[position] = 1;
                } else {
                    if (weekRepeat[position] == 0) {
                        weekRepeat[position] = 1;
                        weekRepeat[7] = 0;
                    } else {
                        weekRepeat[position] = 0;
                        // count the selected weekdays only, not the "仅一次" slot
                        int length = 0;
                        // Counts only the seven weekday slots. Example: from Monday only,
                        // unselecting Monday gives a count of 0, so index 7 becomes 1 again.
                        for (int i = 0; i < weekRepeat.length - 1; i++) {
                            if (weekRepeat[i] == 1) {
                                length++;
                            }
                        }
                        if (length == 0) {
                            weekRepeat[7] = 1;
                        } else {
                            weekRepeat[7] = 0;
                        }
                    }
                }
                adapter.changeData(weekRepeat);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv_btn:
                // Only the weekday flags are returned, and all zeros means once only. Example:
                // Monday and Friday give {1,0,0,0,1,0,0}.
                int[] data = new int[7];
                System.arraycopy(weekRepeat, 0, data, 0, data.length);
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
