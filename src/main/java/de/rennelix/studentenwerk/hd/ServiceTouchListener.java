package de.rennelix.studentenwerk.hd;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches on the service list to the service view.
 */
class ServiceTouchListener implements View.OnTouchListener {
    
    final ViewService service;
    
    ServiceTouchListener(ViewService service) {
        this.service = service;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The service view's return value decides whether the list still handles the touch.
		return service.onInfoTouch(v, event);
	}
 
}
