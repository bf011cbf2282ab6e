/*
 * Checks the sync at start-up. AppRun.startApp launches the app, and each test then reads back
 * what reached the content provider through the table URIs and the cursor mappers. The first test
 * checks that the splash moves on to MainActivity, the row counts and values of services,
 * locations and canteens, and a preference that the sync stores. The second runs under the German
 * locale. The third inserts a canteen row before the sync to see which of its fields the update
 * keeps.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J1: the sync at start, from the stub server into the provider. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void syncFillsTheProviderAndOpensMain() throws Exception {
        Activity splash = AppRun.startApp();

        // Only the class name of the started component is compared, not the intent's extras or
        // flags.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        List<ServiceInfo> services = InfoCursorReader.fromCursor(query(ServiceTable.CONTENT_URI, ServiceTable.COLUMNS));
        assertEquals(6, services.size());
        assertEquals("Canteens and cafeterias", services.get(0).getName());
        assertEquals(3, LocationDbMapper.fromCursor(query(MensaLocationTable.CONTENT_URI, MensaLocationTable.COLUMNS)).size());
        Mensa mensa = MensaDbMapper.fromCursor(query(MensenTable.CONTENT_URI, MensenTable.COLUMNS)).get(0);
        assertEquals("Mensa Marktplatz", mensa.getXml());
        // The latitude is a double, so it is compared within a tolerance of 1e-9.
        assertEquals(49.412, mensa.getLatitude(), 1e-9);
        // The campus card text is stored as a JSON array string, and the test checks only how it
        // begins.
        assertTrue(PrefsHelper.getPref(context, "PREFERENCES_CAMPUSCARD_INFOTEXT", "")
                .startsWith("[\"Pay with your campus card"));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceReadsTheGermanFile() throws Exception {
        AppRun.startApp();

        assertEquals("Mensen und Cafeterien",
                InfoCursorReader.fromCursor(query(ServiceTable.CONTENT_URI, ServiceTable.COLUMNS)).get(0).getName());
    }

    @Test
    public void updateKeepsTheStoredOrder() {
        // The row gets id 1, the name "Alt" and a 7, the only 7 among the arguments, which
        // getPriority reads back below.
        ContentValues stored = MensaDbMapper.toContentValues(
                new Mensa(1, 1, "Alt", "", "", "", "", "", 0, 0, 7, "", ""));
        context.getContentResolver().insert(MensenTable.CONTENT_URI, stored);

        AppRun.startApp();

        Mensa mensa = MensaDbMapper.fromCursor(context.getContentResolver().query(MensenTable.CONTENT_URI,
                MensenTable.COLUMNS, "id = ?", new String[]{"1"}, null)).get(0);
        // After the sync the name comes from the server data, while the priority stored earlier
        // stays at 7.
        assertEquals("Mensa Marktplatz", mensa.getName());
        assertEquals(7, mensa.getPriority());
    }

    private Cursor query(android.net.Uri uri, String[] columns) {
        // Sorting by id makes get(0) the row with the lowest id.
        return context.getContentResolver().query(uri, columns, null, null, "id");
    }
}
