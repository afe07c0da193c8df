/*
 * Runs a delayed callback for an object, keeping at most one pending message per object. The
 * object's id from Utilz.getIdObjectUnique serves as the message `what`. The object is held by a
 * SoftReference, so if it is collected before the delay ends, the message fires and nothing is
 * called.
 */
package com.gartano.android.utilities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class Timer9420_ObjectUnique<T> extends Handler {
  private final HashMap9420_Simple<Integer, SoftReference<T>> uniqueRefs;

  public Timer9420_ObjectUnique(int initiSpace) {
    uniqueRefs = new HashMap9420_Simple<>(initiSpace);
  }

  /**
   * Override this to handle on the posted object
   */
  public abstract void handleMessage(T postedObject);

  @Override
  public void handleMessage(Message msg) {
    final int what = msg.what;
    removeMessages(what);
    T xObj;
    synchronized (uniqueRefs) {
      // The entry is removed before use, so each post produces at most one callback.
      SoftReference<T> sRef = uniqueRefs.remove(what);
      if (sRef == null) {
        return;
      }
      xObj = sRef.get();
      if (xObj == null) {
        // the posted object has already been collected
        return;
      }
    }
    // Called outside the lock, so the handler can post the same object again.
    handleMessage(xObj);
  }

  public void postTimer9420(T postedObject, long timeDelay) {
    if(postedObject == null) return;
    synchronized (uniqueRefs) {
      // The same object always maps to the same id, so posting it again replaces its earlier
      // pending message.
      int uId = Utilz.getIdObjectUnique(postedObject);
      removeMessages(uId);
      // A zero or negative delay only removes the queued message and schedules nothing new.
      if(timeDelay <= 0) {
        return;
      }
      SoftReference<T> sRef  = new SoftReference<>(postedObject);
      uniqueRefs.put(uId, sRef);
      sendEmptyMessageDelayed(uId, timeDelay);
    }
  }

  /**
   * No call back will done with this function
   */
  public void postTimer9420_CancelAll() {
    // Unlike Timer9420, this neither notifies anyone nor delivers pending objects.
    synchronized (uniqueRefs) {
      final ArrayList<Integer> keySet = uniqueRefs.keySet();
      int count = keySet.size();
      while (--count >= 0) {
        removeMessages(keySet.get(count));
      }
      uniqueRefs.clear();
    }
  }


}
