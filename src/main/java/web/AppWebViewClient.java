/*
 * Drives the activity's loading UI from WebView page events and decides how links open. Page start
 * shows the progress bar, page finish hides it and ends a swipe refresh, and a main-frame error
 * swaps the web view for the error layout. Every link is taken over: web URLs are loaded again in
 * the same view, with an extra header for the app's own https host, and other schemes go to an
 * external activity.
 */
package web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.madaa.app.MainActivity;
import com.madaa.app.R;

import java.util.Collections;
import java.util.Map;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        MainActivity mainActivity = activity;
        mainActivity.progressBar.setVisibility(View.GONE);
        SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipeRefreshLayout;
        // The pull-to-refresh spinner is ended even when the load was not started by a swipe.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Failures of images, scripts and other subresources are ignored; only a failure of the
        // page itself switches to the error layout.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            this.activity.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // A null request becomes the string "null", which falls through to the intent branch.
        String url = String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The token goes only to the app's own site over https
            Uri home = Uri.parse(activity.getString(R.string.app_url));
            boolean ownSite = url.startsWith("https://") && home.getHost().equalsIgnoreCase(Uri.parse(url).getHost());
            Map<String, String> headers = ownSite ? Collections.singletonMap("X-App-Token", "YOUR_APP_TOKEN") : Collections.<String, String>emptyMap();
            if (webView != null) {
                webView.loadUrl(url, headers);
            }
        } else {
            // Hand non-web schemes to other apps
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true stops WebView's own handling, so the loadUrl above is the only load of
        // the link.
        return true;
    }
}
