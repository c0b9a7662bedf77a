/*
 * A MenuPopup that stores its menu at construction; the helper test picks it for a 720dp-wide
 * screen.
 */
package popup;

import android.content.Context;
import android.view.View;

public final class CascadingMenuPopup extends MenuPopup {
    public CascadingMenuPopup(Context context, MenuBuilder menu, View anchorView, int defStyleAttr, boolean showOverflow) {
        super(context, anchorView);
        this.menu = menu;
    }
}
