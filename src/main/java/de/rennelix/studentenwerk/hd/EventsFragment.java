/*
 * Builds a fragment that shows the events page in a web view. onCreateView inflates the wohnen
 * layout, and onViewCreated then sets the activity title and points that layout's Wohnen WebView
 * at the page.
 */
package de.rennelix.studentenwerk.hd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.rennelix.studentenwerk.hd.mensa.ExternalLinkClient;

/**
 * Show the events webpage in a WebView.
 * A client handles URL links and Javascript is enabled.
 */
public class EventsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wohnen, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActivity().setTitle(getResources().getString(R.string.title_events));

		WebView events = (WebView) view.findViewById(R.id.Wohnen);
		// The client and JavaScript are set before loadUrl, so the first page already loads with
		// them.
		events.setWebViewClient(new ExternalLinkClient());
		events.getSettings().setJavaScriptEnabled(true);
		events.loadUrl("https://www.campus-services.example/veranstaltungen?source=app");
	}
}
