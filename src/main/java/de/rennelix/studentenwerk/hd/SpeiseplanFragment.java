package de.rennelix.studentenwerk.hd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.rennelix.studentenwerk.hd.adapter.MealPlanAdapter;
import de.rennelix.studentenwerk.hd.model.Dish;
import de.rennelix.studentenwerk.hd.model.MensaMenu;
import de.rennelix.studentenwerk.hd.model.MenuDay;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a meal plan: for each plan in "speiseplan" a heading and the dishes of the day with
 * index "tag", or the closed row, then the additives row. The page scrolls as a whole, so its
 * root is a ScrollView.
 */
public class SpeiseplanFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MensaMenu[] plans = (MensaMenu[]) getArguments().getSerializable("speiseplan");
		int tag = getArguments().getInt("tag");

		List<MealPlanAdapter.WeekRow> rows = new ArrayList<MealPlanAdapter.WeekRow>();
		for (MensaMenu plan : plans) {
			rows.add(new MealPlanAdapter.WeekRow(plan.getName()));
			MenuDay day = tag < plan.getDays().size() ? plan.getDays().get(tag) : null;
			if (day == null || day.getItems().isEmpty()) {
				rows.add(new MealPlanAdapter.WeekRow(true));
			} else {
				for (Dish dish : day.getItems()) {
					rows.add(new MealPlanAdapter.WeekRow(dish.getText(), dish.getLine(),
							dish.getStudentPrice(), dish.getStaffPrice(), dish.getGuestPrice()));
				}
			}
		}
		rows.add(new MealPlanAdapter.WeekRow());

		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		MealPlanAdapter adapter = new MealPlanAdapter(getActivity(), rows);
		for (int i = 0; i < adapter.getCount(); i++) {
			list.addView(adapter.getView(i, null, list));
		}
		scrollView.addView(list);
		return scrollView;
	}
}
