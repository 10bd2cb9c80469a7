/*
 * Persists the user's id, name and image, a first-use flag, an image server address and three
 * message counters in one private SharedPreferences file. A lazily created singleton opens the
 * file once, and every setter writes through one shared editor and commits at once, so a value is
 * stored when the setter returns. Getters fall back to fixed defaults for keys never written.
 */
package com.dralarex.education.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralarex.education.MainApp;
import com.dralarex.education.entity.UserInfoEntity;

public class ConfigDao extends BaseDao {

    private static final String USER_UUID = "user_uuid";
    private static final String USER_IMAGE = "user_image";

    private static final String USER_REAL_NAME = "real_name";// 姓名
    private static final String IS_FIRST_USE = "is_first_use";

    private static final String SYSTEM_MESSAGE_COUNT = "system_message_count";
    private static final String CLASS_MESSAGE_COUNT = "class_message_count";
    private static final String NEW_COURSE_MESSAGE_COUNT = "new_course_message_count";

    private final String SETTING_INFOS = "education_c_conf";
    private static final String IMAGE_SERVER = "imgServer";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile ConfigDao instance = null;
    private SharedPreferences mSharePref;
    /**
     * One editor reused by every setter; each put is followed straight away by commit, so no
     * change waits for a later call.
     */
    private SharedPreferences.Editor mEditor;

    private ConfigDao(Context context) {
        mSharePref = context.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
        mEditor = mSharePref.edit();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from building two instances.
     */
    public static ConfigDao getInstance() {
        if (instance == null) {
            synchronized (ConfigDao.class) {
                if (instance == null) {
                    instance = new ConfigDao(MainApp.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when no id has been saved, so -1 rather than 0 marks the absent case.
     */
    public long getUserId() {
        return mSharePref.getLong(USER_UUID, -1);
    }

    public void setUserId(long userId) {
        mEditor.putLong(USER_UUID, userId).commit();
    }

    public String getRealName() {
        return mSharePref.getString(USER_REAL_NAME, "");
    }

    public void setRealName(String realName) {
        mEditor.putString(USER_REAL_NAME, realName).commit();
    }

    public String getUserImage() {
        return mSharePref.getString(USER_IMAGE, "");
    }

    public void setImgServer(String imgServer){
        mEditor.putString(IMAGE_SERVER, imgServer).commit();
    }

    public String getImgServer(){
        return mSharePref.getString(IMAGE_SERVER, "");
    }

    public void setUserImage(String url) {
        mEditor.putString(USER_IMAGE, url).commit();
    }

    /**
     * Defaults to true, so a fresh install reads as first use until setFirstUse(false) has been
     * committed.
     */
    public boolean getIsFirstUse() {
        return mSharePref.getBoolean(IS_FIRST_USE, true);
    }

    public void setFirstUse(boolean isFirstUse) {
        mEditor.putBoolean(IS_FIRST_USE, isFirstUse).commit();
    }

    /**
     * 保存用户base信息
     * **/
    public void setUserInfo(UserInfoEntity user) {
        // Writes id, image and name with a single commit, so the three keys are saved together
        // instead of in three separate writes.
        mEditor.putLong(USER_UUID, user.getUserId())
                .putString(USER_IMAGE, user.getUserImage())
                .putString(USER_REAL_NAME, user.getRealName()).commit();
    }

    /**
     * Each of the three counters defaults to 0 when never set.
     */
    public int getSystemMessageCount() {
        return mSharePref.getInt(SYSTEM_MESSAGE_COUNT, 0);
    }

    public void setSystemMessageCount(int count) {
        mEditor.putInt(SYSTEM_MESSAGE_COUNT, count).commit();
    }

    public int getClassMessageCount() {
        return mSharePref.getInt(CLASS_MESSAGE_COUNT, 0);
    }

    public void setClassMessageCount(int count) {
        mEditor.putInt(CLASS_MESSAGE_COUNT, count).commit();
    }

    public int getNewCourseMessageCount() {
        return mSharePref.getInt(NEW_COURSE_MESSAGE_COUNT, 0);
    }

    public void setNewCourseMessageCount(int count) {
        mEditor.putInt(NEW_COURSE_MESSAGE_COUNT, count).commit();
    }
}
