/*
 * Lists the mensas of one location, given by the "Ort" extra, and routes a tap to the right
 * screen. onCreate reads the location row to build the title, then loads its mensas into a
 * MensaRowAdapter. A mensa with a plan key opens ViewMensaPlanWeek. If the shared "xmlLoaded"
 * preference is still false, LoadMensaTask first polls it in the background behind a progress
 * dialog, and opens the week view when it turns true. A mensa with only text or a PDF opens
 * ViewMensaText, and one with neither shows a toast. A map icon opens a geo URI, or a web map when
 * no app handles geo URIs.
 */
package de.rennelix.studentenwerk.hd;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.adapter.MensaRowAdapter;
import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;

import java.util.List;

public class ViewMensenInOrt extends AppCompatActivity {
	private ArrayAdapter<Mensa> mensaAdapter = null;
	private Location ort = null;
	private ListView mensaList = null;
	/**
	 * Kept so onPause can dismiss the dialog of a wait that is still running. It is null until the
	 * first wait starts.
	 */
	private LoadMensaTask loadTask;
	/**
	 * The listener forwards clicks to onMensaItemClick via the activity it holds.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MensasInOrtClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mensen_in_ort);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		final int ortID = getIntent().getExtras().getInt("Ort");
		
		ContentResolver contentResolver = getContentResolver();
		// Reads the location row for the title, sorted by "prio", and only the first row is used.
		// With no row, get(0) throws.
		Cursor cursor = contentResolver.query(
				MensaLocationTable.CONTENT_URI,
				MensaLocationTable.COLUMNS,
				"id = ?",
				new String[] { Integer.toString(ortID) }, 
				"prio"
		);

		ort = LocationDbMapper.fromCursor(cursor).get(0);
		String mensen = getString(R.string.mensen_mensenIn) + " ";

		setTitle(mensen + ort.getName());
		cursor.close();
		// All mensas whose "ortid" equals the id of the location just read.
		cursor = contentResolver.query(
				MensenTable.CONTENT_URI,
				MensenTable.COLUMNS,
				"ortid = ?",
				new String[] { Integer.toString(ort.getId()) },
				null
		);

		List<Mensa> mensenInOrt = MensaDbMapper.fromCursor(cursor);
		cursor.close();

		mensaList = (ListView) findViewById(R.id.Mensaorte);
		mensaAdapter = new MensaRowAdapter(this, mensenInOrt, R.layout.rowmensen);
		mensaList.setOnItemClickListener(itemClickListener);
		mensaList.setAdapter(mensaAdapter);
		mensaList.requestFocus();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadTask != null) {
			loadTask.dismissProgress();
		}
	}

	public void openMensaPlanWeek(Mensa mensa) {
		Intent newActivity = new Intent(this, ViewMensaPlanWeek.class);
		newActivity.putExtra("MensaName", mensa.getName());
		// The mensa's xml value becomes the plan key that ViewMensaPlanWeek passes to
		// MensaPlanLoader.
		newActivity.putExtra("MensaPlan", mensa.getXml());
		newActivity.putExtra("Ort", mensa.getLocationId());
		startActivity(newActivity);
	}

	public void onMensaItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		Mensa mensa = (Mensa) parent.getItemAtPosition(pos);
		// There are three cases: a plan key, then text or a PDF URL, then nothing to show.
		if (mensa.getXml().length() > 0) {
			/* The Mensa has a meal plan */
			boolean loaded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("xmlLoaded", false);
			if (!loaded) {
				/* Plans have not been loaded yet, show progress dialog and wait for them */
				loadTask = new LoadMensaTask();
				loadTask.execute(mensa);
			} else {
				/* Plans already loaded, display Mensa immediately */
				openMensaPlanWeek(mensa);
			}
		} else if (mensa.getText().length() > 0 || mensa.getPdfUrl().length() > 0) {
			/* No meal plan, but text or PDF available. Show this data */
			try {
				Intent newActivity = new Intent(this, ViewMensaText.class);
				newActivity.putExtra("MensaName", mensa.getName());
				newActivity.putExtra("Text", mensa.getText());
				newActivity.putExtra("TextKurz", mensa.getTextShort());
				newActivity.putExtra("ID", mensa.getId());
				// Three lines: name, street, then zip and city, shown as the address in
				// ViewMensaText.
				String adresse = mensa.getName() + "\n"
						+ mensa.getStreet() + "\n" + mensa.getZip() + " "
						+ mensa.getCity();
				newActivity.putExtra("Adresse", adresse);
				// Sent as the string "1" or "0", because ViewMensaText compares the flag as text.
				if (mensa.getPdfUrl().length() > 0) {
					newActivity.putExtra("PDF", "1");
				} else {
					newActivity.putExtra("PDF", "0");
				}
				newActivity.putExtra("PdfUrl", mensa.getPdfUrl());
				startActivity(newActivity);
			} catch (Exception e) {
				Toast.makeText(this, getResources().getString(R.string.error_openMensainformation), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.mensen_noInfo),
					Toast.LENGTH_LONG).show();
		}
	}

	public void onMensaMapsIconClicked(View view) {
		try {
			// The row adapter is expected to tag the icon view with its Mensa. A wrong tag makes
			// the cast throw, and the catch shows a toast.
			Mensa mensa = (Mensa) view.getTag();

			double latitude, longitude;
			latitude = mensa.getLatitude();
			longitude = mensa.getLongitude();
			// Example: latitude 49.4 and longitude 8.7 give "geo:49.4,8.7?q=49.4,8.7&z=20", where
			// q places a marker and z sets the zoom.
			String urlString = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "&z=20";

			Log.d("Test", urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			// Checks for any app that can open the geo URI before starting it.
			List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			if (activities.size() <= 0) {
				/* No app handles geo URIs. Use web version */
				urlString = "https://maps.google.com/maps?z=20&q=" + latitude + "," + longitude;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			}

			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.error_openMaps), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Waits in the background until the plans are loaded, then opens the week view for the mensa
	 * it was given. The progress, Mensa and result types are all Mensa; the result is the input
	 * passed through.
	 */
	class LoadMensaTask extends AsyncTask<Mensa, Mensa, Mensa> {
		/** Text of error message to be displayed, length is zero if no error occurred */
		private String errorMessage = "";
		/** ProgressDialog shown while waiting for the Mensa plans */
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
			// for the whole wait.
			progressDialog = ProgressDialog.show(ViewMensenInOrt.this, "",
					ViewMensenInOrt.this.getResources().getString(R.string.mensen_loading));
			errorMessage = "";
		}

		@Override
		protected Mensa doInBackground(Mensa... params) {
			return waitForXml(params);
		}

		/**
		 * Called from onPause. Dismissing only when showing avoids dismissing a dialog that is
		 * already closed.
		 */
		public void dismissProgress() {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		/**
		 * Reached through onPostExecute, so it runs on the UI thread and may touch views and start
		 * activities.
		 */
		protected void onMensaLoaded(Mensa result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (errorMessage.length() > 0) {
				Toast.makeText(ViewMensenInOrt.this, errorMessage,
						Toast.LENGTH_LONG).show();
			}

			try {
				openMensaPlanWeek(result);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				Toast.makeText(ViewMensenInOrt.this,
						ViewMensenInOrt.this.getResources().getString(R.string.error_openMensainformation),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPostExecute(Mensa result) {
			onMensaLoaded(result);
		}

		/**
		 * Called from onProgressUpdate; it does nothing.
		 */
		protected void onMensaProgress(Mensa... values) {

		}

		@Override
		protected void onProgressUpdate(Mensa[] values) {
			onMensaProgress(values);
		}

		/**
		 * Polls the "xmlLoaded" preference every 200 ms and returns only once it is true. It never
		 * times out, and any exception, including an interrupt, is ignored. Example: if the flag
		 * turns true 1 second after the start, the loop reads it about 5 times. It returns the
		 * first argument unchanged.
		 */
		protected Mensa waitForXml(Mensa... params) {
			boolean loaded = PreferenceManager.getDefaultSharedPreferences(ViewMensenInOrt.this).getBoolean("xmlLoaded", false);
			while (!loaded) {
				try {
					loaded = PreferenceManager.getDefaultSharedPreferences(ViewMensenInOrt.this).getBoolean("xmlLoaded", false);
					Thread.sleep(200);
				} catch (Exception e) {
				}
			}

			return params[0];
		}
	}
}
