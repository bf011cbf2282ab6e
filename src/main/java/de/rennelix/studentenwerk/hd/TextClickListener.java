/*
 * Calls openPdf on the text activity for any click, whichever view was clicked.
 */
package de.rennelix.studentenwerk.hd;

import android.view.View;

/**
 * Open the pdf.
 */
class TextClickListener implements View.OnClickListener {
    
    final ViewMensaText text;

    TextClickListener(ViewMensaText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.openPdf();
    }
}
