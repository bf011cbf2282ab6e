/*
 * Stores and reads string preferences in one app-private SharedPreferences file, which is opened
 * anew on each call.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	public static void putPref(Context ctx, String pref, String val) {
		SharedPreferences prefs = ctx.getSharedPreferences("de.rennelix.studentenwerk.hd", Context.MODE_PRIVATE);
		SharedPreferences.Editor edPrefs = prefs.edit();
		edPrefs.putString(pref, val);
		// commit writes synchronously, so the value is on disk when putPref returns.
		edPrefs.commit();
	}

	public static String getPref(Context ctx, String pref, String defVal) {
		SharedPreferences prefs = ctx.getSharedPreferences("de.rennelix.studentenwerk.hd", Context.MODE_PRIVATE);
		return prefs.getString(pref, defVal);
	}
}
