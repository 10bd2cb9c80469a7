/*
 * Robolectric tests for notices and pushes: the info centre's two notice tabs with their unread
 * counts, push messages broadcast to the app, and binding at the server. setUp resets the server
 * data and clears PushController's static instance so each test gets a fresh controller. It also
 * registers null with NewsController, signs in user 1001 and zeroes the system message count. push
 * sends a broadcast and idles the main looper, and awaitNotification then waits for the
 * notification posted under id 1. Notice rows are opened through the list, whose header shifts
 * every position by one.
 */
package com.dralarex.education;

import static com.dralarex.education.PortalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.education.controller.NewsController;
import com.dralarex.education.controller.PushController;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.ui.activity.InfoCenterActivity;
import com.dralarex.education.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Context context;
    private NotificationManager nm;

    @Before
    public void setUp() {
        PortalTestSupport.reset();
        // The static instance would otherwise survive between tests in the same class loader;
        // nulling it makes getInstance build a new one.
        ReflectionHelpers.setStaticField(PushController.class, "pushController", null);
        // Registers null so no screen from an earlier test stays registered with NewsController.
        NewsController.getInstance().registerIndex(null);
        context = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer("http://www.training-portal.example/img/");
        // Starting from zero lets the count check see only this test's push.
        ConfigDao.getInstance().setSystemMessageCount(0);
    }

    private static ListAdapter rows(ListView list) {
        // Casts directly, so it throws when the list has no header or footer wrapper.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens row index of the shown tab and waits for the notice's dialog. */
    private static Dialog open(ListView list, int index, String content) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Position and id are index + 1 because the list's header occupies position 0.
        list.performItemClick(null, index + 1, index + 1);
        // The dialog must be a new one, not one from an earlier open, and it must be showing.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
        return dialog;
    }

    @Test
    public void centreListsBothKindsWithCountsAndReadingLowersThem() {
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.info_list);
        TextView sys = activity.findViewById(R.id.tv_info_sys);
        TextView cla = activity.findViewById(R.id.tv_info_cla);
        // The server data holds 3 system and 4 class notices; each tab label carries its unread
        // count.
        assertTrue(waitUntil(() -> rows(list).getCount() == 3 && sys.getText().toString().equals("系统通知(3)")));
        assertEquals("班级通知(4)", cla.getText().toString());
        assertEquals("学习平台新功能上线", text(rows(list).getView(0, null, list), R.id.info_title));

        Dialog dialog = open(list, 0, "移动端新增课程收藏与学习记录查询功能。");
        // Opening a notice marks it read, so the system count drops from 3 to 2.
        assertTrue(waitUntil(() -> sys.getText().toString().equals("系统通知(2)")));
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        TextView read = rows(list).getView(0, null, list).findViewById(R.id.info_title);
        // A read notice's title is drawn in gray_text.
        assertEquals(activity.getResources().getColor(R.color.gray_text), read.getCurrentTextColor());

        // Switching to the class tab loads its four notices into the same list.
        cla.performClick();
        assertTrue(waitUntil(() -> rows(list).getCount() == 4));
        assertEquals("第一阶段学习提醒", text(rows(list).getView(0, null, list), R.id.info_title));
        open(list, 0, "请于本月底前完成安全生产基础知识的学习。");
        assertTrue(waitUntil(() -> cla.getText().toString().equals("班级通知(3)")));
    }

    private void push(String message) {
        // message_string is JSON with method, title, content and id; setPackage delivers the
        // broadcast only within this app.
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(context.getPackageName()).putExtra("message_string", message));
        // Idling runs the receiver on the main thread; later handling may still be pending, so
        // callers wait for the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification awaitNotification() {
        // Notifications are read under id 1, so each new one replaces the one before.
        assertTrue(waitUntil(() -> shadowOf(nm).getNotification(1) != null));
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void systemPushCountsAndNotifiesOnlyWhenSignedIn() {
        // A user id of -1 means signed out, so this push must be dropped, neither counted nor
        // notified.
        ConfigDao.getInstance().setUserId(-1);
        push("{\"method\":\"System\",\"title\":\"离线\",\"content\":\"丢弃\",\"id\":1}");
        ConfigDao.getInstance().setUserId(1001);
        // Handled in order on msgThread: once this one shows, the signed-out one has been dropped.
        push("{\"method\":\"System\",\"title\":\"维护\",\"content\":\"今晚维护\",\"id\":5001}");

        Notification n = awaitNotification();
        // Only the signed-in push was counted.
        assertEquals(1, ConfigDao.getInstance().getSystemMessageCount());
        assertEquals("维护", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.app_icon, n.icon);
        // getSavedIntent exposes the intent inside the PendingIntent; tapping the notification
        // opens the info centre.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InfoCenterActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void newCoursePushOpensSearchShowingThatCourse() {
        push("{\"method\":\"NewCourse\",\"title\":\"新课程\",\"content\":\"交通安全\",\"id\":2003}");
        Intent open = shadowOf(awaitNotification().contentIntent).getSavedIntent();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        // The course id travels as a long extra, which the search screen uses to show that one
        // course.
        assertEquals(2003L, open.getLongExtra("id", -1));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ListView list = search.findViewById(R.id.list);
        // The adapter can still be null before the first answer, so the check guards against it.
        assertTrue(waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1));
        assertEquals("交通安全与文明出行", text(rows(list).getView(0, null, list), R.id.name));
    }

    @Test
    public void startWorkWhileSignedInBindsAtTheServer() {
        PushController.getInstance().startWork();
        // startWork binds at the server in the background; the test waits for exactly one binding.
        assertTrue(waitUntil(() -> PortalTestSupport.server().getBindings().size() == 1));
        // The binding carries the signed-in user's id as uid.
        assertEquals(1001L, PortalTestSupport.server().getBindings().get(0).get("uid").getAsLong());
    }
}
