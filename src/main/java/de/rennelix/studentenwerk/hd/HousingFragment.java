package de.rennelix.studentenwerk.hd;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.rennelix.studentenwerk.hd.mensa.ExternalLinkClient;

/**
 * Show the webpage on student housing in a WebView.
 * We use a client to handle URL links.
 */
public class HousingFragment extends Fragment {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same layout as the imprint, holding the WebView with ID Wohnen.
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
		getActivity().setTitle(getResources().getString(R.string.title_wohnen));
		
		WebView webView = (WebView)view.findViewById(R.id.Wohnen);
		// The client is set before loading, so links on the page go through it.
		webView.setWebViewClient(new ExternalLinkClient());
		webView.getSettings().setJavaScriptEnabled(true);

        // Allow mixed content on newer Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on; compatibility mode lets the page
            // load some plain HTTP content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		webView.loadUrl("https://www.campus-services.example/wohnheime?source=app");
	}

	
}
