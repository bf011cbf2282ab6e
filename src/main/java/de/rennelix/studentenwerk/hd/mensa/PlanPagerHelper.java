/*
 * Puts canteen menu days into a view pager and opens it at today's page, or at the first page when
 * no day matches. showMensa pages one canteen's days; showMensas builds its pages from several
 * canteens and takes the start page from the first canteen's days.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import de.rennelix.studentenwerk.hd.Marker;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PlanPagerHelper {
	public static void showMensa(FragmentManager fragmentManager, Context context, ViewPager pager, TitlePageIndicator indicator, Marker marker, MensaMenu theMensa, Calendar today) {
		int position = 0;

		// As in showMensas, days match by their dd.MM.yyyy date, whatever the time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		// The first day whose formatted date equals today's sets the start page.
		for (int i = 0; i < theMensa.getDays().size(); i++) {
			if (sdf.format(theMensa.getDays().get(i).getDate().getTime()).equals(sdf.format(today.getTime()))) {
				position = i;
				break;
			}
		}

		MensaPagerAdapter adapter = new MensaPagerAdapter(fragmentManager, context, theMensa);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager, position);
	}

	public static void showMensas(FragmentManager fragmentManager, Context context, ViewPager pager, TitlePageIndicator indicator, Marker marker, List<MensaMenu> theMensas, Calendar today) {
		int position = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		// An empty list throws here, so callers must pass at least one canteen.
		MensaMenu firstMensa = theMensas.get(0);

		for (int i = 0; i < firstMensa.getDays().size(); i++) {
			Calendar currentCal = firstMensa.getDays().get(i).getDate();
			// These set calls change the Calendar objects themselves, including the caller's
			// today, which leaves this method with its time fields at midnight.
			currentCal.set(Calendar.HOUR_OF_DAY, 0);
			currentCal.set(Calendar.MINUTE, 0);
			currentCal.set(Calendar.SECOND, 0);
			currentCal.set(Calendar.MILLISECOND, 0);

			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);

			if (sdf.format(currentCal.getTime()).equals(sdf.format(today.getTime()))) {
				position = i;
				break;
			}

		}

		MensaPagerAdapter adapter = new MensaPagerAdapter(fragmentManager, context, theMensas);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager, position);
	}

}
