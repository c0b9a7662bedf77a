/*
 * Forwards the PopupWindow's dismiss event to the helper's own dismiss, so closing the window by
 * any route also runs the helper's cleanup.
 */
package popup;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper helper;

    public PopupDismissListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        helper.dismiss();
    }
}
