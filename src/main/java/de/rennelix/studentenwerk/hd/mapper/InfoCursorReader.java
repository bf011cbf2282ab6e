/*
 * Converts ServiceInfo objects to ContentValues keyed by the infos columns, and reads cursor rows
 * back into ServiceInfo objects. Writing uses column names and reading uses positions, so a query
 * must select the columns in the order fromCursor expects.
 */
package de.rennelix.studentenwerk.hd.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.ServiceInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class InfoCursorReader {

    /**
     * Each key is a column name, so the order of these put calls has no effect on the write.
     */
    public static ContentValues toContentValues(final ServiceInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("id", info.getId());
        cv.put("name", info.getName());
        cv.put("latitude", info.getLatitude());
        cv.put("longitude", info.getLongitude());
        cv.put("text", info.getText());
        cv.put("email", info.getEmail());
        cv.put("pdfurl", info.getPdfUrl());
        cv.put("tel", info.getTel());
        return cv;
    }

    /**
     * Reads columns by position in infos table order: id, name, latitude, longitude, text, email,
     * pdfurl, tel. Closes the cursor.
     */
    public static List<ServiceInfo> fromCursor(Cursor cursor) throws ParseException {
        List<ServiceInfo> infos = new ArrayList<>();
        // On an empty cursor, isAfterLast reports true after moveToFirst, so the loop never runs
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            infos.add(new ServiceInfo(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getDouble(2),
                    cursor.getDouble(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7)));
            cursor.moveToNext();
        }
        // The cursor is closed here, so the caller must not use it after this call.
        cursor.close();
        return infos;
    }
}
