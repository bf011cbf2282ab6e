/*
 * Robolectric tests that walk the canteen screens: the drawer's location list, a location's
 * canteens, the week list, the paged day plan, canteen info, the order screen, and the plan loader
 * called directly. Each test launches the app with AppRun.startApp and takes each newly started
 * activity with AppRun.startNext or the local start helper. Assertions rely on the canteen and
 * plan data the app loads and on TODAY, which comes from the real current date, so the week colors
 * and pager positions change with the weekday. The main looper is idled after clicks so that
 * posted work has run before the checks.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import de.rennelix.studentenwerk.hd.adapter.MensaWeekAdapter;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.model.MenuDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J4 to J7: canteen locations, canteens, the week and day plans, canteen info, today and order. */
@RunWith(RobolectricTestRunner.class)
public class CanteenTest {
    /** Index of today in the plan, which starts on this week's Monday. */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue() - 1;

    @Test
    public void locationOpensItsCanteensAndEachCanteenItsInfo() {
        // The activity the launch starts is taken as the main screen.
        MainActivity main = AppRun.startNext(AppRun.startApp());
        // Drawer position 0 is the header, so position 2 is entry 1, the canteen locations screen.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(2);
        // Idling lets the fragment switch run before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView locations = (ListView) main.findViewById(R.id.Mensaorte);
        assertEquals(List.of("Altstadt", "Campus Nord", "Campus Süd"), AppRun.labels(locations));

        // Position 2 is Campus Süd, whose name goes into the next screen's title.
        shadowOf(locations).performItemClick(2);
        ViewMensenInOrt inOrt = AppRun.startNext(main);
        assertEquals("Mensen in Campus Süd", inOrt.getTitle().toString());
        ListView canteens = (ListView) inOrt.findViewById(R.id.Mensaorte);
        assertEquals(List.of("Bistro Südhof", "Kiosk Sporthalle", "Mensa Campus Süd"), AppRun.labels(canteens));

        // Each of the three canteens takes a different path: the first opens its info text with
        // PDF extra "1", the second has no info and only shows a toast, and the third opens the
        // week plan.
        shadowOf(canteens).performItemClick(0);
        Intent text = shadowOf(inOrt).getNextStartedActivity();
        assertEquals(ViewMensaText.class.getName(), text.getComponent().getClassName());
        assertEquals("1", text.getStringExtra("PDF"));

        shadowOf(canteens).performItemClick(1);
        assertNull(shadowOf(inOrt).getNextStartedActivity());
        assertEquals(inOrt.getString(R.string.mensen_noInfo), AppRun.lastToast());

        shadowOf(canteens).performItemClick(2);
        Intent week = shadowOf(inOrt).getNextStartedActivity();
        assertEquals(ViewMensaPlanWeek.class.getName(), week.getComponent().getClassName());
        // The plan key "Mensa Süd" is not the shown label "Mensa Campus Süd", so the week is keyed
        // by plan name, not by display name.
        assertEquals("Mensa Süd", week.getStringExtra("MensaPlan"));
        assertEquals(3, week.getIntExtra("Ort", 0));

        // Before the plan has loaded, the week waits for it.
        PreferenceManager.getDefaultSharedPreferences(inOrt).edit().putBoolean("xmlLoaded", false).commit();
        // While xmlLoaded is false the click starts nothing, even after idling.
        shadowOf(canteens).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(inOrt).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(inOrt).edit().putBoolean("xmlLoaded", true).commit();
        // After the flag is set, the held click goes through; peek leaves the intent in the queue
        // so the next line can take it.
        AppRun.waitFor(() -> shadowOf(inOrt).peekNextStartedActivity() != null);
        assertEquals("Mensa Süd", shadowOf(inOrt).getNextStartedActivity().getStringExtra("MensaPlan"));
    }

