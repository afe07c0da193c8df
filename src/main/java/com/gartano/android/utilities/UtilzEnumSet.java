/*
 * Generic subset and overlap tests between two Sets, each returning as soon as one key decides the
 * answer.
 */
package com.gartano.android.utilities;

import java.util.Set;

public class UtilzEnumSet {

    //*************************************************************************************************************************************
    public static class SearchContainX<E>
    {
        /**
         * All keys must be present; an empty keys set gives true.
         */
        public final boolean contains_All(Set<E> container, Set<E> keys) {
            for(E oKey : keys) {
                if(!container.contains(oKey)) {
                    return false;
                }
            }
            return true;
        }
//======

        public final boolean contains_OneOf(Set<E> container, Set<E> keys) {
            for(E oKey : keys) {
                if(container.contains(oKey)) {
                    return true;
                }
            }
            return false;
        }
    }

}
