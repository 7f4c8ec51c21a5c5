package com.telnozo.cardd.loan.activity;

import android.os.Bundle;

/**
 * The sign-up form: the login screen opened on its sign-up page, since RegisterFragment works
 * inside a LoginActivity.
 */
public class RegisterActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onClick(signUpTab);
    }
}
