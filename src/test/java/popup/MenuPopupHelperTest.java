/*
 * Robolectric tests for MenuPopupHelper. The first test shows a two-item menu anchored on a real
 * activity's WebView. It clicks a row and checks the order of the listener events, then checks
 * that dismiss() closes the window and clears the helper's popup. The second test checks which
 * MenuPopup subclass the helper picks under the default screen configuration and under a
 * 720dp-wide one.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.madaa.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupHelperTest {
    @Test
    public void showAtListsItemsAndAClickReachesListenerAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder();
        menu.items.add("Copy");
        menu.items.add("Share");
        MenuPopupHelper helper = new MenuPopupHelper(activity, menu, activity.webView, false, 0, 0);
        final List<CharSequence> events = new ArrayList<CharSequence>();
        // Both listeners are set on the helper's fields, and both write to one list so that their
        // relative order can be checked.
        helper.itemClickListener = new MenuItemClickListener() {
            public void onMenuItemClick(CharSequence item) { events.add(item); }
        };
        helper.dismissListener = new PopupWindow.OnDismissListener() {
            public void onDismiss() { events.add("dismissed"); }
        };

        helper.showAt(10, 20, true, false);
        assertTrue(helper.isShowing());
        PopupWindow window = helper.popup.window;
        // The epicenter is a 48-pixel square centred on the tap point (10, 20): 10 − 24 = −14, 20
        // − 24 = −4, 10 + 24 = 34, 20 + 24 = 44.
        assertEquals(new Rect(-14, -4, 34, 44), window.getEpicenterBounds());
        ListView list = (ListView) window.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        // Clicking row 1 reports "Share", then the window closes, the dismiss listener fires and
        // the helper drops its popup.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Share", "dismissed"), events);
        assertFalse(window.isShowing());
        assertNull(helper.popup);

        // dismiss() while showing closes the window, and the listener hears it once
        helper.showAt(10, 20, true, false);
        window = helper.popup.window;
        helper.dismiss();
        assertFalse(window.isShowing());
        assertNull(helper.popup);
        assertEquals(Arrays.asList("Share", "dismissed", "dismissed"), events);
    }

    @Test
    public void popupKindFollowsSmallestScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new MenuPopupHelper(context, new MenuBuilder(), null, false, 0, 0).getPopup() instanceof StandardMenuPopup);
        // Switching the qualifiers to a 720dp-wide screen makes the next helper pick
        // CascadingMenuPopup instead.
        RuntimeEnvironment.setQualifiers("w720dp-h1000dp");
        assertTrue(new MenuPopupHelper(context, new MenuBuilder(), null, false, 0, 0).getPopup() instanceof CascadingMenuPopup);
    }
}
