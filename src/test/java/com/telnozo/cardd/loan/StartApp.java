/*
 * Launches the app and prints its first screen as text. It prints the activity's class and title,
 * then each tab label, marked "(selected)" when its indicator is visible. Last come the visible
 * views of the pager's current page.
 */
package com.telnozo.cardd.loan;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnozo.cardd.loan.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): with the API server stand-in running, creates the app as Android does and
 * prints what its first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        Activity activity = AppHost.launch();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        tab(activity, R.id.tv_signin, R.id.view_signin);
        tab(activity, R.id.tv_signup, R.id.view_signup);
        ViewPager pager = LoginActivity.viewPager;
        System.out.println("== page " + pager.getCurrentItem() + " shown:");
        // instantiateItem hands back the fragment at the current position, whose view is then
        // printed.
        print(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView(), "");
    }

    private static void tab(Activity activity, int tab, int indicator) {
        boolean selected = activity.findViewById(indicator).getVisibility() == View.VISIBLE;
        System.out.println("tab \"" + ((TextView) activity.findViewById(tab)).getText() + "\"" + (selected ? " (selected)" : ""));
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // TextViews print their text, or their hint when empty, under the class name without
            // its AppCompat prefix, so AppCompatEditText prints as EditText.
            System.out.println(indent + view.getClass().getSimpleName().replace("AppCompat", "") + " \"" + (text.length() > 0 ? text.getText() : text.getHint()) + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
