/*
 * Drives the home side of the app under Robolectric. Each test opens MainActivity or HomeActivity
 * through AppHost, then idles the main looper so that the ApiServer requests have ended. It then
 * reads the fragment in main_container, an AdapterView's adapter, a TextView or the latest toast.
 * setUp must run first: it starts the server, makes AsyncTask work run inline and signs in user
 * "U1". Screens are opened by their names from the app's string resources, the same strings the
 * menu titles carry.
 */
package com.telnozo.cardd.loan;

import static com.telnozo.cardd.loan.AppHost.click;
import static com.telnozo.cardd.loan.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telnozo.cardd.loan.activity.EarningTransferhistory;
import com.telnozo.cardd.loan.activity.ExttraActivity;
import com.telnozo.cardd.loan.activity.MainActivity;
import com.telnozo.cardd.loan.adapter.ImageAdapter;
import com.telnozo.cardd.loan.fragment.BalanceFragment;
import com.telnozo.cardd.loan.fragment.GroupFragment;
import com.telnozo.cardd.loan.fragment.HelpFragment;
import com.telnozo.cardd.loan.fragment.HelpHistoryFragment;
import com.telnozo.cardd.loan.fragment.HowToUseFragment;
import com.telnozo.cardd.loan.fragment.MyFragment;
import com.telnozo.cardd.loan.fragment.NotificationFragment;
import com.telnozo.cardd.loan.fragment.TodayTaskFragment;
import com.telnozo.cardd.loan.fragment.WalleteFragment;
import com.telnozo.cardd.loan.utils.Preferences;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The expected balances, lists and counts below belong to user "U1"; one test switches to
        // "U2" before opening its screen.
        Preferences.setUserId("U1");
    }

    /**
     * Returns the fragment in main_container, or null when none was added there; the "Settings"
     * case relies on that null.
     */
    private static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Returns the adapter of the AdapterView with this id; it is null when the screen never set
     * one, as after the server's refusal.
     */
    private static ListAdapter list(Activity activity, int id) {
        return (ListAdapter) ((AdapterView<?>) activity.findViewById(id)).getAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts MainActivity and selects its menu item with this id.
     */
    private Activity home(int item) throws Exception {
        MainActivity main = AppHost.start(new Intent(app, MainActivity.class));
        // A PopupMenu anchored to null only supplies an empty Menu for onCreateOptionsMenu to
        // inflate into. It is never shown, so items can be selected without an action bar.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(item));
        // Idled again because the selection can start an activity, a fragment transaction or a
        // request that only completes on the looper.
        AppHost.idle();
        return main;
    }

    @Test
    public void homeShowsTheServersImagesAndItsMenuOpensEachScreen() throws Exception {
        Activity main = home(R.id.menu_task);
        ListAdapter images = list(main, R.id.gvhome);
        assertTrue(images instanceof ImageAdapter);
        // Two images are expected, each adapter item being the JSON object the server sent and
        // each row view an ImageView.
        assertEquals(2, images.getCount());
        assertEquals(ApiServer.BASE + "images/2.png", ((JSONObject) images.getItem(1)).getString("image"));
        assertTrue(images.getView(0, null, null) instanceof ImageView);
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        // The first seven menu items each open a screen. Each selection starts an intent whose
        // Fragment_Name is the item's title, and starting that intent must fill main_container.
        // getNextStartedActivity removes the intent it returns, so each pass reads only its own
        // item's intent.
        for (int i = 0; i < 7; i++) {
            main.onOptionsItemSelected(menu.getItem(i));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(menu.getItem(i).getTitle(), intent.getStringExtra("Fragment_Name"));
            assertNotNull(shown(AppHost.start(intent)));
        }
    }

    @Test
    public void notificationExtraOpensNotificationsOrWallet() throws Exception {
        // Each pair maps an isFromNotification value to the screen name that MainActivity must
        // forward to while it starts.
        String[][] cases = {{"notification", app.getString(R.string.Notifications)}, {"wallet", app.getString(R.string.wallet)}};
        for (String[] extra : cases) {
            Activity main = AppHost.start(new Intent(app, MainActivity.class).putExtra("isFromNotification", extra[0]));
            assertEquals(extra[1], shadowOf(main).getNextStartedActivity().getStringExtra("Fragment_Name"));
        }
        // Without the extra, MainActivity starts nothing further, so the forward happens only for
        // a notification start.
        assertNull(shadowOf(AppHost.<Activity>start(new Intent(app, MainActivity.class))).getNextStartedActivity());
    }

    @Test
    public void homeActivityShowsTheFragmentOfEachName() throws Exception {
        // Each string resource id is the name passed to HomeActivity, paired with the fragment
        // class it must show; classes are compared exactly.
        Object[][] screens = {{R.string.Todayearningtask, TodayTaskFragment.class}, {R.string.Notifications, NotificationFragment.class},
                {R.string.Earning, BalanceFragment.class}, {R.string.wallet, WalleteFragment.class}, {R.string.help, HelpFragment.class},
                {R.string.help_history, HelpHistoryFragment.class}, {R.string.YourGroup, GroupFragment.class}};
        for (Object[] screen : screens) {
            assertEquals(screen[1], shown(screen(app.getString((Integer) screen[0]))).getClass());
        }
        // A name missing from the table leaves main_container empty rather than falling back to
        // some default screen.
        assertNull(shown(screen("Settings")));
    }

    @Test
    public void notificationsListAndPullToRefreshReloadsIt() throws Exception {
        Activity activity = screen(app.getString(R.string.Notifications));
        ListAdapter first = list(activity, R.id.lvNotification);
        assertEquals(2, first.getCount());
        assertEquals("New tasks", ((JSONObject) first.getItem(0)).getString("title"));
        // SwipeRefreshLayout offers no getter for its refresh listener, so reflection reads the
        // private mListener and calls it as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        AppHost.idle();
        // The refresh sets a new adapter rather than changing the old one; the count stays 2
        // because the server's notifications did not change.
        assertNotSame(first, list(activity, R.id.lvNotification));
        assertEquals(2, list(activity, R.id.lvNotification).getCount());
    }

    @Test
    public void earningShowsTheBalanceAndItsButtonListsTransfers() throws Exception {
        Activity activity = screen(app.getString(R.string.Earning));
        // User U1's balance is 120. This screen's history button starts EarningTransferhistory,
        // whose second transfer has amount 30.
        assertEquals("120", text(activity, R.id.tv_amount));
        click(activity.findViewById(R.id.btn_history));
        Activity history = AppHost.next(activity);
        assertEquals(EarningTransferhistory.class, history.getClass());
        assertEquals(2, list(history, R.id.lv_transferhistory).getCount());
        assertEquals("30", ((JSONObject) list(history, R.id.lv_transferhistory).getItem(1)).getString("amount"));
    }

    @Test
    public void transferHistoryShowsTheServersRefusal() throws Exception {
        // For user U2 the server refuses the transfer list: its message is toasted and the list
        // never gets an adapter.
        Preferences.setUserId("U2");
        Activity history = AppHost.start(new Intent(app, EarningTransferhistory.class));
        assertEquals("No transfers yet", ShadowToast.getTextOfLatestToast());
        assertNull(list(history, R.id.lv_transferhistory));
    }

    @Test
    public void walletShowsTheWalletAmount() throws Exception {
        Activity activity = screen(app.getString(R.string.wallet));
        // The wallet screen uses the same tv_amount and btn_history ids as Earning, showing 40 and
        // keeping the history button hidden.
        assertEquals("40", text(activity, R.id.tv_amount));
        assertFalse(activity.findViewById(R.id.btn_history).isShown());
    }

    @Test
    public void helpMessageIsSentThenListedInHelpHistory() throws Exception {
        Activity help = screen(app.getString(R.string.help));
        // An empty message is refused with the enter_help_message toast; the later success toast
        // is the server's reply.
        click(help.findViewById(R.id.btn_send));
        assertEquals(app.getString(R.string.enter_help_message), ShadowToast.getTextOfLatestToast());
        // AppHost.type looks the id up under the root it is given. The EditText itself is passed
        // here, and findViewById matches it by its own id.
        AppHost.type(help.findViewById(R.id.et_help), R.id.et_help, "Task C was not credited");
        click(help.findViewById(R.id.btn_send));
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast());
        // The sent message appears as the second of two history entries, after the one already
        // there.
        ListAdapter history = list(screen(app.getString(R.string.help_history)), R.id.gvHelpHistory);
        assertEquals(2, history.getCount());
        assertEquals("Task C was not credited", ((JSONObject) history.getItem(1)).getString("help_message"));
    }

    @Test
    public void groupListsTheUsersWhoUsedTheReferralCode() throws Exception {
        ListAdapter group = list(screen(app.getString(R.string.YourGroup)), R.id.lv_group);
        assertEquals(2, group.getCount());
        assertEquals("Meera", ((JSONObject) group.getItem(1)).getString("user_name"));
    }

    @Test
    public void howToUseShowsTheDescriptionAndPlaysTheVideo() throws Exception {
        Activity main = home(R.id.menu_how_to_use);
        Fragment howToUse = shown(main);
        assertEquals(HowToUseFragment.class, howToUse.getClass());
        assertEquals("Step 1: pick a task. Step 2: install its app and earn.", text(main, R.id.tv_howtousetext));
        Fragment player = howToUse.getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        // The player is the child fragment in youtube_layout. Its view is read as a TextView whose
        // text reports what it is playing.
        assertEquals("Playing how2use01", ((TextView) ((YouTubePlayerSupportFragment) player).getView()).getText().toString());
    }

    @Test
    public void exttraOpensWithItsActionBarHidden() throws Exception {
        // AppHost.next starts the activity that the menu_exttra selection launched; that activity
        // must hide its support action bar.
        ExttraActivity exttra = AppHost.next(home(R.id.menu_exttra));
        assertFalse(exttra.getSupportActionBar().isShowing());
    }

    @Test
    public void cardShowsTheCardImage() throws Exception {
        Activity main = home(R.id.menu_card);
        assertEquals(MyFragment.class, shown(main).getClass());
        assertEquals(120, ((ImageView) main.findViewById(R.id.yy)).getDrawable().getIntrinsicWidth());
        // No assertion follows: the test fails here only if recreating the activity and restoring
        // MyFragment throws.
        main.recreate();
        AppHost.idle();
    }
}
