/*
 * Hosts one fragment at a time in the content frame and switches it through a navigation drawer.
 * onCreate builds the toolbar, the drawer toggle and the ten drawer labels. It then restores the
 * entry saved under "state_menu_entry" through entryFragment, which both creates the fragment and
 * records menuEntry; onSaveInstanceState writes menuEntry back under the same key. The other
 * public methods take a View in the shape of click handlers and launch other apps for web pages,
 * e-mail and map coordinates, while onKeyUp steps the action bar's navigation selection with the R
 * and N keys.
 */
package de.rennelix.studentenwerk.hd;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.adapter.DrawerAdapter;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    // Variablen zum Fragment-Handling
    int menuEntry = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // An intent that carries data opens the campus card info dialog. Clearing the intent
        // afterwards stops later resumes, such as returning from another app, from showing the
        // dialog again, and the null check covers those resumes.
        if (getIntent() != null && getIntent().getDataString() != null) {
            CampusCardFragment.showInfoDialog(this);
        }
        setIntent(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState afterwards sets the
        // indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerToggle.syncState();

        // Einträge für den Drawer bereitstellen
        List<String> drawerItems = new ArrayList<String>();
        // Order matters: label i here is entry i in entryFragment (0 news through 9 privacy), so
        // adding, removing or reordering labels needs the same change in entryFragment's cases.
        drawerItems.add(getString(R.string.title_aktuelles));
        drawerItems.add(getString(R.string.title_mensen));
        drawerItems.add(getString(R.string.title_today));
        drawerItems.add(getString(R.string.title_campuscard));
        drawerItems.add(getString(R.string.title_wohnen));
        drawerItems.add(getString(R.string.title_service));
        drawerItems.add(getString(R.string.title_campus_magazine));
        drawerItems.add(getString(R.string.title_events));
        drawerItems.add(getString(R.string.title_impressum));
        drawerItems.add(getString(R.string.title_privacy));

        // Drawer Listener setzen
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerAdapter(this, drawerItems));
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this, drawerLayout, drawerList));

        // -1 means nothing was saved, as on a first launch, and entryFragment turns it into the
        // news fragment with menuEntry 0.
        int prevMenuEntry = -1;
        if (savedInstanceState != null) {
            prevMenuEntry = savedInstanceState.getInt("state_menu_entry", prevMenuEntry);
        }
        // Restores the screen shown before recreation.
        Fragment f = entryFragment(prevMenuEntry);
        DrawerAdapter drawerAdapter = (DrawerAdapter) drawerList.getAdapter();
        // The adapter's selection index is one higher than the entry number, and -1 is mapped to 1
        // so that a first launch highlights the news row. Example: a saved entry 3 recreates
        // CampusCardFragment and selects row 4.
        drawerAdapter.setSelected(prevMenuEntry == -1 ? 1 : prevMenuEntry + 1);

        // Fragment initialisieren
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, f)
                .commit();
    }

    /**
     * Creates the screen of a drawer entry, counted in the drawer's order without the header, and
     * remembers the entry in menuEntry. Any value outside 1 to 9, including -1, falls back to
     * AktuellesFragment with menuEntry 0.
     */
    Fragment entryFragment(int entry) {
        Fragment f;
        switch (entry) {
            case 1:
                f = new MensaLocationsFragment();
                menuEntry = 1;
                break;
            case 2:
                f = new MensaPlanFragment();
                menuEntry = 2;
                break;
            case 3:
                f = new CampusCardFragment();
                menuEntry = 3;
                break;
            case 4:
                f = new HousingFragment ();
                menuEntry = 4;
                break;
            case 5:
                f = new ViewService ();
                menuEntry = 5;
                break;
            case 6:
                f = new ViewCampusMagazine();
                menuEntry = 6;
                break;
            case 7:
                f = new EventsFragment();
                menuEntry = 7;
                break;
            case 8:
                f = new ImprintFragment();
                menuEntry = 8;
                break;
            case 9:
                f = new PrivacyFragment();
                menuEntry = 9;
                break;
            default:
                f = new AktuellesFragment ();
                menuEntry = 0;
        }
        return f;
    }

    /**
     * Click Listener to open the homepage.
     *
     * @param view View
     */
    public void openSTWHD(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.union-services.example"));
        startActivity(intent);
    }

    /**
     * Click Listener to open the developer homepage.
     *
     * @param view View
     */
    public void openRennelix(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.app-developer.example"));
        startActivity(intent);
    }

    /**
     * Click Listener to write a support e-mail.
     *
     * @param view View
     */
    public void openRennelixMail(View view) {

        // EXTRA_EMAIL takes a String array of recipients, here the single support address, and the
        // text/html type narrows which apps can answer ACTION_SEND.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-developer.example"});

        PackageManager packageManager = getPackageManager();
        // queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that accept this
        // implicit intent; an empty list means startActivity could not resolve it, so the error
        // toast is shown instead.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;

        if (!isIntentSafe) {
            Toast toast = Toast.makeText(this,
                    this.getResources().getString(R.string.error_openEmail), Toast.LENGTH_LONG);
            toast.show();
        } else {
            startActivity(intent);
        }
    }

    public void onServiceMapsIconClicked(View view) {

        try {

            // The tapped view's tag has to hold the ServiceInfo; a missing tag or a tag of another
            // type throws inside the try and ends in the maps error toast.
            ServiceInfo info = (ServiceInfo) view.getTag();
            double latitude = info.getLatitude();
            double longitude = info.getLongitude();
            // The coordinates go into both the geo path and the query. Example: latitude 49.41 and
            // longitude 8.69 give "geo:49.41,8.69?q=49.41,8.69&z=20".
            String uriBegin = "geo:" + latitude + "," + longitude;
            String query = "" + latitude + "," + longitude;
            String uriString = uriBegin + "?q=" + query + "&z=20";
            System.out.println(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            boolean isIntentSafe = activities.size() > 0;

            // When no app resolves the geo URI, the same coordinates and zoom 20 go into a web
            // maps address, which a browser can open.
            if (!isIntentSafe) {
                String uri = "https://maps.google.com/maps?z=20&q=" + latitude + "," + longitude;
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, this.getResources().getString(R.string.error_openMaps),
                    Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        Log.d("Test", view.getTag().toString());
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // R and N move the action bar's selected navigation item back and forward within 0 to
        // getNavigationItemCount() - 1. At either end nothing changes, but the key still counts as
        // handled. Example: index 0 with R gives -1, so nothing is selected and true is returned.
        // Every other key goes to the superclass.
        boolean resultProcessed = true;
        final ActionBar supportActionBar = getSupportActionBar ();
        int newTabIndex = supportActionBar.getSelectedNavigationIndex();
        switch (keyCode) {
            case KeyEvent.KEYCODE_R:
                --newTabIndex;
                if (newTabIndex >= 0) {
                    supportActionBar.setSelectedNavigationItem(newTabIndex);
                }
                break;
            case KeyEvent.KEYCODE_N:
                ++newTabIndex;
                if (newTabIndex < supportActionBar.getNavigationItemCount ()) {
                    supportActionBar.setSelectedNavigationItem(newTabIndex);
                }
                break;
            default:
                resultProcessed = super.onKeyUp(keyCode, event);
        }
        return resultProcessed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one onCreate reads; the value is menuEntry as last set by
        // entryFragment.
        outState.putInt("state_menu_entry", menuEntry);
    }
}
