/*
 * Sign-in screen that pages between a sign-in and a sign-up fragment and, on every resume, makes
 * sure a push registration id exists and reads the device IMEIs. Tab taps move the pager and
 * swipes fire onPageSelected; both keep the two indicator views in step. getGcmId uses the stored
 * id or registers in the background, and imeiNumberGetMethod fills the public static imei1 and
 * imei2 fields. When the first read fails, READ_PHONE_STATE is requested once, and a grant in
 * onRequestPermissionsResult runs the read again.
 */
package com.telnozo.cardd.loan.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.TypefaceSpan;
import com.telnozo.cardd.loan.adapter.PagerAdapter;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Public and static, so the pager is reachable without an activity reference; it points at the
     * views of the latest onCreate.
     */
    public static ViewPager viewPager;
    /**
     * Empty until read; imei2 stays empty on devices reporting one phone slot.
     */
    public static String imei1 = "", imei2 = "";
    public static String gcm_id = "";
    private LinearLayout llytMain;
    private GoogleCloudMessaging gcm;
    PagerAdapter pagerAdapter;
    TextView signInTab, signUpTab;
    View signInIndicator, signUpIndicator;
    /**
     * Boxed and unset until imeiNumberGetMethod runs; every path of that method assigns it before
     * it is unboxed in the final check.
     */
    private Boolean isPermission;
    /**
     * Set by the first READ_PHONE_STATE request, so this screen asks only once: a refusal is not
     * asked again from its result or on the resume that follows.
     */
    private boolean isPermissionAsked;

    private void BackCode() {
        finish();
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false; the resolution dialog is shown only when
        // the user can fix the problem, such as by updating Play Services.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    private void findViews() {
        llytMain = (LinearLayout) findViewById(R.id.llytMain);
        viewPager = (ViewPager) findViewById(R.id.pager);
        signInTab = (TextView) findViewById(R.id.tv_signin);
        signUpTab = (TextView) findViewById(R.id.tv_signup);
        signInIndicator = findViewById(R.id.view_signin);
        signUpIndicator = findViewById(R.id.view_signup);
        signInTab.setOnClickListener(this);
        signUpTab.setOnClickListener(this);
        // Applies the app's font styles across the views under llytMain.
        Utils.setFontStyles(llytMain);

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            try {
                // Without READ_PHONE_STATE this call throws, which is how a missing permission is
                // detected and recorded in isPermission.
                imei1 = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                isPermission = true;
            } catch (Exception e) {
                e.printStackTrace();
                isPermission = false;
            }
            try {
                // The per-slot read runs unless both ids are already set; a device without
                // telephony gives null ids. getPhoneCount and getDeviceId(int) need API 23, and
                // older devices land in the caught errors.
                if (TextUtils.isEmpty(imei1) || TextUtils.isEmpty(imei2)) {
                    try {

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        Log.e("Mobile", "Single or Dula Sim " + telephonyManager.getPhoneCount());
                        try {
                            // A reported count of 2 reads both slots; any other count reads slot 0
                            // only and keeps the previous imei2.
                            if (telephonyManager.getPhoneCount() == 2) {
                                imei1 = telephonyManager.getDeviceId(0);
                                imei2 = telephonyManager.getDeviceId(1);
                            } else {
                                imei1 = telephonyManager.getDeviceId(0);
                            }
                            Log.e("Mobile imei", "Single 1 " + imei1);
                            Log.e("Mobile imei", "Single 2 " + imei2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (NoClassDefFoundError e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                isPermission = false;
                e.printStackTrace();
            }
        } catch (Exception e) {
            isPermission = false;
            e.printStackTrace();
        }
        // Only a failed first read leads to a request; a failure in the per-slot read is logged
        // and leaves isPermission as it was.
        if (!isPermission) {
            marshmallowPermission();
        }
    }

    private void registerInBackground() {
        // Registration blocks on the network, so it runs on an AsyncTask.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(LoginActivity.this);
                    }
                    gcm_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                    // The id is stored only when it is neither empty nor the text "null"; gcm_id
                    // keeps the returned value either way, and an IOException leaves it unchanged.
                    if (!gcm_id.isEmpty() && !gcm_id.equals("null")) {
                        Preferences.setGCMID(gcm_id);
                    }
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {

            }

        }.execute(null, null, null);
    }

    public void getGcmId() {
        // Without Play Services nothing happens, and a stored id means no new registration; since
        // onResume calls this, registration is retried on each resume until an id is stored.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            gcm_id = Preferences.getGCMID();
            if (gcm_id.isEmpty()) {
                registerInBackground();
            }
        }
    }

    public void marshmallowPermission() {
        // Asks at most once per activity instance; a recreated activity starts with the flag false
        // and may ask again.
        if (isPermissionAsked) {
            return;
        }
        isPermissionAsked = true;
        String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

        // Request code 100 is the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 100);

    }

    @Override
    public void onBackPressed() {
        BackCode();
    }

    @Override
    public void onClick(View v) {
        // Identity checks on the two tab views; index 0 is sign-in and 1 sign-up, matching
        // onCreate's default page.
        if (v == signInTab) {
            viewPager.setCurrentItem(0);
            signInIndicator.setVisibility(View.VISIBLE);
            signUpIndicator.setVisibility(View.INVISIBLE);
        } else if (v == signUpTab) {
            viewPager.setCurrentItem(1);
            signUpIndicator.setVisibility(View.VISIBLE);
            signInIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utils.AudioBannerLoad(((LinearLayout) findViewById(R.id.banner)), getApplicationContext());
        findViews();
        SpannableString s = new SpannableString(getString(R.string.Login));
        // The span covers the whole title, giving it the bundled font.
        s.setSpan(new TypefaceSpan(this, "DDINExp.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(s);
        // Two pages; the tab handlers treat index 0 as sign-in and 1 as sign-up.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Mirrors onClick, so a swipe moves the indicator the same way a tab tap does.
                if (position == 0) {
                    signInIndicator.setVisibility(View.VISIBLE);
                    signUpIndicator.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    signUpIndicator.setVisibility(View.VISIBLE);
                    signInIndicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                BackCode();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // An empty result array, as when the request is cancelled, falls to the refusal
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    // Reads the ids again now that the permission is held.
                    imeiNumberGetMethod();
                } else {
                    try {
                        // Asked already, so marshmallowPermission leaves the refusal standing.
                        isPermission = false;
                        marshmallowPermission();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Both run before super.onResume and on every resume, so the ids are read afresh each time
        // the screen returns to the foreground.
        getGcmId();
        imeiNumberGetMethod();
        super.onResume();
    }
}
