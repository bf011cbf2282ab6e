/*
 * Binds a list of ServiceInfo entries to rows that show each name next to a map icon. Each icon is
 * made clickable and carries its ServiceInfo as a tag, so a click handler on the icon can read
 * which entry it belongs to.
 */
package de.rennelix.studentenwerk.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;

import java.util.List;

/**
 * Data adapter for the service info boxes.
 */
public class InfoAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceInfo> services;
    
    public InfoAdapter(Context context, List<ServiceInfo> services) {
        this.context = context;
        this.services = services;
    }
        
    @Override
    public int getCount() {
        return services.size();
    }
    
    @Override
    public Object getItem(int position) {
        return services.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rowservice, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.label);
        ImageView imageView = (ImageView) view.findViewById(R.id.maps_icon);
        String item = services.get(position).getName();
        textView.setText(item);
        // the info box with id 16 has no map icon
        imageView.setVisibility(services.get(position).getId() == 16 ? View.GONE : View.VISIBLE);
        // Visibility is set on every bind, not only for id 16, because a recycled row would
        // otherwise keep GONE from an earlier entry.
        imageView.setClickable(true);
        // The tag is overwritten on each bind, so a recycled icon always refers to the entry now
        // shown.
        imageView.setTag(services.get(position));

        return view;
    }
}
