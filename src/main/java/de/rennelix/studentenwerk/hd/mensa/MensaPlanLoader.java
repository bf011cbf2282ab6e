/*
 * Loads the canteen menu plan once per process and keeps it in memory as canteens holding days of
 * dishes. The first getInstance call builds the single instance, whose constructor starts a
 * background thread that runs loadPlan through PlanLoadRunnable. getInstance then polls the shared
 * loading flag until that thread clears it, and lookups by canteen name read the parsed list
 * afterwards. The preference xmlLoaded is written false before the download and true after it,
 * whether or not parsing succeeded.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.model.Dish;
import de.rennelix.studentenwerk.hd.model.MensaMenu;
import de.rennelix.studentenwerk.hd.model.MenuDay;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MensaPlanLoader {

	/**
	 * Shared between the loader thread and callers of getInstance; volatile so the polling loop
	 * sees the worker thread's final write of false.
	 */
	static volatile boolean loading = false;

	private static MensaPlanLoader instance = null;

	/**
	 * Static so that loadPlan, running on the worker thread, can read the error message resource.
	 */
	private static Context context = null;

	// Parser states: which element's text is expected next
	private static int NONE = -1;

	private static int TEXT_DE = 0;

	private static int TEXT_EN = 1;

	private static int PRICE_STUDENT = 2;

	private static int PRICE_STAFF = 3;

	private static int PRICE_GUEST = 4;

	/**
	 * Filled as each closing mensa tag is reached, so after a failed load it may hold the canteens
	 * parsed before the error.
	 */
	private ArrayList<MensaMenu> mensas = new ArrayList<MensaMenu>();

	/**
	 * Set only once the whole document has been parsed without an exception.
	 */
	private boolean ready = false;

	private String error = "";

	private MensaPlanLoader(Context context) {
		// loading must be true before the thread starts, or getInstance's wait loop could see
		// false and return before the plan exists.
		MensaPlanLoader.loading = true;
		MensaPlanLoader.context = context;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("xmlLoaded", false);
		editor.commit();
		Thread planLoader = new Thread(new PlanLoadRunnable(this, editor));
		planLoader.start();

	}

	/** Creates the loader on first use and blocks until the plan has been loaded. */
	public static synchronized MensaPlanLoader getInstance(Context context) {
		if (instance == null) {
			if (MensaPlanLoader.loading) {
				while (MensaPlanLoader.loading) {
					try {
						Thread.sleep(20L);
					} catch (InterruptedException ex) {
						Logger.getLogger(MensaPlanLoader.class.getName()).log(Level.SEVERE, null, ex);
					}
				}

			} else {
				instance = new MensaPlanLoader(context);
				// Polls every 20 ms until PlanLoadRunnable clears loading; an interrupt is only
				// logged and the wait goes on. Because the method is synchronized, other callers
				// queue on the lock until this returns.
				while (MensaPlanLoader.loading) {

					try {
						Thread.sleep(20L);
					} catch (InterruptedException ex) {
						Logger.getLogger(MensaPlanLoader.class.getName()).log(Level.SEVERE, null, ex);
					}

				}
			}

		}

		return instance;

	}

	/**
	 * Matches the canteen name exactly and case-sensitively; an unknown name yields a new empty
	 * list rather than null.
	 */
	public ArrayList<MenuDay> getDays(String mensa) {
		ArrayList<MenuDay> toReturn = new ArrayList<MenuDay>();
		MensaMenu theMensa = null;
		for (MensaMenu menu : mensas) {
			if (menu.getName().equals(mensa)) {
				theMensa = menu;
				break;
			}
		}
		if (theMensa != null) {
			toReturn = theMensa.getDays();
		}
		return toReturn;
	}

	/**
	 * Same exact-name search as getDays, but returns null when no canteen matches.
	 */
	public MensaMenu findMensa(String mensa) {
		MensaMenu theMensa = null;
		for (MensaMenu menu : mensas) {
			if (menu.getName().equals(mensa)) {
				theMensa = menu;
				break;
			}
		}
		return theMensa;

	}

	/** Downloads the plan XML and parses it into canteens, days and dishes. */
	final void loadPlan() {
		long time = SystemClock.uptimeMillis();
		HttpClient client = new DefaultHttpClient();

		try {

			// expected records which element the next TEXT event belongs to. It returns to NONE after
			// one text event, so text between other tags is never taken as a value.
			int expected = NONE;
			HttpGet request = new HttpGet();
			request.setURI(new URI("https://data.example/appdata/sp.xml"));
			// Adds an HTTP Basic Authorization header to the request.
			request.setHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("USERNAME", "PASSWORD"), "UTF-8", false));
			HttpResponse response = client.execute(request);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(response.getEntity().getContent(), null);
			int eventType = xpp.getEventType();
			String currentLine = "";
			String dishText = "";
			String textPriceStudent = "";
			String textPriceStaff = "";
			String textPriceGuest = "";
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			MensaMenu currentMensa = null;
			MenuDay currentDay = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("mensa")) {
						// The canteen's name is taken from the tag's first attribute.
						currentMensa = new MensaMenu(xpp.getAttributeValue(0));
						expected = NONE;
					} else if (xpp.getName().equals("tagesplan")) {
						Calendar currentCalendar = Calendar.getInstance();
						// The day's date comes from the second attribute in dd.MM.yyyy form; a
						// value that does not parse throws and ends the whole load.
						currentCalendar.setTime(df.parse(xpp.getAttributeValue(1)));
						currentDay = new MenuDay(currentCalendar);
						expected = NONE;
					} else if (xpp.getName().equals("linie")) {
						currentLine = xpp.getAttributeValue(0);
						expected = NONE;
					} else if (xpp.getName().equals("text")) {
						expected = TEXT_DE;
					} else if (xpp.getName().equals("text_en")) {
						expected = TEXT_EN;
					} else if (xpp.getName().equals("studi")) {
						expected = PRICE_STUDENT;
					} else if (xpp.getName().equals("bed")) {
						expected = PRICE_STAFF;
					} else if (xpp.getName().equals("gast")) {
						expected = PRICE_GUEST;
					} else {
						expected = NONE;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// A dish is built when its closing tag arrives, from the text and prices
					// gathered since the previous dish; the fields are then cleared so a price
					// missing from the next dish stays empty instead of repeating.
					if (xpp.getName().equals("gericht")) {
						Dish currentDish = new Dish(dishText, currentLine, textPriceStudent, textPriceStaff, textPriceGuest);
						currentDay.addItem(currentDish);
						dishText = "";
						textPriceStudent = "";
						textPriceStaff = "";
						textPriceGuest = "";
					} else if (xpp.getName().equals("linie")) {
						// Dishes outside a line element then get an empty line name.
						currentLine = "";
					} else if (xpp.getName().equals("tagesplan")) {
						currentMensa.addDay(currentDay);
						currentDay = null;
					} else if (xpp.getName().equals("mensa")) {
						mensas.add(currentMensa);
						currentMensa = null;

					}
				} else if (eventType == XmlPullParser.TEXT) {
					// Only one description is kept per dish, chosen by device language. German
					// devices keep <text>, all others keep <text_en>, and both write dishText.
					if (expected == TEXT_DE) {
						if (Locale.getDefault().getLanguage().equals("de")) {
							dishText = xpp.getText();
						}
						expected = NONE;
					} else if (expected == TEXT_EN) {
						if (!Locale.getDefault().getLanguage().equals("de")) {
							dishText = xpp.getText();
						}
						expected = NONE;
					} else if (expected == PRICE_STUDENT) {
						textPriceStudent = xpp.getText();
						// Decimal points become commas, so 2.50 becomes 2,50.
						textPriceStudent = textPriceStudent.replace(".", ",");
						expected = NONE;
					} else if (expected == PRICE_STAFF) {
						textPriceStaff = xpp.getText();
						textPriceStaff = textPriceStaff.replace(".", ",");
						expected = NONE;
					} else if (expected == PRICE_GUEST) {
						textPriceGuest = xpp.getText();
						textPriceGuest = textPriceGuest.replace(".", ",");
						expected = NONE;
					}

				}
				eventType = xpp.next();

			}
			ready = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any failure the localized error text is stored for callers to read through
			// getError, and ready stays false.
			setError(context.getString(R.string.error_loadSpeiseplan));
			System.out.println(getError());
		} finally {
			// Releases the client's connections whether or not the download succeeded.
			client.getConnectionManager().shutdown();
		}
		long duration = SystemClock.uptimeMillis() - time;
		System.out.println("Fertig. Dauer: " + (duration));
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
