package de.rennelix.studentenwerk.hd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.adapter.LocationRowAdapter;
import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all the locations where mensas are.
 */
public class MensaLocationsFragment extends Fragment {
    
    private ArrayAdapter<Location> adapter = null;
    private ListView listView = null;
    private View rootView = null;
    /**
     * Created together with the fragment, so each fragment instance has its own listener bound to
     * itself.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MensaLocationsClickListener(this);
    
    /*+
     * Let view inflate the XML Resource Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mensaorte, container, false);
    }
    
    /*+
     * Let view be filled
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Kept so that openLocation can build its Intent and Toast from this view's context.
        this.rootView = rootView;
        setHasOptionsMenu(false);
        this.getActivity().setTitle(this.getResources().getString(R.string.title_mensen));
        
        // we fetch the locations ordered by priority (prio) from the db
        List<Location> locations = new ArrayList<>();
        // If the query fails, a toast is shown and locations stays the empty list, so the list
        // below is still set up, just without rows.
        try {
            // The sort order "prio" lists locations with the lowest prio value first.
            locations = LocationDbMapper.fromCursor(getActivity().getContentResolver().query(MensaLocationTable.CONTENT_URI, MensaLocationTable.COLUMNS, null, null, "prio"));
        } catch (Exception e) {
            Toast toast = Toast.makeText(rootView.getContext(),getResources().getString(R.string.error_loadOrt), Toast.LENGTH_LONG);
            toast.show();
        }
        
        adapter = new LocationRowAdapter(rootView.getContext(), locations, R.layout.rowmensaorte);
        listView = (ListView) rootView.findViewById(R.id.Mensaorte);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this.itemClickListener);
        listView.setAdapter(adapter);
        listView.requestFocus();
    }
    
    /**
     * Opens the list of mensas in the selected location.
     */
    final void openLocation(final AdapterView<?> parent, final View view, int position, final long id) {
        Location item = (Location) parent.getItemAtPosition(position);
        try {
            // The location's id is passed under the extra key "Ort", and the opened activity reads
            // it as an int under that same key. If starting the activity throws, an error toast is
            // shown instead.
            Intent mensainOrt = new Intent(rootView.getContext(), ViewMensenInOrt.class);
            mensainOrt.putExtra("Ort", item.getId());
            startActivity(mensainOrt);
            
        } catch (Exception e) {
            Toast toast = Toast.makeText(rootView.getContext(),getResources().getString(R.string.error_openOrt), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
