/*
 * Orders canteens by ascending priority for sorting in the Mensa plan. The raw Comparator casts
 * both arguments to Mensa.
 */
package de.rennelix.studentenwerk.hd;

import de.rennelix.studentenwerk.hd.data.Mensa;

import java.util.Comparator;

/**
 * Compare canteens by priority.
 */
class PriorityComparator implements Comparator {

	final MensaPlanFragment fragment;

	PriorityComparator(MensaPlanFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public int compare(Object a, Object b) {
		return compareByOrder((Mensa) a, (Mensa) b);
	}


	public int compareByOrder(Mensa a, Mensa b) {
		// Lower priority sorts first; for example, priorities 2 and 5 give -3.
		return (a.getPriority() - b.getPriority());
	}
}
