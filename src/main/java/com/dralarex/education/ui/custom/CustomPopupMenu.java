/*
 * A PopupWindow subclass that adds nothing; its constructor passes the content view, width and
 * height straight to PopupWindow.
 */
package com.dralarex.education.ui.custom;

import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupMenu extends PopupWindow {

    public CustomPopupMenu(View view, int width, int height) {
        super(view, width, height);
    }
}
