package de.rennelix.studentenwerk.hd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.viewpagerindicator.TitlePageIndicator;

import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.mensa.PlanPagerHelper;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows today's Mensa plans, one page per canteen,
 * with a menu entry for ordering.
 */
public class MensaPlanFragment extends Fragment implements Marker {
	/**
	 * Set in onViewCreated; onResume and the load task take their context and views from it.
	 */
	private View rootView = null;

	/** list of mensas we show. */
	List<MensaMenu> plans = null;


	/**
	 * Fragment view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mensaplan, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set progress bar
		getActivity().setProgressBarIndeterminateVisibility(true);
		setHasOptionsMenu(true);

		getActivity().setTitle(getResources().getString(R.string.title_today));


		this.rootView = view;
	}


	@Override
	public void onResume() {
		super.onResume();

		// Check whether the XML data has been loaded
		boolean xmlLoaded = PreferenceManager.getDefaultSharedPreferences(rootView.getContext()).getBoolean("xmlLoaded",
				false);

		// Start load or simply load the presented data
		if (!xmlLoaded) {
			// Waits for the flag off the UI thread and shows the plans afterwards.
			XmlLoadTask task = new XmlLoadTask();
			task.execute("");
		} else {
			ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_mensaplan_pager);
			// Clearing the adapter first makes the pager rebuild its pages with the reloaded
			// plans.
			pager.setAdapter(null);
			loadPlans();
		}
	}


	/**
	 * Prepare loading the right mensas and dates and to show the plans.
	 */
	public void loadPlans() {
		// Return if data of any mensas has not been loaded
		MensaPlanLoader loader = MensaPlanLoader.getInstance(rootView.getContext());
		// A non-empty loader error stops the display after a toast.
		if (loader.getError().length() > 0) {
			Toast.makeText(rootView.getContext(), loader.getError(), Toast.LENGTH_LONG).show();

			return;
		}

		// Called again from the task's onPostExecute, when the fragment may no longer be attached
		// to an activity.
		if (getActivity() == null) {
			return;
		}

		// Get locations for settings
		Cursor orteCursor = getActivity().getContentResolver().query(MensaLocationTable.CONTENT_URI,
				MensaLocationTable.COLUMNS, /*where*/null, /*where args*/null, "prio");
		List<Location> locationList = LocationDbMapper.fromCursor(orteCursor);
		orteCursor.close();

		// and then load right mensas to an array list
		plans = new ArrayList<MensaMenu>();
		List<Mensa> mensas = new ArrayList<Mensa>();

		for (Location location : locationList) {
			Cursor mensenCursor = getActivity().getContentResolver().query(MensenTable.CONTENT_URI,
					MensenTable.COLUMNS, "ortid = ?",
					new String[]{Integer.toString(location.getId())},
					"prio");
			List<Mensa> mensenAdd = MensaDbMapper.fromCursor(mensenCursor);
			mensas.addAll(mensenAdd);
			mensenCursor.close();
		}

		// Sort mensas by priority
		Collections.sort(mensas, new PriorityComparator(this));

		for (Mensa mensa : mensas) {
			// Skip canteens with an alias
			if (mensa.getAlias().length() > 0) {
				continue;
			}

			// Skip if name is empty
			if (mensa.getName().length() <= 0) {
				continue;
			}

			// Find this mensa in canteen list and add to display list; one without a plan is not shown
			MensaMenu menu = loader.findMensa(mensa.getXml());
			if (menu != null) {
				plans.add(menu);
			}
		}

		// Always show the current date
		Calendar date = Calendar.getInstance();

		// Get the ViewPager and set it's PagerAdapter
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_mensaplan_pager);
		TitlePageIndicator indicator = (TitlePageIndicator) rootView.findViewById(R.id.titles);

		PlanPagerHelper.showMensas(getChildFragmentManager(), rootView.getContext(), pager, indicator, this, plans, date);
		getActivity().setProgressBarIndeterminateVisibility(false);

		Log.d("Blackberry", "Having ScrollView");
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.today, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.order:
				startActivity(new Intent(getActivity(), ViewMensaOrder.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Wait for the XML to be loaded and show the plans afterwards.
	 */
	class XmlLoadTask extends AsyncTask<String, String, String> {
		private String message = "";
		private ProgressDialog progress = null;


		@Override
		protected String doInBackground(String... string) {
			return waitForXmlLoaded(string);
		}


		@Override
		protected void onPostExecute(String text) {
			showResult(text);
		}


		@Override
		protected void onProgressUpdate(String... values) {
			handleProgress(values);
		}


		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the wait starts; showResult dismisses it.
			this.progress = ProgressDialog.show(rootView.getContext(), "", getResources().getString(R.string.mensen_loading));
			this.message = "";
		}


		/**
		 * Progress updates are not shown.
		 *
		 * @param text
		 *            string
		 */
		protected void handleProgress(String... text) {
		}


		/**
		 * The loading process has finished clean up and show results.
		 *
		 * @param text   string
		 */
		protected void showResult(String text) {
			this.progress.dismiss();

			if (this.message.length() > 0) {
				Toast.makeText(rootView.getContext(), this.message, Toast.LENGTH_LONG).show();
			}

			loadPlans();
		}


		/**
		 * Wait till the XML has been loaded.
		 *
		 * @param string  usually empty
		 * @return empty string everything is ok
		 */
		protected String waitForXmlLoaded(String... string) {
			boolean xmlLoaded = PreferenceManager.getDefaultSharedPreferences(rootView.getContext()).getBoolean("xmlLoaded",
					false);
			// Polls every 200 ms with no upper bound; the task only ends once the flag turns true.
			while (!xmlLoaded) {
				try {
					// Check again whether the XML has been loaded
					xmlLoaded = PreferenceManager.getDefaultSharedPreferences(rootView.getContext()).getBoolean("xmlLoaded",
							false);
					Thread.sleep(200);
				} catch (Exception e) { // ignored, check again
				}
			}
			// The result is passed to onPostExecute; showResult does not use it.
			return "";
		}
	}
}
