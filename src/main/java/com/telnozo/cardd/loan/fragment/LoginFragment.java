/*
 * Logs a user in with a mobile number and password. onClick checks the fields, then LoginOperation
 * posts them along with device ids and a push id read from LoginActivity's static fields. On a
 * true flag, the whole reply goes to loginAuth, which signs out of Firebase and signs in with
 * credentials taken from the reply. Only after Firebase succeeds are the user's data, id, ad-click
 * limit and push id stored through Preferences and MainActivity opened. The signup link opens
 * RegisterActivity instead.
 */
package com.telnozo.cardd.loan.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.activity.LoginActivity;
import com.telnozo.cardd.loan.activity.MainActivity;
import com.telnozo.cardd.loan.activity.RegisterActivity;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {
    Button loginButton;
    View rootView;
    TextView signupView;
    private EditText etMobileNo, etPassword;
    /**
     * onClick fills these fields and doInBackground reads them on the worker thread, so they must
     * be set before execute is called.
     */
    private String MobileNo = "";
    private String Password = "";
    private FirebaseAuth firebaseAuth;

    private void findView(View view) {
        etMobileNo = (EditText) view.findViewById(R.id.etMobileNo);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        signupView = (TextView) view.findViewById(R.id.btnSignup);
        loginButton.setOnClickListener(this);
        signupView.setOnClickListener(this);
    }

    /**
     * Needs firebaseAuth from onCreateView. object is the full server reply, not just its data
     * part.
     */
    private void loginAuth(final JSONObject object) {
        try {
            // Clears any earlier Firebase session so that the sign-in below is for the account in
            // this reply.
            firebaseAuth.signOut();
            firebaseAuth.signInWithEmailAndPassword(object.getString(Constants.applicationgmail), object.getString(Constants.applicationgmail)).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {

                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (!task.isSuccessful()) {
                        // Shows the exception text from the failed task; nothing is stored and the
                        // user stays on this screen.
                        Utils.ShowToast("" + task.getException());
                    } else {
                        try {
                            // The data object is kept whole as a string, and its unique_id is
                            // stored separately below as the user id.
                            Preferences.setDataStore(object.getJSONObject(Constants.data).toString());
                            if (object.has(Constants.block_status))
                                Utils.blockUser = object.getBoolean(Constants.block_status);
                            if (object.has(Constants.max_click))
                                Preferences.setMaxAdClick(Integer.valueOf(object.getString(Constants.max_click)));
                            Preferences.setUserId(object.getJSONObject(Constants.data).getString(Constants.unique_id));
                            Preferences.setGCMID(object.getString(Constants.gcm_id));
                            Intent loginIntent = new Intent(getActivity(), MainActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginIntent.putExtra("isFromNotification", "");
                            startActivity(loginIntent);
                            // Finishing the host activity means pressing back from MainActivity
                            // does not return to this login screen.
                            getActivity().finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The number is trimmed but the password is not, so surrounding spaces count only in
            // the password.
            MobileNo = etMobileNo.getText().toString().trim();
            Password = etPassword.getText().toString();
            if (MobileNo.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_mobileno));
            } else if (MobileNo.length() < 10) {
                Utils.ShowToast(getString(R.string.enter_mobileno10));
            } else if (Password.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_password));
            } else if (Utils.isNetworkAvailable(getActivity(), true))
                new LoginOperation().execute();
        } else if (v == signupView) {
            Intent signupIntent = new Intent(getActivity(), RegisterActivity.class);
            signupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(signupIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        firebaseAuth = FirebaseAuth.getInstance();
        findView(rootView);
        return rootView;
    }

    private class LoginOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        protected String doInBackground(Void... param) {
            HashMap<String, String> request = new HashMap<>();
            // The device ids and push id are static fields on LoginActivity, so they must be set
            // there before login is pressed.
            request.put(Constants.mob_imei, LoginActivity.imei1);
            request.put(Constants.mob_imei2, LoginActivity.imei2);
            request.put(Constants.user_password, Password);
            request.put(Constants.mobile_no, MobileNo);
            request.put(Constants.gcm_id, LoginActivity.gcm_id);
            return Utils.ResponsePostMethod(Constants.authentication, request);
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            Utils.pdialog_dismiss();
            try {
                JSONObject jsonContents = new JSONObject(responseString);
                if (jsonContents.getString(Constants.flag).equals("true")) {
                    // The Firebase sign-in runs asynchronously, and the progress dialog is already
                    // closed by this point.
                    loginAuth(jsonContents);
                } else {

                    Utils.ShowToast(jsonContents.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
