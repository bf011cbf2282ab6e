/*
 * Creates and migrates the app's SQLite database, which holds announcements and their link
 * actions, canteen locations, canteens, info entries, and housing locations and complexes.
 * onCreate builds the full current schema in one go for a new database. onUpgrade instead applies
 * each schema step in sequence, from the installed version up to the version passed to the
 * constructor. Both paths must end in the same schema, so a new column has to go into onCreate and
 * into a new guarded step.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The schema version is 8. SQLiteOpenHelper calls onUpgrade when the stored version is lower,
     * so a new upgrade step also needs this number raised to match its guard.
     */
    public DatabaseHelper(Context context) {
        super(context, "Database.db", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indices the DB mappers read by position; for example,
        // column 3 of aktuelles is gelesen.
        db.execSQL("CREATE TABLE aktuelles (id INTEGER PRIMARY KEY, meldung TEXT, datum TEXT, gelesen INTEGER, profileimage TEXT, screenname TEXT, name TEXT, retweetedUser TEXT, retweetedUserDisplay TEXT);");
        db.execSQL("CREATE TABLE aktuelles_actions (aktuelles_id INTEGER, urldisplay TEXT, url TEXT, PRIMARY KEY(aktuelles_id, url));");
        db.execSQL("CREATE TABLE mensaorte (id INTEGER PRIMARY KEY, ort TEXT, prio INTEGER);");
        db.execSQL("CREATE TABLE mensen (id INTEGER PRIMARY KEY, ortid INTEGER, name TEXT, strasse TEXT, plz TEXT, ort TEXT, infokurz TEXT, infolang TEXT, latitude TEXT, longitude TEXT, prio INTEGER, xmlurl TEXT, pdfurl TEXT);");
        db.execSQL("CREATE TABLE infos (id INTEGER PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT, text TEXT, email TEXT, pdfurl TEXT, tel TEXT);");
        db.execSQL("CREATE TABLE wohnorte (id INTEGER PRIMARY KEY, ort TEXT);");
        db.execSQL("CREATE TABLE wohnkomplexe (id INTEGER PRIMARY KEY, ortid INTEGER, name TEXT, strasse TEXT, plz TEXT, ort TEXT, parent INTEGER, text TEXT, url TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are separate ifs, not else-ifs, so every step above the installed version runs
        // in order; for oldVersion 5, steps 6, 7 and 8 run.
        if(oldVersion<2) {
            db.execSQL("DROP TABLE IF EXISTS mensaorte");
            db.execSQL("DROP TABLE IF EXISTS mensen");
            db.execSQL("DROP TABLE IF EXISTS infos");
            // These tables are recreated in older layouts without infos.tel and wohnkomplexe.url,
            // which steps 8 and 3 add later.
            db.execSQL("CREATE TABLE mensaorte (id INTEGER PRIMARY KEY, ort TEXT, prio INTEGER);");
            db.execSQL("CREATE TABLE mensen (id INTEGER PRIMARY KEY, ortid INTEGER, name TEXT, strasse TEXT, plz TEXT, ort TEXT, infokurz TEXT, infolang TEXT, latitude TEXT, longitude TEXT, prio INTEGER, xmlurl TEXT, pdfurl TEXT);");
            db.execSQL("CREATE TABLE infos (id INTEGER PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT, text TEXT, email TEXT, pdfurl TEXT);");
            db.execSQL("CREATE TABLE wohnorte (id INTEGER PRIMARY KEY, ort TEXT);");
            db.execSQL("CREATE TABLE wohnkomplexe (id INTEGER PRIMARY KEY, ortid INTEGER, name TEXT, strasse TEXT, plz TEXT, ort TEXT, parent INTEGER, text TEXT);");
        }

        if(oldVersion<3) {
            db.execSQL("ALTER TABLE wohnkomplexe ADD COLUMN url TEXT");
        }

        if(oldVersion<4) {
            // Existing announcements are cleared before the profile columns are added, so no
            // stored row is left with those columns empty.
            db.execSQL("DELETE FROM aktuelles");
            // ALTER TABLE appends each column at the end, so the upgraded column order matches
            // onCreate, which the mappers' positional reads rely on.
            db.execSQL("ALTER TABLE aktuelles ADD COLUMN profileimage TEXT");
            db.execSQL("ALTER TABLE aktuelles ADD COLUMN screenname TEXT");
            db.execSQL("ALTER TABLE aktuelles ADD COLUMN name TEXT");
        }

        if(oldVersion<5) {
            db.execSQL("CREATE TABLE aktuelles_actions (aktuelles_id INTEGER, urldisplay TEXT, url TEXT, PRIMARY KEY(aktuelles_id, url));");
        }

        if(oldVersion<6) {
            db.execSQL("ALTER TABLE aktuelles ADD COLUMN retweetedUser TEXT");
        }

        if(oldVersion<7) {
            db.execSQL("ALTER TABLE aktuelles ADD COLUMN retweetedUserDisplay TEXT");
        }

        if(oldVersion<8) {
            db.execSQL("ALTER TABLE infos ADD COLUMN tel TEXT");
        }
    }
}
