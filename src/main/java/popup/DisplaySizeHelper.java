/*
 * Fills the point with the display's real size, including system decoration areas.
 */
package popup;

import android.graphics.Point;
import android.view.Display;

public final class DisplaySizeHelper {
    public static void getDisplaySize(Display display, Point point) {
        display.getRealSize(point);
    }
}
