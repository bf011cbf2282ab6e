/*
 * Serves the mensaorte table, with columns id, ort and prio, for DataProvider's mensaorte URI.
 * Each method opens the database through the passed DatabaseHelper, runs one statement and ties
 * change notification to the request URI: query registers its cursor there, and insert, delete and
 * update notify it. Queries use no grouping or having, so filtering and order come only from the
 * caller's selection and sortOrder.
 */
package de.rennelix.studentenwerk.hd.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import de.rennelix.studentenwerk.hd.mensa.DatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class MensaLocationTable {
    public static final Uri CONTENT_URI = Uri.parse("content://de.rennelix.studentenwerk.hd.data/mensaorte");
    public static String[] COLUMNS = new String[]{"id", "ort", "prio"};

    /**
     * Datenbank abfragen
     */
    public static Cursor query(DatabaseHelper dbHelper, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Runs before the database is opened; a request such as {"ort", "name"} throws because
        // name is not in COLUMNS.
        checkProjection(projection);
        queryBuilder.setTables("mensaorte");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }


    /**
     * Types
     */
    public static String getType(Uri uri) {
        return null;
    }

    /**
     * Eintragen
     */
    public static Uri insert(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A failed insert gives -1, and then no URI is returned.
        long id = db.insert("mensaorte", null, values);
        // Called even when the insert failed, so observers can be woken with no new row.
        context.getContentResolver().notifyChange(uri, null);
        return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Löschen
     */
    public static int delete(DatabaseHelper dbHelper, Context context, Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a null selection every row is removed; the count of deleted rows is returned.
        result = db.delete("mensaorte", selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Aktualisieren
     */
    public static int update(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // Returns how many rows matched selection and were changed; a null selection applies
        // values to every row.
        result = sqlDB.update("mensaorte", values, selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    private static void checkProjection(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(
                    Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(
                    Arrays.asList(COLUMNS));
            // The set comparison ignores order and duplicates, so {"id","id"} passes, while any
            // name outside COLUMNS fails.
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException(
                        "Unknown columns in projection");
            }
        }
    }
}
