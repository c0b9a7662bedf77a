/*
 * A MenuPopup that the helper test picks under the default screen configuration.
 */
package popup;

import android.content.Context;
import android.view.View;

public final class StandardMenuPopup extends MenuPopup {
    public StandardMenuPopup(Context context, View anchorView, int defStyleAttr, boolean showOverflow) {
        super(context, anchorView);
    }
}
