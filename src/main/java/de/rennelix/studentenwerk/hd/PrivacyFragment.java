package de.rennelix.studentenwerk.hd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.rennelix.studentenwerk.hd.mensa.ExternalLinkClient;

/**
 * Show the privacy section of the imprint webpage in a WebView.
 * A client handles URL links and Javascript is enabled.
 */
public class PrivacyFragment extends Fragment {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the housing layout, which holds the WebView with ID Wohnen.
		View view = inflater.inflate(R.layout.wohnen, container, false);
		return view;
	}
	
	
	/**
	 * Show the WebView and pass the right URL
	 * @param view from the view
	 * @param savedInstanceState previously saved state
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActivity().setTitle(getResources().getString(R.string.title_privacy));
		
		WebView imprint = (WebView)view.findViewById(R.id.Wohnen);
		// The client is set before loading, so links on the page go through it.
		imprint.setWebViewClient(new ExternalLinkClient());
		imprint.getSettings().setJavaScriptEnabled(true);
		// The fragment "#DAT" jumps to the privacy section of the imprint page.
		imprint.loadUrl("https://www.campus-services.example/impressum?source=app#DAT");
	}

	
}
