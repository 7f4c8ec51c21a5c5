/*
 * Shows a static layout with the action bar hidden and has no other behavior.
 */
package com.telnozo.cardd.loan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telnozo.cardd.loan.R;

public class ExttraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exttra);
        getSupportActionBar().hide();
    }
}
