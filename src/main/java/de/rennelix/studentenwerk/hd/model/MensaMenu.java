/*
 * A named menu that keeps its days in the order addDay was called; getDays returns the internal
 * list itself, and toString yields only the name.
 */
package de.rennelix.studentenwerk.hd.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MensaMenu implements Serializable {
    private String name = "";
    private ArrayList<MenuDay> days = new ArrayList<MenuDay>();

    public MensaMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addDay(MenuDay day) {
        this.days.add(day);
    }

    public ArrayList<MenuDay> getDays() {
        return this.days;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
