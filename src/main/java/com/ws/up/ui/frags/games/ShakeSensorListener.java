/*
 * Throttles accelerometer events and sends them to the owning ShakeDanceFragment: a shake trigger
 * in shake mode, raw values otherwise.
 */
package com.ws.up.ui.frags.games;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ws.utils.Util;

class ShakeSensorListener implements SensorEventListener {
  ShakeSensorListener(ShakeDanceFragment shakeDanceFragment) {
    shakeGate = new Util.RateLimiter(500) ;
    danceGate = new Util.RateLimiter(120) ;
    // -100 marks "no sample yet"; a real magnitude is never negative.
    lastMagnitude = -100;
    this.owner = shakeDanceFragment;
  }

  final ShakeDanceFragment owner;
  Util.RateLimiter shakeGate, danceGate;
  double lastMagnitude ;

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // Every event must pass danceGate first, whatever the mode.
    if(danceGate.tryPass()) {
      float[] values = sensorEvent.values;

      float x = values[0];
      float y = values[1];
      float z = values[2];
      if (owner.shaking) {
        // Calculate magnitude
        double magnitude = Math.pow(x * x + y * y + z * z, 0.5d);
        // Set only from the first sample, so each later magnitude is compared with that first
        // reading; for example 9.8 at rest, then 16, is a change of 6.2.
        if (lastMagnitude == -100)
          lastMagnitude = magnitude;

        // Handle light color if magnitude changes drastically.
        if (Math.abs(lastMagnitude - magnitude) >= 6d) {
          // A second gate, shakeGate, must also pass before randomizeTarget runs.
          if (shakeGate.tryPass()) {
            owner.randomizeTarget();
          }
        }
      } else {
        owner.processAcceleration(values);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
    // Ignore
  }
}
