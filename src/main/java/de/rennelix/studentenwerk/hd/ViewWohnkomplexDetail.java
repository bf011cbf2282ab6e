package de.rennelix.studentenwerk.hd;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.data.ResidenceComplex;
import de.rennelix.studentenwerk.hd.data.ResidenceComplexTable;
import de.rennelix.studentenwerk.hd.mapper.ComplexCursorMapper;

import java.util.List;

/**
 * Shows one apartment complex with a picture and description.
 */
public class ViewWohnkomplexDetail extends Activity {
	/**
	 * The apartment detail is opened.
	 * Request the progress feature and load the picture.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get data from the intent
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.showwohnkomplex);
		// The ID selects the complex row and also names its picture for the loader.
		int id = getIntent().getExtras().getInt("ID");
		
		// Load apartment
		Cursor cursor = getContentResolver().query(ResidenceComplexTable.CONTENT_URI, 
				ResidenceComplexTable.COLUMNS, "id = ?",
				new String[] {Integer.toString(id)}, 
				null);
		List<ResidenceComplex> complexes = ComplexCursorMapper.fromCursor(cursor);
		cursor.close();
		// Requires a complex with this ID; get(0) throws on an empty result.
		ResidenceComplex info = complexes.get(0);
				
		// Fill layout with text
		this.setTitle(info.getName());
		TextView tv = (TextView)findViewById(R.id.InfoText);
		tv.setText(info.getText());
		tv.setPadding(3, 0, 3, 0);
		Linkify.addLinks(tv, Linkify.WEB_URLS);
		
		// Get image view
		ImageView imgInfo = new ImageView(this);
		imgInfo.setAdjustViewBounds(true);
		// Load image
		Handler imgHandler = new Handler();
		// The loader posts its result through imgHandler, which was created on the UI thread.
		ComplexImageLoader task = new ComplexImageLoader(this, id, imgHandler, imgInfo);
		new Thread(task).start();

		// Linear layout for centering
		LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(imgInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        												   ViewGroup.LayoutParams.WRAP_CONTENT));
        
		// Add view at the top of the info layout
		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.InfoLayout);
		// Index 0 puts the picture above the description text.
		infoLayout.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				 												 ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
}
