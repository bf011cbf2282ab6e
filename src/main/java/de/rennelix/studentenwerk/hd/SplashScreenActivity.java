/*
 * Refreshes the local service, mensa location and mensa tables from a language-specific JSON file
 * on a web server, then opens MainActivity. onCreate starts two AsyncTasks. LoadDataTask downloads
 * and upserts the data in the background, and its onPostExecute starts MainActivity and finishes
 * the splash, whether or not loading failed. XmlFlagTask sets the "xmlLoaded" preference. A
 * failure shows up only as a toast published through onProgressUpdate, and rows written before it
 * stay in the tables.
 */
package de.rennelix.studentenwerk.hd;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.mensa.PrefsHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Plain execute() runs tasks one after another on API 11 and later, so XmlFlagTask starts
        // only after LoadDataTask's background work; neither task reads the empty-string
        // parameter.
        new LoadDataTask().execute("");
        new XmlFlagTask().execute("");
    };

    private class LoadDataTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Returns null in every case, so onPostExecute always receives null; errors are
            // reported only through publishProgress inside syncFromServer.
            syncFromServer();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... params) {
            // Runs on the UI thread, as Toast needs, with the error text that syncFromServer
            // publishes.
            showProgress (params);
        }

        @Override
        protected void onPostExecute(String errorStr) {
            openMainActivity(errorStr);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download and reads every stored service row.
            // fromCursor declares ParseException, which is dropped so that the splash continues.
            try {
                InfoCursorReader.fromCursor(getContentResolver().query(ServiceTable.CONTENT_URI,
                        ServiceTable.COLUMNS, null, null, null));
            } catch (ParseException e) {

            }
        }

        protected void openMainActivity(String errorStr) {
            //selbst wenn ein Fehler auftritt, darf die App natürlich nicht pappen
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);

            // finish takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            startActivity(intent);
            finish();
        }

        protected void showProgress(String... params) {
            // Only the first published string is shown.
            Toast.makeText(SplashScreenActivity.this, params[0], Toast.LENGTH_LONG).show();
        }

        /**
         * Stores the campus card info first, then upserts services, mensa locations and mensen in
         * that order, each keyed by its JSON id. Any Exception (network, parsing, a missing key or
         * array) stops the method at that point; it is logged, and the error text is published.
         * The connection is disconnected in finally on every path.
         */
        private void syncFromServer() {
            HttpURLConnection connection = null;
            try {
                // Read from Server
                String jsonUrl = "https://www.campus-portal.example/sites/default/files/download/pdf/app-"
                        + (Locale.getDefault().getLanguage().equals("de") ? "de" : "en") + ".json";
                connection = (HttpURLConnection) new URL(jsonUrl).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, Charset.forName("UTF-8")));

                StringBuilder sb = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) sb.append((char) c);

                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(sb.toString()).getAsJsonObject();

                // getAsJsonArray returns null for a missing key, so a later size() or toString()
                // call on that array throws into the catch.
                JsonArray services      = json.getAsJsonArray("service");

                JsonArray mensaOrte     = json.getAsJsonArray("mensaorte");
                JsonArray mensen        = json.getAsJsonArray("mensen");

                JsonArray campuscard = json.getAsJsonArray("campuscard");

                // The campus card array is stored as raw JSON text under this preference key
                // before any table is touched, so it stays saved even if a later step fails.
                PrefsHelper.putPref(getApplicationContext(), "PREFERENCES_CAMPUSCARD_INFOTEXT", campuscard.toString());

                // Items verarbeiten
                for (int i = 0; i < services.size(); i++) {

                    JsonObject jsonObject = services.get(i).getAsJsonObject();
                    // get returns null for an absent field, and a JSON null value cannot be
                    // converted either, so either case throws and ends the sync at this item.
                    int id = jsonObject.get("id").getAsInt();
                    String name = jsonObject.get("name").getAsString();
                    Log.d("Test", name);
                    double latitude = jsonObject.get("latitude").getAsDouble();
                    double longitude = jsonObject.get("longitude").getAsDouble();
                    String text = jsonObject.get("text").getAsString();
                    String email = jsonObject.get("email").getAsString();
                    String pdfUrl = jsonObject.get("url").getAsString();
                    String tel = jsonObject.get("tel").getAsString();

                    Cursor cursor = getContentResolver().query(ServiceTable.CONTENT_URI,
                            ServiceTable.COLUMNS,
                            "id = ?",
                            new String[]{Integer.toString(id)},
                            null);
                    List<ServiceInfo> infoList = InfoCursorReader.fromCursor(cursor);

                    // Upsert: with no row for this id a new ServiceInfo is inserted. Otherwise the
                    // first match gets every JSON field except the id and is written back by an
                    // update limited to that id. Example: a stored id 7 with an old phone number
                    // gets the new number and keeps id 7.
                    if (infoList.size() <= 0) {
                        ServiceInfo info = new ServiceInfo(id, name, latitude, longitude, text, email, pdfUrl, tel);
                        ContentValues values = InfoCursorReader.toContentValues(info);
                        getContentResolver().insert(ServiceTable.CONTENT_URI, values);
                    }
                    else {
                        ServiceInfo info = infoList.get(0);
                        info.setName(name);
                        info.setLatitude(latitude);
                        info.setLongitude(longitude);
                        info.setText(text);
                        info.setEmail(email);
                        info.setPdfUrl(pdfUrl);
                        info.setTel(tel);

                        ContentValues values = InfoCursorReader.toContentValues(info);
                        getContentResolver().update(ServiceTable.CONTENT_URI, values,
                                "id = ?",
                                new String[]{Integer.toString(info.getId())});
                    }

                    cursor.close();
                }

                for (int i = 0; i < mensaOrte.size(); i++) {

                    JsonObject jsonObject = mensaOrte.get(i).getAsJsonObject();

                    int      id         = jsonObject.get("id").getAsInt();
                    String   ort        = jsonObject.get("ort").getAsString();

                   Cursor cursor = getContentResolver().query(MensaLocationTable.CONTENT_URI,
                            MensaLocationTable.COLUMNS, "id = ?",
                            new String[]{Integer.toString(id)}, null);

                    List<Location> locations = LocationDbMapper.fromCursor(cursor);
                    if (locations.size() <= 0) {
                        // A new location gets the id passed twice, so its third constructor
                        // argument starts equal to the id. For an existing row only ort is
                        // replaced, and the other values read from the row are written back
                        // unchanged.
                        Location location = new Location (id, ort, id);
                        ContentValues values = LocationDbMapper.toContentValues (location);
                        getContentResolver().insert(MensaLocationTable.CONTENT_URI, values);
                    }
                    else {
                        Location location = locations.get(0);
                        location.setOrt(ort);
                        ContentValues values = LocationDbMapper.toContentValues(location);
                        getContentResolver().update(MensaLocationTable.CONTENT_URI, values,
                                "id = ?",
                                new String[]{Integer.toString(location.getId())});
                    }

                }

                for (int i = 0; i < mensen.size(); i++) {

                    JsonObject jsonObject = mensen.get(i).getAsJsonObject();
                    int id = jsonObject.get("id").getAsInt();
                    String name = jsonObject.get("name").getAsString();
                    String strasse = jsonObject.get("strasse").getAsString();
                    String plz = jsonObject.get("plz").getAsString();
                    String ort = jsonObject.get("ort").getAsString();

                    int ortid = jsonObject.get("ortid").getAsInt();
                    String infokurz = jsonObject.get("infokurz").getAsString();
                    String infolang = jsonObject.get("infolang").getAsString();
                    double latitude = jsonObject.get("latitude").getAsDouble();
                    double longitude = jsonObject.get("longitude").getAsDouble();
                    String xml = jsonObject.get("xml").getAsString();
                    String pdfurl = jsonObject.get("pdfurl").getAsString();

                    Cursor cursor = getContentResolver().query(MensenTable.CONTENT_URI,
                            MensenTable.COLUMNS,
                            "id = ?",
                            new String[]{Integer.toString(id)}, null);

                    List<Mensa> storedMensen = MensaDbMapper.fromCursor(cursor);

                    if (storedMensen.size() <= 0) {
                        // As with locations, a new Mensa gets the id again as its eleventh
                        // argument. An existing row takes every JSON field except the id, while
                        // fields with no setter call here keep the values read from the row.
                        Mensa mensa = new Mensa(id, ortid, name, strasse, plz, ort, infokurz, infolang, latitude, longitude, id, xml, pdfurl);
                        ContentValues values = MensaDbMapper.toContentValues(mensa);
                        getContentResolver().insert(MensenTable.CONTENT_URI, values);
                    } else {
                        Mensa mensa = storedMensen.get(0);
                        mensa.setOrtId(ortid);
                        mensa.setName(name);
                        mensa.setStrasse(strasse);
                        mensa.setPlz(plz);
                        mensa.setOrt(ort);
                        mensa.setInfoKurz(infokurz);
                        mensa.setInfoLang(infolang);
                        mensa.setLatitude(latitude);
                        mensa.setLongitude(longitude);
                        mensa.setXml(xml);
                        mensa.setPdfUrl(pdfurl);

                        ContentValues values = MensaDbMapper.toContentValues(mensa);
                        getContentResolver().update(MensenTable.CONTENT_URI, values,
                                "id = ?",
                                new String[]{Integer.toString(mensa.getId())});
                    }
                }



            } catch (Exception e) {
                        // Every Exception lands here, including network errors, malformed JSON and
                        // missing fields; rows already inserted or updated stay, and
                        // publishProgress passes the message to onProgressUpdate for a toast.
                        Log.d("Daten laden", "Fehler aufgetreten: " + e.getMessage());
                e.printStackTrace();
                publishProgress(getString(R.string.error_loadData));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    private class XmlFlagTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            setXmlLoaded();
            return null;
        }
    }

    /**
     * Writes xmlLoaded = true to the default shared preferences only when
     * MensaPlanLoader.getInstance returns a loader; commit writes synchronously, on XmlFlagTask's
     * background thread.
     */
    private void setXmlLoaded() {
        MensaPlanLoader loader = MensaPlanLoader.getInstance(this);
        if (loader != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("xmlLoaded", true);
            editor.commit();
        }
    }
}
