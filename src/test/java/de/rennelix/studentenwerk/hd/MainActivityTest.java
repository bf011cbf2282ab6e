/*
 * Drives the main screen's navigation drawer. Each of the ten entries must put its fragment in
 * content_frame, take its title from the drawer item, highlight only its own row, and close the
 * drawer, and the chosen entry must survive recreation. The header row's three children are
 * clicked too: two open websites, and the third, the mail link, only shows an error toast when no
 * app takes the intent. Drawer adapter position 0 is the header, so entry n sits at position n + 1
 * throughout.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J2: the main screen, its drawer and the drawer's header links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Indexed by entry; the fragment for entry n is picked by drawer position n + 1.
     */
    private static final Class<?>[] SCREENS = {AktuellesFragment.class, MensaLocationsFragment.class,
            MensaPlanFragment.class, CampusCardFragment.class, HousingFragment.class, ViewService.class,
            ViewCampusMagazine.class, EventsFragment.class, ImprintFragment.class, PrivacyFragment.class};

    @Test
    public void eachEntryShowsItsScreenAndComesBackAfterRecreation() {
        ActivityController<MainActivity> controller = AppRun.startNextController(AppRun.startApp());
        MainActivity main = controller.get();
        // The screen starts on entry 0.
        assertShows(main, 0);
        for (int entry = 0; entry < SCREENS.length; entry++) {
            DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
            // The drawer is opened without animation so that the click has an open drawer to
            // close; settle then runs the closing slide.
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(entry + 1);
            settle(drawer);

            assertShows(main, entry);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // Position 6 selects entry 5, which must still be shown after recreation.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(controller.get(), 5);
    }

    @Test
    public void headerLinksOpenTheSitesAndTheMail() {
        MainActivity main = AppRun.startNext(AppRun.startApp());
        ListView drawerList = (ListView) main.findViewById(R.id.left_drawer);
        // Clicking the header leaves the first entry showing.
        shadowOf(drawerList).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(main, 0);

        ViewGroup header = (ViewGroup) drawerList.getAdapter().getView(0, null, drawerList);
        header.getChildAt(0).performClick();
        assertEquals("https://www.union-services.example", shadowOf(main).getNextStartedActivity().getDataString());
        header.getChildAt(1).performClick();
        assertEquals("https://www.app-developer.example", shadowOf(main).getNextStartedActivity().getDataString());
        header.getChildAt(2).performClick();
        // No activity starts, because nothing handles the mail intent; only the toast appears.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.error_openEmail), AppRun.lastToast());
    }

    /** Lets the drawer's slide run its frames, which it computes while it is drawn. */
    private static void settle(DrawerLayout drawer) {
        // 50 frames of 20 ms give the slide a second of time.
        for (int frame = 0; frame < 50; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The entry's screen is in content_frame, its title shown and its row highlighted. */
    static void assertShows(MainActivity main, int entry) {
        assertEquals(SCREENS[entry], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        ListView drawerList = (ListView) main.findViewById(R.id.left_drawer);
        // The title must equal the drawer label at the entry's position.
        assertEquals(drawerList.getAdapter().getItem(entry + 1), main.getTitle().toString());
        // Positions 1 to 10 cover every entry, and only the chosen entry's row may use the checked
        // color.
        for (int position = 1; position <= SCREENS.length; position++) {
            View row = drawerList.getAdapter().getView(position, null, drawerList);
            int color = ((TextView) row.findViewById(android.R.id.text1)).getCurrentTextColor();
            assertEquals(position == entry + 1, color == main.getResources().getColor(R.color.navigation_drawer_text_checked));
        }
    }
}
