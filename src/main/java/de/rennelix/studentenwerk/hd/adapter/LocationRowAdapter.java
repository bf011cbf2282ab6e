/*
 * Shows each Location's name in a row of the given layout and decides per row whether the maps
 * icon appears. On every bind it reads the service entry with id 13 from the content provider and
 * compares its name with the row label: a match clears the icon, any other label gets the maps
 * drawable. The context must be an Activity.
 */
package de.rennelix.studentenwerk.hd.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;

import java.text.ParseException;
import java.util.List;

/**
 * Data adapter for mensa locations.
 */
public class LocationRowAdapter extends ArrayAdapter<Location> {
    private List<Location> items = null;
    private Activity activity = null;
    private int layoutId = 0;
    
    public LocationRowAdapter(Context context, List<Location> items, int resource) {
        super(context, resource, items);
        this.layoutId = resource;
        // The cast throws ClassCastException for a non-Activity context; the activity supplies the
        // layout inflater, content resolver and resources.
        activity = (Activity) context;
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        TextView label = (TextView) view.findViewById(R.id.label);
        
        label.setText(items.get(position).getName());
        // This query runs each time a row is bound, so scrolling repeats it; the cursor is closed
        // on both the error and normal paths.
        Cursor cursor = activity.getContentResolver().query(ServiceTable.CONTENT_URI, ServiceTable.COLUMNS, "id = ?", new String[] {"13"}, null);
        ServiceInfo info;
        try {
            // Requires at least one matching row. A parse error shows a toast and returns the row
            // with its label only.
            info = InfoCursorReader.fromCursor(cursor).get(0);
        } catch (ParseException e) {
            cursor.close();
            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.error_loadInfo), Toast.LENGTH_LONG);
            toast.show();
            return view;
        }
        cursor.close();
        // The match is exact, so only a location named exactly like service entry 13 loses its
        // icon.
        if (label.getText().equals(info.getName()) ) {
            ImageView imageView = (ImageView)view.findViewById(R.id.maps_icon);
            // Cleared explicitly because a recycled row may still show the maps drawable.
            imageView.setImageDrawable(null);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.maps_icon);
            if (null != imageView) {
                imageView.setImageResource(R.drawable.maps);
            }
        }
        
        return view;
    }
    
}
