/*
 * Single shared Runnable that shows the update-success toast via UpdateCallbackA; it holds no
 * state, so one instance serves every post.
 */
package com.ws.up.socket;

final class UpdateSuccessTask implements Runnable{

  private static final UpdateSuccessTask instance =
          new UpdateSuccessTask();

  private UpdateSuccessTask(){
  }

  public static Runnable getInstance(){
    return instance;
  }

  @Override
  public void run(){
    UpdateCallbackA.showUpdateSuccess();
  }
}
