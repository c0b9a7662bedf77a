/*
 * Static wrappers around window inset calls that exist only from API 30, each forwarding straight
 * to one platform method. FullscreenChromeClient calls them only behind an API 30 version check.
 * The class is abstract and holds no state.
 */
package web;

import android.graphics.Insets;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsCompatApi30 {
    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void disableFitSystemWindows(Window window) {
        // Passing false lets content be laid out under the system bars, as fullscreen needs;
        // enableFitSystemWindows passes true to undo it.
        window.setDecorFitsSystemWindows(false);
    }

    public static void enableFitSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    public static void putInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setSwipeBarsBehavior(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void noop() {
    }
}
