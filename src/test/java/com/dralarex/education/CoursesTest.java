/*
 * Robolectric tests that drive the course screens against the portal server that PortalTestSupport
 * starts: category catalogue, search, collection, learning progress, the teacher page and the web
 * player. Each test builds activities with start(), then waits on the main looper with waitUntil
 * until Volley's answers have been applied. It reads rows through rows() and row(), which unwrap
 * the header and footer adapter that pull-to-refresh lists add. signIn runs before every test and
 * resets the server data, so collections and history do not leak between tests. pull drags an
 * XListView and waits for its loading dialog, and pullWhileTheServerIsDown does the same with the
 * proxy pointed at a closed port.
 */
package com.dralarex.education;

import static com.dralarex.education.PortalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.entity.HomeUserCourseEntity;
import com.dralarex.education.ui.activity.CourseClaFirstActivity;
import com.dralarex.education.ui.activity.CourseClaSecondActivity;
import com.dralarex.education.ui.activity.LearningActivity;
import com.dralarex.education.ui.activity.MyCollectActivity;
import com.dralarex.education.ui.activity.SearchActivity;
import com.dralarex.education.ui.activity.TeacherActivity;
import com.dralarex.education.ui.activity.WebViewActivity;
import com.dralarex.education.ui.adapter.HomeAdapter;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.LoadImageTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    /**
     * Prefix of every player address the WebView is expected to load; a course id and its query
     * follow it.
     */
    private static final String PLAY = "http://www.training-portal.example/play/";

    @Before
    public void signIn() {
        PortalTestSupport.reset();
        // User 1001 is signed in; the player addresses checked below end in userId=1001.
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer("http://www.training-portal.example/img/");
    }

    @Test
    public void catalogueOpensACategoryPagedAndNarrowedBySubCategory() {
        CourseClaFirstActivity first = start(CourseClaFirstActivity.class, null);
        ListView cla = first.findViewById(R.id.cla_list);
        // Waits until the catalogue holds both top-level categories from the server data.
        assertTrue(waitUntil(() -> cla.getAdapter().getCount() == 2));
        assertEquals("学习常德", text(row(cla, 1), R.id.name));
        // Clicking a row's background starts the second-level screen; the intent must carry that
        // category's id and name.
        row(cla, 0).findViewById(R.id.rl_bg).performClick();
        Intent opened = shadowOf(first).getNextStartedActivity();
        assertEquals(379928L, opened.getLongExtra("id", -1));
        assertEquals("微课", opened.getStringExtra("name"));

        // Robolectric only records started intents, so the captured intent is replayed here to
        // build the next screen.
        CourseClaSecondActivity second = start(CourseClaSecondActivity.class, opened);
        ListView list = second.findViewById(R.id.course_list);
        // The first page holds 10 of the category's 11 courses; the footer click below fetches the
        // remaining one and appends it.
        assertTrue(waitUntil(() -> rows(list).getCount() == 10));
        // This uses list.getAdapter(), not rows(), because the footer view exists only in the
        // wrapping adapter, at its last position.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // footer: next page
        assertTrue(waitUntil(() -> rows(list).getCount() == 11));

        second.findViewById(R.id.rl_cla).performClick();
        // Waits until the latest dialog contains the sub-category list; any dialog shown earlier
        // would not have it.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView children = dialog.findViewById(R.id.list_view);
        assertEquals("职业素养", text(row(children, 1), R.id.name));
        // Picking a sub-category reloads the course list narrowed to it (6 courses) and puts its
        // name in the header.
        row(children, 1).findViewById(R.id.rl_bg).performClick();
        assertTrue(waitUntil(() -> rows(list).getCount() == 6));
        assertEquals("职业素养", ((TextView) second.findViewById(R.id.tv_cla)).getText().toString());
    }

    @Test
    public void searchMarksTheKeyInRedAndKeepsADistinctHistory() {
        SearchActivity search = start(SearchActivity.class, null);
        ListView list = search.findViewById(R.id.list);
        search(search, "安全", 5);
        Spanned name = (Spanned) ((TextView) row(list, 0).findViewById(R.id.name)).getText();
        // getSpans returns an empty array when nothing is marked, so an unmarked name fails here
        // with an index error rather than an assertion.
        ForegroundColorSpan red = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("安全", name.subSequence(name.getSpanStart(red), name.getSpanEnd(red)).toString());

        search(search, "沟通", 1);
        search(search, "管理", 2);
        search(search, "安全", 5); // the oldest entry moves to the top instead of doubling
        ListView his = search.findViewById(R.id.his_list);
        // History is newest first: the repeated key moved to the top and the list holds three
        // entries, not four.
        assertEquals(Arrays.asList("安全", "管理", "沟通"), history(his));
        // The check follows without waiting, so deleting an entry updates the list at once.
        row(his, 1).findViewById(R.id.iv_del).performClick();
        assertEquals(Arrays.asList("安全", "沟通"), history(his));

        // A freshly built activity shows the same two entries, so the history is stored outside
        // the activity instance.
        SearchActivity again = start(SearchActivity.class, null);
        assertEquals(Arrays.asList("安全", "沟通"), history(again.findViewById(R.id.his_list)));
    }

    @Test
    public void bannerAndPushSearchesShowTheirCoursesWithoutRecordingHistory() {
        // A title extra searches by that title and an id extra shows that one course; neither path
        // may add to the history.
        SearchActivity banner = start(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("title", "安全生产"));
        assertTrue(waitUntil(() -> rows(banner.findViewById(R.id.list)).getCount() == 2));
        SearchActivity push = start(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("id", 2006L));
        ListView list = push.findViewById(R.id.list);
        assertTrue(waitUntil(() -> rows(list).getCount() == 1));
        assertEquals("网络信息安全入门", text(row(list, 0), R.id.name));
        // Only typed searches are recorded, so the history stays empty.
        assertTrue(history(push.findViewById(R.id.his_list)).isEmpty());
    }

    @Test
    public void bannerSearchRefreshedByAPullKeepsItsCourses() {
        SearchActivity banner = start(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("title", "安全生产"));
        XListView list = banner.findViewById(R.id.list);
        assertTrue(waitUntil(() -> rows(list).getCount() == 2));
        String first = text(row(list, 0), R.id.name);
        pull(list);
        // After the refresh the list still holds the title search's courses in the same order; a
        // pull repeats the title search rather than running an empty keyword search.
        assertEquals(2, rows(list).getCount());
        assertEquals(first, text(row(list, 0), R.id.name));
        assertTrue(history(banner.findViewById(R.id.his_list)).isEmpty());
    }

    @Test
    public void aPullThatFailsLeavesTheCourseAndSearchListsReadyToBePulledAgain() throws IOException {
        XListView courses = category(379928L, "微课", 10);
        // A failed pull must not leave the list stuck refreshing; the successful pull after it
        // proves the list responds and reloads the full first page.
        pullWhileTheServerIsDown(courses);
        pull(courses);
        assertEquals(10, rows(courses).getCount());

        SearchActivity search = start(SearchActivity.class, null);
        search(search, "安全", 5);
        XListView found = search.findViewById(R.id.list);
        pullWhileTheServerIsDown(found);
        pull(found);
        assertEquals(5, rows(found).getCount());
    }

    @Test
    public void collectionPulledAgainShowsWhatWasRemovedElsewhere() throws IOException {
        // Puts one course into the collection so the collection screen has a row to show.
        collectFirstCourse(category(379931L, "职业素养", 6));

        MyCollectActivity collect = start(MyCollectActivity.class, null);
        XListView mine = collect.findViewById(R.id.collect_list);
        assertTrue(waitUntil(() -> rows(mine).getCount() == 1));
        // While the server is unreachable, the list keeps its row instead of clearing.
        pullWhileTheServerIsDown(mine);
        assertEquals(1, rows(mine).getCount());
        PortalTestSupport.reset(); // the collection is removed on another device
        // The pull asks the server again, so the row disappears and the edit button hides once the
        // collection is empty.
        pull(mine);
        assertEquals(0, rows(mine).getCount());
        assertEquals(View.GONE, collect.findViewById(R.id.rl_title_bar_right).getVisibility());
    }

    @Test
    public void twoRowsAskingForOnePictureAtOnceBothGetIt() {
        // A new loader, so both requests for the same address are made before either has an
        // answer.
        AsyncImageLoaderImpl loader = new AsyncImageLoaderImpl();
        List<String> delivered = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            LoadImageTask task = new LoadImageTask("http://www.training-portal.example/img/course_2.png", null,
                    (bitmap, uri) -> delivered.add(uri));
            // Each call returns null at once, so both deliveries must come through the callbacks.
            assertNull(loader.loadDrawable(task));
        }
        // Both callbacks fire, so the second request is neither dropped nor folded into the first
        // one's delivery.
        assertTrue(waitUntil(() -> delivered.size() == 2));
    }

    @Test
    public void collectedCourseIsInMyCollectionAndSelectAllDeleteEmptiesIt() {
        ListView list = category(379931L, "职业素养", 6);
        String name = text(row(list, 0), R.id.name);
        collectFirstCourse(list);
        ImageView star = row(list, 0).findViewById(R.id.iv_bottom);
        // getCreatedFromResId shows which drawable resource the star was set from: the collected
        // icon.
        assertEquals(R.drawable.icon_collected, shadowOf(star.getDrawable()).getCreatedFromResId());

        MyCollectActivity collect = start(MyCollectActivity.class, null);
        ListView mine = collect.findViewById(R.id.collect_list);
        assertTrue(waitUntil(() -> rows(mine).getCount() == 1));
        assertEquals(name, text(row(mine, 0), R.id.name));
        // The title bar's right button enters edit mode and shows the select-all and delete bar.
        collect.findViewById(R.id.rl_title_bar_right).performClick();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_btn).getVisibility());
        collect.findViewById(R.id.btn_selAll).performClick();
        collect.findViewById(R.id.btn_del).performClick();
        // Deleting goes through the server, so the test waits for the success toast before
        // counting rows.
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(mine).getCount());

        MyCollectActivity reopened = start(MyCollectActivity.class, null);
        // A new instance hides the edit button once its load finds the collection empty.
        assertTrue(waitUntil(() -> reopened.findViewById(R.id.rl_title_bar_right).getVisibility() == View.GONE));
        assertEquals(0, rows(reopened.findViewById(R.id.collect_list)).getCount());
    }

    @Test
    public void learningProgressShowsBothGroupsCollectsAndPlaysWithTheGrade() {
        LearningActivity learning = start(LearningActivity.class, null);
        ExpandableListView list = learning.findViewById(R.id.expand_list);
        HomeAdapter adapter = (HomeAdapter) list.getExpandableListAdapter();
        // Both groups are filled from server data; the test waits until each holds six entries.
        assertTrue(waitUntil(() -> adapter.getChildrenCount(0) == 6 && adapter.getChildrenCount(1) == 6));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        HomeUserCourseEntity studying = (HomeUserCourseEntity) adapter.getChild(1, 0);
        assertEquals("常德历史文化概览", studying.getCourseName());

        // With a null convertView, getChildView builds a fresh row bound to that entry, so clicks
        // on it act on that course.
        View row = adapter.getChildView(1, 0, false, null, list);
        row.findViewById(R.id.iv_bottom).performClick();
        // The entity is read back from the adapter, so the click must update the adapter's data in
        // place.
        assertTrue(waitUntil(() -> ((HomeUserCourseEntity) adapter.getChild(1, 0)).getIscollected() == 1));

        row.findViewById(R.id.rl_play).performClick();
        WebView web = played(learning);
        // The address is PLAY plus the course id 2012, then the row's gradeId 3002 and the
        // signed-in user 1001.
        assertEquals(PLAY + "2012?gradeId=3002&userId=1001", shadowOf(web).getLastLoadedUrl());
        // true means the client handles the link itself instead of passing it on.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PLAY + "2013"));
        assertEquals(PLAY + "2013", shadowOf(web).getLastLoadedUrl()); // a followed link stays in the view
    }

    @Test
    public void teacherPageFromALearningRowShowsTheAuthorsCoursesAndPlaysOne() {
        LearningActivity learning = start(LearningActivity.class, null);
        ExpandableListView list = learning.findViewById(R.id.expand_list);
        HomeAdapter adapter = (HomeAdapter) list.getExpandableListAdapter();
        assertTrue(waitUntil(() -> adapter.getChildrenCount(1) == 6));
        adapter.getChildView(1, 0, false, null, list).findViewById(R.id.rl_person).performClick();
        Intent opened = shadowOf(learning).getNextStartedActivity();
        // rl_person starts the teacher page with the row's author id as a long extra.
        assertEquals(503L, opened.getLongExtra("authorId", -1));

        TeacherActivity teacher = start(TeacherActivity.class, opened);
        ListView courses = teacher.findViewById(R.id.course_list);
        // The teacher page lists the author's five courses once the answer arrives.
        assertTrue(waitUntil(() -> courses.getAdapter().getCount() == 5));
        assertEquals("陈志强", ((TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("地方文化与政策研究学者，长期研究常德历史与基层治理。",
                ((TextView) teacher.findViewById(R.id.tv_introduction)).getText().toString());
        assertEquals("基层治理与政策法规", text(row(courses, 0), R.id.name));
        row(courses, 0).findViewById(R.id.rl_play).performClick();
        // A course opened from the teacher page has no grade, so gradeId stays empty in the
        // address.
        assertEquals(PLAY + "2017?gradeId=&userId=1001", shadowOf(played(teacher)).getLastLoadedUrl());
    }

    @Test
    public void unknownTeacherToastsTheServersMessage() {
        start(TeacherActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class)
                .putExtra("authorId", 999L));
        // Author 999 is not in the server data; the server's message is shown as a toast.
        assertTrue(waitUntil(() -> "讲师不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the started WebViewActivity, builds it and returns its WebView. */
    private static WebView played(Activity from) {
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it.
        assertTrue(waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent play = shadowOf(from).getNextStartedActivity();
        WebView web = start(WebViewActivity.class, play).findViewById(R.id.webview);
        // Every player view is expected to have JavaScript turned on.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        return web;
    }

    /** Opens a category's course list and waits for its first page. */
    private static XListView category(long id, String name, int found) {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), CourseClaSecondActivity.class)
                .putExtra("id", id).putExtra("name", name);
        XListView list = start(CourseClaSecondActivity.class, category).findViewById(R.id.course_list);
        // Returns only after the category's first page has exactly found rows.
        assertTrue(waitUntil(() -> rows(list).getCount() == found));
        return list;
    }

    private static void collectFirstCourse(ListView list) {
        row(list, 0).findViewById(R.id.iv_bottom).performClick();
        // Collecting goes through the server; the success toast confirms it was stored.
        assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A finger pulls the list's header down past its full height and lets go; the list is asked again. */
    private static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // A finger's moves: the first brings the list's header in, the rest pull it down.
        for (int y = 150; y <= 750; y += 300) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The finger lifts where the last move ended, which lets the header go.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 750, 0));
        // The latest dialog is the loading dialog; it must be showing right after release and
        // close once the answer or the error is handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing()); // the pull sent the request
        assertTrue(waitUntil(() -> !loading.isShowing()));
    }

    /** A pull whose request fails: nothing listens at the proxy's port until the stand-in is set again. */
    private static void pullWhileTheServerIsDown(XListView list) throws IOException {
        // Port 0 takes a free port from the system, and closing the socket at once leaves nothing
        // listening there, so requests through the proxy are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        pull(list);
        // The failed request must end in the failure toast.
        assertEquals("网络或服务器异常", ShadowToast.getTextOfLatestToast());
        // server() points the proxy back at the running server for the rest of the test.
        PortalTestSupport.server();
    }

    private static void search(SearchActivity search, String key, int found) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.tv_search).performClick();
        ListView list = search.findViewById(R.id.list);
        assertTrue(waitUntil(() -> rows(list).getCount() == found));
    }

    private static List<String> history(ListView his) {
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < his.getAdapter().getCount(); i++) {
            keys.add(text(row(his, i), R.id.his_title));
        }
        return keys;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and its start-up code has run.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Lists with headers or footers wrap their adapter; unwrapping keeps counts and positions
        // to data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
