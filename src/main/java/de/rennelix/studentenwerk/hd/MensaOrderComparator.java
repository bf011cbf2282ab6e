/*
 * Orders Mensa objects by ascending priority, so sorting with it puts the lowest priority first;
 * compare casts both arguments to Mensa.
 */
package de.rennelix.studentenwerk.hd;

import java.util.Comparator;

import de.rennelix.studentenwerk.hd.data.Mensa;

/**
 * Compares order of two mensas.
 */
class MensaOrderComparator implements Comparator {
    
    final ViewMensaOrder activity;

    MensaOrderComparator(ViewMensaOrder activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareOrder((Mensa) lhs, (Mensa) rhs);
    }

    public int compareOrder(final Mensa firstMensa,final Mensa secondMensa) {
        // The sign of the difference decides the order: priorities 2 and 5 give -3, so the first
        // mensa sorts ahead.
        return firstMensa.getPriority() - secondMensa.getPriority();
    }
}
