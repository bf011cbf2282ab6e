/*
 * Tests the app's content provider through the application's ContentResolver. Each of seven table
 * URIs must support insert, update, query and delete on its own table, and an unmatched URI or an
 * unknown column must raise IllegalArgumentException. The loop relies on each table's COLUMNS
 * array listing a key column first and a text column second.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.rennelix.studentenwerk.hd.data.ActionsTable;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.data.NewsTable;
import de.rennelix.studentenwerk.hd.data.ResidenceComplexTable;
import de.rennelix.studentenwerk.hd.data.ResidenceLocationTable;
import de.rennelix.studentenwerk.hd.data.ServiceTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: the content provider's tables and rules. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    /**
     * The resolver belongs to the application that Robolectric builds for each test, so every
     * table starts empty.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void eachUriReadsAndWritesItsTable() {
        Uri[] uris = {NewsTable.CONTENT_URI, ActionsTable.CONTENT_URI, ServiceTable.CONTENT_URI,
                MensaLocationTable.CONTENT_URI, MensenTable.CONTENT_URI, ResidenceLocationTable.CONTENT_URI,
                ResidenceComplexTable.CONTENT_URI};
        String[][] columns = {NewsTable.COLUMNS, ActionsTable.COLUMNS, ServiceTable.COLUMNS,
                MensaLocationTable.COLUMNS, MensenTable.COLUMNS, ResidenceLocationTable.COLUMNS,
                ResidenceComplexTable.COLUMNS};
        // uris and columns are parallel arrays: index i names one table and its columns.
        for (int i = 0; i < uris.length; i++) {
            ContentValues values = new ContentValues();
            // The row gets key 7 and text "eins", then is updated to "zwei" by selecting on the
            // key column, which must touch exactly one row.
            values.put(columns[i][0], 7);
            values.put(columns[i][1], "eins");
            resolver.insert(uris[i], values);
            values.put(columns[i][1], "zwei");
            assertEquals(1, resolver.update(uris[i], values, columns[i][0] + " = ?", new String[]{"7"}));

            Cursor cursor = resolver.query(uris[i], columns[i], null, null, null);
            cursor.moveToFirst();
            assertEquals("zwei", cursor.getString(1));
            cursor.close();
            // A delete with no selection removes every row, and a count of 1 shows the table held
            // only the row just inserted.
            assertEquals(1, resolver.delete(uris[i], null, null));
        }
    }

    @Test
    public void unknownUriAndColumnAreRejected() {
        // The mensen path with an id segment matches no table, so all five operations reject it.
        Uri unknown = Uri.parse("content://de.rennelix.studentenwerk.hd.data/mensen/1");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
        // pdfUrl is not a column of the service table, so the projection is rejected rather than
        // ignored.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(ServiceTable.CONTENT_URI, new String[]{"id", "pdfUrl"}, null, null, null));
    }
}
