/*
 * Serves the aktuelles table for DataProvider's aktuelles URI; its columns include meldung, datum,
 * gelesen and name fields such as screenname and retweetedUser. Each call gets the database from
 * the given DatabaseHelper, runs one statement and links change notification to the request URI. A
 * cursor returned by query is therefore told of writes made through insert, delete or update on
 * that URI.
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

public class NewsTable {
    public static final Uri CONTENT_URI = Uri.parse("content://de.rennelix.studentenwerk.hd.data/aktuelles");
    public static String[] COLUMNS = new String[]{"id", "meldung", "datum", "gelesen", "profileimage", "screenname", "name", "retweetedUser", "retweetedUserDisplay"};

    /**
     * Datenbank abfragen
     */
    public static Cursor query(DatabaseHelper dbHelper, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Checked before the table is set and the database opened; unknown names throw
        // IllegalArgumentException to the provider's caller.
        checkProjection(projection);
        queryBuilder.setTables("aktuelles");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registering the request URI here pairs with notifyChange in the write methods below.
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
        long id = db.insert("aktuelles", null, values);
        // Fires even when db.insert returned -1.
        context.getContentResolver().notifyChange(uri, null);
        return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Löschen
     */
    public static int delete(DatabaseHelper dbHelper, Context context, Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection clears the table; the deleted row count is returned.
        result = db.delete("aktuelles", selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Aktualisieren
     */
    public static int update(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // Updating one entry, for example with selection "id = ?" and {"3"}, returns 1 if that row
        // exists and 0 otherwise.
        result = sqlDB.update("aktuelles", values, selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    private static void checkProjection(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(
                    Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(
                    Arrays.asList(COLUMNS));
            // Order and repeats do not matter here: {"datum","id","id"} passes, while
            // {"id","text"} fails on text.
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException(
                        "Unknown columns in projection");
            }
        }
    }
}
