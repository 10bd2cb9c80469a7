/*
 * Turns pushed message JSON into status-bar notifications and tells registered listeners to
 * refresh their message markers. PushController's worker thread calls referash and referashIndex.
 * Both methods only post a Runnable to the inherited mHandler, so parsing, posting the
 * notification and calling listeners all happen later, on that handler's thread, not on the push
 * thread. Every notification uses id 1, so a new message replaces the one showing, and
 * dismissNotification clears it. Listener slots are plain fields filled by the register methods.
 */
package com.dralarex.education.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dralarex.education.MainApp;
import com.dralarex.education.R;
import com.google.gson.reflect.TypeToken;
import com.dralarex.education.entity.MessageEntity;
import com.dralarex.education.ui.activity.InfoCenterActivity;
import com.dralarex.education.ui.activity.SearchActivity;
import com.dralarex.education.util.JsonUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class NewsController extends BaseController {

    public static boolean ISNOTIFY = true;
    private static NewsController newsController;
    IReferashClaMessage cla_message;
    IReferashSysMessage sys_message;
    IReferashMessageIndex messageIndex;
    IReferashMessageIndex messageIndexMe;
    IReferashMessageIndex messageIndexHome;
    IReferashMessageIndex messageIndexHealth;
    /*
     * 用户管理通知的系统
     */
    private NotificationManager mNotificationManager;

    public static NewsController getInstance() {
        if (newsController == null) {
            newsController = new NewsController();
        }
        return newsController;
    }

    /**
     * Each slot holds one listener; registering again replaces the previous one.
     */
    public void registerIndexMe(IReferashMessageIndex messageIndex) {
        messageIndexMe = messageIndex;
    }

    public void registerIndex(IReferashMessageIndex messageIndex) {
        this.messageIndex = messageIndex;
    }

    /**
     * Parses obj as a MessageEntity and shows a notification of kind what. obj must not be null,
     * because obj.toString() is called inside the posted Runnable. The caller returns before the
     * notification appears.
     */
    public void referash(final JSONObject obj, final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The TypeToken supplies the runtime Type that JsonUtils.jsonToBean needs. For
                // this non-generic class it is the same as MessageEntity.class.
                Type type = new TypeToken<MessageEntity>() {
                }.getType();
                MessageEntity msg = (MessageEntity) JsonUtils.jsonToBean(obj.toString(), type);
                showNotification(msg, what);
            }
        });
    }

    /**
     * 刷新首页小铃铛
     */
    public void referashIndex() {
        // Both index listeners are called on mHandler's thread, and an empty slot is skipped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (messageIndex != null)
                    messageIndex.referashMessageIndex();
                if (messageIndexMe != null)
                    messageIndexMe.referashMessageIndex();
            }
        });
    }

    /*
     * 显示系统通知：系统消息、班级消息、新课程
     */
    public void showNotification(MessageEntity msg, int what) {
        // Title and text come from msg, and the tap target depends on what. System and class
        // pushes open InfoCenterActivity. New-course pushes open SearchActivity and put the
        // message id under the extra "id".
        Context context = MainApp.getContext();
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.app_icon;
        CharSequence tickerText = "您有一条新的消息";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        CharSequence contentTitle = msg.getTitle();
        CharSequence contentText = msg.getContent();
        Intent notificationIntent = null;

        // what is compared with resource ids because PushController passes its R.id.push_* values
        // as message codes.
        if (what == R.id.push_system) {
            notificationIntent = new Intent(MainApp.getContext(),
                    InfoCenterActivity.class);
        } else if (what == R.id.push_class) {
            notificationIntent = new Intent(MainApp.getContext(),
                    InfoCenterActivity.class);
        } else if (what == R.id.push_new_course) {
            notificationIntent = new Intent(MainApp.getContext(),
                    SearchActivity.class);
            notificationIntent.putExtra("id", msg.getId());
        }

        // NEW_TASK is required because the activity is launched from the application context
        // rather than from an activity. CLEAR_TOP brings an existing instance of the target
        // activity to the front instead of stacking another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 together with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent whose extras are overwritten. If course 5 and then course 9 are pushed,
        // tapping opens the search screen with id 9.
        PendingIntent contentIntent = PendingIntent.getActivity(
                MainApp.getContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, contentTitle, contentText,
                contentIntent);
        // Because the id is always 1, each message replaces the previous notification instead of
        // adding a new one.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Cancels the id-1 notification posted by showNotification. It fetches the manager first if
     * showNotification has not run yet.
     */
    public void dismissNotification() {
        Context context = MainApp.getContext();
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
    }

    /**
     * Asks a screen to reload its unread-message marker; referashIndex is what calls it.
     */
    public interface IReferashMessageIndex {
        void referashMessageIndex();
    }

    public interface IReferashClaMessage {
        void referashHMessage(MessageEntity msg);
    }

    public interface IReferashSysMessage {
        void referashMessage(MessageEntity msg);
    }
}
