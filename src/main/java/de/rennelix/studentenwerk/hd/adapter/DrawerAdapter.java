/*
 * Feeds the navigation drawer list. Position 0 is a header row, and each later position shows one
 * item name, offset by one, with an icon picked by matching the name against title string
 * resources. The adapter keeps the selected position, and setSelected redraws the list so the
 * selected row's text and icon are tinted in the checked color and every other row in the normal
 * color.
 */
package de.rennelix.studentenwerk.hd.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;

import java.util.List;

/**
 * Data adapter for the navigation drawer.
 */
public class DrawerAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Drawer position of the highlighted row, counted including the header, so 1 means the first
     * item.
     */
    private int selected;

    public DrawerAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
        selected = 1; // first position is header
    }

    @Override
    public int getCount() {
        // One extra row for the header: three items give a count of 4.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted by the header, so position 1 returns the first item; the header at
        // position 0 has no item here and must not be asked for.
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1; // 2 types of view, header and navigation item
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values from getItemViewType, so the list hands a recycled view back
        // only to rows of the same kind.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0) {
            // header row
            View view = convertView;
            // A non-null convertView here is always a header view, so it is returned as is.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.drawer_list_top_item, parent, false);
            }
            return view;
            
        } else {
            // navigation row
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            ImageView imageView = (ImageView) view.findViewById(R.id.navigation_drawer_icon);
            // Subtract one for the header, as in getItem.
            String item = items.get(position - 1);
            textView.setText(item);

            // set the appropriate icon according to the name of the item
            if(item.equals(context.getString(R.string.title_aktuelles))) {
                // The first matching title wins; a name matching none keeps the image view's
                // previous drawable, which on a recycled row is another item's icon.
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_grey600_18dp));
            } else if(item.equals(context.getString(R.string.title_mensen))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_local_cafe_grey600_18dp));
            } else if(item.equals(context.getString(R.string.title_today))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_schedule_grey600_18dp));
            } else if(item.equals(context.getString(R.string.title_wohnen))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_home_grey600_18dp));
            } else if(item.equals(context.getString(R.string.title_service))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_headset_mic_grey600_18dp));
            } else if(item.equals(context.getString(R.string.title_events))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_event_note_grey600_18dp));
            } else if (item.equals(context.getString(R.string.title_impressum)) ||
                        item.equals(context.getString(R.string.title_privacy))) {
                // These two titles share the same info icon.
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info_grey600_18dp));
            } else if (item.equals(context.getString(R.string.title_campuscard))) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_euro_symbol));
            }
            // mutate gives this view its own drawable state, so the color filter set below does
            // not also tint other views using the same drawable; the old filter is cleared before
            // one of the branches sets a new one.
            imageView.getDrawable().mutate().clearColorFilter();

            // change color of the icon and text if currently selected
            if(selected == position) {
                // selected is compared with the raw position including the header, so
                // setSelected(1) highlights the first item.
                textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_text_checked));
                imageView.getDrawable().setColorFilter(context.getResources().getColor(
                        R.color.navigation_drawer_text_checked), PorterDuff.Mode.SRC_ATOP);
                Log.d("Test", "Color Filter green");
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_text));
                imageView.getDrawable().setColorFilter(context.getResources().getColor(
                        R.color.navigation_drawer_text), PorterDuff.Mode.SRC_ATOP);
            }
            return view;
        }
    }

    /**
     * Set currently selected item.
     */
    public void setSelected(int position) {
        // Stored as a raw drawer position, with the header counted.
        selected = position;
        // Makes the list rebind its rows, so the old row loses the checked color and the new one
        // gains it right away.
        notifyDataSetChanged();
    }
}
