/*
 * Runs SQL reads and writes on the aktuelles_actions table for DataProvider, which calls these
 * static methods with its shared DatabaseHelper and Context. query registers its cursor on the
 * request URI, and insert, delete and update each call notifyChange on that same URI, so open
 * cursors learn of writes. Projections are checked against COLUMNS before any database is opened.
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

public class ActionsTable {
    public static final Uri CONTENT_URI = Uri.parse("content://de.rennelix.studentenwerk.hd.data/actions");
    /**
     * Allowed projection columns for checkProjection; a null projection skips the check, and the
     * query then returns every column of the table.
     */
    public static String[] COLUMNS = new String[]{"aktuelles_id", "urldisplay", "url"};

    public static Cursor query(DatabaseHelper dbHelper, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Validated first, so a bad projection throws before the database is opened.
        checkProjection(projection);
        queryBuilder.setTables("aktuelles_actions");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Observers of this cursor are told of changes when a write here notifies the same URI.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    public static String getType(Uri uri) {
        return null;
    }

    public static Uri insert(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A failed insert gives -1, and then no URI is returned.
        long id = db.insert("aktuelles_actions", null, values);
        context.getContentResolver().notifyChange(uri, null);
        return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static int delete(DatabaseHelper dbHelper, Context context, Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection deletes every row; the return is the count of rows removed, which may
        // be 0.
        result = db.delete("aktuelles_actions", selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    public static int update(DatabaseHelper dbHelper, Context context, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        result = sqlDB.update("aktuelles_actions", values, selection, selectionArgs);
        // Notifies even when no row matched, so listeners may refresh with nothing changed.
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    private static void checkProjection(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(COLUMNS));
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }
}
