/*
 * Forwards each tap on a mensa row, with parent, view, position and id unchanged, to the
 * activity's onMensaItemClick, which decides what to open.
 */
package de.rennelix.studentenwerk.hd;

import android.view.View;
import android.widget.AdapterView;

/**
 * Open each mensa in ViewMensaPlan.
 */
class MensasInOrtClickListener implements AdapterView.OnItemClickListener {
    
    final ViewMensenInOrt activity;

    MensasInOrtClickListener(ViewMensenInOrt activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onMensaItemClick(parent, view, position, id);
    }
}
