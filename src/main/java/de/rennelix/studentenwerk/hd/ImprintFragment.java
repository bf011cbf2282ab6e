/*
 * Shows the imprint web page in a WebView. The view is inflated first, then the title, JavaScript,
 * and link client are set before the page is loaded.
 */
package de.rennelix.studentenwerk.hd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.rennelix.studentenwerk.hd.mensa.ExternalLinkClient;

/**
 * Custom fragment for displaying imprint.
 */
public class ImprintFragment extends Fragment {
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the housing page layout, so the WebView is found under the Wohnen id.
        return inflater.inflate(R.layout.wohnen, container, false);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        this.getActivity().setTitle(this.getResources().getString(R.string.title_impressum));

        WebView display = (WebView) rootView.findViewById(R.id.Wohnen);

        WebSettings settings = display.getSettings();
        settings.setJavaScriptEnabled(true);

        // The client is set before loadUrl, so its link handling applies from the first page.
        display.setWebViewClient(new ExternalLinkClient());
        display.loadUrl("https://www.student-services.example/impressum?source=app");    
    }
}
