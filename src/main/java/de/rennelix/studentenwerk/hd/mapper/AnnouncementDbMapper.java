/*
 * Converts announcements (Tweet objects) to and from rows of the aktuelles table. toContentValues
 * keys each field by its column name and stores the date as yyyy-MM-dd HH:mm:ss text. fromCursor
 * reads rows back by column position and parses that text back into a date.
 */
package de.rennelix.studentenwerk.hd.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.Tweet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementDbMapper {

    public static ContentValues toContentValues(final Tweet tweet) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ContentValues cv = new ContentValues();
        cv.put("id", tweet.getId());
        cv.put("meldung", tweet.getMessage());
        cv.put("datum", sdf.format(tweet.getDate()));
        // SQLite stores the boolean as 1 or 0, which fromCursor turns back into a boolean by
        // comparing with 1.
        cv.put("gelesen", tweet.isRead());
        cv.put("profileimage", tweet.getProfileImage());
        cv.put("screenname", tweet.getScreenName());
        cv.put("name", tweet.getName());
        cv.put("retweetedUser", tweet.getRetweetedUser());
        cv.put("retweetedUserDisplay", tweet.getRetweetedUserDisplay());

        return cv;
    }

    /**
     * Indices follow the aktuelles column order in DatabaseHelper, so the query must return every
     * column in that order. An empty cursor gives an empty list. A datum not in the written format
     * throws ParseException.
     */
    public static List<Tweet> fromCursor(Cursor cursor) throws ParseException {
        List<Tweet> tweets = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            boolean gelesen = cursor.getInt(3) == 1;
            String rtuser = cursor.getString(7);
            String rtuserd = cursor.getString(8);
            tweets.add(new Tweet(cursor.getLong(0), sdf.parse(cursor.getString(2)), cursor.getString(1), gelesen, cursor.getString(4), cursor.getString(5), cursor.getString(6), rtuser, rtuserd));
            cursor.moveToNext();
        }
        cursor.close();
        return tweets;
    }
}
