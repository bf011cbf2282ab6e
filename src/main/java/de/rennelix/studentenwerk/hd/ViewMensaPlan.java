/*
 * Shows one mensa's meal plan as a swipeable pager of days, opened on a chosen day. onCreate reads
 * the plan key "Mensa", the start time "Datum" and the display name "MensaOrg" from the intent,
 * gets the plan and day count from the shared MensaPlanLoader, and hands the pager to
 * PlanPagerHelper. Keys page through the days with N and R, and scroll with space; while shift is
 * held, space scrolls up instead. onKeyDown sets the scrollUp flag and onKeyUp clears it. The info
 * menu item looks up the mensa row by "Ort" and "MensaOrg" and opens ViewMensaText.
 */
package de.rennelix.studentenwerk.hd;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.viewpagerindicator.TitlePageIndicator;

import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.mensa.PlanPagerHelper;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.util.Calendar;
import java.util.Date;

/**
 * Displays a MensaPlan, starting at a given day.
 */
public class ViewMensaPlan extends AppCompatActivity implements Marker {
	/**
	 * Stays null when the loader reports an error in onCreate, and dayCount then stays 0.
	 */
	private MensaMenu mensaPlan = null;
	/**
	 * Upper bound for the N key in onKeyUp. It stays 0 on the error path, so N then never moves
	 * the pager.
	 */
	private int dayCount = 0;
	/**
	 * True while a shift key is held down. onKeyDown sets it and onKeyUp clears it, so it selects
	 * the scroll direction for space.
	 */
	private boolean scrollUp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showmensaplan);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		MensaPlanLoader loader = MensaPlanLoader.getInstance(this);
		// A non-empty error means no plan data. Only the toast is shown, and the pager is left
		// unconfigured.
		if (loader.getError().length() > 0) {
			Toast.makeText(this, loader.getError(), Toast.LENGTH_LONG).show();
		} else {
			String planKey = getIntent().getExtras().getString("Mensa");

			// Milliseconds since the epoch, as put by ViewMensaPlanWeek.openDayPlan, rebuilt into
			// a Calendar for the first day to show.
			long time = getIntent().getExtras().getLong("Datum");
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(time));

			String title = getIntent().getExtras().getString("MensaOrg");

			mensaPlan = loader.findMensa(planKey);
			// Uses the same key as findMensa, so the bound matches the pages built from that plan.
			dayCount = loader.getDays(planKey).size();
			setTitle(title);
			ViewPager pager = (ViewPager) findViewById(R.id.view_mensaplan_pager);
			TitlePageIndicator pageIndicator = (TitlePageIndicator) findViewById(R.id.titles);

			PlanPagerHelper.showMensa(getSupportFragmentManager(),
					this, pager, pageIndicator, this,
					mensaPlan, cal);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		ViewPager pager = (ViewPager) findViewById(R.id.view_mensaplan_pager);
		boolean success = false;
		// Example with 5 days: on the last page the index is 4, and N makes it 5. That is not
		// below 5, so the pager stays put, but the key still counts as handled.
		int index = pager.getCurrentItem();
		switch (keyCode) {
			case KeyEvent.KEYCODE_N:
				index++;
				if (index < dayCount) {
					pager.setCurrentItem(index, true);
				}

				success = true;
				break;
			case KeyEvent.KEYCODE_R:
				// On the first page the index becomes -1 and is ignored. The key is still
				// consumed.
				index--;
				if (index >= 0) {
					pager.setCurrentItem(index, true);
				}
				success = true;
				break;
			// Posting the runnable to the pager runs the scroll on the UI thread after this key
			// event finishes.
			case KeyEvent.KEYCODE_SPACE:
				if (!scrollUp) {
					Log.d("Scroll", "Scroll down");
					pager.post(new ScrollDownRunnable(this, pager));
				} else {
					Log.d("Scroll", "Scroll up");
					pager.post(new ScrollUpRunnable(this, pager));
				}
				success = true;
				break;
			// There is no break on purpose. After clearing the flag, the release of shift also
			// reaches super.onKeyUp.
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				// Shift released; continue with the default handling
				scrollUp = false;
			default:
				success = super.onKeyUp(keyCode, event);
		}

		return success;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				// The shift press is consumed here and not passed to super.
				scrollUp = true;
				success = true;
				break;
			default:
				success = super.onKeyDown(keyCode, event);
		}
		return success;
	}

	public void openMensaInfo() {
		try {
			ContentResolver contentResolver = getContentResolver();

			// Finds the mensa by location id and display name, bound through the ? placeholders.
			Cursor cursor = contentResolver.query(
					MensenTable.CONTENT_URI,
					MensenTable.COLUMNS,
					"ortid = ? AND name = ?",
					new String[]{
							Integer.toString(getIntent().getExtras().getInt("Ort")),
							getIntent().getExtras().getString("MensaOrg"),
					},
					null
			);

			// Takes the first matching row. With no match, get(0) throws, and the catch shows the
			// error toast.
			Mensa mensa = MensaDbMapper.fromCursor(cursor).get(0);

			Intent newActivity = new Intent(this, ViewMensaText.class);
			newActivity.putExtra("MensaName", mensa.getName());
			newActivity.putExtra("Text", mensa.getText());
			newActivity.putExtra("ID", mensa.getId());
			newActivity.putExtra("TextKurz", mensa.getTextShort());
			// Three lines: name, street, then zip and city.
			String adresse = mensa.getName() + "\n"
					+ mensa.getStreet() + "\n" + mensa.getZip() + " "
					+ mensa.getCity();
			newActivity.putExtra("Adresse", adresse);
			// The flag is a string; ViewMensaText compares it with "1" to decide whether to add
			// the plan button.
			if (mensa.getPdfUrl().length() > 0) {
				newActivity.putExtra("PDF", "1");
			} else {
				newActivity.putExtra("PDF", "0");
			}
			newActivity.putExtra("PdfUrl", mensa.getPdfUrl());
			startActivity(newActivity);

			cursor.close();
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.error_openMensainformation), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mensaplan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The up button just finishes this activity, returning to the screen that started it.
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


}
