/*
 * Serves the SQL table infos under the URI path service; the path and the table name differ, and
 * each statement here names infos. Its columns cover name, coordinates, text, email, pdfurl and
 * tel. Each call opens the database through the passed DatabaseHelper, and notification follows
 * the request URI: query registers the cursor there, and every write notifies it.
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

public class ServiceTable {
    public static final Uri CONTENT_URI = Uri.parse("content://de.rennelix.studentenwerk.hd.data/service");
    /**
     * Same order as ServiceInfo's constructor parameters; only projections are checked against
     * these names.
     */
    public static String[] COLUMNS = new String[]{"id", "name", "latitude", "longitude", "text", "email", "pdfurl", "tel"};

    /**
     * Datenbank abfragen
     */
    public static Cursor query(DatabaseHelper dbHelper, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Throws before the database is opened if a requested column is not listed above.
        checkProjection(projection);
        queryBuilder.setTables("infos");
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
        long id = db.insert("infos", null, values);
        context.getContentResolver().notifyChange(uri, null);
        // A row id of 4 gives .../service/4, built from CONTENT_URI rather than from the request
        // URI.
        return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Löschen
     */
    public static int delete(DatabaseHelper dbHelper, Context context, Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection clears infos; the deleted row count is returned.
        result = db.delete("infos", selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Aktualisieren
     */
    public static int update(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        result = sqlDB.update("infos", values, selection, selectionArgs);
        // Runs even when update changed no row.
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    private static void checkProjection(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(
                    Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(
                    Arrays.asList(COLUMNS));
            // Set check: duplicates and order are ignored, so {"tel","tel"} passes.
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException(
                        "Unknown columns in projection");
            }
        }
    }
}
