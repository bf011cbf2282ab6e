/*
 * Tests the residence complex screens with rows written through the provider before each test.
 * There is one location, Altstadt with id 1, three top-level complexes with parent -1, and two
 * complexes whose parent is complex 1. On the list screen, a complex with children opens a
 * sub-list, one with a url opens that link, and one without either opens its detail. A touch at a
 * row's right edge asks for a map of the street, postcode and town.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.data.ResidenceComplexTable;
import de.rennelix.studentenwerk.hd.data.ResidenceLocationTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** J11: the residence complexes of a location, rows that come in through the provider. */
@RunWith(RobolectricTestRunner.class)
public class ResidenceTest {
    /**
     * Both fields are set in startWithRows before each test and point at the top-level list.
     */
    private ViewWohnkomplexe complexes;
    private ListView list;

    @Before
    public void startWithRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues location = new ContentValues();
        // Id 1 matches the ortid that complex gives every row; the screen itself is opened by the
        // location name.
        location.put("id", 1);
        location.put("ort", "Altstadt");
        resolver.insert(ResidenceLocationTable.CONTENT_URI, location);
        // A parent of -1 marks a top-level complex; complexes 3 and 4 name complex 1 as their
        // parent.
        complex(resolver, 1, -1, "Wohnanlage Neckarblick", "", "");
        complex(resolver, 2, -1, "Haus am Markt", "Einzelzimmer mit Bad, siehe https://www.housing-services.example/markt", "");
        complex(resolver, 5, -1, "Gästehaus", "", "https://www.housing-services.example/gaestehaus");
        complex(resolver, 3, 1, "Neckarblick Haus A", "Apartments am Fluss.", "");
        complex(resolver, 4, 1, "Neckarblick Haus B", "Doppelzimmer.", "");

        // The Ort extra is the location name, which also forms the title "Wohnen in Altstadt".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewWohnkomplexe.class).putExtra("Ort", "Altstadt");
        complexes = Robolectric.buildActivity(ViewWohnkomplexe.class, intent).setup().get();
        list = (ListView) complexes.findViewById(R.id.Infos);
    }

    @Test
    public void subComplexesOpenAndComingBackReloads() {
        assertEquals("Wohnen in Altstadt", complexes.getTitle().toString());
        assertEquals(List.of("Wohnanlage Neckarblick", "Haus am Markt", "Gästehaus"), AppRun.labels(list));

        // Row 0 has children, so it starts another list screen, built here from the intent that
        // was started.
        click(0);
        Intent started = shadowOf(complexes).getNextStartedActivity();
        ViewWohnkomplexe sub = Robolectric.buildActivity(ViewWohnkomplexe.class, started).setup().get();
        assertEquals("Wohnanlage Neckarblick", sub.getTitle().toString());
        assertEquals(List.of("Neckarblick Haus A", "Neckarblick Haus B"), AppRun.labels((ListView) sub.findViewById(R.id.Infos)));
        // The parent list keeps its three rows while the sub-list is open.
        assertEquals(List.of("Wohnanlage Neckarblick", "Haus am Markt", "Gästehaus"), AppRun.labels(list));

        sub.finish();
        // Delivers the finished sub-list's result to the parent, which must keep its title and its
        // three rows afterwards.
        shadowOf(complexes).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertEquals("Wohnen in Altstadt", complexes.getTitle().toString());
        assertEquals(3, ((ListView) complexes.findViewById(R.id.Infos)).getCount());
    }

    @Test
    public void complexOpensItsDetailOrItsLink() {
        // Row 2, Gästehaus, has a url, so the tap opens the link instead of a detail.
        click(2);
        assertEquals("https://www.housing-services.example/gaestehaus",
                shadowOf(complexes).getNextStartedActivity().getDataString());

        // Row 1 has text but no url, so it opens the detail screen with that text.
        click(1);
        ViewWohnkomplexDetail detail = AppRun.startNext(complexes);
        assertEquals("Haus am Markt", detail.getTitle().toString());
        assertEquals("Einzelzimmer mit Bad, siehe https://www.housing-services.example/markt",
                ((TextView) detail.findViewById(R.id.InfoText)).getText().toString());
        // The picture sits in the first child of the first child of InfoLayout and loads
        // asynchronously, so the test polls for its drawable.
        ViewGroup picture = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.InfoLayout)).getChildAt(0);
        AppRun.waitFor(() -> ((ImageView) picture.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void complexWithoutPictureShowsTheError() {
        // Complex 3 has no picture to load, so the detail shows the image error toast.
        Intent intent = new Intent(complexes, ViewWohnkomplexDetail.class).putExtra("ID", 3);
        Robolectric.buildActivity(ViewWohnkomplexDetail.class, intent).setup();

        AppRun.waitFor(() -> complexes.getString(R.string.error_loadImage).equals(AppRun.lastToast()));
    }

    @Test
    public void touchAtTheRightEdgeOpensTheMap() {
        // A touch 10 px from the list's right edge and 10 px into row 1; with no geo handler, only
        // the maps error toast appears.
        touch(list.getWidth() - 10, list.getChildAt(1).getTop() + 10);
        assertEquals(complexes.getString(R.string.error_openMaps), AppRun.lastToast());

        // Row 1 is complex 2, so its address reads "Marktplatz 2, 69117 Musterstadt" and is sent
        // as a geo query at zoom 20.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Marktplatz 2, 69117 Musterstadt&z=20"));
        shadowOf(complexes.getPackageManager()).addResolveInfoForIntent(geo, new android.content.pm.ResolveInfo());
        touch(list.getWidth() - 10, list.getChildAt(1).getTop() + 10);
        assertEquals(geo.getData(), shadowOf(complexes).getNextStartedActivity().getData());
    }

    private void click(int position) {
        // Uses the laid-out child at that position, and passes the position as the row id too.
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling for a second lets the tap handling that the list posts run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void complex(ContentResolver resolver, int id, int parent, String name, String text, String url) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("ortid", 1);
        values.put("name", name);
        // The street number follows the id, so every complex gets a different address for the map
        // query.
        values.put("strasse", "Marktplatz " + id);
        values.put("plz", "69117");
        values.put("ort", "Musterstadt");
        values.put("parent", parent);
        values.put("text", text);
        values.put("url", url);
        resolver.insert(ResidenceComplexTable.CONTENT_URI, values);
    }
}
