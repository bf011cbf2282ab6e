/*
 * Holds one announcement whose fields are all set by the constructor. Only the read flag can
 * change afterwards, through setRead.
 */
package de.rennelix.studentenwerk.hd.data;

import java.util.Date;

/**
 * One announcement, one row of the aktuelles table.
 */
public class Tweet {
    private long id;
    /**
     * The constructor keeps the Date reference it receives, so changing that Date object elsewhere
     * changes this announcement's date.
     */
    private Date date;
    private String message;
    /**
     * The only mutable field: AktuellesFragment sets it on a tap and then writes the row back.
     */
    private boolean read;
    private String profileImage;
    private String screenName;
    private String name;
    private String retweetedUser;
    private String retweetedUserDisplay;

    /**
     * Seven of the nine parameters are Strings in a row, so swapping two of them still compiles.
     */
    public Tweet(long id, Date date, String message, boolean read, String profileImage, String screenName,
                 String name, String retweetedUser, String retweetedUserDisplay) {
        this.id = id;
        this.date = date;
        this.message = message;
        this.read = read;
        this.profileImage = profileImage;
        this.screenName = screenName;
        this.name = name;
        this.retweetedUser = retweetedUser;
        this.retweetedUserDisplay = retweetedUserDisplay;
    }

    public long getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getName() {
        return name;
    }

    public String getRetweetedUser() {
        return retweetedUser;
    }

    public String getRetweetedUserDisplay() {
        return retweetedUserDisplay;
    }
}
