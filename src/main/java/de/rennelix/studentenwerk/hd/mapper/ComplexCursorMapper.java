package de.rennelix.studentenwerk.hd.mapper;

import android.database.Cursor;

import de.rennelix.studentenwerk.hd.data.ResidenceComplex;

import java.util.ArrayList;

public class ComplexCursorMapper {

    /**
     * Reads columns by position in wohnkomplexe table order: id, ortid, name, strasse, plz, ort,
     * parent, text, url. Closes the cursor.
     */
    public static ArrayList<ResidenceComplex> fromCursor(Cursor cursor) {
        ArrayList<ResidenceComplex> complexes = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            complexes.add(new ResidenceComplex(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getInt(6),
                    cursor.getString(7),
                    cursor.getString(8)));
            cursor.moveToNext();
        }
        cursor.close();
        return complexes;
    }
}
