/*
 * Turns a list of menu days into a ListView of week sections. buildItems keeps only the days in
 * the current and the next Monday-to-Sunday week and sorts each week by date with
 * MealDateComparator. For each week that has days, it emits a heading Row followed by one coloured
 * weekday Row per day. The adapter then renders those Rows, drawing type 1 with a heading layout
 * and type 2 with a clickable day layout. getItem exposes each Row, so its MenuDay can be reached.
 */
package de.rennelix.studentenwerk.hd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.model.MenuDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Callers build the row list with buildItems and pass it to the constructor, which keeps that same
 * list.
 */
public class MensaWeekAdapter extends BaseAdapter {

    private Context              context = null;
    private List<Row>            items;

    public MensaWeekAdapter(Context context, List<Row> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the number of distinct values getItemViewType returns: 0 for headings and 1 for
     * days.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only day rows respond to clicks; headings can't be selected or clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * Row types start at 1, so subtracting one gives the 0-based view types the list expects; a
     * heading Row of type 1 becomes view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;

        // The list recycles convertView only within the same view type, so a reused view already
        // has the right layout and needs only its text rebound.
        if(getItemViewType(position) == 0) {
            // 1 - heading
            row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                row = inflater.inflate(R.layout.row_week_heading, parent, false);
            }
            TextView text = (TextView) row.findViewById(R.id.text);
            text.setText(items.get(position).getText());

        } else {
            // 2 - tag, normal
            row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                row = inflater.inflate(R.layout.row_week_tag, parent,false);
            }

