/*
 * Runs on the Timer's thread and hands each tick to the fragment's RefreshHandler as message 0, so
 * refreshContent runs on the handler's thread rather than the timer's.
 */
package com.ixnovan.smartkey;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
  final PanelRefresher owner;

  RefreshTimerTask(PanelRefresher ownerFragment) {
    owner = ownerFragment;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = 0;
    owner.handler.sendMessage(message);
  }
}
