/*
 * Switches between a shake mode and a dance mode with two mini images, and feeds accelerometer
 * events to a ShakeSensorListener while the fragment is started. In shake mode a sharp change in
 * acceleration magnitude calls randomizeTarget, which vibrates, animates the center image, draws a
 * new random value and queues RandomTargetTask. In dance mode the absolute axis values are passed
 * to AccelerationTask on the task pool. The listener is registered in onStart and removed in
 * onStop, and the vibrator is cancelled in onDestroy.
 */
package com.ws.up.ui.frags.games;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

public class ShakeDanceFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = ShakeDanceFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_shake_dance, container, false);
        centerImage = v.findViewById(R.id.center_image);
        shakeMiniView = v.findViewById(R.id.img_shake_mini);
        shakeMiniView.setOnClickListener(this);
        danceMiniView = v.findViewById(R.id.img_dance_mini);
        danceMiniView.setOnClickListener(this);
        titleText = v.findViewById(R.id.action_title);

        // Both services are null-checked before every use in this class.
        sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        return v;
    }

    ImageView shakeMiniView, danceMiniView, centerImage;
    TextView titleText;
    SensorManager sensorManager;
    Vibrator vibrator;

    @Override
    public void onClick(View view) {
        if(view != null) {
            UiHelper.ViewAnimator.playDefaultAnimations(view).start();
            int id = view.getId();
            if (id == R.id.img_shake_mini) {
                // Images change only when the mode actually changes, so a repeat tap just
                // animates.
                if (!shaking) {
                    shaking = true;
                    shakeMiniView.setImageResource(R.drawable.shake_mini_pic_enable);
                    danceMiniView.setImageResource(R.drawable.dance_mini_pic_disable);
                    centerImage.setImageResource(R.drawable.shake_main_pic);
                }
            } else if (id == R.id.img_dance_mini) {
                if (shaking) {
                    shaking = false;
                    shakeMiniView.setImageResource(R.drawable.shake_mini_pic_disable);
                    danceMiniView.setImageResource(R.drawable.dance_mini_pic_enable);
                    centerImage.setImageResource(R.drawable.dance_main_pic);
                }
            }
        }
    }

    /**
     * False means dance mode, the starting mode; ShakeSensorListener reads it on each event that
     * gets through its gate.
     */
    boolean shaking = false;

    @Override
    public void onStart() {
        super.onStart();
        if(sensorManager != null) {
            // The listener stays registered until onStop.
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onStop() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    /**
     * One instance is used for both register and unregister, so onStop removes the listener that
     * onStart added.
     */
    private SensorEventListener sensorListener = new ShakeSensorListener(this);

    /**
     * Random task
     */
    public void randomizeTarget() {
        if(vibrator != null) {
            vibrator.vibrate(200);
        }
        UiHelper.ViewAnimator.playAnimations(centerImage, 35,
                new UiHelper.ViewAnimator.AnimOptions().setDuration2(0.382f)).start();

        double r;
        // Draws again until the new value differs from the last by 0.3 to 0.7; from 0.5 that
        // leaves [0, 0.2] or [0.8, 1), and such a value always exists.
        do {
            r = Math.random();
        } while (Math.abs(lastRandom - r) < 0.3 || Math.abs(lastRandom - r) > 0.7);
        lastRandom = r;
        TaskPool.DefTaskPool().PushTask(new RandomTargetTask(this));
    }

    private double lastRandom = 0;

    public void processAcceleration(float[] values) {
        // The axis sign is dropped, and values must hold at least three entries.
        float v1 = Math.abs(values[0]);
        float v2 = Math.abs(values[1]);
        float v3 = Math.abs(values[2]);
        TaskPool.DefTaskPool().PushTask(new AccelerationTask(this, v1, v2, v3));
    }
}
