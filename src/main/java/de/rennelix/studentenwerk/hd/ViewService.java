/*
 * Fragment that lists service entries read from the service content table and reacts to taps on
 * them. A failed query leaves the list empty and shows a toast. An entry with no text but a PDF
 * URL opens directly: id 16 swaps in ViewCampusMagazine, and any other goes to an ACTION_VIEW app.
 * All other entries open ViewServiceDetail with their fields as extras. A touch listener records
 * the X position of each finger release in touchX.
 */
package de.rennelix.studentenwerk.hd;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.adapter.InfoAdapter;
import de.rennelix.studentenwerk.hd.data.ServiceInfo;
import de.rennelix.studentenwerk.hd.data.ServiceTable;
import de.rennelix.studentenwerk.hd.mapper.InfoCursorReader;

import java.util.ArrayList;
import java.util.List;

public class ViewService extends Fragment {
	/**
	 * X position of the last finger release on the list, set in onInfoTouch. It stays -1 until the
	 * first release.
	 */
	private int touchX = -1;
	private ListView infoList = null;
	/**
	 * Taken from the view in onViewCreated and used later to build the detail intent.
	 */
	private Context context = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.service, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		context = view.getContext();
		getActivity().setTitle(getResources().getString(R.string.title_service));
		infoList = (ListView) view.findViewById(R.id.Infos);
		// Starts as an empty list so the adapter still gets a list when the query throws.
		List<ServiceInfo> infos = new ArrayList<ServiceInfo>();
		try {
			ContentResolver contentResolver = getActivity().getContentResolver();
			Cursor cursor = contentResolver.query(
					ServiceTable.CONTENT_URI,
					ServiceTable.COLUMNS,
					null,
					null,
					null);

			infos = InfoCursorReader.fromCursor(cursor);
		} catch (Exception e) {
			Toast.makeText(view.getContext(), getResources().getString(R.string.error_loadInfo), Toast.LENGTH_LONG).show();
		}

		InfoAdapter infosAdapter = new InfoAdapter(view.getContext(), infos);
		infoList.setOnItemClickListener(new ServiceItemClickListener(this));
		infoList.setOnTouchListener(new ServiceTouchListener(this));
		infoList.setAdapter(infosAdapter);
		infoList.requestFocus();
	}

	/**
	 * Returning false lets the list handle the touch as usual, so scrolling and item clicks still
	 * work.
	 */
	public boolean onInfoTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = (int) event.getX();
		}
		return false;
	}

	public void onInfoItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		ServiceInfo info = (ServiceInfo) parent.getItemAtPosition(pos);

		// An entry with no text but a PDF URL skips the detail screen and opens its document.
		if (info.getText().length() <= 0
				&& info.getPdfUrl().length() > 0) {
			/* Directly display the linked document */

			if (info.getId() == 16) {  //Campus-Magazin
				// This entry shows the campus magazine screen in place of the list; Back returns
				// to the list. All other documents go to any app that handles ACTION_VIEW.
				getFragmentManager().beginTransaction().replace(R.id.content_frame,
						new ViewCampusMagazine()).addToBackStack(null).commit();
			} else {
				Intent viewIntent = new Intent();
				viewIntent.setAction(Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(info.getPdfUrl()));
				startActivity(viewIntent);
			}

		} else {
			/* Show detail view of service information */
			try {
				// The detail screen gets the name, text, email, PDF link and phone as extras.
				Intent detailIntent = new Intent(context, ViewServiceDetail.class);
				detailIntent.putExtra("Name", info.getName());
				detailIntent.putExtra("Text", info.getText());
				detailIntent.putExtra("Email", info.getEmail());
				detailIntent.putExtra("LinkPDF", info.getPdfUrl());
				detailIntent.putExtra("Tel", info.getTel());

				startActivity(detailIntent);
			} catch (Exception e) {
				Toast.makeText(
						context, getResources().getString(R.string.error_openInfos), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
