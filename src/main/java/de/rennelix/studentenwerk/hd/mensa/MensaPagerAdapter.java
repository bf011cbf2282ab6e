/*
 * Feeds a ViewPager one page per day of a canteen menu, each titled with that day's short weekday
 * and date. The first menu in the list sets the page count and the titles. Each page is a
 * SpeiseplanFragment that receives every menu as an array plus the day index.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.rennelix.studentenwerk.hd.SpeiseplanFragment;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MensaPagerAdapter extends FragmentStatePagerAdapter {

	private Context context = null;
	private List<MensaMenu> plans = null;

	/**
	 * Wraps a single menu in a one-element list, so the rest of the adapter treats both
	 * constructors alike.
	 */
	public MensaPagerAdapter(FragmentManager fm, Context context, MensaMenu meals) {
		super(fm);
		plans = new ArrayList<MensaMenu>();
		plans.add(meals);
		this.context = context;
	}

	/**
	 * The list must hold at least one menu, because the count and the titles read element 0.
	 */
	public MensaPagerAdapter(FragmentManager fm, Context context, List<MensaMenu> meals) {
		super(fm);
		this.context = context;
		plans = meals;
	}

	@Override
	public int getCount() {
        return plans.get(0).getDays().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The pattern E dd.MM.yy gives the short weekday name in the default locale, followed by
		// the day, month and two-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("E dd.MM.yy");
        return sdf.format(plans.get(0).getDays().get(position).getDate().getTime());
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		
		Bundle b = new Bundle();
		// Übergebe ein Array aus allen Speiseplänen mit.
		
		b.putSerializable("speiseplan", plans.toArray(new MensaMenu[plans.size()]));
		b.putInt("tag", position);
		// Fragment.instantiate sets the bundle as the fragment's arguments, where speiseplan and
		// tag can be read.
		f = Fragment.instantiate(context, SpeiseplanFragment.class.getName(), b);
		return f;
	}
}
