/*
 * Runs the app while its servers cannot be reached over HTTPS. A class-level setup installs a
 * default socket factory whose trust manager trusts no certificate, so every HttpsURLConnection
 * handshake fails. The tests check three things: the splash still opens the main screen after
 * showing the load error, the canteen and service pictures show the image error, and the week plan
 * shows the plan error while the day plan still handles its N key.
 */
package de.rennelix.studentenwerk.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The servers can't be reached: this JVM trusts no certificate (surefire gives each test class a
 * JVM of its own, so that the other tests keep their connections).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @BeforeClass
    public static void trustNoServer() throws Exception {
        // load(null, null) creates the key store with no entries, so a trust manager built from it
        // rejects every server chain.
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(empty);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        // The default factory is static for the whole JVM and applies to connections opened after
        // this point.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @Test
    public void failedSyncShowsTheErrorAndStillOpensMain() {
        Activity splash = AppRun.startApp();

        // The sync failure is reported with a toast, yet the splash still goes on to the main
        // screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_loadData), AppRun.lastToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesThatCantLoadShowTheError() {
        Intent canteen = new Intent(RuntimeEnvironment.getApplication(), ViewMensaText.class)
                .putExtra("MensaName", "Mensa Marktplatz").putExtra("PDF", "0").putExtra("ID", 1);
        Robolectric.buildActivity(ViewMensaText.class, canteen).setup();
        // The picture load fails in the background, so the test polls until the image error toast
        // appears.
        AppRun.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.error_loadImage).equals(AppRun.lastToast()));
        // Clears the recorded toasts so that the next wait cannot pass on the first toast.
        ShadowToast.reset();

        RuntimeEnvironment.getApplication().getContentResolver().insert(ServiceTable.CONTENT_URI,
                InfoCursorReader.toContentValues(new ServiceInfo(15, "Beratung", 0, 0, "Text", "", "", "")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewServiceDetail.class)
                .putExtra("Name", "Beratung").putExtra("Text", "Text").putExtra("LinkPDF", "");

        Robolectric.buildActivity(ViewServiceDetail.class, intent).setup();

        AppRun.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.error_loadImage).equals(AppRun.lastToast()));
    }

    @Test
    public void failedPlanShowsItsError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMensaPlanWeek.class)
                .putExtra("MensaName", "Mensa Marktplatz").putExtra("MensaPlan", "Mensa Marktplatz");

        Robolectric.buildActivity(ViewMensaPlanWeek.class, intent).setup();

        // The plan error toast is already there when setup returns.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_loadSpeiseplan), AppRun.lastToast());
        ViewMensaPlan plan = Robolectric.buildActivity(ViewMensaPlan.class, intent).setup().get();
        // With no plan loaded, N is still handled and onKeyUp returns true.
        assertTrue(plan.onKeyUp(KeyEvent.KEYCODE_N, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_N)));
    }
}
