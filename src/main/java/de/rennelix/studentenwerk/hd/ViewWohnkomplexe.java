package de.rennelix.studentenwerk.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.data.LocationOption;
import de.rennelix.studentenwerk.hd.data.ResidenceComplex;
import de.rennelix.studentenwerk.hd.data.ResidenceComplexTable;
import de.rennelix.studentenwerk.hd.data.ResidenceLocationTable;
import de.rennelix.studentenwerk.hd.mapper.ComplexCursorMapper;
import de.rennelix.studentenwerk.hd.mapper.LocationCursorMapper;
import de.rennelix.studentenwerk.hd.mensa.ComplexAdapter;

import java.util.List;

/**
 * Lists the apartment complexes. A complex with sub complexes opens them,
 * a touch on the right edge of a row opens the map, a complex with only a link
 * opens the web page, else the detail view is shown.
 */
public class ViewWohnkomplexe extends Activity {
	/**
	 * Holds the complexes shown; openComplex reads the clicked item from it by position.
	 */
	ArrayAdapter<ResidenceComplex> adapter;
	private String location;
	/**
	 * -1 means no release position is recorded; it is reset after every open.
	 */
	private int touchX = -1;
	private ListView listView = null;
	List<ResidenceComplex> buildings= null;
			
	/**
	 * Fill the view with the apartment complexes of the given location.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get viewer parameters 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service);
		// A non-empty "Ort" lists the top complexes of that location; otherwise the sub complexes
		// of "Parent" are listed.
		this.location = getIntent().getExtras().getString("Ort");
		String previousLocation = getIntent().getExtras().getString("Previous");
		
		// Build an intent for the calling activity to remember the previous location, maybe we go back there
		Intent goBack = new Intent();
		goBack.putExtra("Ort", previousLocation);
		// The result is set up front, so going back always returns the previous location to the
		// parent list, which reloads with it.
		setResult(Activity.RESULT_CANCELED, goBack);
		
		loadList();
	}

	
	/**
	 * Load apartment complexes from the database and show them in the list.
	 * With a location given, the top complexes of that location are loaded;
	 * without one, the sub complexes of the parent given in the intent.
	 */
	private void loadList() {
		Cursor cursor;
		if ((location != null) && (location.length() > 0)) {
			// Load the top complexes of the location
			this.setTitle(this.getString(R.string.wohnen_wohnenIn) + " " + location);
		
			// Look up the location by name
			Cursor locationCursor = this.getContentResolver().query(ResidenceLocationTable.CONTENT_URI, 
									ResidenceLocationTable.COLUMNS, "ort = ?",
									new String[] {location}, 
									null);
			List<LocationOption> locationInfo = LocationCursorMapper.fromCursor(locationCursor);
			// Requires the location name to exist in the location table; get(0) throws otherwise.
			LocationOption thisLocation = locationInfo.get(0);
			locationCursor.close();
			
			// Use first location if there should be several
			cursor = this.getContentResolver().query(ResidenceComplexTable.CONTENT_URI,
					        			 ResidenceComplexTable.COLUMNS, 
					        			 "ortid = ? AND parent = ?",  
					        			 new String[] {Integer.toString(thisLocation.getId()), "-1"}, 
					        			 null);
			
		} else {
			// Load the sub complexes of the given parent
			int parent = getIntent().getExtras().getInt("Parent");
						
			// Get complex name as title
			Cursor parentCursor = getContentResolver().query(ResidenceComplexTable.CONTENT_URI, 
								ResidenceComplexTable.COLUMNS, "id = ?",
								new String[] {Integer.toString(parent)}, 
								null);
			List<ResidenceComplex> complexInfo = ComplexCursorMapper.fromCursor(parentCursor);
			// Requires the parent complex to exist; get(0) throws otherwise.
			ResidenceComplex info = complexInfo.get(0);
			this.setTitle(info.getName());
		
			// Simply read all buildings with given ID as parent
			cursor = this.getContentResolver().query(ResidenceComplexTable.CONTENT_URI,
					        			 ResidenceComplexTable.COLUMNS, 
					        			 "parent = ?",  
					        			 new String[] {Integer.toString(parent)}, 
					        			 null);
		}
		// Load cursor to array
		buildings = ComplexCursorMapper.fromCursor(cursor);
		cursor.close();
		
		// Set up array adapter and display the list
		listView = (ListView) findViewById(R.id.Infos);
		// The complexes are shown with the service row layout.
		adapter = new ComplexAdapter(this, buildings, R.layout.rowservice);
		listView.setOnItemClickListener(new WohnkomplexeItemClickListener(this));
		// The touch listener sees the release before the list turns it into an item click, so
		// openComplex can read touchX.
		listView.setOnTouchListener(new WohnkomplexeTouchListener(this));
		listView.setAdapter(adapter);
		listView.requestFocus();
	}
	
	
	/**
	 * Touch in the list
	 * Get screen coordinates for deciding if clicked on the link symbol
	 * @param v from view
	 * @param event from touch event
	 * @return false as the event is not completely processed here
	 */
	public boolean recordTouchX(View v, MotionEvent event) {
		// Remember where the touch ended
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = (int)event.getX();
		}
		// Returning false leaves the touch to the list, which still raises the item click.
		return false;
	}


	/**
	 * Complex selected or touched.
	 * Opens the sub complexes, the map, the webpage or the detail page for the complex.
	 * @param a list
	 * @param v view
	 * @param position of the entry
	 * @param id given by the database for this object
	 */
	public void openComplex(AdapterView<?> a, View v, int position, long id) {
		// The max X is the size for the symbol on this screen
		int maxX = v.getWidth() - 57;
		
		// Get clicked complex
		ResidenceComplex complex = adapter.getItem(position);

		// Sub complexes take precedence; a touch on the map symbol does not open the map for them.
		if (complex.hasSubLocations(this)) {
			try {
				// More than one location is available, load them in the same screen
				Intent i = new Intent(this, ViewWohnkomplexe.class);
				i.putExtra("Parent", complex.getId());
				// The current location is passed down and comes back as "Ort" in the child's
				// result.
				i.putExtra("Previous", this.location);

				startActivityForResult(i, 0);
			} catch (Exception e) {
				Toast.makeText(this, this.getResources().getString(R.string.error_openWohnkomplexe), Toast.LENGTH_LONG).show();
			}
		} else if (touchX > maxX) {
			try {
				// Open maps with the address
				String uriString = "geo:0,0?q=";
				uriString += complex.getStreet() + ", ";
				uriString += complex.getZip() + " ";
				uriString += complex.getCity();
				uriString += "&z=20";
				
				// Start map with the address, if a map app is available
				Intent geoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
				final PackageManager packageManager = getPackageManager();
				// Starting an intent that no app handles throws, so the map app is looked up
				// first.
				List<ResolveInfo> list = packageManager.queryIntentActivities(geoIntent, PackageManager.MATCH_DEFAULT_ONLY);
				
				if (list.size() > 0) {
					startActivity(geoIntent);
				} else {
					Toast.makeText(this, this.getResources().getString(R.string.error_openMaps), Toast.LENGTH_LONG).show();
					touchX = -1;
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, this.getResources().getString(R.string.error_openMaps), Toast.LENGTH_LONG).show();
				touchX = -1;
				return;
			}
		} else if ((complex.getText().length() <= 0) && (complex.getUrl().length() > 0)) {
			// When just a link is included open this webpage
			Intent linkIntent = new Intent();
			linkIntent.setAction(Intent.ACTION_VIEW);
			linkIntent.setData(Uri.parse(complex.getUrl()));
			startActivity(linkIntent);
		} else {
			// Touch anywhere else or nothing given: Show complex details
			Intent i = new Intent(this, ViewWohnkomplexDetail.class);
			i.putExtra("ID", complex.getId());
	    
		    startActivity(i);
		}
		// Cleared so a later click without a recorded touch is not taken as a map touch.
		touchX = -1;
	}
	
	
	/**
	 * Coming back from a sub page: take over the location passed back
	 * and reload the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child list always sets a result with "Ort", the location this list passed down as
		// "Previous".
		this.location = data.getExtras().getString("Ort");
		
		loadList();
    }

}
