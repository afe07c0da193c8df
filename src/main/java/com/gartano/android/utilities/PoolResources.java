/*
 * Small object pool: acquire returns the most recently released object or a new one from
 * newObjectInstance, and release keeps at most capacity objects. Pooled objects are held by
 * WeakReference, so the garbage collector may empty the pool, and both operations lock on the pool
 * list.
 */
package com.gartano.android.utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public  abstract class PoolResources<TObject> {


    private final   ArrayList<WeakReference<TObject>>    pool;
    private final   int                                   capacity;

    public PoolResources(int poolCapacity)
    {
        pool = new ArrayList<WeakReference<TObject>>();
        // At least two slots, e.g. a poolCapacity of 0 or 1 gives 2.
        capacity = (poolCapacity<2) ? 2:poolCapacity;
    }

    public abstract TObject      newObjectInstance();
    public void          onOptimizedMemoryWhenRelease(final TObject useDoneObject)   { }
    public          TObject   acquire()
    {
                      synchronized  (pool)
                      { final int lastIdx = pool.size()-1;
                        if (lastIdx<0)    return newObjectInstance();

                        final WeakReference<TObject> pnode     = pool.get(lastIdx);
                              TObject               pooNext  = pnode.get();
                     // Only the last slot is tried. A collected slot is dropped and a new object
                     // is made, even if older slots still hold live objects.
                     if (pooNext==null)  { pool.remove(lastIdx); return newObjectInstance(); }
                        pnode   .clear();
                        pool   .remove  (lastIdx);
                        return  pooNext;
                      }
    }

    public void              release(final TObject xUseDoneObject )
    {
                if (xUseDoneObject==null) return;
                      synchronized  (pool)
                      {
                                // When the pool is full the object is not kept, and the hook runs
                                // only for objects that are pooled. Releasing the same object
                                // twice pools it twice.
                                if (pool.size()      < capacity)
                                {
                                     onOptimizedMemoryWhenRelease(xUseDoneObject);
                                                  final WeakReference<TObject> pooNext  = new WeakReference<TObject>(xUseDoneObject);
                                                  pool.add(pooNext);
                                }
                      }
    }


}
