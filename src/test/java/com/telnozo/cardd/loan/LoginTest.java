/*
 * Exercises sign-in and sign-up through LoginActivity, whose ViewPager holds the sign-in page at 0
 * and the sign-up page at 1, with tab labels and indicator views that follow it. Forms are filled
 * through AppHost.type and submitted with click. Outcomes are read from toasts, Preferences, the
 * next started activity and the pager. LoginActivity's imei1, imei2 and viewPager are static, so
 * setUp clears the IMEIs and the tests read the pager from the class.
 */
package com.telnozo.cardd.loan;

import static com.telnozo.cardd.loan.AppHost.click;
import static com.telnozo.cardd.loan.AppHost.page;
import static com.telnozo.cardd.loan.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.telnozo.cardd.loan.activity.LoginActivity;
import com.telnozo.cardd.loan.activity.MainActivity;
import com.telnozo.cardd.loan.activity.RegisterActivity;
import com.telnozo.cardd.loan.fragment.LoginFragment;
import com.telnozo.cardd.loan.fragment.RegisterFragment;
import com.telnozo.cardd.loan.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // Statics can keep their values between tests in one Robolectric environment, so the IMEIs
        // are blanked before each test reads them.
        LoginActivity.imei1 = "";
        LoginActivity.imei2 = "";
    }

    /**
     * Launches the app afresh on each call, so every call fills an empty LoginFragment form on
     * page 0.
     */
    private static Activity signIn(String mobileNo, String password) throws Exception {
        Activity activity = AppHost.launch();
        View form = page(activity, LoginFragment.class);
        type(form, R.id.etMobileNo, mobileNo);
        type(form, R.id.etPassword, password);
        click(form.findViewById(R.id.btnLogin));
        AppHost.idle();
        return activity;
    }

    /**
     * Page 0 shows view_signin and hides view_signup, and page 1 the reverse; hidden indicators
     * are INVISIBLE, not GONE.
     */
    private static void assertIndicators(Activity activity, int page) {
        assertEquals(page, LoginActivity.viewPager.getCurrentItem());
        assertEquals(page == 0 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.view_signin).getVisibility());
        assertEquals(page == 1 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.view_signup).getVisibility());
    }

    @Test
    public void tabsMoveThePagerAndItsIndicators() throws Exception {
        Activity activity = AppHost.launch();
        assertIndicators(activity, 0);
        click(activity.findViewById(R.id.tv_signup));
        assertIndicators(activity, 1);
        click(activity.findViewById(R.id.tv_signin));
        assertIndicators(activity, 0);
        // Moving the pager directly must move the indicators too, so they follow page changes, not
        // only tab clicks.
        LoginActivity.viewPager.setCurrentItem(1);
        assertIndicators(activity, 1);
    }

    @Test
    public void resumeReadsBothImeisAndSkipsPushRegistrationWithoutPlayServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted and both SIM slots given an id, resume must read slot 0 into
        // imei1 and slot 1 into imei2 and ask for no permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("356938035643809");
        telephony.setPhoneCount(2);
        telephony.setDeviceId(0, "356938035643809");
        telephony.setDeviceId(1, "356938035643817");
        Activity activity = AppHost.launch();
        assertEquals("356938035643809", LoginActivity.imei1);
        assertEquals("356938035643817", LoginActivity.imei2);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A showing dialog and an empty GCM id are what the test expects when push registration
        // cannot run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", Preferences.getGCMID());
    }

    @Test
    public void resumeAsksForThePhoneStatePermissionOnceWhenRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
        // Telephony reads now fail their permission check, so creating LoginActivity makes it
        // request READ_PHONE_STATE.
        telephony.setReadPhoneStatePermission(false);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity activity = controller.get();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, permissions[0]);
        // Robolectric records the permission request as an activity started for result. Answering
        // it with the framework's permission extras delivers a denial to the activity's permission
        // callback.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // Pausing and resuming runs the resume logic again; no second request shows the permission
        // is asked for only once after a refusal.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // granted on a device without telephony: no device id, and nothing to ask
        telephony.setReadPhoneStatePermission(true);
        assertNull(shadowOf(AppHost.launch()).getLastRequestedPermission());
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        // The account 9876543210 with secret1 signs in as U1 with GCM id gcm-seed-1. The login
        // activity then starts MainActivity and finishes itself.
        Activity activity = signIn("9876543210", "secret1");
        assertEquals("U1", Preferences.getUserId());
        assertEquals("gcm-seed-1", Preferences.getGCMID());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInChecksFieldsThenShowsTheServersRefusal() throws Exception {
        // Each row holds a mobile number, a password and the name of the string resource the toast
        // must show. An empty number, a number short of ten digits and an empty password each get
        // their own message.
        String[][] cases = {{"", "secret1", "enter_mobileno"}, {"98765", "secret1", "enter_mobileno10"},
                {"9876543210", "", "enter_password"}};
        for (String[] input : cases) {
            signIn(input[0], input[1]);
            // getIdentifier looks the message up by name at run time, so the table holds names
            // rather than R.string ids.
            int message = RuntimeEnvironment.getApplication().getResources().getIdentifier(input[2], "string", "com.telnozo.cardd.loan");
            assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
        }
        // A wrong password reaches the server, whose refusal is toasted; no user id is stored and
        // the activity stays open.
        Activity activity = signIn("9876543210", "wrong");
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", Preferences.getUserId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpLinkOpensTheSignUpForm() throws Exception {
        Activity login = AppHost.launch();
        click(page(login, LoginFragment.class).findViewById(R.id.btnSignup));
        // peekNextStartedActivity leaves the intent queued, so AppHost.next can still start
        // RegisterActivity from it.
        Intent started = shadowOf(login).peekNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        Activity register = AppHost.next(login);
        assertIndicators(register, 1);
        assertTrue(page(register, RegisterFragment.class).findViewById(R.id.btnRegister).isShown());
    }

    /**
     * Fills every sign-up field with matching passwords and returns the form; callers change
     * single fields afterwards.
     */
    private static View signUpForm(Activity activity, String name, String mobileNo, String referral) {
        View form = page(activity, RegisterFragment.class);
        type(form, R.id.etName, name);
        type(form, R.id.etMobileNo, mobileNo);
        type(form, R.id.etReferralCode, referral);
        type(form, R.id.etPassword, "pass1234");
        type(form, R.id.etConfirmPassword, "pass1234");
        return form;
    }

    @Test
    public void registerThenSignInWithTheNewNumber() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        View form = signUpForm(activity, "Kiran", "9000000001", "");
        // The code button fills the referral field with the app's RefrellCode string.
        click(form.findViewById(R.id.ibtnCode));
        assertEquals(activity.getString(R.string.RefrellCode), ((android.widget.TextView) form.findViewById(R.id.etReferralCode)).getText().toString());
        type(form, R.id.etConfirmPassword, "pass12345");
        click(form.findViewById(R.id.btnRegister));
        assertEquals(activity.getString(R.string.pass_match), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etConfirmPassword, "pass1234");
        // After registration the pager returns to the sign-in page, and the new number then signs
        // in, so the server kept the account.
        click(form.findViewById(R.id.btnRegister));
        assertEquals("Registration successful, please sign in", ShadowToast.getTextOfLatestToast());
        assertIndicators(activity, 0);

        Activity signedIn = signIn("9000000001", "pass1234");
        assertEquals(MainActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesAUsedNumberAndAnUnknownReferralCode() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // 9876543210 is the number already used for sign-in, and NOPE1 is a code the server does
        // not know. After each refusal the form stays on page 1.
        click(signUpForm(activity, "Kiran", "9876543210", "LOAN100").findViewById(R.id.btnRegister));
        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast());
        click(signUpForm(activity, "Kiran", "9000000002", "NOPE1").findViewById(R.id.btnRegister));
        assertEquals("Unknown referral code", ShadowToast.getTextOfLatestToast());
        assertIndicators(activity, 1);
    }
}
