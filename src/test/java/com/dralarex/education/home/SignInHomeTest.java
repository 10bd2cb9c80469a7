/*
 * Covers sign-in and the home screen it leads to. signIn fills the user name and password by id
 * and clicks the login button, and the first two tests wait for the result themselves. On the
 * right password, the home screen is built from the intent that sign-in started, and its banner
 * pages, dots and auto-turning are checked against the server's banner data. The grid test builds
 * the home screen directly and maps each cell, by index, to the activity it must start. setUp
 * resets shared state before each test.
 */
package com.dralarex.education.home;

import static com.dralarex.education.PortalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarex.education.PortalTestSupport;
import com.dralarex.education.R;
import com.dralarex.education.controller.PushController;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.ui.activity.CourseClaSecondActivity;
import com.dralarex.education.ui.activity.FAQActivity;
import com.dralarex.education.ui.activity.HomeForChangDeActivity;
import com.dralarex.education.ui.activity.InfoCenterActivity;
import com.dralarex.education.ui.activity.LearningActivity;
import com.dralarex.education.ui.activity.LoginActivity;
import com.dralarex.education.ui.activity.MyCollectActivity;
import com.dralarex.education.ui.activity.MyTrainingActivity;
import com.dralarex.education.ui.activity.SearchActivity;
import com.dralarex.education.ui.activity.SettingActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Sign-in and the home screen: banner and grid. */
@RunWith(RobolectricTestRunner.class)
public class SignInHomeTest {

    @Before
    public void setUp() {
        PortalTestSupport.reset();
        // Clears PushController's static pushController field, so each test starts with it null
        // whatever an earlier test left there.
        ReflectionHelpers.setStaticField(PushController.class, "pushController", null);
    }

    /**
     * Returns right after the click without waiting, because the reply comes asynchronously and
     * callers wait for whatever they expect.
     */
    private static LoginActivity signIn(String userName, String passWord) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(passWord);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordReachesHomeWhoseBannerOpensSearch() {
        LoginActivity login = signIn("zhangsan", "123456");
        assertTrue(waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeForChangDeActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in must also finish the login screen, so Back does not return to it.
        assertTrue(login.isFinishing());
        // Sign-in stores the signed-in user's id in ConfigDao, and later screens read it from
        // there.
        assertEquals(1001, ConfigDao.getInstance().getUserId());

        // The controller is kept, not just the activity, so the lifecycle can be driven to destroy
        // at the end.
        ActivityController<HomeForChangDeActivity> screen = Robolectric.buildActivity(HomeForChangDeActivity.class, next).setup();
        HomeForChangDeActivity home = screen.get();
        JsonArray banners = PortalTestSupport.server().data().getAsJsonArray("banners");
        ViewPager pager = (ViewPager) home.findViewById(R.id.guide_pager_cd);
        assertTrue(waitUntil(() -> pager.getAdapter() != null));
        assertEquals(banners.size(), pager.getAdapter().getCount());
        // One dot per banner, so the dot row's child count must equal the number of banners.
        assertEquals(banners.size(), ((LinearLayout) home.findViewById(R.id.image_index_layout)).getChildCount());

        // Reads the page views that the activity keeps in its mViewList field, so every banner can
        // be clicked without paging the pager to it.
        List<View> pages = ReflectionHelpers.getField(home, "mViewList");
        for (int i = 0; i < banners.size(); i++) {
            pages.get(i).findViewById(R.id.iv_guide).performClick();
            // getNextStartedActivity removes the intent, so each pass checks only the search that
            // its own click started.
            Intent search = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(banners.get(i).getAsJsonObject().get("title").getAsString(), search.getStringExtra("title"));
        }

        int page = pager.getCurrentItem();
        screen.pause().stop().destroy();
        // Runs whatever the main looper has scheduled over the next six seconds. If a banner timer
        // survived destroy, it would move the pager during this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, pager.getCurrentItem()); // a closed home screen turns its banner no more
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        LoginActivity login = signIn("zhangsan", "000000");
        assertTrue(waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Null means no activity was started at all, so a failed sign-in never reaches the home
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void eachGridCellStartsItsScreen() {
        // The home screen is built here without signing in, so the config that sign-in would have
        // stored is set by hand.
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer("http://www.training-portal.example/img/");
        HomeForChangDeActivity home = Robolectric.buildActivity(HomeForChangDeActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        // labels and screens are matched by index. Both the second and third cells open
        // CourseClaSecondActivity and are told apart only by the "name" extra checked below.
        String[] labels = { "我的培训", "微课", "学习常德", "设置", "消息", "收藏", "我的提问", "学习进度" };
        Class<?>[] screens = { MyTrainingActivity.class, CourseClaSecondActivity.class, CourseClaSecondActivity.class,
                SettingActivity.class, InfoCenterActivity.class, MyCollectActivity.class, FAQActivity.class,
                LearningActivity.class };
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            // Passes the cell, its position i and an id of i, as the grid would pass them for a
            // tap.
            grid.performItemClick(cell, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            // The label is the assertion message, so a failure names the cell that opened the
            // wrong screen.
            assertEquals(labels[i], screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == CourseClaSecondActivity.class) {
                assertEquals(labels[i], started.getStringExtra("name"));
            }
        }
    }
}
