/*
 * A Handler that runs delayed timers keyed by the message's `what`. Each `what` has at most one
 * queued message and one stored argument. The caller is held weakly, and the typed callback runs
 * only while that caller is still reachable. All access to the argument map is synchronized on the
 * map itself.
 */
package com.gartano.android.utilities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Timer9420<T> extends Handler {
  private WeakReference<T>          callerRef;              // GC will collect these objects without reference
  /**
   * Holds the argument object for each `what` that has a pending timer. Entries are removed when
   * the timer fires or is cancelled.
   */
  private final HashMap9420_Simple<Integer, Object> pendingArgs = new HashMap9420_Simple<Integer, Object>(2);

  public Timer9420() {
    pendingArgs.clear();
  }
  public Timer9420(T caller) {
    callerRef = new WeakReference<>(caller);
    pendingArgs.clear();
  }

  public T getCaller() {
    return callerRef == null ? null : callerRef.get();
  }
  public void setCaller(T caller) {
    callerRef = new WeakReference<>(caller);
  }

  public void handleMessage(Timer9420<T> sender, T caller, int what, int arg1, int arg2, Object obj) { }

  @Override
  public void handleMessage(Message msg) {
    final int what = msg.what;
    // Drops any other queued message with the same `what`, so a timer fires at most once per post.
    removeMessages(what);
    // ------------------------------------------------------------------------------------
    if(callerRef == null) {
      // When there is no caller to deliver to, the arguments of every pending timer are discarded,
      // not just those of this one.
      synchronized (pendingArgs) { pendingArgs.clear(); }
      return;
    }
    // ----------------------------
    T caller = callerRef.get();
    if(caller == null) {
      synchronized (pendingArgs) { pendingArgs.clear(); }
      return;
    }
    // ------------------------------------------------------------------------------------
    final Object pArgs;
    synchronized (pendingArgs) {
      // Removed, not just read, so the argument is not retained after delivery.
      pArgs = pendingArgs.remove(what);
    }
    // The callback runs outside the lock, so it may call postTimer again without holding
    // pendingArgs.
    handleMessage(this, caller, msg.what, msg.arg1, msg.arg2, pArgs);
  }
  public void onCancelAll(Timer9420<T> sender, T caller) {
  }

  /**
   * Re-posting the same `what` replaces the earlier message and argument. The last parameter is
   * stored as this timer's argument, not as the weak caller. timeDelay is in milliseconds.
   */
  public void postTimer(int what, long timeDelay, int arg1, int arg2, Object caller) {
    synchronized (pendingArgs) {
      removeMessages(what);
      pendingArgs.put(what, caller);
      Message msg = obtainMessage(what);
      msg.arg1 = arg1;
      msg.arg2 = arg2;
      sendMessageDelayed(msg, timeDelay);
    }
  }

  public void postTimerCancel(int nameTimer) {
    synchronized (pendingArgs) {
      removeMessages(nameTimer);
      pendingArgs.remove(nameTimer);
    }
  }

  public void postTimerCancelAll() {
    synchronized (pendingArgs) {
      if (callerRef != null) {
        T caller2 = callerRef.get();
        if (caller2 != null) {
          // onCancelAll runs before any message is removed, and only while the caller is still
          // reachable.
          onCancelAll(this, caller2);
        }
      }
      final ArrayList<Integer> keySet = pendingArgs.keySet();
      int count = keySet.size();
      while (--count >= 0) {
        removeMessages(keySet.get(count));
      }
      pendingArgs.clear();
    }
  }
}
