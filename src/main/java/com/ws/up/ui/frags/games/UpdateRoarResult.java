/*
 * Shows the roar level as text and, when the level passes the session's best, posts burst
 * animations for each newly reached bubble.
 */
package com.ws.up.ui.frags.games;

class UpdateRoarResult implements Runnable {
  final RoarFragment roarFragment;

  UpdateRoarResult(RoarFragment roarFragment) {
    this.roarFragment = roarFragment;
  }

  @Override
  public void run() {
    roarFragment.valueText.setText("" + (int)roarFragment.currentValue);
    synchronized (this) {
      if (roarFragment.currentValue > roarFragment.lastValue) {
        // increase to the level
        double last = roarFragment.lastValue;
        roarFragment.lastValue = roarFragment.currentValue;
        int pos = 0;
        // Bubbles run from the old count to the new one, 180 ms apart; for example lastValue 20 to
        // 50 gives counts 3 to 8, so bubbles 3 to 7 burst at 0, 180, 360, 540 and 720 ms.
        for (int i = (int) (last / 100 * 16); i < (int) (roarFragment.lastValue / 100 * 16); i++) {
          roarFragment.handler2.postDelayed(new BubbleBurstAnimator(this, i), pos * 180);
          pos++;
        }
      }
    }
  }
}
