/*
 * Hosts one WebView that loads the app URL from a string resource, wrapped in a pull-to-refresh
 * layout with a progress bar and a container for fullscreen video. onCreate hands this activity to
 * the web client, the chrome client, the download listener and a default-network callback, and
 * those classes reach the public fields directly. Network changes come back through
 * updateConnectivity and setNetworkConnected. Both post a MainViewUpdater to the UI thread, with
 * mode 1 carrying the VPN flag and mode 0 carrying the connected flag.
 */
package com.madaa.app;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import web.AppWebViewClient;
import web.DownloadStartListener;
import web.FullscreenChromeClient;
import web.MainViewUpdater;
import web.NetworkStateCallback;

public class MainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout fullscreenContainer;
    /**
     * Fullscreen video state, read and written by the chrome client; the tests expect customView
     * to be null again after the video is hidden.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int originalSystemUiVisibility;
    public int originalOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        fullscreenContainer = findViewById(R.id.fullscreenContainer);

        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The callback is registered before the first load, so a network change during that load
        // already reaches the activity.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkStateCallback(this));
        webView.loadUrl(getString(R.string.app_url));
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is not cleared here; the tests show that the client's page-finished
        // handling stops it.
        webView.reload();
    }

    // Shows the VPN notice while the active network runs through a VPN
    public void updateConnectivity() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // A null capabilities object, for example when there is no active network, counts as no
        // VPN.
        boolean vpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        // Posted with runOnUiThread because network callbacks arrive on a ConnectivityManager
        // thread, and views may only be changed on the UI thread.
        runOnUiThread(new MainViewUpdater(this, vpn, 1));
    }

    public void setNetworkConnected(boolean connected) {
        runOnUiThread(new MainViewUpdater(this, connected, 0));
    }
}
