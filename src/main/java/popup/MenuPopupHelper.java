/*
 * Builds a menu popup anchored to a view and shows it. getPopup creates the popup once, choosing a
 * cascading or a standard kind by screen size, copies the helper's stored settings into it and
 * caches it; showAt reuses that cached popup and positions it. dismiss closes a visible window or,
 * once nothing is showing, drops the cached popup and notifies dismissListener, so the next
 * getPopup builds a new one. Settings such as gravity or overlapAnchor that change after the popup
 * exists are not copied into it.
 */
package popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import com.madaa.app.R;

public class MenuPopupHelper {
    public final Context context;
    public final MenuBuilder menu;
    public final boolean showOverflow;
    public MenuPopup popup;
    public View anchorView;
    public final int defStyleAttr;
    public boolean overlapAnchor;
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * This is a relative gravity; showAt resolves it against the anchor's layout direction.
     */
    public int gravity = Gravity.START;

    // Passed to popups created by this class.
    public final PopupDismissListener outsideTouchListener = new PopupDismissListener(this);

    public MenuItemClickListener itemClickListener;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean showOverflow, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.showOverflow = showOverflow;
        this.defStyleAttr = defStyleAttr;
    }

    // Could be: StandardMenuPopup or CascadingMenuPopup
    public final MenuPopup getPopup() {
        // The popup is created only once, and later calls return the cached one until dismiss
        // clears it.
        if (popup == null) {
            Context context = this.context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point displaySize = new Point();
            DisplaySizeHelper.getDisplaySize(display, displaySize);
            // Using the smaller of width and height keeps the choice the same in both
            // orientations; for example, 1080x2340 gives 1080, which is compared with the
            // cascading threshold in pixels.
            int smallestWidth = Math.min(displaySize.x, displaySize.y);
            int minSmallestWidthCascading = context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            MenuPopup menuPopup;
            if (smallestWidth >= minSmallestWidthCascading) {
                // Only the cascading popup gets the menu through its constructor, and both kinds
                // receive it again through setMenu below.
                menuPopup = new CascadingMenuPopup(context, menu, anchorView, defStyleAttr, showOverflow);
            } else {
                menuPopup = new StandardMenuPopup(context, anchorView, defStyleAttr, showOverflow);
            }
            // Apply the options we should already have set
            menuPopup.setMenu(menu);
            menuPopup.setOnDismissListener(outsideTouchListener);
            menuPopup.setAnchorView(anchorView);
            menuPopup.setOnItemClickListener(itemClickListener);
            menuPopup.setOverlapAnchor(overlapAnchor);
            menuPopup.setGravity(gravity);

            this.popup = menuPopup;
        }
        return popup;
    }

    public final boolean isShowing() {
        // This is false before the first getPopup and after dismiss has cleared the popup.
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // When nothing is showing, including a popup that was built but never shown, the cached
        // popup is dropped and the listener fires at once.
        if (isShowing()) {
            // The window's dismiss listener calls back here once it is closed
            popup.window.dismiss();
            return;
        }
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean forceShowIcon) {
        final MenuPopup menuPopup = getPopup();
        menuPopup.setForceShowIcon(forceShowIcon);
        if (useOffsets) {
            // When the gravity resolves to the right, align the popup's right edge with the anchor
            int hAlignment = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // For example, gravity END in a left-to-right layout resolves to RIGHT, so with x =
            // 300 and a 100 px wide anchor the offset becomes 200.
            if (hAlignment == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);

            // The epicenter is a square 48 dp on a side, centred on the adjusted point; at density
            // 2.0 the half size is 48 px, so x = 200 and y = 50 give Rect(152, 2, 248, 98).
            float density = context.getResources().getDisplayMetrics().density;
            float touchableAreaSize = 48;
            int halfTouchableAreaSize = (int) (touchableAreaSize * density / 2);
            menuPopup.epicenterBounds = new Rect(x - halfTouchableAreaSize, y - halfTouchableAreaSize, x + halfTouchableAreaSize, y + halfTouchableAreaSize);
        }
        // Without useOffsets, the popup keeps whatever offsets and epicenter it already had.
        menuPopup.show();
    }
}
