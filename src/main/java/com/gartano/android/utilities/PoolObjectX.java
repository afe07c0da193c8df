/*
 * Concrete PoolResources subclasses, each supplying the factory for one type: ArrayList, Time,
 * Date, Calendar, StringBuilder or DecimalFormat. PoolObjectX itself and PoolArrayList both pool
 * ArrayLists.
 */
package com.gartano.android.utilities;

import android.text.format.Time;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PoolObjectX<T> extends PoolResources<ArrayList<T>>
{

    public PoolObjectX(int poolCapacity) { super(poolCapacity); }

    @Override
    public ArrayList<T> newObjectInstance() { return new ArrayList<>(); }


    public static class PoolArrayList<T>  extends PoolResources<ArrayList<T>>
    {

        public PoolArrayList(int poolCapacity) { super(poolCapacity);}

        @Override
        public ArrayList<T> newObjectInstance() { return  new ArrayList<>();}
    }

    public static class PoolTime extends PoolResources<Time>
    {

        public PoolTime(int poolCapacity) { super(poolCapacity);}

        @Override
        public Time newObjectInstance() { return  new Time();}
    }
    public static class PoolDate extends PoolResources<Date>
    {

        public PoolDate(int poolCapacity) { super(poolCapacity);}

        @Override
        public Date newObjectInstance() { return  new Date();}
    }
    public static class PoolCalendar extends PoolResources<Calendar>
    {
        private final Locale      locale;

        public PoolCalendar(int poolCapacity,final Locale aLocale) { super(poolCapacity); locale = aLocale;}

        /**
         * Each calendar takes the default time zone at the moment it is created, with the locale
         * fixed when the pool is built; pooled instances keep whatever time was last set on them.
         */
        @Override
        public Calendar newObjectInstance() { return Calendar.getInstance(TimeZone.getDefault() ,locale); }
    }
    public static class PoolStringBuilder extends PoolResources<StringBuilder>
    {
                private final int  initialCapacity;
                private final int  maxRetainCapacity;

                public PoolStringBuilder(int poolCapacity,int xInitialCapacity,int xMaxRetainCapacity)
                {
                    super(poolCapacity);

                    initialCapacity          =  xInitialCapacity;
                    maxRetainCapacity        =  xMaxRetainCapacity;
                }

                @Override
                public StringBuilder newObjectInstance()
                {
                    // A negative initialCapacity selects the default StringBuilder capacity.
                    return  (initialCapacity >= 0) ?  new StringBuilder(initialCapacity) :  new StringBuilder();
                }

                /**
                 * Shrinks oversized builders before pooling. setLength truncates the builder to
                 * maxRetainCapacity, or pads it with null characters when it is shorter, and
                 * trimToSize then shrinks the capacity toward that length; e.g. capacity 512 with
                 * a max of 256 ends with length 256. Builders under the limit keep their content
                 * and length.
                 */
                @Override
                public void          onOptimizedMemoryWhenRelease(final StringBuilder useDoneObject)
                {
                    if (useDoneObject.capacity()  > maxRetainCapacity) { useDoneObject.setLength(maxRetainCapacity);    useDoneObject.trimToSize();}
                }
    }
    public static class PoolDecimalFormat extends PoolResources<DecimalFormat>
    {
                public PoolDecimalFormat(int poolCapacity) { super(poolCapacity);         }

                /**
                 * Uses the default pattern and symbols of the default locale; a released format
                 * comes back from acquire with whatever pattern its previous user applied.
                 */
                @Override
                public DecimalFormat newObjectInstance()   { return new DecimalFormat(); }
    }

}
