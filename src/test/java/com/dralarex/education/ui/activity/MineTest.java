/*
 * Covers MineActivity, the personal centre: loading the profile, saving edits, and uploading a
 * picked head picture. openMine builds the screen and waits until the user name is filled, which
 * shows the profile reply has been bound. Checks read both the screen and the first user in the
 * server data, which is the one being edited. A save is confirmed only by its toast, and a second
 * opening proves that the values came back from the server.
 */
package com.dralarex.education.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dralarex.education.PortalTestSupport;
import com.dralarex.education.R;
import com.dralarex.education.dao.ConfigDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Used both as the app's image server and, in the upload test, as the base of the URL the
     * picture is fetched back from.
     */
    private static final String IMG_SERVER = "http://www.training-portal.example/img/";

    @Before
    public void setUp() {
        PortalTestSupport.reset();
        ConfigDao.getInstance().setUserId(1001);
        ConfigDao.getInstance().setImgServer(IMG_SERVER);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MineActivity openMine() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        // An empty user name means the profile has not been bound yet, so every test waits for
        // this before reading fields.
        assertTrue(PortalTestSupport.waitUntil(() -> text(a, R.id.tv_user_name).length() > 0));
        return a;
    }

    private static JsonObject storedUser() {
        // Assumes the first entry of users is user 1001, the id that setUp stores.
        return PortalTestSupport.server().data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static void waitForSaved() {
        assertTrue(PortalTestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void profileShowsTheUser() {
        MineActivity a = openMine();
        assertEquals("zhangsan", text(a, R.id.tv_user_name));
        assertEquals("张三", text(a, R.id.et_real_name));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("13800000001", text(a, R.id.et_cell_phone));
        assertEquals("zhangsan@training-portal.example", text(a, R.id.et_mail));
    }

    @Test
    public void editIsSavedAndShownOnTheNextOpening() {
        MineActivity a = openMine();
        ((TextView) a.findViewById(R.id.et_real_name)).setText("张三丰");
        ((TextView) a.findViewById(R.id.et_cell_phone)).setText("13900000009");
        ((TextView) a.findViewById(R.id.et_mail)).setText("zsf@training-portal.example");
        a.findViewById(R.id.tv_sex).performClick();
        // Picks item 1, the second choice of the sex dialog. The screen then shows the value
        // checked below, and the stored sex must become 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(a, R.id.tv_sex));
        a.findViewById(R.id.rl_title_bar_right).performClick();
        waitForSaved();
        // Checked in the server data, not on the screen, so it proves the save reached the server.
        assertEquals(2, storedUser().get("sex").getAsInt());

        // A freshly built activity loads the profile again, so its fields show what was saved, not
        // what was typed on the first screen.
        MineActivity again = openMine();
        assertEquals("张三丰", text(again, R.id.et_real_name));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("13900000009", text(again, R.id.et_cell_phone));
        assertEquals("zsf@training-portal.example", text(again, R.id.et_mail));
    }

    @Test
    public void pickedPictureIsUploadedAndServedAtTheProfilesAddress() throws Exception {
        byte[] picture = "picked picture bytes".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver answers an open of this uri with these bytes, which serve as
        // the picked picture.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(picture));
        MineActivity a = openMine();

        a.findViewById(R.id.iv_head).performClick();
        // Tapping the head picture must start a chooser for a result. The intent is taken to check
        // its action and type and to answer it.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Delivers RESULT_OK with the uri to the activity, as a picker would, which starts the
        // upload and save.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitForSaved();

        String head = storedUser().get("headPicpath").getAsString();
        // The stored path is relative, and the path itself is the failure message.
        assertTrue(head, head.startsWith("upload/"));
        // Fetches the picture over HTTP at the image server plus the stored path. Matching bytes
        // prove it is served unchanged.
        HttpURLConnection conn = (HttpURLConnection) new URL(IMG_SERVER + head).openConnection();
        try (InputStream in = conn.getInputStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        // The fields went with the picture, unchanged.
        assertEquals("张三", storedUser().get("realName").getAsString());
    }
}
