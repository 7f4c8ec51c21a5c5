/*
 * Covers the install task and push messages. The task path runs from the task list through the
 * assign screen to TaskWorkActivity, which sets the Utils install fields and opens the store page
 * for the task's package. installed then hands PACKAGE_ADDED to the manifest receivers, and the
 * credit is read back on the Earning screen. push broadcasts a GCM intent, runs GCMIntentService
 * on the intent it started and returns the notifications posted.
 */
package com.telnozo.cardd.loan;

import static com.telnozo.cardd.loan.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.telnozo.cardd.loan.activity.LoginActivity;
import com.telnozo.cardd.loan.activity.MainActivity;
import com.telnozo.cardd.loan.activity.TaskWorkActivity;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The install flag is static, so it is cleared to keep a task from an earlier test out of
        // this one.
        Utils.isTaskInstall = false;
        Preferences.setUserId("U1");
    }

    private Activity screen(int name) throws Exception {
        return AppHost.screen(app.getString(name));
    }

    /**
     * Hands PACKAGE_ADDED to the receivers that the manifest's filters resolve it to, as Android
     * does. (Robolectric's sendBroadcast leaves out the manifest's data filters.)
     */
    private void installed(String packageName) throws Exception {
        // The "package:" URI lets queryBroadcastReceivers match filters that declare that data
        // scheme.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        }
        AppHost.idle();
    }

    /**
     * Opens the Earning screen anew, so the balance is read from the server after any credit.
     */
    private String earning() throws Exception {
        return ((TextView) screen(R.string.Earning).findViewById(R.id.tv_amount)).getText().toString();
    }

    @Test
    public void taskAppInstallIsReportedOnceAndCredited() throws Exception {
        Activity tasks = screen(R.string.Todayearningtask);
        click(tasks.findViewById(R.id.ibtnB));
        // Task B's button starts the assign screen with task "2".
        assertEquals("2", shadowOf(tasks).peekNextStartedActivity().getStringExtra("task"));
        Activity assign = AppHost.next(tasks);
        assertEquals("Quick Weather", ((TextView) assign.findViewById(R.id.tv_app_name)).getText().toString());
        click(assign.findViewById(R.id.btn_task));
        Activity work = AppHost.next(assign);
        click(work.findViewById(R.id.btn_task));
        // The work button records task 2 as the pending install before opening the store page.
        assertTrue(Utils.isTaskInstall);
        assertEquals("2", Utils.installTask);
        Intent store = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.quickweather", store.getDataString());

        installed("com.example.quickweather");
        assertEquals("You earned 8 for installing Quick Weather", ShadowToast.getTextOfLatestToast());
        // A second PACKAGE_ADDED for the same package adds no toast, so the install is reported
        // once. The balance goes from 120 to 128 with the 8 earned.
        int toasts = ShadowToast.shownToastCount();
        installed("com.example.quickweather");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("128", earning());
    }

    @Test
    public void installOfAnotherPackageIsRefusedWithoutCredit() throws Exception {
        // Starts the work screen directly with the task JSON in the data extra, skipping the list
        // and assign screens.
        Activity work = AppHost.start(new Intent(app, TaskWorkActivity.class).putExtra("task", "2")
                .putExtra("data", "{\"app_name\":\"Quick Weather\",\"package_name\":\"com.example.quickweather\",\"amount\":\"8\"}"));
        click(work.findViewById(R.id.btn_task));
        // An install of a package other than the task's is refused, and the balance stays at 120.
        installed("com.example.other");
        assertEquals("This is not the app of your task", ShadowToast.getTextOfLatestToast());
        assertEquals("120", earning());
    }

    /**
     * Sends a GCM broadcast as Android does, runs the service that it starts, and returns the
     * notifications it posted.
     */
    private List<Notification> push(Intent gcm) {
        ((NotificationManager) app.getSystemService(NotificationManager.class)).cancelAll();
        // Robolectric only records the service that the receiver starts, so the service is built
        // and its onHandleIntent is called directly. The earlier cancelAll leaves only this push's
        // notifications in the list.
        app.sendBroadcast(gcm);
        AppHost.idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent message(String code) {
        // The code extra picks the screen a tap opens. The tests expect "1" to give notifications,
        // "3" the wallet, "2" no screen, and no code no notification.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Task B credited");
        return code == null ? intent : intent.putExtra("code", code);
    }

    private static void assertNotification(Notification notification, String text, Class<?> opens, String screen) {
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent keeps the intent it wraps, which gives the activity and
        // isFromNotification value a tap would deliver.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(opens.getName(), tap.getComponent().getClassName());
        assertEquals(screen, tap.getStringExtra("isFromNotification"));
    }

    @Test
    public void pushMessageNotifiesAndItsTapOpensTheScreenOfItsCode() throws Exception {
        assertNotification(push(message("1")).get(0), "Task B credited", MainActivity.class, "notification");
        assertNotification(push(message("3")).get(0), "Task B credited", MainActivity.class, "wallet");
        assertNotification(push(message("2")).get(0), "Task B credited", MainActivity.class, null);
    }

    @Test
    public void pushWhenLoggedOutDeletedOrWithoutCode() throws Exception {
        // A blank user id means logged out, so the tap opens LoginActivity with no screen extra.
        Preferences.setUserId("");
        assertNotification(push(message("1")).get(0), "Task B credited", LoginActivity.class, null);
        Intent deleted = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages");
        // A deleted_messages push carries no message text, so its notification shows the app name.
        assertNotification(push(deleted).get(0), app.getString(R.string.app_name), LoginActivity.class, null);
        assertEquals(0, push(message(null)).size());
    }
}
