package de.rennelix.studentenwerk.hd.mapper;

import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.LocationOption;

import java.util.ArrayList;
import java.util.List;

public class LocationCursorMapper {

    /**
     * Reads columns by position in wohnorte table order: id, ort. Closes the cursor.
     */
    public static List<LocationOption> fromCursor(Cursor cursor) {
        List<LocationOption> locations = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            locations.add(new LocationOption(cursor.getInt(0), cursor.getString(1)));
            cursor.moveToNext();
        }
        cursor.close();
        return locations;
    }
}
