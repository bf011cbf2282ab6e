/*
 * Renders a flat list of WeekRow values as a mixed list with four kinds of rows: day heading,
 * meal, closed notice and additives. Each row's type, fixed by the WeekRow constructor that built
 * it, serves as the view type and picks both the layout and which fields are bound. Heading rows
 * show the heading text, meal rows fill the name, ausgabe and prices views, and closed and
 * additives rows only inflate a fixed layout.
 */
package de.rennelix.studentenwerk.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;

import java.util.List;

/**
 * Data adapter for the mensa week view.
 */
public class MealPlanAdapter extends BaseAdapter {
    private Context context;
    private List<WeekRow> rows;

    public MealPlanAdapter(Context context, List<WeekRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the types 0 to 3 that WeekRow produces, because the list uses the view type
        // as an index when recycling views.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView always comes from a row of the same type, so each case can reuse
        // it without checking its layout.
        switch (getItemViewType(position)) {
        case 0:
            // heading
            View view0 = convertView;
            if (view0 == null) {
                view0 = LayoutInflater.from(context).inflate(R.layout.row_week_heading, parent, false);
            }

            TextView title = (TextView) view0.findViewById(R.id.text);
            title.setText(rows.get(position).getHeading());
            return view0;
        case 1:
            // regular meal
            View view1 = convertView;
            if (view1 == null) {
                view1 = LayoutInflater.from(context).inflate(R.layout.speiseplan_essen, parent, false);
            }

            TextView name = (TextView) view1.findViewById(R.id.speiseplan_essen);
            TextView ausgabe = (TextView) view1.findViewById(R.id.speiseplan_ausgabe);
            TextView prices = (TextView) view1.findViewById(R.id.speiseplan_prices);

            name.setText(rows.get(position).getMeal());
            ausgabe.setText(String.format(context.getString(R.string.ausgabe,
                            rows.get(position).getDispensing())));
            // The prices format receives student, staff and guest price in that order as its three
            // arguments.
            prices.setText(String.format(context.getString(R.string.prices),
                            rows.get(position).getStudentPrice(),
                            rows.get(position).getStaffPrice(),
                            rows.get(position).getGuestPrice()));
            return view1;
        case 2:
            // closed
            View view2 = convertView;
            if (view2 == null) {
                view2 = LayoutInflater.from(context).inflate(R.layout.speiseplan_closed, parent, false);
            }
            return view2;
        // Any type other than 0, 1 and 2 lands here, which for WeekRow is only 3.
        default:
            // additives row
            View view = convertView;
            if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.speiseplan_zusatzstoffe, parent, false);
            }
            return view;
        }
    }

    /**
     * Wraps the contents of a single row.
     */
    public static class WeekRow {
        /**
         * Only the fields of the row's own kind are set; the rest stay null, so getMeal on a
         * heading row returns null.
         */
        private String heading;
        private String meal;
        private String dispensing;
        private String studentPrice;
        private String staffPrice;
        private String guestPrice;
        /**
         * 0 heading, 1 meal, 2 closed, 3 additives; set once by the constructor, with no setter to
         * change it.
         */
        private int type;

        // this is a closed row
        public WeekRow(boolean closed) {
            // The argument only selects this overload and is not read, so true and false both
            // build a closed row.
            type = 2;
        }
        
        // this is the day heading
        public WeekRow(String date) {
            type = 0;
            heading = date;
        }
        
        // this is a meal
        public WeekRow(String name, String dispensing, String student, String staff, String guest) {
            // Prices are kept as strings and shown as given, without parsing.
            type = 1;
            meal = name;
            this.dispensing = dispensing;
            studentPrice = student;
            staffPrice = staff;
            guestPrice = guest;
        }

        // this is the additives row
        public WeekRow() {
            type = 3;
        }

        public int getType() {
            return type;
        }
        public String getHeading() {
            return heading;
        }
        public String getMeal() {
            return meal;
        }
        public String getDispensing() {
            return dispensing;
        }
        public String getStudentPrice() {
            return studentPrice;
        }
        public String getStaffPrice() {
            return staffPrice;
        }
        public String getGuestPrice() {
            return guestPrice;
        }
    }
}
