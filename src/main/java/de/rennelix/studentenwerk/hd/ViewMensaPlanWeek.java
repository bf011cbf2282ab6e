/*
 * Lists all days of one mensa's plan in a single list, and starts the day pager or the mensa info
 * screen from it. The intent must carry "MensaName", "MensaPlan" (the plan key for
 * MensaPlanLoader) and "Ort" (the location id). openDayPlan forwards these to ViewMensaPlan under
 * the names that activity reads, plus the chosen date. openMensaInfo queries the mensa table by
 * location and name and passes its text, address and PDF data to ViewMensaText.
 */
package de.rennelix.studentenwerk.hd;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.adapter.MensaWeekAdapter;
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.model.MenuDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Displays a Mensa plan for a week. This view shows the available days in one list.
 *
 */
public class ViewMensaPlanWeek extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mensa_plan_week);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		MensaPlanLoader loader = MensaPlanLoader.getInstance(this);
		// A non-empty loader error leaves the list empty and only shows the message.
		if (loader.getError().length() > 0) {
			Toast.makeText(this, loader.getError(), Toast.LENGTH_LONG).show();
		} else {
			setTitle(getIntent().getExtras().getString("MensaName"));
			// The "MensaPlan" extra is the plan key. openDayPlan forwards it as "Mensa", so the
			// day pager reads the same days.
			ArrayList<MenuDay> days = loader.getDays(
					getIntent().getExtras().getString("MensaPlan"));

			ListView list = (ListView) findViewById(R.id.ShowMensaPlanDatum);
			MensaWeekAdapter adapter = new MensaWeekAdapter(
					this, MensaWeekAdapter.buildItems(this, days));
			list.setAdapter(adapter);
			// The listener keeps a reference to this activity so it can call back into it.
			list.setOnItemClickListener(new WeekItemClickListener(this));
			// Focus lets the list be navigated with a keyboard or d-pad right away.
			list.requestFocus();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			case R.id.menu_info:
				openMensaInfo();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Display all menu items of a single day.
	 * 
	 * @param date
	 *            Date to be displayed
	 */
	public void openDayPlan(Calendar date) {
		try {
			Intent newActivity = new Intent(this, ViewMensaPlan.class);
			// The extra names differ between the screens: "MensaPlan" becomes "Mensa" and
			// "MensaName" becomes "MensaOrg".
			newActivity.putExtra("Mensa",
					getIntent().getExtras().getString("MensaPlan"));
			newActivity.putExtra("MensaOrg",
					getIntent().getExtras().getString("MensaName"));
			// Calendar to Date to epoch milliseconds. ViewMensaPlan turns this long back into a
			// Calendar.
			newActivity.putExtra("Datum", date.getTime().getTime());
			// Forwarded so the info menu in ViewMensaPlan can repeat the same location and name
			// lookup.
			newActivity.putExtra("Ort", getIntent().getExtras().getInt("Ort"));

			startActivity(newActivity);
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.error_openSpeiseplan), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens informations about a Mensa.
	 */
	public void openMensaInfo() {
		try {
			ContentResolver contentResolver = getContentResolver();

			// Selects the mensa by location id and display name, with both values bound as
			// parameters.
			Cursor cursor = contentResolver.query(
					MensenTable.CONTENT_URI,
					MensenTable.COLUMNS,
					"ortid = ? AND name = ?",
					new String[]{
							Integer.toString(getIntent().getExtras().getInt("Ort")),
							getIntent().getExtras().getString("MensaName"),
					},
					null
			);

			// Uses only the first row. An empty result makes get(0) throw, and the catch below
			// handles it.
			Mensa mensa = MensaDbMapper.fromCursor(cursor).get(0);

			Intent newActivity = new Intent(this, ViewMensaText.class);
			newActivity.putExtra("MensaName", mensa.getName());
			newActivity.putExtra("Text", mensa.getText());
			newActivity.putExtra("ID", mensa.getId());
			newActivity.putExtra("TextKurz", mensa.getTextShort());
			String adresse = mensa.getName() + "\n"
					+ mensa.getStreet() + "\n" + mensa.getZip() + " "
					+ mensa.getCity();
			newActivity.putExtra("Adresse", adresse);
			if (mensa.getPdfUrl().length() > 0) {
				newActivity.putExtra("PDF", "1");
			} else {
				newActivity.putExtra("PDF", "0");
			}
			newActivity.putExtra("PdfUrl", mensa.getPdfUrl());
			startActivity(newActivity);

			cursor.close();
		} catch (Exception e) {
			// The trace is printed for debugging before the user sees the generic error toast.
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.error_openMensainformation), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mensaplanweek, menu);
		return true;
	}
}
