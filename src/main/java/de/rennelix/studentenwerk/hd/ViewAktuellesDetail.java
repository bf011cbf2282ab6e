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
        String index = " -- ";
        // Splits at the first " -- ": "Mensa zu -- Heute geschlossen" gives header "Mensa zu" and
        // body "Heute geschlossen". Without the separator the header stays empty and the whole
        // text is the body.
        int splitIndex2 = passedOnText.indexOf(index);
        if (splitIndex2 != -1) {
            header = passedOnText.substring(0, splitIndex2);
            // 4 is the length of the separator " -- ".
            passedOnText = passedOnText.substring(4 + splitIndex2);
        }
        // Die 'Breaking News'
        final TextView MeldungMensaplan = (TextView) findViewById(R.id.Meldung);
        Spanned body = Html.fromHtml(passedOnText);
        MeldungMensaplan.setText(body);
        MeldungMensaplan.setPadding(3, 0, 3, 0);
        Linkify.addLinks(MeldungMensaplan, Linkify.WEB_URLS);

        // und die 'Überschrift'
        final TextView HeaderMensaplan = (TextView) findViewById(R.id.Header);
        Spanned headline = Html.fromHtml(header);
        HeaderMensaplan.setText(headline);
        HeaderMensaplan.setPadding(3, 0, 3, 0);
    }
}
