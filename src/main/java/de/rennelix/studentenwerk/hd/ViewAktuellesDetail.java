/*
 * Shows one news item in two HTML-rendered text views. The "Meldung" extra, which has to be
 * present, is split at the first " -- " into a headline and a body, and web addresses in the body
 * become links.
 */
package de.rennelix.studentenwerk.hd;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.widget.TextView;

public class ViewAktuellesDetail extends Activity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aktuelles_detail);

        // Informationen holen
        String passedOnText = getIntent().getExtras().getString("Meldung");

        // die 'Überschrift' extrahieren
        String header = "";
        String separator = " -- ";
        // Example: "Mensa closed -- <b>Today</b> only" gives the headline "Mensa closed" and the
        // body "<b>Today</b> only". Without the separator the headline stays empty and the whole
        // text becomes the body.
        int splitIndex = passedOnText.indexOf(separator);
        if (splitIndex != -1) {
            header = passedOnText.substring(0, splitIndex);
            passedOnText = passedOnText.substring(splitIndex + separator.length());
        }
        // Die 'Breaking News'
        final TextView meldungView = (TextView) findViewById(R.id.Meldung);
        Spanned body = Html.fromHtml(passedOnText);
        meldungView.setText(body);
        meldungView.setPadding(3, 0, 3, 0);
        Linkify.addLinks(meldungView, Linkify.WEB_URLS);

        // und die 'Überschrift'
        final TextView headerView = (TextView) findViewById(R.id.Header);
        Spanned headline = Html.fromHtml(header);
        headerView.setText(headline);
        headerView.setPadding(3, 0, 3, 0);
    }
}
