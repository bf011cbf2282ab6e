/*
 * Shows each Mensa's name in a row and picks its maps icon. On every bind it reads the service
 * entry with id 13 from the content provider. If the label equals that entry's name, the icon is
 * cleared; otherwise the maps drawable is shown and the Mensa is set as the icon's tag, so a click
 * on the icon can find its mensa. The context must be an Activity.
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
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;

import java.text.ParseException;
import java.util.List;

/**
 * Data adapter for mensa rows.
 * 
 */
public class MensaRowAdapter extends ArrayAdapter<Mensa> {
    private List<Mensa> items = null;
    private Activity activity = null;
    private int layoutId = 0;
   
    public MensaRowAdapter(Context context, List<Mensa> items, int resource) {
        super(context, resource, items);
        this.layoutId = resource;
        // The cast throws ClassCastException for any context that is not an Activity.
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
        // Runs on every bind, so scrolling repeats this query; the cursor is closed on both the
        // error path and the normal path.
        Cursor cursor = activity.getContentResolver().query(ServiceTable.CONTENT_URI, ServiceTable.COLUMNS, "id = ?", new String[] {"13"}, null);
        ServiceInfo info;
        try {
            // The query must return at least one row. On a parse error a toast is shown and the
            // row is returned with its label only.
            info = InfoCursorReader.fromCursor(cursor).get(0);
        } catch (ParseException e) {
            cursor.close();
            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.error_loadInfo), Toast.LENGTH_LONG);
            toast.show();
            return view;
        }
        cursor.close();
        if (label.getText().equals(info.getName()) ) {
            ImageView imageView = (ImageView) view.findViewById(R.id.maps_icon);
            // Cleared explicitly because a recycled row may still show the maps drawable.
            imageView.setImageDrawable(null);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.maps_icon);
            if (null != imageView) {
                imageView.setImageResource(R.drawable.maps);
                // Set again on each bind, so a recycled icon points to the mensa now shown.
                imageView.setTag(items.get(position));
            }
        }
        return view;
    }
   
}
