package de.rennelix.studentenwerk.hd;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches on the complex list to the complex list, which records where they end.
 */
class WohnkomplexeTouchListener implements View.OnTouchListener {

    final ViewWohnkomplexe complexes;

    WohnkomplexeTouchListener(ViewWohnkomplexe complexes) {
        this.complexes = complexes;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return complexes.recordTouchX(v, event);
    }
}
