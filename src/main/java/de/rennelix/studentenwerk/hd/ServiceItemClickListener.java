package de.rennelix.studentenwerk.hd;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes clicks on a service list item to the service view.
 */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {
 
    final ViewService service;
 
    ServiceItemClickListener(ViewService service) {
        this.service = service;
    }
 
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
      // Forwards the click unchanged to the service view.
      service.onInfoItemClick(a, v, position, id);
    }
}
