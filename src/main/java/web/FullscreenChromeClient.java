/*
 * Moves WebView fullscreen content, such as video, into the activity's fullscreen container and
 * back again. Showing saves the system UI flags and the requested orientation in fields on the
 * activity, hides the system bars, adds the view and forces landscape. Hiding removes the view,
 * tells WebView it is gone, and restores the saved UI state and orientation. The activity's
 * customView field records whether a fullscreen view is active and is shared by both calls.
 */
package web;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.madaa.app.MainActivity;

public final class FullscreenChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public FullscreenChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        MainActivity mainActivity = activity;
        // Only one custom view is allowed at a time; a second request is refused by reporting it
        // hidden at once, and the first stays in place.
        if (mainActivity.customView != null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            return;
        }
        mainActivity.customView = view;
        mainActivity.customViewCallback = customViewCallback;
        // These values are saved before any change, so onHideCustomView can restore what was
        // there.
        mainActivity.originalSystemUiVisibility = mainActivity.getWindow().getDecorView().getSystemUiVisibility();
        mainActivity.originalOrientation = mainActivity.getRequestedOrientation();
        // API 30 and later hide the bars through WindowInsetsController, using calls that exist
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            InsetsCompatApi30.disableFitSystemWindows(mainActivity.getWindow());
            WindowInsetsController insetsController = mainActivity.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
                // The bars come back briefly on a swipe from the edge and then hide again.
                InsetsCompatApi30.setSwipeBarsBehavior(insetsController);
            }
        } else {
            // Older releases use the legacy flags, where sticky immersive mode lets a swipe show
            // the bars for a while.
            mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        ViewGroup container = mainActivity.fullscreenContainer;
        container.addView(mainActivity.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The forced landscape is undone on hide by restoring originalOrientation.
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final void onHideCustomView() {
        MainActivity mainActivity = activity;
        ViewGroup container = mainActivity.fullscreenContainer;
        // The view is removed before customView is cleared, because that field names the view to
        // remove.
        container.removeView(mainActivity.customView);
        mainActivity.customView = null;
        CustomViewCallback customViewCallback = mainActivity.customViewCallback;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        mainActivity.customViewCallback = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later only fitting and bar visibility are restored; the saved flags
            // are applied only below API 30.
            InsetsCompatApi30.enableFitSystemWindows(mainActivity.getWindow());
            WindowInsetsController insetsController = mainActivity.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.systemBars());
            }
        } else {
            mainActivity.getWindow().getDecorView().setSystemUiVisibility(mainActivity.originalSystemUiVisibility);
        }
        mainActivity.setRequestedOrientation(mainActivity.originalOrientation);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
    }
}
