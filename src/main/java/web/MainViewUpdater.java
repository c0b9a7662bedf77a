package web;

import android.view.View;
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
                webView.getSettings().setCacheMode(enabled ? -1 : 1);
                return;
            }
            default: {
                // Show the VPN layout in place of the web view while enabled
                View view = activity.findViewById(R.id.vpn_layout);
                if (enabled) {
                    if (view.getVisibility() != 0) {
                        view.setVisibility(0);
                        activity.webView.setVisibility(8);
                        activity.webView.onPause();
                    }
                } else if (view.getVisibility() == 0) {
                    view.setVisibility(8);
                    activity.webView.setVisibility(0);
                    activity.webView.onResume();
                }
                return;
            }
        }
    }
}
