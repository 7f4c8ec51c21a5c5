package com.telnozo.cardd.loan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.telnozo.cardd.loan.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apiserver.ApiServer;

/**
 * Runs the app as Android does, against the API server stand-in: for the tests and the start
 * runner.
 */
final class AppHost {

    /**
     * Starts the server with its seeded state, and runs each AsyncTask's background work at once,
     * so that a request has ended when the main looper is idled.
     */
    static void setUp() throws Exception {
        ApiServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Creates and resumes the activity that the launcher intent resolves to.
     */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return start(launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name));
    }

    /**
     * Creates and resumes the activity that the intent names.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts HomeActivity on the screen with this name, as the home menu does.
     */
    static Activity screen(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(new Intent(app, HomeActivity.class).putExtra("Fragment_Name", name));
    }

    /**
     * Starts the activity that this one started last.
     */
    static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The view of the activity's fragment of this class, or null.
     */
    static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }
}
