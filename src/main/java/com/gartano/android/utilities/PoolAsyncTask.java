/*
 * Map from keys to async task statuses that calls onPoolAsyncFinished once no task in it is still
 * running. Every put posts its key to a timer created on the first put. Each time the timer fires,
 * 350 ms later, it checks isPending, reposts the same key while any status is unfinished, and
 * otherwise hands the key to onPoolAsyncFinished. The timer holds the pool through a
 * SoftReference, so the polling stops once the pool has been collected.
 */
package com.gartano.android.utilities;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class PoolAsyncTask<T> extends HashMap9420_Simple<T,Interface_AsyncTaskStatus>
{

    public PoolAsyncTask(final int initialCapacity){ super(initialCapacity); }

    public     abstract  void  onPoolAsyncFinished(final T xObjectAttachInPoolAsync);
    private  TaskFinishTimer              taskTimer = null;
    @Override
    public         boolean  put(final T key,final Interface_AsyncTaskStatus newSraktus)
                            {
                             if (taskTimer==null) taskTimer = new TaskFinishTimer(this);
            // The posted value is the key itself; onPoolAsyncFinished later receives this key.
            taskTimer.postTimer9420(key,350L);

                             return  super.put(key,newSraktus);
                            }
    /**
     * Scans from the last key to the first and returns true at the first unfinished status. Every
     * entry visited before that, with a null or finished status, is removed, so the call also
     * prunes the map. Keys before the unfinished one are not visited.
     */
    public                  boolean  isPending()
                            {
                                  final  ArrayList<T>                   keys= this.keySet();
                                   final int                              lastIndex;
                                   lastIndex = keys.size();
                                   for(int Idx=lastIndex-1;Idx>=0;Idx-=1)
                                   {
                                             final T key    =     keys  .get(Idx);
                                             final Interface_AsyncTaskStatus status = this.get   (key     );
                                             if ((status != null) && (!status.isFinished()))   return true;
                                             this.remove(key);
                                   }
                                   return false;
                            }
    /**
     * Checks one key without removing anything; a missing key or a null status counts as not
     * pending.
     */
    public               boolean  isPending(final T key)
                            {
                                  final Interface_AsyncTaskStatus status  = this.get(key);
                                        if ((status != null) && (!status.isFinished()))   return true;
                                        return false;
                            }
    private final static class TaskFinishTimer extends Timer9420_ObjectUnique
    {
        private final SoftReference<PoolAsyncTask>      taskRef;

        public TaskFinishTimer(PoolAsyncTask aPool)      { super(1); taskRef = new SoftReference<PoolAsyncTask>(aPool);  }

        @Override
        public final void handleMessage(final Object keyObject)
        {
            final Object                    key                     = keyObject;
            final PoolAsyncTask             keepTaskX               = taskRef.get();
            if                             (keepTaskX==null)                        return;
            if                             (keepTaskX.isPending())
            {      this.postTimer9420(key,350L);
                                                                      return;
            }

            keepTaskX.onPoolAsyncFinished(key);
        }
    }
}
