/*
 * Converts canteen locations to and from rows of the mensaorte table, covering their id, name and
 * priority.
 */
package de.rennelix.studentenwerk.hd.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationDbMapper {

    public static ContentValues toContentValues(final Location location) {
        ContentValues cv = new ContentValues();
        cv.put("id", location.getId());
        cv.put("ort", location.getName());
        cv.put("prio", location.getPriority());
        return cv;
    }

    /**
     * Reads columns 0 to 2 as id, ort and prio, matching the mensaorte layout. An empty cursor
     * gives an empty list, and the cursor is closed before returning.
     */
    public static List<Location> fromCursor(Cursor cursor) {
        List<Location> locations = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            locations.add(new Location(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return locations;
    }
}
