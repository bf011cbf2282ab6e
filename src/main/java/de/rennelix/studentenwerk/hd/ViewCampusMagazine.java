/*
 * Fragment that shows the campus magazine page in a WebView with JavaScript enabled, handing page
 * navigation to ExternalLinkClient. The public no-argument constructor lets the platform recreate
 * the fragment, and it sets the activity title once the view exists.
 */
package de.rennelix.studentenwerk.hd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.rennelix.studentenwerk.hd.mensa.ExternalLinkClient;

public class ViewCampusMagazine extends Fragment {

    public ViewCampusMagazine() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.campus_magazine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getResources().getString(R.string.title_campus_magazine));

        WebView webView = (WebView) view.findViewById(R.id.CampusMagazin);
        webView.setWebViewClient(new ExternalLinkClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.campus-portal.example/campus-magazine?source=app");
    }
}
