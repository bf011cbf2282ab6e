/*
 * Shows the details of one mensa, all taken from intent extras: a long text with clickable web
 * links, a short text and an address. When the "PDF" extra equals "1", a styled button is added
 * whose listener can call openPdf, which hands "PdfUrl" to any app that handles ACTION_VIEW. The
 * mensa image for "ID" is loaded by ImageLoaderTask on a separate thread, and the task is given a
 * Handler made on the UI thread.
 */
package de.rennelix.studentenwerk.hd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.mensa.PdfDownloadTask;

public class ViewMensaText extends AppCompatActivity {
	/**
	 * onPause dismisses this task's progress only when it is non-null.
	 */
	PdfDownloadTask loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showmensatext);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		setTitle(getIntent().getExtras().getString("MensaName"));
		String text = getIntent().getExtras().getString("Text");
		TextView textLong = (TextView) findViewById(R.id.ShowMensaTextLong);
		textLong.setText(text);
		// Turns web URLs inside the long text into clickable links.
		Linkify.addLinks(textLong, Linkify.WEB_URLS);

		String textKurz = getIntent().getExtras().getString("TextKurz");
		TextView textShort = (TextView) findViewById(R.id.ShowMensaTextShort);
		textShort.setText(textKurz);

		String adresse = getIntent().getExtras().getString("Adresse");
		TextView textAdresse = (TextView) findViewById(R.id.ShowMensaTextAdresse);
		textAdresse.setText(adresse);

		// Callers put "1" or "0" as a string, so the value is compared as text.
		if (getIntent().getExtras().getString("PDF").equals("1")) {
			LinearLayout pdfLayout = (LinearLayout) findViewById(R.id.ShowMensaTextLayout);
			Button btnSpeiseplan = new Button(this);
			btnSpeiseplan.setOnClickListener(new TextClickListener(this));
			btnSpeiseplan.setText(R.string.mensen_showSpeiseplan);
			btnSpeiseplan.setTextColor(getResources().getColor(R.color.button_text_color));
			btnSpeiseplan.setBackgroundColor(getResources().getColor(R.color.button_background_color));
			// A null transformation keeps the button label as written, not forced to upper case.
			btnSpeiseplan.setTransformationMethod(null);
			// A size in sp scales with the user's font size setting.
			btnSpeiseplan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

			pdfLayout.addView(btnSpeiseplan);
		}

		ImageView imageView = (ImageView) findViewById(R.id.ShowMensaTextImage);

		int id = getIntent().getExtras().getInt("ID");

		// Created in onCreate on the main thread, so it is tied to the main looper; it is passed
		// to the background task.
		Handler handler = new Handler();
		ImageLoaderTask task = new ImageLoaderTask(this, id, handler, imageView);

		/* Start a new Thread to load the image in background */
		new Thread(task).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loader != null) {
			loader.dismissProgress();
		}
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

	final void openPdf() {
		// With ACTION_VIEW, any installed app that handles the URI opens it. If none does,
		// startActivity throws ActivityNotFoundException.
		Intent targetUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent()
				.getExtras().getString("PdfUrl")));

		startActivity(targetUrl);
	}
}
