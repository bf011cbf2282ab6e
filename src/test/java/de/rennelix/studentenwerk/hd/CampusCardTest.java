/*
 * Checks that the campus card text stored by the sync reaches the user in two ways. It must appear
 * on the screen opened from the drawer and also in the dialog MainActivity shows for a
 * campuscard:info link.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9: the campus card information that the sync stored. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {
    /**
     * Two stored entries joined by a blank line, the way CampusCardFragment.infoText joins them.
     */
    private static final String INFO = "Pay with your campus card in all canteens and cafeterias.\n\n"
            + "Top it up at the machines in every canteen.";

    @Test
    public void screenAndDialogShowTheStoredInfo() {
        MainActivity main = AppRun.startNext(AppRun.startApp());
        // Position 4 opens entryFragment(3), because row 0 is the header, and the assertion below
        // needs that to be the campus card screen.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(4);
        // Runs the committed fragment transaction, so the campus card view exists before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(INFO, ((TextView) main.findViewById(R.id.CampusCardText)).getText().toString());

        Intent withData = new Intent(main, MainActivity.class).setData(Uri.parse("campuscard:info"));
        // Starts a fresh MainActivity carrying the link, and the latest dialog must be the one it
        // showed.
        Robolectric.buildActivity(MainActivity.class, withData).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(INFO, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
