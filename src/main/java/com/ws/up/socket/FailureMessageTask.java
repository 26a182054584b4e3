/*
 * Runnable that carries one message string and, when run, hands it to UpdateCallbackA.showMessage
 * for display.
 */
package com.ws.up.socket;

final class FailureMessageTask implements Runnable{

  private final String message;

  private FailureMessageTask(final String m){
    message = m;
  }

  public static Runnable create(final String msg){
    return new FailureMessageTask(msg);
  }

  @Override
  public void run(){
    UpdateCallbackA.showMessage(message);
  }
}
