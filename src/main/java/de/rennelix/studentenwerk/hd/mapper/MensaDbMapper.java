/*
 * Maps canteen records to and from the mensen table. toContentValues writes each field under its
 * column name. fromCursor rebuilds Mensa objects from all thirteen columns by position, so the
 * query must return them in table order.
 */
package de.rennelix.studentenwerk.hd.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.Mensa;

import java.util.ArrayList;
import java.util.List;

public class MensaDbMapper {

    public static ContentValues toContentValues(final Mensa mensa) {
        ContentValues cv = new ContentValues();
        cv.put("id", mensa.getId());
        cv.put("ortid", mensa.getLocationId());
        cv.put("name", mensa.getName());
        cv.put("strasse", mensa.getStreet());
        cv.put("plz", mensa.getZip());
        cv.put("ort", mensa.getCity());
        cv.put("infokurz", mensa.getTextShort());
        cv.put("infolang", mensa.getText());
        // The coordinates are doubles but the columns are declared TEXT, so SQLite stores them as
        // text; getDouble in fromCursor converts them back.
        cv.put("latitude", mensa.getLatitude());
        cv.put("longitude", mensa.getLongitude());
        cv.put("prio", mensa.getPriority());
        cv.put("xmlurl", mensa.getXml());
        cv.put("pdfurl", mensa.getPdfUrl());
        return cv;
    }

    /**
     * Walks the cursor from its first row to the end and then closes it; an empty cursor yields an
     * empty list.
     */
    public static List<Mensa> fromCursor(Cursor cursor) {
        List<Mensa> mensen = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mensen.add(new Mensa(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getDouble(8),
                    cursor.getDouble(9),
                    cursor.getInt(10),
                    cursor.getString(11),
                    cursor.getString(12)));
            cursor.moveToNext();
        }
        cursor.close();
        return mensen;
    }
}
