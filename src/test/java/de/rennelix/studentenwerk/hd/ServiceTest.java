/*
 * Drives the service list of the drawer in Robolectric and checks what each entry opens. Each test
 * first calls services(), which launches the app, takes the activity that AppRun.startNext gives
 * back as MainActivity, clicks drawer entry 6 and then idles the main looper so that the list
 * R.id.Infos exists. The first test follows three entries into ViewServiceDetail screens and
 * checks their text, picture, phone and mail. The second covers entries that start a link or show
 * a fragment. The third clicks the map icon on rows built by the list adapter.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J8: the service offices. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void serviceOpensItsDetailWithPictureAndContacts() {
        MainActivity main = services();
        ListView list = (ListView) main.findViewById(R.id.Infos);
        // Every click below depends on this order of labels: position 1 is Student finance, 2 is
        // Counselling, 3 is Campus magazine, 4 is Job board and 5 is Childcare.
        assertEquals(List.of("Canteens and cafeterias", "Student finance", "Counselling", "Campus magazine",
                "Job board", "Childcare"), AppRun.labels(list));

        shadowOf(list).performItemClick(2);
        ViewServiceDetail detail = AppRun.startNext(main);
        assertEquals("Counselling", detail.getTitle().toString());
        assertEquals("Confidential counselling for personal questions and crises during your studies.",
                ((TextView) detail.findViewById(R.id.InfoText)).getText().toString());
        // Counselling has no service button, so only the finance detail clicks that button below.
        assertEquals(View.GONE, detail.findViewById(R.id.service_button).getVisibility());
        // The picture sits in the first child of InfoLayout, and the ImageView is that child's own
        // first child.
        ViewGroup picture = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.InfoLayout)).getChildAt(0);
        // The test does not assert the drawable right away but polls through AppRun.waitFor until
        // the ImageView holds one.
        AppRun.waitFor(() -> ((ImageView) picture.getChildAt(0)).getDrawable() != null);
        detail.findViewById(R.id.TelIcon).performClick();
        // The tel: URI keeps the space in the number exactly as given.
        assertEquals("tel:06221 100300", shadowOf(detail).getNextStartedActivity().getDataString());

        // The same list in main is clicked again, and each click starts a new detail activity.
        shadowOf(list).performItemClick(1);
        ViewServiceDetail finance = AppRun.startNext(main);
        finance.findViewById(R.id.service_button).performClick();
        assertEquals("https://www.campus-services.example/download/bafoeg.pdf",
                shadowOf(finance).getNextStartedActivity().getDataString());

        shadowOf(list).performItemClick(5);
        ViewServiceDetail childcare = AppRun.startNext(main);
        // Childcare has no phone number, so its phone icon is hidden, and its mail row is reached
        // as child 2 of InfoLayout.
        assertEquals(View.GONE, childcare.findViewById(R.id.TelIcon).getVisibility());
        ((ViewGroup) childcare.findViewById(R.id.InfoLayout)).getChildAt(2).performClick();
        Intent mail = shadowOf(childcare).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is read as a String array, and the address is its first element.
        assertEquals("kita@student-services.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void linkOnlyServicesOpenTheLinkOrTheCampusMagazine() {
        MainActivity main = services();
        ListView list = (ListView) main.findViewById(R.id.Infos);

        shadowOf(list).performItemClick(4);
        // Job board starts its link straight from main, with no detail screen in between.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.campus-services.example/jobs", link.getDataString());

        shadowOf(list).performItemClick(3);
        // The magazine is shown as a fragment, and the transaction only runs once the looper
        // idles, so findFragmentById would miss it without this step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewCampusMagazine);
    }

    @Test
    public void mapIconOpensTheMapExceptForTheMagazine() {
        MainActivity main = services();
        ListView list = (ListView) main.findViewById(R.id.Infos);

        // A null convertView makes the adapter build a new row for position 0, and the test clicks
        // the map icon on that row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.maps_icon).performClick();
        assertEquals("https://maps.google.com/maps?z=20&q=49.4102,8.7065",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.maps_icon).getVisibility());
    }

    private static MainActivity services() {
        MainActivity main = AppRun.startNext(AppRun.startApp());
        // Idling after the click lets the service fragment attach before the caller looks up
        // R.id.Infos.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
