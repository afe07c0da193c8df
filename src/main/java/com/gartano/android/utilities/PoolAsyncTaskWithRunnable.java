/*
 * Pool that forwards the single-key finish call to an abstract two-argument form, passing along
 * the Runnable given at construction, which may be null.
 */
package com.gartano.android.utilities;

public abstract  class PoolAsyncTaskWithRunnable<T> extends PoolAsyncTask<T>
{
    public abstract void     onPoolAsyncFinished(final T objectKey,final Runnable callbackIfProvideElseNull);

   private final Runnable finishedCallback ;

   public PoolAsyncTaskWithRunnable(final Runnable xAfterFinishCallback)
   {
       super(0);

       finishedCallback = xAfterFinishCallback;
   }

   @Override public  void  onPoolAsyncFinished(final T objectKey)
   {   onPoolAsyncFinished(objectKey,finishedCallback); }
}
