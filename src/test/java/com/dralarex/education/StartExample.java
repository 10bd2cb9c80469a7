/*
 * Walks the whole sign-in path and prints what the home screen shows, asserting almost nothing. It
 * signs in on LoginActivity, waits for the activity that sign-in starts, then builds
 * HomeForChangDeActivity from that intent and reads its title, banner and grid. The views helper
 * finds the fields, button and cell texts by type and tree order rather than by id. The only
 * failure it raises itself is when sign-in starts no activity.
 */
package com.dralarex.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.ui.activity.HomeForChangDeActivity;
import com.dralarex.education.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Pstart): starts the stand-in server, starts the launcher
 * under Robolectric, signs in as a user would and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        PortalTestSupport.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Index 0 is taken as the user name and index 1 as the password, in the depth-first order
        // that views returns. A layout that put another visible EditText ahead of them would get
        // the text typed into the wrong field.
        List<View> fields = views(login.getWindow().getDecorView(), EditText.class);
        ((EditText) fields.get(0)).setText("zhangsan");
        ((EditText) fields.get(1)).setText("123456");
        views(login.getWindow().getDecorView(), Button.class).get(0).performClick();
        System.out.println("Signed in on " + login.getClass().getSimpleName() + " as zhangsan");

        // A lambda may only capture effectively final locals, so the intent is stored in a
        // one-element array. The condition below writes it there while it polls.
        final Intent[] next = new Intent[1];
        // The boolean that waitUntil returns is ignored here. The null check that follows decides
        // instead, and getNextStartedActivity removes the intent from the queue, which is why it
        // is kept once found.
        PortalTestSupport.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("sign-in did not reach the home screen");
        }
        System.out.println("User id " + ConfigDao.getInstance().getUserId() + "; opened " + next[0].getComponent().getShortClassName());
        // Building from next[0] hands HomeForChangDeActivity the same intent and extras that
        // sign-in started it with.
        HomeForChangDeActivity home = Robolectric.buildActivity(HomeForChangDeActivity.class, next[0]).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.guide_pager_cd);
        // The pager gets its adapter only once the banner data has arrived. If the wait runs out,
        // the null guard in the print below reports 0 pictures instead of throwing.
        PortalTestSupport.waitUntil(() -> pager.getAdapter() != null);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.image_index_layout);
        System.out.println("Home screen: title bar \"" + ((TextView) home.findViewById(R.id.tv_title)).getText() + "\"");
        System.out.println("  banner: " + (pager.getAdapter() == null ? 0 : pager.getAdapter().getCount())
                + " pictures, " + dots.getChildCount() + " dots");
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh cell each time. The cell is
            // never attached to the grid.
            View cell = grid.getAdapter().getView(i, null, grid);
            for (View t : views(cell, TextView.class)) {
                // The i == 0 test is per cell, not per TextView. If cell 0 has texts "A" and "B"
                // and cell 1 has "C", the line reads "AB | C".
                cells.append(i == 0 ? "" : " | ").append(((TextView) t).getText());
            }
        }
        System.out.println("  grid: " + cells);
    }

    /**
     * Walks the tree depth-first, adding a parent before its children and the children in index
     * order. Visibility filters only what is added, not where the walk goes, so a visible child of
     * a GONE group is still returned. isInstance also matches subclasses: a search for TextView
     * returns EditTexts and Buttons as well.
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
