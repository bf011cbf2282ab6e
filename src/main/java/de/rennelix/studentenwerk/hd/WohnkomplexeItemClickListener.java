/*
 * Forwards each list item click, with all four arguments unchanged, to the ViewWohnkomplexe it was
 * built with, which does the actual work.
 */
package de.rennelix.studentenwerk.hd;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes clicks on a complex to the complex list.
 */
class WohnkomplexeItemClickListener implements AdapterView.OnItemClickListener {

    final ViewWohnkomplexe complexes;

    WohnkomplexeItemClickListener(ViewWohnkomplexe complexes) {
        this.complexes = complexes;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        complexes.openComplex(a, v, position, id);
    }
}
