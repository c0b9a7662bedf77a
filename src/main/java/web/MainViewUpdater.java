/*
 * A Runnable that applies one network-related UI change to the activity, chosen by mode. Mode 0
 * switches the web view's cache mode according to enabled, and any other mode toggles between the
 * VPN layout and the web view. It touches views, so it must run on the UI thread.
 */
package web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.madaa.app.MainActivity;
import com.madaa.app.R;

public final class MainViewUpdater implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final boolean enabled;

    public MainViewUpdater(MainActivity activity, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Use the network when online, fall back to the cache when offline
                WebView webView = activity.webView;
                // When enabled is true this sets LOAD_DEFAULT; when false it sets
                // LOAD_CACHE_ELSE_NETWORK, which serves cached pages even when they are stale.
                webView.getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
                return;
            }
            default: {
                // Show the VPN layout in place of the web view while enabled
                View view = activity.findViewById(R.id.vpn_layout);
                if (enabled) {
                    // The visibility checks keep repeated runs harmless: the web view is paused
                    // only on the switch to the VPN layout and resumed only on the switch back,
                    // not again on a repeat.
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                        activity.webView.setVisibility(View.GONE);
                        activity.webView.onPause();
                    }
                } else if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.VISIBLE);
                    activity.webView.onResume();
                }
                return;
            }
        }
    }
}
