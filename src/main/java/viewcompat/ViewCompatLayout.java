package viewcompat;

import android.view.View;

public final class ViewCompatLayout {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
