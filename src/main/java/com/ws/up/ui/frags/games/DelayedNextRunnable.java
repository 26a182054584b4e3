/*
 * Runs on the task pool after a right answer and hops to the UI thread so the next question is
 * shown there.
 */
package com.ws.up.ui.frags.games;

class DelayedNextRunnable implements Runnable {
  DelayedNextRunnable(BabyColorFragment fragment) {
    this.fragment = fragment;
  }

  final BabyColorFragment fragment;

  @Override
  public void run() {
    fragment.getActivity().runOnUiThread(new NextRunnable(this));
  }
}
