package de.rennelix.studentenwerk.hd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.rennelix.studentenwerk.hd.mensa.PrefsHelper;

/**
 * Shows the campus card information that the sync stored: the server's campuscard array, one
 * paragraph an entry.
 */
public class CampusCardFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.campuscard, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActivity().setTitle(getResources().getString(R.string.title_campuscard));
		((TextView) view.findViewById(R.id.CampusCardText)).setText(infoText(getActivity()));
	}

	/**
	 * Shows the campus card information in a dialog.
	 */
	public static void showInfoDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.title_campuscard)
				.setMessage(infoText(activity))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Joins the entries of the stored array with blank lines; nothing stored yet gives "".
	 */
	static String infoText(Context context) {
		String stored = PrefsHelper.getPref(context, "PREFERENCES_CAMPUSCARD_INFOTEXT", "[]");
		StringBuilder text = new StringBuilder();
		for (JsonElement entry : new JsonParser().parse(stored).getAsJsonArray()) {
			if (text.length() > 0) {
				text.append("\n\n");
			}
			text.append(entry.getAsString());
		}
		return text.toString();
	}
}
