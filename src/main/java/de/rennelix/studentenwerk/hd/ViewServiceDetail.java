package de.rennelix.studentenwerk.hd;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;
import de.rennelix.studentenwerk.hd.mensa.PdfDownloadTask;

import java.text.ParseException;
import java.util.List;

/**
 * Shows one service provided by the Studentenwerk with description,
 * picture, contact information and download button.
 */
public class ViewServiceDetail extends AppCompatActivity {
	/**
	 * Only onPause reads this; its progress is dismissed when the activity pauses.
	 */
	private PdfDownloadTask taskHolder;
	
	private String pdfUrl = "";
	private String email = "";
	private String telephone = "";
	
	/**
	 * PDF download button was pressed.
	 * Launches an intent to open the PDF.
	 * @param v from view
	 */
	public void onBafoegButtonClicked(View v) {
		// The PDF link is handed to whatever app views the URL; the button is only visible when
		// pdfUrl is non-empty.
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
		this.startActivity(downloadIntent);
	}
	
	/**
	 * Show the detail page for a service.
	 * Just set the layout and add the data to some fields.
	 * But load the extra image, if this is the matching service.
	 * @param savedInstanceState whatever was saved in Instance
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get view parameters
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showservice);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);


		// All data comes from the launching intent, so the caller must pass extras or getExtras()
		// returns null.
		String name = getIntent().getExtras().getString("Name");
		String text = getIntent().getExtras().getString("Text");
		this.email = getIntent().getExtras().getString("Email");
		this.pdfUrl = getIntent().getExtras().getString("LinkPDF");
		this.telephone = getIntent().getExtras().getString("Tel");
		
		// Fill layout with text
		this.setTitle(name);
		TextView tv = (TextView) findViewById(R.id.InfoText);
		tv.setText(text);
		tv.setPadding(3, 0, 3, 0);
		// Linkify works on the text already set, so it must follow setText; it makes web URLs in
		// the text clickable.
		Linkify.addLinks(tv, Linkify.WEB_URLS);
		
		// Show the download button only with a link
		Button btn = (Button) findViewById(R.id.service_button);
		if (this.pdfUrl.length() > 0) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
		
		// Show the call icon only with a telephone number
		ImageView img = (ImageView) findViewById(R.id.TelIcon);
		// Unlike pdfUrl, the telephone number is checked for null as well as for being empty.
		if ((this.telephone != null) && (this.telephone.length() > 0)) {
			img.setVisibility  (View.VISIBLE);
		} else {
			img.setVisibility  (View.GONE);
		}
		
		// Load the service with ID 15, which has an extra image
		Cursor cursor = getContentResolver().query(ServiceTable.CONTENT_URI,
				ServiceTable.COLUMNS, 
				"id = ?",
				new String[] {Integer.toString(15)}, 
				null);
		List<ServiceInfo> info;
		try {
			info = InfoCursorReader.fromCursor(cursor);
		} catch (ParseException e) {
			cursor.close();
			Toast.makeText(this, this.getResources().getString(R.string.error_loadInfo), Toast.LENGTH_LONG).show();
			return;
		}
		cursor.close();
		// Requires a service with ID 15 in the table; get(0) throws on an empty result.
		ServiceInfo first = info.get(0);
		// Load the image only if the shown service is that service
		if (name.equals(first.getName())) {
			// Get image view
			ImageView imgInfo = new ImageView(this);
			// Keeps the picture's aspect ratio when it is scaled to fit.
			imgInfo.setAdjustViewBounds(true);
			// Load image
			int dataId = first.getId();
			// The handler is created on the UI thread, so the loader's success and error tasks run
			// there.
			Handler imgHandler = new Handler();
			ServiceImageLoader task = new ServiceImageLoader(this, dataId, imgHandler, imgInfo);
			// The network load runs on its own thread; the empty image view is placed in the
			// layout below before the bitmap arrives.
			new Thread(task).start();

			// Linear layout for centering
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			layout.addView(imgInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Add view at the top of the info layout
			LinearLayout infoLayout = (LinearLayout) findViewById(R.id.InfoLayout);
			// Index 0 puts the picture above the info text.
			infoLayout.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only a held task has progress to dismiss.
		if (taskHolder != null)
			taskHolder.dismissProgress();
	}
	
	
	/**
	 * The mail button was clicked.
	 * Prepare an email to the address of the service and send.
	 * @param v clicked view
	 */
	public void onMail(View v) {
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("text/html");
		// EXTRA_EMAIL expects an array of addresses, even for a single one.
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.email });
		
		startActivity(mailIntent);
		
	}


	/**
	 * The call button was clicked.
	 * Prepare a call intent to the telephone number and send.
	 * @param v view
	 */
	public void onTel(View v) {
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
		callIntent.setData(Uri.parse("tel:" + this.telephone));
		startActivity(callIntent);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up button closes this detail page.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
