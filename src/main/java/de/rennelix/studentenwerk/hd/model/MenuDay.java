/*
 * One calendar date with its dishes in the order addItem added them; getItems returns the internal
 * list, so changes to it alter this day.
 */
package de.rennelix.studentenwerk.hd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class MenuDay implements Serializable {
    private Calendar date = null;
    private ArrayList<Dish> items = new ArrayList<Dish>();

    public MenuDay(Calendar date) {
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }

    public void addItem(Dish dish) {
        items.add(dish);
    }

    public ArrayList<Dish> getItems() {
        return items;
    }
}
