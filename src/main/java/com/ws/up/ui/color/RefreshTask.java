/*
 * Runnable that, when run, calls resetGrayLevel on the ColorFragment it was created for.
 */
package com.ws.up.ui.color;

final class RefreshTask implements Runnable {
  
  private final ColorFragment owner;
  
  private RefreshTask(ColorFragment owner) {
    this.owner = owner;
  }
  
  public static Runnable create(ColorFragment owner) {
    return new RefreshTask(owner);
  }
  
  @Override
  public void run() {
    owner.resetGrayLevel();
  }
  
}
