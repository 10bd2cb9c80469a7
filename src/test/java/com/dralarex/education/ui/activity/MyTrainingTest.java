/*
 * Covers MyTrainingActivity's current and past tabs, TrainingDetailActivityTest for a current
 * training, and TrainingDataActivity for a past one, with each screen opened from a tapped list
 * row. The helpers read rows through the list's inner adapter so header and footer views are never
 * counted. tap offsets the row index by the header count, and startNext builds the next screen
 * from the intent that the tap started, so its extras arrive. Every list and text is awaited with
 * waitUntil, because it is filled only when a reply arrives.
 */
package com.dralarex.education.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.education.PortalTestSupport;
import com.dralarex.education.R;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.entity.MyTrainingEntity;
import com.dralarex.education.ui.adapter.MyTrainingBeforeAdapter;
import com.dralarex.education.ui.adapter.MyTrainingNowAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My trainings, a current training's detail, a past training's record. */
@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest {

    @Before
    public void setUp() {
        PortalTestSupport.reset();
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer("http://www.training-portal.example/img/");
    }

    /**
     * When a list has header or footer views, ListView wraps its adapter in a
     * HeaderViewListAdapter. Unwrapping leaves the data rows alone, so a header plus two trainings
     * counts 2, not 3.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(ListView list) {
        // A list that has no adapter yet counts 0, so waiting before the first reply does not
        // throw.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** The text of view textId in every row, as the list's adapter binds it. */
    private static List<String> texts(ListView list, int textId) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Each row is inflated fresh by passing a null convertView, so the text is what the
            // adapter binds for that row.
            r.add(((TextView) rows(list).getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return r;
    }

    /** Taps data row index (XListView positions count its header). */
    private static void tap(ListView list, int index) {
        // The position passed counts the headers: with one header, data row 1 is clicked at
        // position 2. Row 1 of the current list is training 3001.
        list.performItemClick(rows(list).getView(index, null, list), index + list.getHeaderViewsCount(), 0);
    }

    private static List<Long> ids(List<MyTrainingEntity> list) {
        List<Long> r = new ArrayList<>();
        for (MyTrainingEntity e : list) r.add(e.getId());
        return r;
    }

    private static MyTrainingActivity openMyTraining() {
        MyTrainingActivity a = Robolectric.buildActivity(MyTrainingActivity.class).setup().get();
        ListView now = a.findViewById(R.id.xlistview_now);
        assertTrue(PortalTestSupport.waitUntil(() -> count(now) > 0));
        return a;
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes the intent from the queue, so a second call would see the next activity started,
        // not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from that intent, so the new screen gets the extras the tap put there, such as
        // gradeId.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void currentTabListsCurrentTrainingsAndPastTabFetchesEndedOnesOnce() {
        MyTrainingActivity a = openMyTraining();
        ListView now = a.findViewById(R.id.xlistview_now);
        ListView history = a.findViewById(R.id.xlistview_history);
        // The adapter's order, 3002 before 3001, is what makes tap index 1 mean 3001 in the detail
        // test.
        assertEquals(Arrays.asList(3002L, 3001L), ids(((MyTrainingNowAdapter) rows(now)).getList()));
        assertEquals(Arrays.asList("常德历史文化学习班", "2025年安全生产专题培训"), texts(now, R.id.class_name));
        // The past list stays hidden until its tab is chosen, and it is fetched only then.
        assertEquals(View.GONE, history.getVisibility());

        a.findViewById(R.id.tv_before).performClick();
        assertTrue(PortalTestSupport.waitUntil(() -> count(history) > 0));
        assertEquals(View.VISIBLE, history.getVisibility());
        // While the past tab is showing, its own tab is disabled.
        assertFalse(a.findViewById(R.id.tv_before).isEnabled());
        assertEquals(Arrays.asList(3003L), ids(((MyTrainingBeforeAdapter) rows(history)).getList()));
        assertEquals(Arrays.asList("已通过"), texts(history, R.id.is_pass));

        // Back and forth: the loading dialog shows only when a request is sent.
        a.findViewById(R.id.tv_now).performClick();
        a.findViewById(R.id.tv_before).performClick();
        // Assumes the first fetch showed a loading dialog. The second visit sends no request, so
        // that dialog is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreFetchesEveryFurtherPage() {
        // 20 more current trainings for user 1001: 22 in all, so pages of 10, 10 and 2.
        JsonArray grades = PortalTestSupport.server().data().getAsJsonArray("grades");
        for (int i = 0; i < 20; i++) {
            // deepCopy gives each added grade its own object, so setting the id leaves the first
            // grade's id alone.
            JsonObject g = grades.get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", 4000 + i);
            grades.add(g);
        }
        MyTrainingActivity a = openMyTraining();
        ListView now = a.findViewById(R.id.xlistview_now);
        // Only the first page is loaded on opening.
        assertEquals(10, count(now));
        // Each footer click must add one page: 10 plus 10 gives 20, then 20 plus the remaining 2
        // gives 22.
        for (int expected : new int[] {20, 22}) {
            // The footer ("查看更多") is the list's last item.
            now.getAdapter().getView(now.getAdapter().getCount() - 1, null, now).performClick();
            assertTrue(PortalTestSupport.waitUntil(() -> count(now) == expected));
        }
    }

    @Test
    public void currentTrainingShowsHeaderCoursesNoticesDescriptionAndPlaysACourse() {
        MyTrainingActivity list = openMyTraining();
        tap(list.findViewById(R.id.xlistview_now), 1); // 3001
        TrainingDetailActivityTest a = startNext(list, TrainingDetailActivityTest.class);
        assertEquals(3001L, a.getIntent().getLongExtra("gradeId", 0));

        TextView name = a.findViewById(R.id.tv_training_name);
        ListView courses = a.findViewById(R.id.xlistview_course);
        // The course list and the header are filled by separate replies, so the test waits for
        // both.
        assertTrue(PortalTestSupport.waitUntil(() -> count(courses) > 0 && name.length() > 0));
        assertEquals("2025年安全生产专题培训", name.getText().toString());
        assertEquals("共4门课程", ((TextView) a.findViewById(R.id.tv_training_course_count)).getText().toString());
        assertEquals(Arrays.asList("安全生产基础知识", "消防安全常识", "职业道德与职业素养", "安全生产法律法规解读"),
                texts(courses, R.id.tv_course_name));
        assertEquals(Arrays.asList("40%", "0%", "100%", "0%"), texts(courses, R.id.tv_course_percent));

        ListView notices = a.findViewById(R.id.xlistview_notice);
        // The notice list is loaded on first showing its tab, and the course list is hidden while
        // it shows.
        a.findViewById(R.id.tv_tab_notice).performClick();
        assertTrue(PortalTestSupport.waitUntil(() -> count(notices) > 0));
        assertEquals(View.GONE, courses.getVisibility());
        assertEquals(Arrays.asList("第一阶段学习提醒", "安全生产培训开班通知"), texts(notices, R.id.tv_notice_title));

        TextView description = a.findViewById(R.id.tv_intro_description);
        a.findViewById(R.id.tv_tab_intro).performClick();
        assertTrue(PortalTestSupport.waitUntil(() -> description.length() > 0));
        assertEquals("面向全体职工的安全生产专题培训，须完成全部课程。", description.getText().toString());
        assertEquals("2人参加", ((TextView) a.findViewById(R.id.tv_intro_user_num)).getText().toString());

        // Switched back so the course list is showing again before its first row is tapped.
        a.findViewById(R.id.tv_tab_course).performClick();
        tap(courses, 0);
        assertTrue(PortalTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        // gradeId 3001 is the tapped training and userId 1001 is the id from setUp.
        assertEquals("http://www.training-portal.example/play/2001?gradeId=3001&userId=1001",
                play.getStringExtra("url"));
    }

    @Test
    public void pastTrainingShowsTheUsersRecord() {
        MyTrainingActivity list = openMyTraining();
        list.findViewById(R.id.tv_before).performClick();
        ListView history = list.findViewById(R.id.xlistview_history);
        assertTrue(PortalTestSupport.waitUntil(() -> count(history) > 0));
        // The first past row is training 3003, the only past training of user 1001.
        tap(history, 0);
        TrainingDataActivity a = startNext(list, TrainingDataActivity.class);

        ListView records = a.findViewById(R.id.lv_record);
        assertTrue(PortalTestSupport.waitUntil(() -> count(records) > 0));
        // The grade name and the records come from the reply for that training's gradeId extra.
        assertEquals("2024年乡村振兴政策培训", ((TextView) a.findViewById(R.id.tv_grade_name)).getText().toString());
        assertEquals(Arrays.asList("乡村振兴政策解读", "基层治理与政策法规"), texts(records, R.id.tv_record_name));
        assertEquals(Arrays.asList("学时：0.8", "学时：0.7"), texts(records, R.id.tv_record_studytime));
        assertEquals(Arrays.asList("已完成：100%", "已完成：100%"), texts(records, R.id.tv_record_percent));
    }

    @Test
    public void unknownTrainingToastsTheServersMessage() {
        // Built directly with a gradeId absent from the data, so the server answers with an error
        // whose message the screen toasts.
        Intent intent = new Intent().putExtra("gradeId", 9999L);
        Robolectric.buildActivity(TrainingDetailActivityTest.class, intent).setup();
        assertTrue(PortalTestSupport.waitUntil(() -> "培训不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
