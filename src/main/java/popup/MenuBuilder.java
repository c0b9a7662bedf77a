/*
 * Holds item labels whose list indexes are the row positions a MenuPopup reports on click.
 */
package popup;

import java.util.ArrayList;

// The items that a MenuPopupHelper shows, in order
public class MenuBuilder {
    public final ArrayList<CharSequence> items = new ArrayList<CharSequence>();
}
