/*
 * Hands each tap on a location row to the fragment's openLocation with all four arguments
 * unchanged, so the fragment decides which location opens.
 */
package de.rennelix.studentenwerk.hd;

import android.view.View;
import android.widget.AdapterView;

class MensaLocationsClickListener implements AdapterView.OnItemClickListener {
    
    final MensaLocationsFragment fragment;

    MensaLocationsClickListener(MensaLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        fragment.openLocation(parent, v, position, id);
    }
}
