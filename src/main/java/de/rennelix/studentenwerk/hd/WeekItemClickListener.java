/*
 * On a row tap, reads the day behind the clicked week row and asks the week activity to open that
 * day's plan.
 */
package de.rennelix.studentenwerk.hd;

import android.view.View;
import android.widget.AdapterView;

import de.rennelix.studentenwerk.hd.adapter.MensaWeekAdapter;
import de.rennelix.studentenwerk.hd.model.MenuDay;

/**
 * Click listener for rows in the week view.
 */
class WeekItemClickListener implements AdapterView.OnItemClickListener {
    
    final ViewMensaPlanWeek week;

    WeekItemClickListener(ViewMensaPlanWeek week) {
        this.week = week;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long rowid) {
        //fetch date
        MenuDay selectedDay = ((MensaWeekAdapter.Row) parent.getItemAtPosition(position)).getMeal();
        // The item at the position must be a MensaWeekAdapter.Row, or the cast fails; only its
        // day's date is passed on.
        week.openDayPlan(selectedDay.getDate());
    }
}
