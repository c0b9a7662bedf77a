/*
 * Runs a view update on behalf of MainActivity, picked by the mode number given at construction.
 * Mode 10 takes the activity out of its error page: it hides the error layout, shows the WebView
 * again and reloads it. Every other mode returns without touching anything.
 */
package androidx.activity;

import android.view.View;

import com.madaa.app.MainActivity;
import com.madaa.app.R;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ActivityRunnable(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 10: {
                // Back online: leave the error page and load the page again
                View errorLayout = activity.findViewById(R.id.error_layout);
                // Acting only while the error page is up means that running this again when the
                // page already shows normally causes no extra reload.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorLayout.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.VISIBLE);
                    activity.webView.reload();
                }
                return;
            }
            default:
                return;
        }
    }
}
