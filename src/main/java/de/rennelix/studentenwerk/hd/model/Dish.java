package de.rennelix.studentenwerk.hd.model;

import java.io.Serializable;

/**
 * One dish of a day: its text, the line that serves it and the prices for students, staff and
 * guests, as the plan gives them.
 */
public class Dish implements Serializable {
    private String text;
    private String line;
    private String studentPrice;
    private String staffPrice;
    private String guestPrice;

    public Dish(String text, String line, String studentPrice, String staffPrice, String guestPrice) {
        this.text = text;
        this.line = line;
        this.studentPrice = studentPrice;
        this.staffPrice = staffPrice;
        this.guestPrice = guestPrice;
    }

    public String getText() {
        return text;
    }

    public String getLine() {
        return line;
    }

    public String getStudentPrice() {
        return studentPrice;
    }

    public String getStaffPrice() {
        return staffPrice;
    }

    public String getGuestPrice() {
        return guestPrice;
    }
}
