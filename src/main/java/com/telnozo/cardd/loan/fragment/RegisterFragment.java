/*
 * Shows a sign-up form, checks its fields on the device, and posts them to the server's register
 * endpoint along with device identifiers and a push-messaging registration id. Each onResume first
 * gets or requests the push id through Google Play services. It then reads the device ids from the
 * telephony service and asks the hosting LoginActivity for permission when that read fails. The
 * form values, the ids and gcm_id are fields shared by the UI thread and the two background tasks,
 * so RegisterOperation sends whatever those fields hold when it runs. When the server reports a
 * true flag, the page switches the LoginActivity pager to its first item.
 */
package com.telnozo.cardd.loan.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.TypefaceSpan;
import com.telnozo.cardd.loan.activity.LoginActivity;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private TextView toolbar_title;
    View rootView;
    private TextView btnRegister, backLogin;
    private EditText etMobileNo, etReferralCode, etName, etPassword, etConfirmPassword;
    private ImageButton btnBack;
    private ImageView ibtnCode;
    /**
     * Snapshots of the form taken on each register tap; RegisterOperation reads these strings, not
     * the EditTexts.
     */
    private String Name = "", MobileNo = "", ReferralCode = "", Password = "", ConfirmPassword = "";
    private LinearLayout llytMain, llnative;
    private GoogleCloudMessaging gcm;
    /**
     * Filled by imeiNumberGetMethod, getGcmId and registerInBackground; if a lookup never
     * succeeds, its value is sent as it stands.
     */
    private String imei1 = "", imei2 = "", gcm_id = "";
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Boxed flag that is null until imeiNumberGetMethod first sets it, and true after a device-id
     * read that did not throw.
     */
    private Boolean isPermission;

    /**
     * Returns true only for a SUCCESS status. A user-recoverable status also shows the platform's
     * error dialog, and any other status returns false with nothing shown.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Reads every view from rootView, so it must run after inflation in onCreateView. The referral
     * icon's listener overwrites the referral field with a fixed string resource.
     */
    private void findViews() {
        btnBack = (ImageButton) rootView.findViewById(R.id.btnBack);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        backLogin = (TextView) rootView.findViewById(R.id.backLogin);
        etMobileNo = (EditText) rootView.findViewById(R.id.etMobileNo);
        etReferralCode = (EditText) rootView.findViewById(R.id.etReferralCode);
        llytMain = (LinearLayout) rootView.findViewById(R.id.llytMain);
        llnative = (LinearLayout) rootView.findViewById(R.id.llnative);
        etName = (EditText) rootView.findViewById(R.id.etName);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) rootView.findViewById(R.id.etConfirmPassword);
        btnRegister = (Button) rootView.findViewById(R.id.btnRegister);
        ibtnCode = (ImageView) rootView.findViewById(R.id.ibtnCode);
        btnRegister.setOnClickListener(this);
        ibtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReferralCode.setText(getString(R.string.RefrellCode));
            }
        });
        Utils.setFontStyles(llytMain);
    }

    /**
     * getPhoneCount and the slot-indexed getDeviceId come from newer platform APIs. The
     * NoSuchMethodError and NoClassDefFoundError catches below keep older devices from crashing on
     * them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        // The first read uses the single-id call. A missing phone-state permission makes it throw
        // a SecurityException, which lands in the catch and marks isPermission false.
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = tm.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        try {
            // imei2 starts empty and a single-SIM device never fills it, so on such devices this
            // branch runs on every call. A device without telephony gives null ids.
            if (TextUtils.isEmpty(imei1) || TextUtils.isEmpty(imei2)) {
                try {
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    Log.e("Mobile", "Single or Dula Sim " + tm.getPhoneCount());
                    try {
                        // With two slots, both ids are overwritten from slots 0 and 1. Otherwise
                        // only imei1 is refreshed and imei2 keeps its previous value.
                        if (tm.getPhoneCount() == 2) {
                            imei1 = tm.getDeviceId(0); // Sim 1
                            imei2 = tm.getDeviceId(1); // Sim 2
                        } else {
                            imei1 = tm.getDeviceId(0); // Sim 1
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
        // Permission is requested only when a read threw. An exception that escapes the slot
        // lookup, such as one from getSystemService, also clears the flag and leads here.
        if (!isPermission) {
            marshmallowPermission();
        }
    }

    /**
     * Registers with GCM off the UI thread because register blocks on the network. A non-empty id
     * other than the text "null" is saved in Preferences, so later getGcmId calls find it and skip
     * registration.
     */
    private void registerInBackground() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    // An IOException leaves gcm_id unchanged, and nothing is saved.
                    gcm_id = gcm.register(Utils.GOOGLE_SENDER_ID);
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

    /**
     * The soft keyboard is forced visible only if the field actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * When Play services are unavailable, nothing changes here. Otherwise a cached id from
     * Preferences is used, and only an empty cache starts background registration, so a resume
     * does not register again once an id is saved.
     */
    public void getGcmId() {
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getActivity());
            gcm_id = Preferences.getGCMID();
            if (gcm_id.isEmpty()) {
                registerInBackground();
            }
        }
    }

    /**
     * Asks through the LoginActivity that holds this page: the result of request code 100 goes to
     * that activity, which asks only once, so a refusal is not asked again on each resume.
     */
    public void marshmallowPermission() {
        ((LoginActivity) getActivity()).marshmallowPermission();
    }

    /**
     * Fields are checked in form order, and the first failure shows one toast and focuses that
     * field. For example, a nine-digit number stops at the length check before the referral code
     * is looked at. Passwords are not trimmed, so a trailing space must appear in both entries to
     * match.
     */
    @Override
    public void onClick(View view) {
        if (view == btnRegister) {
            MobileNo = etMobileNo.getText().toString().trim();
            ReferralCode = etReferralCode.getText().toString().trim();
            Name = etName.getText().toString().trim();
            Password = etPassword.getText().toString();
            ConfirmPassword = etConfirmPassword.getText().toString();
            if (MobileNo.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_mobileno));
                requestFocus(etMobileNo);
            } else if (MobileNo.length() != 10) {
                Utils.ShowToast(getString(R.string.enter_mobileno10));
                requestFocus(etMobileNo);
            } else if (ReferralCode.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_referralcode));
                requestFocus(etReferralCode);
            } else if (Name.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_name));
                requestFocus(etName);
            } else if (Password.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_password));
                requestFocus(etPassword);
            } else if (ConfirmPassword.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_confirm_password));
                requestFocus(etConfirmPassword);
            } else if (!Password.equals(ConfirmPassword)) {
                Utils.ShowToast(getString(R.string.pass_match));
                requestFocus(etConfirmPassword);
            } else {
                // The request starts only after every check passes and the network check returns
                // true.
                Utils.hideKeyBoard(btnRegister, getActivity());
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new RegisterOperation().execute();
                }
            }
        }

    }

    /**
     * rootView must be assigned before findViews, which reads from it. The title is wrapped in a
     * span running from 0 to its full length, so the bundled font covers every character.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        LinearLayout banner = (LinearLayout) rootView.findViewById(R.id.banner);
        Utils.AudioBannerLoad(banner, getActivity());
        findViews();
        Utils.loadnative(getActivity(), llnative);
        SpannableString s = new SpannableString(getString(R.string.Register));
        s.setSpan(new TypefaceSpan(getActivity(), "DDINExp.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar_title.setText(s);
        return rootView;
    }

    /**
     * Only request code 100 is handled. An empty grantResults, as from a cancelled request, counts
     * as a refusal and asks again through the activity, while a grant retries the device-id read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    try {
                        isPermission = false;
                        marshmallowPermission();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * The id work runs before super.onResume, so the push id and device ids are refreshed every
     * time the page resumes.
     */
    @Override
    public void onResume() {
        getGcmId();
        imeiNumberGetMethod();
        super.onResume();
    }

    /**
     * Posts the form snapshot in the background while a progress dialog shows. On success it shows
     * the server message, calls the full-screen helper and moves the login pager to item 0.
     */
    private class RegisterOperation extends AsyncTask<Void, Void, String> {
        /**
         * Replaces the fragment in main_container; a failed commit is printed instead of thrown.
         */
        private void makeFragmentVisible(Fragment fragment) {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // Keys come from Constants. Values are the fields as they stand when the task runs,
            // including an empty gcm_id or imei2 if those lookups had not filled them.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.mob_imei, imei1);
            hashMap.put(Constants.mob_imei2, imei2);
            hashMap.put(Constants.user_name, Name);
            hashMap.put(Constants.user_password, Password);
            hashMap.put(Constants.referral, ReferralCode);
            hashMap.put(Constants.mobile_no, MobileNo);
            hashMap.put(Constants.gcm_id, gcm_id);
            return Utils.ResponsePostMethod(Constants.register, hashMap);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                // A non-JSON reply or a missing flag or message key throws JSONException, which is
                // only printed. The dialog is already dismissed, so the form simply stays.
                JSONObject resultObj = new JSONObject(result);
                // The flag is read with getString, so both a JSON true and the text "true" count
                // as success.
                if (resultObj.getString(Constants.flag).equals("true")) {
                    Utils.ShowToast(resultObj.getString(Constants.message));
                    Utils.FullScreenLoadCod(getActivity());
                    LoginActivity.viewPager.setCurrentItem(0);
                } else {
                    Utils.ShowToast(resultObj.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
