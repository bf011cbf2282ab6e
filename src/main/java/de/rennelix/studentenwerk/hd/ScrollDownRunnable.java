/*
 * Scrolls each ScrollView that is a direct child of the pager 75 pixels down when run; any other
 * kind of child is skipped.
 */
package de.rennelix.studentenwerk.hd;

import android.support.v4.view.ViewPager;
import android.widget.ScrollView;

/**
 * Handles scrolling down.
 */
class ScrollDownRunnable implements Runnable {
    
    final ViewMensaPlan plan;
    final ViewPager pager;

    ScrollDownRunnable(ViewMensaPlan plan, ViewPager pager) {
        this.plan = plan;
        this.pager = pager;
    }

    @Override
    public void run() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only direct children are checked, so a ScrollView nested deeper inside a page does
            // not move.
            if (pager.getChildAt(i) instanceof ScrollView) {
                ((ScrollView) pager.getChildAt(i)).scrollBy(0, 75);
            }
        }
    }
}
