/*
 * Orders MenuDay entries by ascending date by comparing their Calendar values. MensaWeekAdapter
 * uses it to sort each week's days chronologically.
 */
package de.rennelix.studentenwerk.hd.adapter;

import de.rennelix.studentenwerk.hd.model.MenuDay;

import java.util.Comparator;

final class MealDateComparator implements Comparator<MenuDay> {

    public int compare(MenuDay first, MenuDay second) {
        return compareByDate(first, second);
    }

    public int compareByDate(MenuDay first, MenuDay second) {
        return first.getDate().compareTo(second.getDate());
    }

}
