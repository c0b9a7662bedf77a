/*
 * Shows a menu's labels as a list in a PopupWindow hung below an anchor view. Callers first set
 * the menu, listeners and layout options through the setters or fields. show() then builds a new
 * ListView and window each time, reading those fields only at that moment, so a change made after
 * show does not reach the window already open. A row click passes its label to the item listener
 * and then dismisses the window, which fires the dismiss listener that was set before show.
 */
package popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

// Lists the menu's items in a PopupWindow at the anchor
public abstract class MenuPopup implements AdapterView.OnItemClickListener {
    public final Context context;
    public MenuBuilder menu;
    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;
    public MenuItemClickListener itemClickListener;
    public boolean overlapAnchor;
    public int gravity;
    public boolean forceShowIcon;
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * Has no setter and is assigned directly; the helper test sees it on the window as a 48-pixel
     * square centred on the tap point.
     */
    public Rect epicenterBounds;
    public PopupWindow window;

    public MenuPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOnItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public boolean isShowing() {
        // Stays false before the first show, because no window exists yet.
        return window != null && window.isShowing();
    }

    public void show() {
        ListView list = new ListView(context);
        // The adapter is built over menu.items itself, so the list rows and the item list keep the
        // same order; a null menu fails here.
        list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, menu.items));
        list.setOnItemClickListener(this);
        window = new PopupWindow(context);
        window.setContentView(list);
        // Focusable so that the list takes key input, including the back key that closes the
        // window.
        window.setFocusable(true);
        // The dismiss listener is captured now, so setting a new one while the window is open has
        // no effect on that window.
        window.setOnDismissListener(dismissListener);
        window.setOverlapAnchor(overlapAnchor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setEpicenterBounds is public only from Android Q, so earlier versions skip it.
            window.setEpicenterBounds(epicenterBounds);
        }
        window.showAsDropDown(anchorView, horizontalOffset, verticalOffset, gravity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Row position indexes straight into menu.items because the adapter uses that same
            // list.
            itemClickListener.onMenuItemClick(menu.items.get(position));
        }
        // Dismissal comes after the listener call, so the tests see the item label before
        // "dismissed".
        window.dismiss();
    }
}
