/*
 * Calls showNextQuestion on the fragment held by its DelayedNextRunnable, and runs on the UI
 * thread.
 */
package com.ws.up.ui.frags.games;

class NextRunnable implements Runnable {
  NextRunnable(DelayedNextRunnable delayedNextRunnable) {
    this.outer = delayedNextRunnable;
  }

  final DelayedNextRunnable outer;

  @Override
  public void run() {
    outer.fragment.showNextQuestion();
  }
}
