/*
 * Opens drawer entry 8 from MainActivity, finds the WebView R.id.Wohnen and checks that it loaded
 * the events URL with source=app added. It then hands a link to the view's WebViewClient and
 * expects an ACTION_VIEW intent for the same URL, started from main.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: a web page of the drawer, whose links leave the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void eventsPageLoadsAndItsLinksLeave() {
        MainActivity main = AppRun.startNext(AppRun.startApp());
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(8);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) main.findViewById(R.id.Wohnen);
        assertEquals("https://www.campus-services.example/veranstaltungen?source=app", shadowOf(page).getLastLoadedUrl());

        // The client's handler is called directly, as a tap on a link would call it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.campus-services.example/termine");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.campus-services.example/termine", link.getDataString());
    }
}
