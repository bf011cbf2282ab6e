/*
 * A WebViewClient that passes the links a page navigates to on to an outside app through an
 * ACTION_VIEW intent, instead of loading them in the WebView.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExternalLinkClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean result = false;
        // WebResourceRequest.getUrl needs API 21; below that, the method returns false and the
        // WebView loads the URL itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = true;
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        }
        return result;
    }

}
