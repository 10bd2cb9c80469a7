/*
 * Drives SettingActivity's sign-out, update-check and clear-cache rows by clicking them, then
 * checks what follows. Sign-out is traced through its chain: SettingActivity starts
 * HomeForChangDeActivity, which finishes and starts LoginActivity, which toasts the message passed
 * along. The update checks compare against the release entry in the server data, and one test
 * edits that entry first to change the outcome. Every result is awaited with waitUntil polling
 * toasts, dialogs or started activities.
 */
package com.dralarex.education.home;

import static com.dralarex.education.PortalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dralarex.education.PortalTestSupport;
import com.dralarex.education.R;
import com.dralarex.education.controller.PushController;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.ui.activity.HomeForChangDeActivity;
import com.dralarex.education.ui.activity.LoginActivity;
import com.dralarex.education.ui.activity.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings: sign-out, update check, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Built anew in setUp, so no test sees another test's screen.
     */
    private SettingActivity settings;

    @Before
    public void setUp() {
        PortalTestSupport.reset();
        // Clears PushController's static pushController field, so each test starts with it null
        // whatever an earlier test left there.
        ReflectionHelpers.setStaticField(PushController.class, "pushController", null);
        // SettingActivity is built without signing in, so the user id and image server that
        // sign-in would store are set by hand first.
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer("http://www.training-portal.example/img/");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void signOutEndsOnSignInScreenShowingMessage() {
        settings.findViewById(R.id.rl_logout).performClick();
        // peek leaves the intent queued, so the next line's getNextStartedActivity still finds it.
        assertTrue(waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent toHome = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeForChangDeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("logout", toHome.getAction());
        assertEquals("退出成功", toHome.getStringExtra("message"));
        assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Built from the logout intent, the home screen finishes during setup and starts
        // LoginActivity, passing on the same message extra.
        HomeForChangDeActivity home = Robolectric.buildActivity(HomeForChangDeActivity.class, toHome).setup().get();
        assertTrue(home.isFinishing());
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("退出成功", toLogin.getStringExtra("message"));

        // Setting up is enough: the message extra is toasted while LoginActivity is created, with
        // no click needed.
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckWithNewerVersionShowsDialogThatOpensDownload() {
        // Read before the click, so the expected title and download URL come from the same data
        // the update check is answered from.
        JsonObject release = PortalTestSupport.server().data().getAsJsonObject("release");
        settings.findViewById(R.id.rl_check_update).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 " + release.get("versionName").getAsString(),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // The dialog's right button has to both open the download and dismiss the dialog; both are
        // checked below.
        dialog.findViewById(R.id.btn_right).performClick();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(release.get("downloadUrl").getAsString(), download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manualCheckAtSameVersionToastsLatest() {
        // Changed after setUp's reset, so only this test sees it. The test's name has a
        // versionCode of 1 equal to the app's own, which must lead to the toast instead of the
        // dialog.
        PortalTestSupport.server().data().getAsJsonObject("release").addProperty("versionCode", 1);
        settings.findViewById(R.id.rl_check_update).performClick();
        assertTrue(waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // Null proves no dialog of any kind was shown, because Robolectric resets ShadowDialog's
        // record between tests.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearCacheToastsWhenDone() {
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The cache is cleared asynchronously, so only the toast shows that it finished.
        assertTrue(waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
    }
}