            // Day rows take their colour from the Row, which buildItems sets to mark past, today
            // or future, and they are shown in capitals.
            TextView text = (TextView) row.findViewById(R.id.text);
            text.setText(items.get(position).getText());
            text.setTextColor(items.get(position).getColor());
            text.setAllCaps(true);

        }

        return row;
    }

    /**
     * Builds at most two sections, and a week with no matching days gets no heading. Days outside
     * both week windows are dropped.
     */
    public static List<Row> buildItems(Context context, List<MenuDay>meals){
        List<Row> items = new ArrayList<>();

        // Einen String im Format dd.MM.-dd.MM.yyyy erstellen, um die Kalenderwoche anzuzeigen
        Calendar cal = Calendar.getInstance();
        // The time is cleared so that cal is today's midnight, which later serves as the reference
        // for the past, today and future colours.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar calTmp = (Calendar)cal.clone();
        while (calTmp.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // zurückgehen bis zum Montag
            calTmp.add(Calendar.DAY_OF_MONTH, -1);
        }

        // Wichtig, sind 0 Uhr
        calTmp.add(Calendar.SECOND, -1);

        // The window start is one second before Monday midnight, Sunday 23:59:59 of the previous
        // week, so the strict after() test below still admits a day stamped Monday 00:00:00.
        Calendar calCWStart = (Calendar)calTmp.clone();

        // Adding 6 days, 23 h, 59 min and 59 s to that Sunday 23:59:59 lands on this week's Sunday
        // 23:59:58, the exclusive upper bound of the current week.
        calTmp.add(Calendar.DAY_OF_MONTH, 6); // Bis Sonntag gehen
        calTmp.add(Calendar.HOUR, 23);
        calTmp.add(Calendar.MINUTE, 59);
        calTmp.add(Calendar.SECOND, 59);

        Calendar calCWEnd = (Calendar)calTmp.clone();

        // The next week starts where the current one ends and spans 7 days, ending the following
        // Sunday at 23:59:58.
        Calendar calNWStart = (Calendar)calCWEnd.clone();

        Calendar calNWEnd = (Calendar)calNWStart.clone();

        calNWEnd.add(Calendar.DAY_OF_MONTH, 7);

        List<MenuDay> listeAktuelleKW = new ArrayList<>();
        List<MenuDay> listeNaechsteKW = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        for(MenuDay meal: meals) {
            Log.d("Datumtest", sdf.format(meal.getDate().getTime()) + " - "+sdf.format(calNWStart.getTime())+" - "+sdf.format(calNWEnd.getTime()));
            // Both bounds are exclusive, and a day that matches the current week is never tested
            // against the next week.
            if (meal.getDate().after(calCWStart) && meal.getDate().before(calCWEnd)) {
                listeAktuelleKW.add(meal);
            } else {
                if (meal.getDate().after(calNWStart) && meal.getDate().before(calNWEnd)) {
                    listeNaechsteKW.add(meal);
                }
            }
        }

        Comparator<MenuDay> compDate = new MealDateComparator();
        Collections.sort(listeAktuelleKW, compDate);
        Collections.sort(listeNaechsteKW, compDate);

        SimpleDateFormat sdfZs = new SimpleDateFormat("dd.MM.");
        SimpleDateFormat sdfRaus = new SimpleDateFormat("dd.MM.yyyy");

        // Both window starts lie on the Sunday before their Monday, so moving them forward one day
        // makes the heading show Monday's date; for example, Sunday 23:59:59 becomes Monday
        // 23:59:59.
        calCWStart.add(Calendar.DAY_OF_MONTH,1);

        calNWStart.add(Calendar.DAY_OF_MONTH,1);

        if (listeAktuelleKW.size() > 0) {
            // The heading fills the string resource's placeholder with a range of Monday's dd.MM.
            // followed by Sunday's dd.MM.yyyy.
            items.add(new Row(1, String.format(context.getString(R.string.mensaplan_week_thisweek), sdfZs.format(calCWStart.getTime())+"-"+sdfRaus.format(calCWEnd.getTime()))));

            // Items für die KW hinzufügen
            for (MenuDay tag: listeAktuelleKW) {
                // The colour compares the day with today's midnight: earlier is past, later is
                // future, and only a day exactly equal to that midnight counts as today. A day
                // stamped after 00:00 on today's date is therefore coloured as future.
                int color;
                // Farbe wählen, abhängig vom Tag
                if(cal.after(tag.getDate())) {
                    // Der heutige Tag liegt NACH dem gespeichertem Tag - daher abgelaufen
                    color = context.getResources().getColor(R.color.mensa_week_past);
                } else {
                    if(tag.getDate().after(cal)) {
                        // Der gespeicherte Tag liegt nach dem heutigen Tag - daher in der Zukunft
                        color = context.getResources().getColor(R.color.mensa_week_future);
                    } else {
                        // Es ist heute
                        color = context.getResources().getColor(R.color.mensa_week_today);
                    }
                }
                // The label is the long weekday name in the device locale, and the MenuDay is kept
                // on the Row so getMeal can return it.
                items.add(new Row(2, tag.getDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), color, tag));
            }
        }

        if (listeNaechsteKW.size() > 0) {
            // The next week's section uses the same heading format and colouring rules as the
            // current week.
            items.add(new Row(1, String.format(context.getString(R.string.mensaplan_week_nextweek), sdfZs.format(calNWStart.getTime())+"-"+sdfRaus.format(calNWEnd.getTime()))));

            // Items für die KW hinzufügen
            for (MenuDay tag : listeNaechsteKW) {
                int color;
                // Farbe wählen, abhängig vom Tag
                if (cal.after(tag.getDate())) {
                    color = context.getResources().getColor(R.color.mensa_week_past);
                } else {
                    if (tag.getDate().after(cal)) {
                        color = context.getResources().getColor(R.color.mensa_week_future);
                    } else {
                        color = context.getResources().getColor(R.color.mensa_week_today);
                    }
                }
                items.add(new Row(2, tag.getDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), color, tag));
            }
        }

        return items;
    }

    /**
     * One list entry. Type 1 is a heading that uses only its text; type 2 is a day that also
     * carries a colour and its MenuDay. Headings leave color at 0 and meal null.
     */
    static public class Row {
        private int    type;
        private String text;
        private int    color;
        private MenuDay meal;

        public Row(int newType, String newText) {
            type=newType;
            text=newText;
        }

        public Row(int newType, String newText, int newColor, MenuDay meal) {
            type=newType;
            text=newText;
            color=newColor;
            this.meal=meal;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public MenuDay getMeal(){
            return meal;
        }
    }
}
