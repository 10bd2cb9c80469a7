/*
 * Wraps a caller-supplied menu view in a focusable PopupWindow. The four-argument constructor uses
 * the given size over an opaque dark background. The three-argument one sets the window to
 * MATCH_PARENT over a transparent background. The two-argument constructor reads a width dimension
 * and delegates to the three-argument one.
 */
package com.dralarex.education.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dralarex.education.R;

public class MenuPopWindows extends PopupWindow {
    private View mMenuView;
    private ImageView view;
    
    
    
    public MenuPopWindows(Activity context,View menuView,int width,int height) {
        super(context);
        this.mMenuView = menuView;
        setWidth(width);
        setHeight(height);
        // Focus lets the popup receive key events such as back, and the background drawable set
        // next is what lets outside touches dismiss it.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xFF0D4067);// deep blue
        setBackgroundDrawable(dw);
        setContentView(mMenuView);

    }


    public MenuPopWindows(Activity context,View menuView,int width) {
        super(context);
        this.mMenuView = menuView;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        Drawable d=context.getResources().getDrawable(android.R.color.transparent);
        setBackgroundDrawable(d);
        setContentView(mMenuView);
    }


    public MenuPopWindows(Activity context,View menuView) {
        this(context, menuView,(int) context.getResources().getDimension(R.dimen.zone_pop_menu_width));
    }

    public void setArror(ImageView view) {
        this.view = view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
