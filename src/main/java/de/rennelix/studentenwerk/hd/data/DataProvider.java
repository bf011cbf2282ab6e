/*
 * Acts as the app's ContentProvider: each incoming URI is matched against seven fixed paths, and
 * the call is forwarded, with the shared DatabaseHelper and the provider's Context, to the static
 * method of the matching table class. query, getType, insert, delete and update all use the same
 * switch shape, so a new table needs an addURI entry, a match code and a case in all five
 * switches. Any URI that matches no path throws IllegalArgumentException instead of returning a
 * default. Change notification is left to the table classes, which notify the URI they were given.
 */
package de.rennelix.studentenwerk.hd.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import de.rennelix.studentenwerk.hd.mensa.DatabaseHelper;

/**
 * Routes content URIs under authority de.rennelix.studentenwerk.hd.data to the static helper of
 * one table. All tables share one DatabaseHelper.
 */
public class DataProvider extends ContentProvider {
    /**
     * Created in onCreate and then handed to every table call; the table classes take their
     * database from it on each request, so all tables share one helper.
     */
    private DatabaseHelper dbHelper;
    /**
     * Match codes must stay distinct and differ from UriMatcher.NO_MATCH, which is -1.
     */
    private static final int NewsTableAction = 0x01;
    private static final int ServiceTableAction = 0x02;
    private static final int MensaLocationTableAction = 0x03;
    private static final int MensenTableAction = 0x04;
    private static final int ResidenceLocationTableAction = 0x05;
    private static final int ResidenceComplexTableAction = 0x06;
    private static final int ActionsTableAction = 0x07;

    /**
     * With NO_MATCH as the root code, any URI not added below yields -1, which reaches the default
     * case of each switch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each entry matches only the bare path; a URI with a row id appended, such as
        // .../mensen/3, gets no match, and any operation on it throws.
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "aktuelles", NewsTableAction);
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "service", ServiceTableAction);
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "mensaorte", MensaLocationTableAction);
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "mensen", MensenTableAction);
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "wohnorte", ResidenceLocationTableAction);
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "wohnkomplexe", ResidenceComplexTableAction);
        // The actions path maps to ActionsTable, which works on the aktuelles_actions table.
        uriMatcher.addURI("de.rennelix.studentenwerk.hd.data", "actions", ActionsTableAction);
    }

    @Override
    public boolean onCreate() {
        // Built with the provider's Context; this is the only place dbHelper is assigned, and
        // every other method here uses it.
        dbHelper = new DatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // For example .../mensen matches MensenTableAction and is answered by MensenTable.query.
        switch (uriMatcher.match(uri)) {
            case NewsTableAction:
                // The table's query checks the projection and registers the returned cursor on uri
                // for change notification.
                cursor = NewsTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ServiceTableAction:
                cursor = ServiceTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case MensaLocationTableAction:
                cursor = MensaLocationTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case MensenTableAction:
                cursor = MensenTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ResidenceLocationTableAction:
                cursor = ResidenceLocationTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ResidenceComplexTableAction:
                cursor = ResidenceComplexTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ActionsTableAction:
                cursor = ActionsTable.query(dbHelper, getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;
            // Unknown URIs throw here rather than returning a null cursor.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Each table's getType result is returned unchanged through this switch; only an unmatched
        // URI throws.
        switch (uriMatcher.match(uri)) {
            case NewsTableAction:
                type = NewsTable.getType(uri);
                break;
            case ServiceTableAction:
                type = ServiceTable.getType(uri);
                break;
            case MensaLocationTableAction:
                type = MensaLocationTable.getType(uri);
                break;
            case MensenTableAction:
                type = MensenTable.getType(uri);
                break;
            case ResidenceLocationTableAction:
                type = ResidenceLocationTable.getType(uri);
                break;
            case ResidenceComplexTableAction:
                type = ResidenceComplexTable.getType(uri);
                break;
            case ActionsTableAction:
                type = ActionsTable.getType(uri);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return type;
    }

    /**
     * Returns the table's content URI with the new row id, or null when the row is not written.
     * Observers of the passed URI are notified.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri;
        // The target table is chosen by path alone; values are handed on as given, with no check
        // of their keys here.
        switch (uriMatcher.match(uri)) {
            case NewsTableAction:
                insertUri = NewsTable.insert(dbHelper, getContext(), uri, values);
                break;
            case ServiceTableAction:
                insertUri = ServiceTable.insert(dbHelper, getContext(), uri, values);
                break;
            case MensaLocationTableAction:
                insertUri = MensaLocationTable.insert(dbHelper, getContext(), uri, values);
                break;
            case MensenTableAction:
                insertUri = MensenTable.insert(dbHelper, getContext(), uri, values);
                break;
            case ResidenceLocationTableAction:
                insertUri = ResidenceLocationTable.insert(dbHelper, getContext(), uri, values);
                break;
            case ResidenceComplexTableAction:
                insertUri = ResidenceComplexTable.insert(dbHelper, getContext(), uri, values);
                break;
            case ActionsTableAction:
                // For a new row 9, ActionsTable returns .../actions/9.
                insertUri = ActionsTable.insert(dbHelper, getContext(), uri, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        // Selection and arguments go unchanged to the table, so a null selection deletes every row
        // of that table.
        switch (uriMatcher.match(uri)) {
            case NewsTableAction:
                // The count of deleted rows is passed back to the resolver's caller.
                result = NewsTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case ServiceTableAction:
                result = ServiceTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case MensaLocationTableAction:
                result = MensaLocationTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case MensenTableAction:
                result = MensenTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case ResidenceLocationTableAction:
                result = ResidenceLocationTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case ResidenceComplexTableAction:
                result = ResidenceComplexTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            case ActionsTableAction:
                result = ActionsTable.delete(dbHelper, getContext(), uri, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        // Same routing as delete; the result is the count of rows the table's update changed.
        switch (uriMatcher.match(uri)) {
            case NewsTableAction:
                // A selection with arguments, for example "id = ?" and {"2"}, limits the update to
                // that row.
                result = NewsTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case ServiceTableAction:
                result = ServiceTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case MensaLocationTableAction:
                result = MensaLocationTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case MensenTableAction:
                result = MensenTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case ResidenceLocationTableAction:
                result = ResidenceLocationTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case ResidenceComplexTableAction:
                result = ResidenceComplexTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            case ActionsTableAction:
                result = ActionsTable.update(dbHelper, getContext(), uri, values, selection, selectionArgs);
                break;
            default:
                // A path outside the seven entries, including one with a trailing row id, ends
                // here.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return result;
    }
}
