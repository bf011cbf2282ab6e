/*
 * Tests the announcement list and its detail screen. Two announcements go into the provider
 * through AnnouncementDbMapper; the main list shows the newer one first and the unread one in
 * bold. Tapping the older one marks it read in the provider, unbolds it and opens the detail,
 * which splits the message at " -- " into a header and a body with its HTML tags removed. A
 * message without that separator gets an empty header, even if it contains a single dash.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.data.NewsTable;
import de.rennelix.studentenwerk.hd.data.Tweet;
import de.rennelix.studentenwerk.hd.mapper.AnnouncementDbMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** J3: the announcements and their detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void newestFirstUnreadBoldAndATapReadsIt() throws Exception {
        // The fourth argument is the read flag: announcement 1 is unread and older (1000000000000
        // ms against 1100000000000 ms), so it lands at position 1 and is bold.
        resolver.insert(NewsTable.CONTENT_URI, AnnouncementDbMapper.toContentValues(new Tweet(1,
                new Date(1000000000000L), "Mensa zu -- Die Mensa bleibt <b>heute</b> geschlossen.", false, "", "", "", "", "")));
        resolver.insert(NewsTable.CONTENT_URI, AnnouncementDbMapper.toContentValues(new Tweet(2,
                new Date(1100000000000L), "Neue Öffnungszeiten", true, "", "", "", "", "")));
        MainActivity main = AppRun.startNext(AppRun.startApp());
        ListView list = (ListView) main.findViewById(R.id.Aktuelles);

        assertFalse(bold(text(list, 0)));
        assertEquals("Neue Öffnungszeiten", text(list, 0).getText().toString());
        TextView older = text(list, 1);
        assertTrue(bold(older));
        older.performClick();

        // Rereads announcement 1 from the provider to check that the tap stored it as read.
        assertTrue(AnnouncementDbMapper.fromCursor(resolver.query(NewsTable.CONTENT_URI, NewsTable.COLUMNS,
                "id = 1", null, null)).get(0).isRead());
        // A freshly built row reflects the stored state, so bold is now off.
        assertFalse(bold(text(list, 1)));
        ViewAktuellesDetail detail = AppRun.startNext(main);
        assertEquals("Mensa zu", ((TextView) detail.findViewById(R.id.Header)).getText().toString());
        // The <b> tags are stripped from the shown body.
        assertEquals("Die Mensa bleibt heute geschlossen.", ((TextView) detail.findViewById(R.id.Meldung)).getText().toString());
    }

    @Test
    public void aMessageWithoutSeparatorHasNoHeader() {
        // A single dash with spaces does not count as the separator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAktuellesDetail.class)
                .putExtra("Meldung", "Nur ein Text - ohne Trenner");
        ViewAktuellesDetail detail = Robolectric.buildActivity(ViewAktuellesDetail.class, intent).setup().get();

        assertEquals("", ((TextView) detail.findViewById(R.id.Header)).getText().toString());
        assertEquals("Nur ein Text - ohne Trenner", ((TextView) detail.findViewById(R.id.Meldung)).getText().toString());
    }

    private static boolean bold(TextView text) {
        // A null typeface counts as not bold.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    private static TextView text(ListView list, int position) {
        // Builds a fresh row view on each call instead of reading a child that is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return (TextView) row.findViewById(R.id.tweet_text);
    }
}