    @Test
    public void mapIconOpensGeoOrTheWebMap() {
        AppRun.startApp();
        // Ort 3 is the Campus Süd location from the first test.
        ViewMensenInOrt inOrt = start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                ViewMensenInOrt.class.getName()).putExtra("Ort", 3));
        ListView canteens = (ListView) inOrt.findViewById(R.id.Mensaorte);

        // getView builds a fresh row for the third canteen; with nothing able to handle a geo
        // intent, the icon falls back to the web map at zoom 20.
        canteens.getAdapter().getView(2, null, canteens).findViewById(R.id.maps_icon).performClick();
        assertEquals("https://maps.google.com/maps?z=20&q=49.4035,8.686",
                shadowOf(inOrt).getNextStartedActivity().getDataString());

        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:49.4035,8.686?q=49.4035,8.686&z=20"));
        // Registering a handler for this exact geo URI makes the icon send the geo intent instead
        // of the web link.
        shadowOf(inOrt.getPackageManager()).addResolveInfoForIntent(geo, new android.content.pm.ResolveInfo());
        canteens.getAdapter().getView(2, null, canteens).findViewById(R.id.maps_icon).performClick();
        assertEquals(geo.getData(), shadowOf(inOrt).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void weekOpensTheDayPlanAndItsKeys() {
        AppRun.startApp();
        ViewMensaPlanWeek week = start(weekIntent());
        ListView days = (ListView) week.findViewById(R.id.ShowMensaPlanDatum);
        // 16 rows: a heading and seven days for each of two weeks.
        assertEquals(16, days.getCount());
        for (int position = 0; position < 16; position++) {
            MensaWeekAdapter.Row row = (MensaWeekAdapter.Row) days.getItemAtPosition(position);
            // Skips the headings: positions 1 to 7 map to days 0 to 6 and positions 9 to 15 to
            // days 7 to 13, so position 9 is day 7, next Monday, which is always after TODAY and
            // so colored future.
            int day = position < 8 ? position - 1 : position - 2;
            if (position == 0 || position == 8) {
                // Only the part of the heading before the colon is compared.
                assertEquals(position == 0 ? "Diese Woche" : "Nächste Woche", row.getText().split(":")[0]);
            } else {
                int color = day < TODAY ? R.color.mensa_week_past : day == TODAY ? R.color.mensa_week_today : R.color.mensa_week_future;
                assertEquals(week.getResources().getColor(color), row.getColor());
            }
        }

        // Row 3 is day 2, Wednesday, so the day plan opens on pager item 2.
        shadowOf(days).performItemClick(3);
        ViewMensaPlan plan = AppRun.startNext(week);
        ViewPager pager = (ViewPager) plan.findViewById(R.id.view_mensaplan_pager);
        assertEquals("Mensa Marktplatz", plan.getTitle().toString());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of("Mensa Marktplatz", "Spaghetti bolognese", "Ausgabe: Linie 1",
                "Studierende 3,00 € · Bedienstete 4,30 € · Gäste 5,50 €", "Lentil soup with bread", "Ausgabe: Linie 1",
                "Studierende 2,50 € · Bedienstete 3,80 € · Gäste 4,90 €", plan.getString(R.string.speiseplan_zusatzstoffe)),
                AppRun.texts(page(plan, 2).getView()));

        // N steps one day forward and R one day back: 2 goes to 3, then back to 1.
        key(plan, KeyEvent.KEYCODE_N);
        assertEquals(3, pager.getCurrentItem());
        key(plan, KeyEvent.KEYCODE_R);
        key(plan, KeyEvent.KEYCODE_R);
        assertEquals(1, pager.getCurrentItem());
        key(plan, KeyEvent.KEYCODE_SPACE);
        // Space scrolls the current page down by 75; with shift pressed first, space scrolls it
        // back up to 0.
        assertEquals(75, page(plan, 1).getView().getScrollY());
        plan.onKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        key(plan, KeyEvent.KEYCODE_SPACE);
        assertEquals(0, page(plan, 1).getView().getScrollY());

        // Item 5 is Saturday, which shows only the heading, the closed note and the additives
        // note.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mensa Marktplatz", plan.getString(R.string.speiseplan_closed),
                plan.getString(R.string.speiseplan_zusatzstoffe)), AppRun.texts(page(plan, 5).getView()));

        shadowOf(plan).clickMenuItem(R.id.menu_info);
        assertEquals("Mensa Marktplatz", shadowOf(plan).getNextStartedActivity().getStringExtra("MensaName"));

        // A date with the time of day opens on that day, too.
        ViewMensaPlan now = start(new Intent(plan, ViewMensaPlan.class).putExtra("Mensa", "Mensa Marktplatz")
                .putExtra("MensaOrg", "Mensa Marktplatz").putExtra("Datum", System.currentTimeMillis()));
        // The Datum extra is a full timestamp, yet the pager still lands on today's index.
        assertEquals(TODAY, ((ViewPager) now.findViewById(R.id.view_mensaplan_pager)).getCurrentItem());
    }

    @Test
    public void canteenInfoShowsTextPictureAndPdf() {
        AppRun.startApp();
        // The week's info menu opens the canteen text screen for the same canteen.
        ViewMensaPlanWeek week = start(weekIntent());
        shadowOf(week).clickMenuItem(R.id.menu_info);
        ViewMensaText info = AppRun.startNext(week);
        assertEquals("Mensa Marktplatz", info.getTitle().toString());
        assertEquals(List.of("Mon–Fri 11:30–14:00", "The canteen at the market square with a salad bar and a vegetarian line.",
                "Mensa Marktplatz\nMarktplatz 1\n69117 Musterstadt"), AppRun.texts(info.findViewById(R.id.ShowMensaTextLayout)));
        // The picture arrives asynchronously, so the test polls until the image view has a
        // drawable.
        AppRun.waitFor(() -> ((ImageView) info.findViewById(R.id.ShowMensaTextImage)).getDrawable() != null);

        ViewMensenInOrt inOrt = start(new Intent().setClassName(info, ViewMensenInOrt.class.getName()).putExtra("Ort", 3));
        // The first canteen of Campus Süd is the one with a PDF, whose button is the layout's last
        // child.
        shadowOf((ListView) inOrt.findViewById(R.id.Mensaorte)).performItemClick(0);
        ViewMensaText pdf = AppRun.startNext(inOrt);
        ViewGroup layout = (ViewGroup) pdf.findViewById(R.id.ShowMensaTextLayout);
        Button button = (Button) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(pdf.getString(R.string.mensen_showSpeiseplan), button.getText().toString());
        button.performClick();
        assertEquals("https://www.student-services.example/sites/default/files/download/pdf/bistro-suedhof.pdf",
                shadowOf(pdf).getNextStartedActivity().getDataString());
    }

    @Test
    public void todayFollowsTheStoredOrder() {
        // A controller is kept so the main screen can later be paused and resumed.
        ActivityController<MainActivity> controller = AppRun.startNextController(AppRun.startApp());
        MainActivity main = controller.get();
        // Drawer position 3 is entry 2, the day plan of all canteens.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_mensaplan_pager);
        assertEquals(TODAY, pager.getCurrentItem());
        // 14 pages, one per day of this week and next.
        assertEquals(14, pager.getAdapter().getCount());
        assertEquals(List.of("Mensa Marktplatz", "Mensa Campus Nord", "Mensa Süd"), headings(pager));

        shadowOf(main).clickMenuItem(R.id.order);
        ViewMensaOrder order = AppRun.startNext(main);
        DragSortListView list = (DragSortListView) order.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());
        // Moving the last canteen to the top changes the stored order; main picks it up only after
        // being paused and resumed.
        list.moveItem(2, 0);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mensa Süd", "Mensa Marktplatz", "Mensa Campus Nord"), headings(pager));
    }

    @Test
    @Config(qualifiers = "de")
    public void planIsReadInTheDeviceLanguageWithCommaPrices() {
        AppRun.startApp();
        List<MenuDay> days = MensaPlanLoader.getInstance(RuntimeEnvironment.getApplication()).getDays("Mensa Campus Nord");

        assertEquals(14, days.size());
        assertEquals("Penne mit Tomatensoße", days.get(0).getItems().get(0).getText());
        assertEquals("Pasta", days.get(0).getItems().get(0).getLine());
        assertEquals("2,80", days.get(0).getItems().get(0).getStudentPrice());
        assertEquals("4,00", days.get(0).getItems().get(0).getStaffPrice());
        assertEquals("5,20", days.get(0).getItems().get(0).getGuestPrice());
        // Day 6 is this Sunday, which has no dishes.
        assertEquals(0, days.get(6).getItems().size());
    }

    /**
     * Opens the week of Mensa Marktplatz at location 1, with the same name as display name and
     * plan key.
     */
    private static Intent weekIntent() {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), ViewMensaPlanWeek.class.getName())
                .putExtra("MensaName", "Mensa Marktplatz").putExtra("MensaPlan", "Mensa Marktplatz").putExtra("Ort", 1);
    }

    /**
     * Launches the intent from a bare activity built with setup, so that startNext can pick up the
     * activity it started.
     */
    private static <T extends android.app.Activity> T start(Intent intent) {
        android.app.Activity launcher = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        launcher.startActivity(intent);
        return AppRun.startNext(launcher);
    }

    private static Fragment page(android.support.v4.app.FragmentActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_mensaplan_pager);
        // instantiateItem hands back the page fragment for that position, whose view holds the
        // texts being checked.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static List<String> headings(ViewPager pager) {
        List<String> names = new ArrayList<>();
        // Only the current page is read, and only texts beginning "Mensa " are kept, so the result
        // is the canteen headings in the order shown.
        for (String text : AppRun.texts(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView())) {
            if (text.startsWith("Mensa ")) {
                names.add(text);
            }
        }
        return names;
    }

    private static void key(android.app.Activity activity, int code) {
        // Only the key release is sent; idling lets the pager or scroll change settle before the
        // caller checks it.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
