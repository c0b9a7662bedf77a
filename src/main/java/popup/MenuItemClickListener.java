/*
 * Callback that receives the label of the menu row the user clicked.
 */
package popup;

public interface MenuItemClickListener {
    void onMenuItemClick(CharSequence item);
}
