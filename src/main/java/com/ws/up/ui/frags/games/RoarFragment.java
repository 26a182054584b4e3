/*
 * Times a 10-second shout session that starts from the button. The microphone level from
 * AudioHeartRateDetector is turned into a 0-100 value in currentValue. UpdateRoarResult shows that
 * value as text and bursts bubbles up to the highest level reached, kept in lastValue. A polling
 * task sends currentValue as brightness to the default light group. onResume starts the poll, and
 * onPause ends any session without a dialog, stops the poll and keeps the meter's peak level for
 * the next view.
 */
package com.ws.up.ui.frags.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.DialogHelper;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.ShareFragment;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;
import com.ws.utils.audio.AngleDial;
import com.ws.utils.audio.AudioHeartRateDetector;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class RoarFragment extends ShareFragment implements AudioHeartRateDetector.AudioPeakListener {
    private static final String TAG = RoarFragment.class.getSimpleName();

    /**
     * 初始化界面
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_roar, null);
        bgView = v.findViewById(R.id.bg);

        // Listen to start button to begin detecting
        startButton = v.findViewById(R.id.start_butt);
        startButton.setOnClickListener(new RoarStartClickListener(this));

        dialView = v.findViewById(R.id.dail);
        dialView.setVisibility(View.INVISIBLE);

        // Set up the level meter here
        meter = new AudioHeartRateDetector();
        meter.setListener(this);
        // A peak level kept by an earlier onPause is applied only when positive, so the meter
        // keeps its own default otherwise.
        int pL = CoreData.getInstance().uiConfig.machineMaxAudioVolume;
        if(pL > 0)
            meter.setPeakLevel(pL);

        // Dial background animator
        dialBg = v.findViewById(R.id.dail_bg);
        // Posted so it runs after layout, when dialView has a size; the pivot at the bottom center
        // makes rotation swing around that point.
        dialView.post(new Runnable() {
            @Override
            public void run() {
                dialBg.setPivotY((float)dialView.getHeight());
                dialBg.setPivotX(dialView.getWidth() / 2);
            }
        });

        valueText = v.findViewById(R.id.db_value);

        // Set up bubble adapter for multiple bubble UI.
        bubblesGrid = v.findViewById(R.id.bubbles);
        // Sixteen bubbles, each standing for 1/16 of the 0-100 range, as used by UpdateRoarResult
        // and the share message.
        for(int i = 0; i < bubbleViews.length; i++) {
            bubbleViews[i] = (ImageView)inflater.inflate(R.layout.image_view_layout, null);
            bubbleViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        bubblesGrid.setVisibility(View.VISIBLE);
        bubblesGrid.setAdapter(new BubbleAdapter(this));
        RelativeLayout testView = v.findViewById(R.id.test_view_change);
        testView.addOnLayoutChangeListener(new BubbleLayoutListener(this));

        notifyHost(true);

        return v;
    }

    @Override
    public void onPause() {
        // Silent, so leaving the screen never opens the share dialog.
        stopDetecting(true);
        TaskPool.DefTaskPool().CancelCycTask(pollTask);
        handler2.removeCallbacks(timeoutTask);
        // Saved so the next onCreateView can restore the same peak level.
        CoreData.getInstance().uiConfig.machineMaxAudioVolume = (int)meter.getPeakLevel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushed again on every resume because onPause cancels it.
        TaskPool.DefTaskPool().PushCycTask(pollTask, 120, 200);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    ImageView bgView;
    RelativeLayout dialView;
    Button startButton;
    TextView valueText;
    private AngleDial angleDial;
    private ImageView dialBg;
    ImageView[] bubbleViews = new ImageView[16];
    private GridView bubblesGrid;

    /**
     * Roar status.
     */
    double currentValue = 100;
    /**
     * Highest currentValue reached in the session; it drives the bubble count and the share
     * message.
     */
    double lastValue = 0;
    /**
     * Bound to the Looper of the thread that creates the fragment; it carries the countdown, the
     * timeout and the staggered bubble bursts.
     */
    Handler handler2 = new Handler();
    private AudioHeartRateDetector meter;
    /**
     * The countdown text assumes 10 seconds, so both must change together.
     */
    private final long durationMs = 10 * 1000;
    /**
     * Makes repeat start clicks and repeat stop calls do nothing.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Timeout to stop detection
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long t = System.currentTimeMillis();
                    // Stops only once the full duration has passed since startTime, so a timeout
                    // from an earlier session cannot cut a later one short.
                    if(t - startTime >= durationMs)
                        stopDetecting(false);
                }
            });
        }
    };

    /**
     * Progress bar poller task
     */
    long startTime = 0;
    private Runnable pollTask = new Runnable() {
        double lastLevel = 0;
        @Override
        public void run() {
            // Sends only when the value has moved by at least 1 since the last send; for example
            // 40.5 then 41.2 is skipped. Because currentValue starts at 100, the first poll sends
            // full brightness.
            double abs = Math.abs(lastLevel - currentValue);
            if(!(abs < 1)) {
                lastLevel = currentValue;
                // Report brightness change
                TaskPool.DefTaskPool().PushTask(new Runnable() {
                    @Override
                    public void run() {
                        CoreData.getDefaultGroup().applyColor(new StandardSlave.RGBCWContext(
                                new Util.BrightnessColor(0.5, currentValue / 100),
                                0, 0), null);
                    }
                });
            }
        }
    };

    /**
     * Positions the dial over the background
     */
    Runnable dialLayoutTask = new DialLayoutUpdater(this);

    /**
     * Start detecting
     */
    final void startDetecting() {
        if(!running.get()) {
            running.set(true);
            // Show timeout
            startButton.setText(R.string.detecting);
            valueText.setText("0");
            dialBg.setRotation(0);
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(running.get()) {
                        // Whole seconds elapsed, so after 3.4 s the button reads "(7)"; the loop
                        // stops reposting once running is false.
                        int t = (int) ((System.currentTimeMillis() - startTime) / 1000);
                        startButton.setText(UiHelper.getString(R.string.detecting) + " (" + (10 - t) + ")");
                        handler2.postDelayed(this, 1000);
                    }
                }
            }, 1000);

            // Reset the bubbles
            for (ImageView view : bubbleViews) {
                view.setImageResource(R.drawable.roar_bubble);
            }
            // Set before the countdown's first run and before the timeout is posted, since both
            // measure from it.
            startTime = System.currentTimeMillis();
            meter.start();
            handler2.postDelayed(timeoutTask, durationMs);

            // Reset so the bubbles fill again from zero in this session.
            currentValue = 0;
            lastValue = 0;
        }
    }

    /**
     * Stop the detection
     * @param silent true to skip the share dialog
     */
    void stopDetecting(boolean silent) {
        if(running.get()) {
            startButton.setEnabled(true);
            startButton.setText(R.string.start);
            running.set(false);
            meter.stop();
            if(angleDial != null)
                angleDial.setAngle(0);

            valueText.setText("0");

            if(!silent) {
                // The count passed in is the number of filled bubbles, for example lastValue 70
                // gives (int)11.2 = 11.
                DialogHelper.showDialog(String.format(Locale.getDefault(),
                        UiHelper.getString(R.string.roar_share_msg),
                        (int)(lastValue / 100 * 16)), null, null);
            }
        }
    }

    /**
     * 峰值向调用者报告
     */
    @Override
    public void onPeakChanged(double v) {

    }

    /**
     * 音量向调用者报告
     */
    @Override
    public void onLevelRatio(double v) {
        // Smooth the curve, say everything <0.6 is 0dB.
        double db = v > 0.6D ? ((v - 0.6D) / (1.0D - 0.6D) * 1.1D) : 0;

        // exaggerate
        db = Math.pow(db, 4);
        currentValue = 100 * db;
        if(currentValue < 0)
            currentValue = 0;
        if(currentValue > 100)
            currentValue = 100;
        if(angleDial != null)
            angleDial.setAngle(180 * v);
        // The text and bubbles are views, so the update is posted to the UI thread.
        getActivity().runOnUiThread(new UpdateRoarResult(this));
    }
}
