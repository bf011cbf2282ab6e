/*
 * Fills a list with one row per residence complex, showing its name and a map icon only for
 * complexes without sub-locations. Rows are inflated from the layout id given to the constructor
 * and are reused by the list afterwards.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.data.ResidenceComplex;

import java.util.List;

public class ComplexAdapter extends ArrayAdapter<ResidenceComplex> {

	private Activity activity = null;
	private List<ResidenceComplex>complexes = null;
	private int layoutId = 0;

	/**
	 * The context is cast to Activity to reach its layout inflater, so any other kind of context
	 * fails with a ClassCastException. The resource id is the whole row layout, not just a text
	 * view.
	 */
	public ComplexAdapter(Context context, List<ResidenceComplex> objects, int textViewResourceId) {
		super(context, textViewResourceId, objects);
		this.complexes = objects;
		this.layoutId = textViewResourceId;
		this.activity = (Activity) context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		View view = v;
		if ((v == null)) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(layoutId, parent, false);
			// The row layout binds its icon to the service screen's map handler; here a touch at
			// the row's right edge opens the map, so the icon leaves the touch to the list.
			view.findViewById(R.id.maps_icon).setClickable(false);
		}

		TextView label = (TextView) view.findViewById(R.id.label);
		label.setText(complexes.get(position).getName());
		// Both branches set the icon, because a recycled row may still show the previous complex's
		// drawable.
		if(complexes.get(position).hasSubLocations(activity)){
			ImageView mapsIcon = (ImageView) view.findViewById(R.id.maps_icon);
			mapsIcon.setImageDrawable(null);
		}else{
			ImageView imageView = (ImageView)view.findViewById(R.id.maps_icon);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.maps);
			}
			
		}
		return view;
	}

}
