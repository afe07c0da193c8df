/*
 * Click listener whose subclass decides on each click whether its work runs now, later or not at
 * all. onClick(View) calls onClick(view, true) and reads the returned milliseconds: a negative
 * value stops there, zero calls onClick(view, false) at once, and a positive value posts the
 * listener and view to one timer shared by every instance, whose handleMessage makes that same
 * second call after the delay.
 */
package com.gartano.android.utilities;

import android.view.View;

public abstract class OnClickListener_Delayable implements View.OnClickListener
{


  public abstract int onClick(final View aView,final boolean firstRun);


       @Override public  void 	onClick(final View aView)
                                {
                                                final int millis=onClick(aView,true);
                                                if (millis<0) return;
                                                if (millis==0){ onClick(aView,false); return; }
                                                delayTimer.postTimer9420(new Object[]{this,aView},millis);
                                }
    private static final DelayedClickTimer                          delayTimer  = new DelayedClickTimer();
    private static final class DelayedClickTimer extends Timer9420_ObjectUnique<Object[]>
                        {
                             public DelayedClickTimer(){super(4);}
                             @Override
                             public final void handleMessage(Object[] X){
                                                                          final Object xa[] = (Object[])X;
                                                                          (  (  OnClickListener_Delayable)xa[0]  ).onClick((View)xa[1],false);
                                                                      }
                        }

}
